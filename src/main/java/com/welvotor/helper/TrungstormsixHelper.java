/*
 * Activity-bound utility that shows custom toasts, opens Play Store pages, checks connectivity,
 * finds a storage directory, builds pressed-state icons and reads and writes preferences.
 * Preferences are split over two files: the package-named file holds the long, int and boolean
 * prefs, including the ad timing keys, and the "ielts" file holds getPrefInt, setPrefLong and the
 * string accessors. A key written through one family is not visible through the other. Every
 * instance method goes through tsActivity, so it must be set and still usable, and setActivity
 * lets one helper follow a new hosting activity.
 */
package com.welvotor.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.expression.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.File;

public class TrungstormsixHelper {

    /**
     * This is static and shared by every instance. It is reassigned at the top of each accessor,
     * so only the current call's value matters.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    /**
     * Every instance method gets its inflater, package name, system services and startActivity
     * from this field.
     */
    private Activity tsActivity;

    public TrungstormsixHelper(Activity activity) {
        this.tsActivity = activity;
    }

    public void setActivity(Activity activity) {
        this.tsActivity = activity;
    }

    public void toast(String msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        // inflate(resource, root) attaches to toast_layout_root when the activity has one and
        // returns the inflated view when it does not. In both cases the text view is then looked
        // up inside the returned view.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(com.facebook.R.id.text);
        text.setText(msg);

        Toast toast = new Toast(tsActivity.getApplicationContext());

        // Centred horizontally with a long duration. shortToast builds the same view but keeps the
        // default gravity and uses a short duration.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void toast(Integer msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(com.facebook.R.id.text);
        // intValue() selects the setText(int) overload, so msg is used as a string resource id and
        // not printed as a number.
        text.setText(msg.intValue());

        Toast toast = new Toast(tsActivity.getApplicationContext());

        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void setLongPref(String key, Long value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        // commit() writes synchronously; its success flag is ignored.
        editor.commit();
    }


    public Long getLongPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);

        // Absent keys read as 0, so a time key that was never written counts as already passed.
        return pref.getLong(key, 0);
    }

    public void setIntPref(String key, int val) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public int getIntPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);

        return pref.getInt(key, 0);
    }

    public int getIntPref(String key,int val) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);

        return pref.getInt(key, val);
    }

    /**
     * Clears only the package-named file, so values in "ielts" survive.
     */
    public void clearPreference() {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Unlike CommonHelper.firstUpperCase, the rest of the word keeps its case, so "hELLO" becomes
     * "HELLO". Null or empty input returns the empty string.
     */
    public static String firstUpperCase(String word) {
        String result = "";

        try {
            StringBuilder sb = new StringBuilder(word);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            result = sb.toString();
        } catch (NullPointerException e) {
        } catch (Exception e) {

        }

        return result;
    }

    public void otherApps() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Launches the app when isAppInstalled says it is present. Otherwise it opens the app's store
     * page with the same market-then-web fallback as rateUs.
     */
    public void gotoApp(String app) {
        if (!isAppInstalled(app)) {
            try {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
            } catch (ActivityNotFoundException anfe) {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
            }
        } else {
            Intent launchIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(app);
            tsActivity.startActivity(launchIntent);
        }
    }

    public void rateUs(String app) {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
        }
    }

    /**
     * A package counts as installed only if it has a launcher intent, so an installed app without
     * one is treated as missing.
     */
    public boolean isAppInstalled(String packageName) {
        Intent mIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    public void shortToast(String msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(com.facebook.R.id.text);
        text.setText(msg);

        Toast toast = new Toast(tsActivity.getApplicationContext());

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Returns true only when there is an active network that reports itself connected. Any
     * exception is logged and gives false.
     */
    public boolean isInternetConnected() {
        boolean status = false;
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                status = true;
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return status;
    }

    public boolean isShowAd() {
        return isInternetConnected();       // co mang -> show ads
    }

    /**
     * True only when online and the current time has reached the next show time, in epoch
     * milliseconds, that AdHelper stores under "nextShowAd". An unset key reads as 0, so the first
     * check while online passes.
     */
    public boolean isShowPopup() {
        boolean result = false;
        if (isInternetConnected()) {
            Long now = System.currentTimeMillis();
            Long dateShowAd = getLongPref("nextShowAd");
            if (now >= dateShowAd) {
                return true;
            }
        }
        return result;
    }

    /**
     * These accessors use the "ielts" file, the same one CommonHelper uses, not the package-named
     * file used by the accessors above.
     */
    public int getPrefInt(String key) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getInt(key, 0);
    }

    public void setPrefInt(String key, int val) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setPrefLong(String key, Long value) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String getprefString(String key) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getString(key, null);
    }

    public String getprefString(String key, String dfValue) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getString(key, dfValue);
    }

    public void setPrefString(String key, String text) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, text);
        editor.commit();
    }

    public Long getPrefLong(String key) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getLong(key, 0);
    }

    /**
     * Boolean prefs are kept in the package-named file with the long and int prefs.
     */
    public void setBooleanPref(String key, boolean value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);

        return pref.getBoolean(key, false);
    }

    /**
     * Prefers the app-specific external files directory when storage is mounted and falls back to
     * internal storage otherwise. A null context gives null.
     */
    public static String getFileDir(Context context) {
        String path = null;
        if (context != null) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && isExternalStorageWritable()) {
                    // getExternalFilesDir can return null, and toString then throws, which sends
                    // control to the catch-block fallback.
                    File file = context.getExternalFilesDir(null);
                    path = file.toString();
                } else {
                    File file = context.getFilesDir();
                    path = file.toString();
                }
            } catch (Exception e) {
                // if there's an exception, we are trying to find other way to get the storage folder
                String strExternalStorage = System.getenv("EXTERNAL_STORAGE");
                // The EXTERNAL_STORAGE directory is used only if it exists as a directory;
                // otherwise the internal files directory is used.
                File sdFile = new File(strExternalStorage);
                if (sdFile.isDirectory()) {
                    path = sdFile.toString();
                } else {
                    File file = context.getFilesDir();
                    path = file.toString();
                }

            }

        }
        return path;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The pressed state is drawn in R.color.accent and every other state in activateColor. size
     * is the icon size in dp.
     */
    public StateListDrawable createIcon(IIcon iIcon, int size, int activateColor) {

        IconicsDrawable iconDrawable = new IconicsDrawable(tsActivity, iIcon).sizeDp(size).color(tsActivity.getResources().getColor(R.color.accent)).contourWidthDp(1);

        StateListDrawable iconStateListDrawable = new StateListDrawable();
        iconStateListDrawable.addState(new int[]{android.R.attr.state_pressed},iconDrawable);
        // StateListDrawable uses the first state set that matches and an empty set matches every
        // state, so this default entry must be added after the pressed one.
        iconStateListDrawable.addState(new int[]{},iconDrawable.clone().color(activateColor));

        return iconStateListDrawable;
    }

}
