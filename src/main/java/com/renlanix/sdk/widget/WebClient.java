/*
 * Turns WebView callbacks for a WebEngine page into one outcome on a WebEventListener: done,
 * error, no ad available or finished loading. The constructor installs an inner chrome client that
 * treats error-level console output as a failure. Store links open through Util.openGooglePlay,
 * links outside Renlanix.URL report onForwarded, and Renlanix.URL links load normally. When a page
 * finishes at the URL it started with, a chain of asynchronous JavaScript calls checks for
 * javaBridge, stores the creative config and injects Java parameters built from it. The shared
 * ignoreCallbacks flag keeps later callbacks from reporting a second outcome.
 */
package com.renlanix.sdk.widget;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlanix.sdk.Log;
import com.renlanix.sdk.Renlanix;

import org.json.JSONException;
import org.json.JSONObject;

class WebClient extends WebViewClient {

    private static final String TAG = WebClient.class.getSimpleName();

    private WebEventListener webEvent;
    /**
     * Holds the URL from the latest onPageStarted, so onPageFinished can skip any finish whose URL
     * differs.
     */
    private String onPageStartedUrl;

    /**
     * Set once a terminal event fires so later errors or page finishes stay silent; reset only
     * when a page under Renlanix.URL starts.
     */
    private boolean ignoreCallbacks = false;

    /**
     * The constructor installs this client on the engine, so console errors from page scripts
     * count as load failures and share this instance's ignoreCallbacks flag.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            Log.d(TAG, "onProgressChanged " + progress);
        }

        @Override
        public boolean onConsoleMessage (ConsoleMessage cm){
            Log.d("Console.log", cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId());

            if(cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR && !ignoreCallbacks) {
                ignoreCallbacks = true;
                webEvent.onError();
            }

            // Returning true tells the WebView that this client has handled the message.
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("Console.log", message);
            // Like the newer overload, only the first error reports onError.
            if(message.toLowerCase().contains("error") && !ignoreCallbacks) {
                ignoreCallbacks = true;
                webEvent.onError();
            }
        }
    };

    public WebClient(WebEngine web, WebEventListener onWebEvent) {
        webEvent = onWebEvent;
        web.setWebChromeClient(webChromeClient);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.d(TAG, "shouldOverrideUrl? " + url);
        boolean overrideUrl = false;

        if(url.matches("^market://.*") || url.matches("^https://play\\.google\\.com.*") || url.matches("^http://play\\.google\\.com.*"))
        {
            Log.d(TAG, "shouldOverrideUrl branch 0 - default " + url);
            overrideUrl = true;
            Util.openGooglePlay(view.getContext(), url);
            ignoreCallbacks = true;
            webEvent.onDone();
        }
        else if(url.contains(Renlanix.URL))
        {
            // A link that contains Renlanix.URL anywhere loads in the WebView and raises no event.
            Log.d(TAG, "shouldOverrideUrl branch 2 - " + Renlanix.URL + " " + url);
        }
        else {
            // Any other link reports onForwarded but still returns false, so the WebView loads it
            // as well. It leaves ignoreCallbacks unchanged.
            webEvent.onForwarded();
            Log.d(TAG, "shouldOverrideUrl branch 3 - onForwarded gets called " + url);
        }

        return overrideUrl;


    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Only a page under Renlanix.URL rearms the callbacks. Other page starts keep any earlier
        // terminal state.
        if(url.startsWith(Renlanix.URL))
            ignoreCallbacks = false;

        Log.d(TAG, "onPageStarted " + url + " in view " + view.getUrl());
        onPageStartedUrl = url;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d(TAG, "onLoadResource " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Log.d(TAG, "onPageFinished " + url);
        // Skips when a terminal event already fired, for the Renlanix.URL + 410490 page, or when the
        // finished URL differs from the started one.
        if(ignoreCallbacks || url.startsWith(Renlanix.URL + 410490) || !url.equals(onPageStartedUrl))
            return;

        final WebEngine jsWebView = (WebEngine) view;
        // Probes asynchronously whether the page defines javaBridge. Only the exact string "true"
        // counts as present, and any other result reports no ad.
        jsWebView.getJsEngine().execJs("typeof javaBridge !== 'undefined'", new WebJs.WebRun() {
            @Override
            public void run(String result) {
                // An error may have ended the page while the script ran.
                if (ignoreCallbacks)
                    return;
                if (result.equals("true")) {
                    // Only a page that has the bridge is asked for its creative config, which must
                    // parse as a JSON object.
                    jsWebView.getJsEngine().extractCreativeConfigFromJs(new WebJs.WebRun() {
                        @Override
                        public void run(String result) {
                            if (ignoreCallbacks)
                                return;
                            try {
                                // A malformed config string throws JSONException here, which leads
                                // to onError.
                                JSONObject adsetConfig = new JSONObject(result);
                                jsWebView.getJsEngine().setCreativeConfig(adsetConfig);
                                onInject(jsWebView);
                                // onInject has reported onError when it failed.
                                if (ignoreCallbacks)
                                    return;
                                jsWebView.getJsEngine().onEvent("custom test event", "{bool:true}");
                                // The flag is set before onFinishedLoading so that an error
                                // arriving after success stays silent.
                                ignoreCallbacks = true;
                                webEvent.onFinishedLoading();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ignoreCallbacks = true;
                                webEvent.onError();
                            }

                        }
                    });
                } else {
                    Log.i(TAG, "no ad available");
                    ignoreCallbacks = true;
                    webEvent.onNoAdAvailable();
                }
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e("onReceivedError " + failingUrl + description + errorCode);
        // Stops further loading so no later finish can report success after this error; an error
        // after a terminal event stays silent.
        view.stopLoading();
        if (ignoreCallbacks)
            return;
        ignoreCallbacks = true;
        webEvent.onError();
    }

    /**
     * Builds parameters from the stored creative config with Util.buildJavaParams and passes them
     * to the page as a JSON string. Any exception reports onError and sets the flag that the
     * caller checks afterwards.
     */
    private void onInject(WebEngine view) {
        try {
            JSONObject creativeConfig = view.getJsEngine().getCreativeConfig();
            JSONObject javaParams = Util.buildJavaParams(view.getContext(), creativeConfig);
            String jsx = javaParams.toString();
            view.getJsEngine().onInject(jsx);
        } catch (Exception e) {
            e.printStackTrace();
            ignoreCallbacks = true;
            webEvent.onError();
        }
    }

}
