// Stand-in for the Renlanix ad SDK's interstitial callbacks (outside code).
package com.renlanix.sdk.widget;

public interface InterstitialEventListener {

    void onLoadingAdFinished(Interstitial interstitial);

    void onLoadingAdFailed();

    void onInterstitialShown();

    void onInterstitialClosed();

    void onNoAdAvailable();

    void onUserClickedAd();
}
