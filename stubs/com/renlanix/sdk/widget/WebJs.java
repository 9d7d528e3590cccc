// Stand-in for the Renlanix ad SDK's JavaScript bridge (outside code). The ad page is expected to
// define a javaBridge object; this side reads its creativeConfig and calls its onInject and
// onEvent functions when it has them.
package com.renlanix.sdk.widget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJs {

    public interface WebRun {
        void run(String result);
    }

    private final WebEngine webEngine;
    private JSONObject creativeConfig;

    public WebJs(WebEngine webEngine) {
        this.webEngine = webEngine;
    }

    /**
     * Evaluates the script in the page and hands its result to run, a JSON string result
     * unquoted.
     */
    public void execJs(String script, final WebRun run) {
        webEngine.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (run != null) {
                    run.run(unquote(value));
                }
            }
        });
    }

    static String unquote(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            try {
                return new JSONArray("[" + value + "]").getString(0);
            } catch (JSONException e) {
                return value.substring(1, value.length() - 1);
            }
        }
        return String.valueOf(value);
    }

    public void extractCreativeConfigFromJs(WebRun run) {
        execJs("JSON.stringify(javaBridge.creativeConfig || {})", run);
    }

    public void setCreativeConfig(JSONObject config) {
        creativeConfig = config;
    }

    public JSONObject getCreativeConfig() {
        return creativeConfig;
    }

    public void onInject(String params) {
        execJs("javaBridge.onInject && javaBridge.onInject(" + params + ")", null);
    }

    public void onEvent(String name, String data) {
        execJs("javaBridge.onEvent && javaBridge.onEvent(" + JSONObject.quote(name) + ", " + data + ")", null);
    }
}
