/*
 * Wraps the app-private "ielts" SharedPreferences file for int, long and string values, and adds a
 * capitalisation helper. Every accessor reopens the file from the stored Context, and every setter
 * commits synchronously, so the next get sees the value. The same file name is used by the "ielts"
 * accessors in TrungstormsixHelper, so both classes read and write the same keys.
 */
package com.welvotor.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonHelper {

    /**
     * These are static and shared by all instances. Each method reassigns them before use and
     * never relies on an earlier value.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private Context context;

    public CommonHelper(Context ct) {
        this.context = ct;
    }

    /**
     * Lower-cases the whole word and then upper-cases its first character, so "hELLO" becomes
     * "Hello". Null or empty input throws inside the try and returns the empty string.
     */
    public static String firstUpperCase(String word) {
        String result = "";

        try {
            StringBuilder sb = new StringBuilder(word.toLowerCase());
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            result = sb.toString();
        } catch (NullPointerException e) {
        } catch (Exception e) {

        }

        return result;
    }

    public int getPrefInt(String key) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        // Missing keys read as 0, as in getPrefLong. getprefString returns null for a missing key
        // unless a default is passed.
        return pref.getInt(key, 0);
    }

    public void setPrefInt(String key, int val) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setPrefLong(String key, Long value) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String getprefString(String key) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getString(key, null);
    }

    public String getprefString(String key, String dfValue) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getString(key, dfValue);
    }

    public void setPrefString(String key, String text) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, text);
        editor.commit();
    }

    public Long getPrefLong(String key) {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);

        return pref.getLong(key, 0);
    }

    public void clearPref() {
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}
