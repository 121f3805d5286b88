/*
 * Ad listener that controls how often ads show by writing the next allowed show time, in epoch
 * milliseconds, to the "nextShowAd" long preference. A click that leaves the app is timestamped,
 * and the delay written on close depends on how long the user was away.
 */
package com.welvotor.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.talvator.expression.AppConfig;

public class AdHelper extends AdListener {
    /**
     * Zero means no click has been seen, and onAdClosed checks for that before it uses the elapsed
     * time.
     */
    private Long timeClickAd = 0L;
    private String nextShow = "nextShowAd";
    private TrungstormsixHelper helper;
    private Activity adActivity;
    private Boolean isBanner = false;

    public AdHelper(Activity ac, boolean isBannerVal) {
        this.adActivity = ac;
        this.helper = new TrungstormsixHelper(adActivity);
        isBanner = isBannerVal;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        this.timeClickAd = System.currentTimeMillis();
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Banner loads never move the next show time.
        if(!isBanner) {
            Long cur = System.currentTimeMillis();
            helper.setLongPref(nextShow, cur + 1000 * 20); //ca 20 giay
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        try {
            Long cur = System.currentTimeMillis();
            // Only a recorded click with more than AppConfig.TIME_AD ms elapsed earns the longer
            // delay of AppConfig.HIDE_AD minutes (60 * 1000 ms each). Otherwise the next show is
            // set 25 seconds ahead.
            if (timeClickAd != 0 && (cur - timeClickAd) > AppConfig.TIME_AD) {
                helper.setLongPref(nextShow, cur + 60L * AppConfig.HIDE_AD * 1000L);
            } else {
                helper.setLongPref(nextShow, System.currentTimeMillis() + 25 * 1000);
            }
            // the click is used up by this close
            timeClickAd = 0L;

        } catch (Exception e) {

        }
        super.onAdClosed();
    }
}
