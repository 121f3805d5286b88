/*
 * Holds app-wide constants: ad keys and timing, a pro flag, and the server addresses the
 * activities build their request URLs from.
 */
package com.talvator.expression;

public class AppConfig {

    public static final boolean isPro = false;
    public static final int showAdRate = 30;

	   public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
	   public static final String KEY_ADMOB_POPUP = "YOUR_ADMOB_POPUP_ID";
	   public static final String KEY_ANALYTICS = "YOUR_ANALYTICS_ID";
	   public static final String KEY_FACE_BANNER = "YOUR_FACEBOOK_BANNER_ID";
	   public static final String KEY_FACE_POPUP = "YOUR_FACEBOOK_POPUP_ID";

	   public static final String SERVER_HOST = "https://idioms-portal.example/apiv1/";
	   
	   public static final String BASE_HOST = "http://idioms-portal.example";
	   
       public static long TIME_AD = 4000;

       public static long HIDE_AD= 120;
}
