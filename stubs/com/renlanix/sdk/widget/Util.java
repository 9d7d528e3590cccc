// Stand-in for the Renlanix ad SDK's helpers (outside code).
package com.renlanix.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /** Opens a store link in a new task. */
    public static void openGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The ad's config plus the app's package name, handed to the ad page. */
    public static JSONObject buildJavaParams(Context context, JSONObject config) throws JSONException {
        JSONObject params = new JSONObject(config.toString());
        params.put("packageName", context.getPackageName());
        return params;
    }
}
