// Stand-in for Google Mobile Ads' InterstitialAd (outside code; no real ad service). The game only
// declares a field of it, so it is empty.
package com.google.android.gms.ads;

public class InterstitialAd {
}
