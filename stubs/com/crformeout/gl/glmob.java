// Stand-in for an outside ad module (no real ad service). It does nothing visible: no ad is
// loaded or shown.
package com.crformeout.gl;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class glmob {

	public void interfaceGlMob(InterstitialAd interstitial, Activity activity) {
	}

	public void interfaceGlMobBN(Activity activity) {
	}
}
