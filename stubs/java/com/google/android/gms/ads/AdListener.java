// Stand-in for Google Play services' AdListener (not served to this build): the callbacks that
// the app's AdHelper overrides; the stand-in ads call onAdLoaded when a request is loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
