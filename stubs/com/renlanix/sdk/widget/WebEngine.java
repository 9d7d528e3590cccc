// Stand-in for the Renlanix ad SDK's ad view (outside code): a WebView with JavaScript on and a
// WebJs bridge.
package com.renlanix.sdk.widget;

import android.content.Context;
import android.webkit.WebView;

public class WebEngine extends WebView {

    private final WebJs jsEngine;

    public WebEngine(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        jsEngine = new WebJs(this);
    }

    public WebJs getJsEngine() {
        return jsEngine;
    }
}
