// Stand-in for the Renlanix ad SDK's interstitial (outside code; no real ad service): loads the
// ad page for its unit id from Renlanix.URL into a WebEngine joined to the SDK's WebClient, and
// shows it in a plain Dialog.
package com.renlanix.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renlanix.sdk.Renlanix;

public class Interstitial {

    private final Context context;
    private final InterstitialEventListener listener;
    private final WebEngine webEngine;
    private Dialog dialog;
    private int adUnitId;

    public Interstitial(Context context, final InterstitialEventListener listener) {
        this.context = context;
        this.listener = listener;
        webEngine = new WebEngine(context);
        webEngine.setWebViewClient(new WebClient(webEngine, new WebEventListener() {
            @Override
            public void onDone() {
                listener.onUserClickedAd();
            }

            @Override
            public void onForwarded() {
                listener.onUserClickedAd();
            }

            @Override
            public void onFinishedLoading() {
                listener.onLoadingAdFinished(Interstitial.this);
            }

            @Override
            public void onNoAdAvailable() {
                listener.onNoAdAvailable();
            }

            @Override
            public void onError() {
                listener.onLoadingAdFailed();
            }
        }));
    }

    public Interstitial setAdUnitId(int adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public Interstitial startLoading() {
        webEngine.loadUrl(Renlanix.URL + adUnitId);
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(webEngine);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onInterstitialClosed();
                }
            });
        }
        dialog.show();
        listener.onInterstitialShown();
    }

    public void dispose() {
        if (dialog != null) {
            dialog.dismiss();
        }
        webEngine.destroy();
    }
}
