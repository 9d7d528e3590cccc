package com.pro.keycode;

/**
 * Returns fixed AdMob ad unit IDs.
 */
public class allcode {
   public static String getadmobkey(){
       String pikdejkey="ca-app-pub-0000000000000000/0000000000";
       return  pikdejkey;
   }

    public static String getadmobinterstitialkey(){
        String pikdejinterstitialkey="ca-app-pub-0000000000000000/1111111111";
        return  pikdejinterstitialkey;
    }
}
