// Stand-in for the Renlanix ad SDK's page events (outside code), as the SDK's WebClient reports
// them.
package com.renlanix.sdk.widget;

public interface WebEventListener {

    /** A store link was opened. */
    void onDone();

    /** The page went on to a URL outside the ad pages. */
    void onForwarded();

    /** The ad page loaded and got its parameters. */
    void onFinishedLoading();

    void onNoAdAvailable();

    void onError();
}
