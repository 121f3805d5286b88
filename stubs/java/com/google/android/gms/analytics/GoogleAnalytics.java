// Stand-in for Google Play services' GoogleAnalytics (not served to this build): it counts the
// activities reported as started and stopped and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private int startedActivities;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void reportActivityStart(Activity activity) {
        startedActivities++;
    }

    public void reportActivityStop(Activity activity) {
        startedActivities--;
    }
}
