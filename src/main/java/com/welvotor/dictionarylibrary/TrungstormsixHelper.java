/*
 * Wraps an Activity to give app-wide helpers: typed SharedPreferences reads and writes,
 * Iconics-based icon drawables that change with view state, Play Store and app-launch intents,
 * connectivity checks and toasts built from a custom layout. Each preference method reopens the
 * file named after the package on every call and stores the handle in static fields that all
 * instances share. Writes use commit, so they block until saved. Every instance method other than
 * setActivity goes through the held Activity, so it must be set before use.
 */
package com.welvotor.dictionarylibrary;

import android.app.Activity;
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

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.File;

public class TrungstormsixHelper {

    /**
     * Static, so every instance overwrites the same handles; they only ever hold the last file
     * opened.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private Activity tsActivity;

    public TrungstormsixHelper(Activity tsActivity) {
        this.tsActivity = tsActivity;
    }

    /**
     * Upper-cases only the first character, e.g. "apple" gives "Apple". A null word
     * (NullPointerException) or an empty one (index exception, caught by the second clause)
     * returns "".
     */
    public static String firstUpperCase(String word) {
        String value = "";
        try {
            StringBuilder sb = new StringBuilder(word);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            value = sb.toString();

        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Picks the app-specific external files directory while storage reports MEDIA_MOUNTED and
     * falls back to internal files otherwise. A null context returns null.
     */
    public static String getFileDir(Context c) {
        if (c != null) {
            String state = Environment.getExternalStorageState();
            File d = null;
            if (Environment.MEDIA_MOUNTED.equals(state) && isExternalStorageWritable()) {
                d = c.getExternalFilesDir(null);
            } else {
                d = c.getFilesDir();
            }
            return d.toString();
        } else
            return null;
    }

    /**
     * Only MEDIA_MOUNTED counts, so MEDIA_MOUNTED_READ_ONLY returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Removes every key in the package-named preferences file, not just keys this class wrote.
     */
    public void clearPreference() {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Pressed uses the accent color and every other state uses the icons color. The pressed entry
     * must be added first because a StateListDrawable takes the first match, and the empty state
     * set matches anything.
     */
    public StateListDrawable createIcon(IIcon icon, int size) {
        IconicsDrawable typicon = new IconicsDrawable(tsActivity, icon).sizeDp(size).color(tsActivity.getResources().getColor(R.color.accent)).contourWidthDp(1);
        StateListDrawable draw = new StateListDrawable();
        draw.addState(new int[]{android.R.attr.state_pressed}, typicon);
        // The clone gets its own color, so recoloring it leaves the pressed drawable in accent.
        draw.addState(new int[]{}, typicon.clone().color(tsActivity.getResources().getColor(R.color.icons)));
        return draw;
    }

    /**
     * Same as the two-argument version, but the non-pressed color is a color value from the
     * caller.
     */
    public StateListDrawable createIcon(IIcon icon, int size, int color) {
        IconicsDrawable typicon = new IconicsDrawable(tsActivity, icon).sizeDp(size).color(tsActivity.getResources().getColor(R.color.accent)).contourWidthDp(1);
        StateListDrawable draw = new StateListDrawable();
        draw.addState(new int[]{android.R.attr.state_pressed}, typicon);
        draw.addState(new int[]{}, typicon.clone().color(color));
        return draw;
    }

    /**
     * Both colors come from the caller; the pressed drawable is built first and cloned for the
     * normal state.
     */
    public StateListDrawable createIcon(IIcon icon, int size, int colorNormal, int colorPressed) {
        IconicsDrawable typicon = new IconicsDrawable(tsActivity, icon).sizeDp(size).color(colorPressed).contourWidthDp(1);
        StateListDrawable draw = new StateListDrawable();
        draw.addState(new int[]{android.R.attr.state_pressed}, typicon);
        draw.addState(new int[]{}, typicon.clone().color(colorNormal));
        return draw;
    }

    /**
     * Pressed shows iconNormal in the player color. Selected shows iconSelected in accent, and
     * all other states show iconSelected in the icons color. Order is pressed, selected, then
     * default.
     */
    public StateListDrawable createIcon(IIcon iconSelected, IIcon iconNormal, int size) {
        IconicsDrawable typiconPressed = new IconicsDrawable(tsActivity, iconNormal).sizeDp(size).color(tsActivity.getResources().getColor(R.color.player)).contourWidthDp(1);
        IconicsDrawable typiconNormal = new IconicsDrawable(tsActivity, iconSelected).sizeDp(size).color(tsActivity.getResources().getColor(R.color.icons)).contourWidthDp(1);
        StateListDrawable draw = new StateListDrawable();
        draw.addState(new int[]{android.R.attr.state_pressed}, typiconPressed);
        // Cloned so the selected copy's accent color does not change the default entry, which
        // keeps the icons color.
        draw.addState(new int[]{android.R.attr.state_selected}, typiconNormal.clone().color(tsActivity.getResources().getColor(R.color.accent)));
        draw.addState(new int[]{}, typiconNormal);
        return draw;
    }

    /**
     * A missing key yields false.
     */
    public boolean getBoolPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public boolean getBoolPref(String key, boolean defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public float getFloatPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getFloat(key, 0);
    }

    public float getFloatPref(String key, float defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }

    public int getIntPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public int getIntPref(String key, int defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * Returns a boxed Long; a missing key gives 0.
     */
    public Long getLongPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getLong(key, 0);
    }

    public String getStringPref(String key, String defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * A missing key yields null.
     */
    public String getprefString(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, null);
    }

    public String getprefString(String key, String defaultValue) {
        // Reads the file named "ielts", not the package-named file that setPrefString and
        // setStringPref write.
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public void gotoApp(String packageName) {
        if (!isAppInstalled(packageName)) {
            try {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            Intent launchIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(packageName);
            tsActivity.startActivity(launchIntent);
        }
    }

    /**
     * Installed is judged by whether a launch intent exists, so an app without a launcher activity
     * counts as absent.
     */
    public boolean isAppInstalled(String packageName) {
        Intent mIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; any exception is
     * logged and gives false.
     */
    public boolean isInternetConnected() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo == null)
                return false;
            if (!networkInfo.isConnected())
                return false;
            return true;

        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return false;
    }

    /**
     * Any exception during the lookup is swallowed and reported as false.
     */
    public boolean isWifi() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mWifi.isConnected()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same market-then-web fallback as rateUs, aimed at the developer page.
     */
    public void otherApps() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Only opens the store page, even when the app is installed.
     */
    public void rateUs(String packageName) {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Later calls use the new Activity for preferences, intents and toasts.
     */
    public void setActivity(Activity activity) {
        tsActivity = activity;
    }

    public void setBoolPref(String key, boolean value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setFloatPref(String key, float value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void setIntPref(String key, int value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public void setLongPref(String key, Long value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setPrefString(String key, String value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Stored as int 1 or 0, so read it back with getIntPref("IS_PREMIUM").
     */
    public void setProVersion(boolean b) {
        setIntPref("IS_PREMIUM", b ? 1 : 0);
    }

    /**
     * Same file and call as setPrefString.
     */
    public void setStringPref(String key, String value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shown at the bottom, raised 250 pixels, for the short duration.
     */
    public void shortToast(String s) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 250);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void toast(Integer s) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        // setText(int) treats the value as a string resource id; a null Integer throws on
        // unboxing.
        text.setText(s.intValue());
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same layout as shortToast, but centered horizontally and shown for the long duration.
     */
    public void toast(String s) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
