// Stand-in for the Renlanix ad SDK's settings (outside code): the base URL of its ad pages, here
// under a reserved example domain, so no real ad service is reached.
package com.renlanix.sdk;

public class Renlanix {

    public static final String URL = "https://ads.renlanix.example/";
}
