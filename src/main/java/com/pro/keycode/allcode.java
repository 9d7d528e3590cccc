/*
 * Returns two constant ad unit identifier strings from static getters and holds no state.
 */
package com.pro.keycode;

public class allcode {
   public static String getadmobkey(){
       return "ca-app-pub-0000000000000000/0000000000";
   }

    public static String getadmobinterstitialkey(){
        return "ca-app-pub-0000000000000000/1111111111";
    }
}
