// Stand-in for Google Play services' AdSize (not served to this build): the one size the app uses.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
