/*
 * Keeps a first-launch flag, two navigation menu strings and a selected page index in one private
 * preferences file, behind a single lazily created instance. Each setter writes with apply(), and
 * each getter returns a fixed default when its key is absent.
 */
package com.welteza.themangonews.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * Both fields are set only on the first getInstance call, so a Context passed later is
     * ignored.
     */
    private static SharedPrefs mSharedPrefs;
    private static SharedPreferences mSharedPreferences;

    //Constructor
    private SharedPrefs(Context context) {
        mSharedPreferences = context.getSharedPreferences("MangoNewsApp", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        if (mSharedPrefs == null) {
            mSharedPrefs = new SharedPrefs(context);
        }
        return mSharedPrefs;
    }

    public void setFirstOpen(boolean isFirstOpen) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SHARED_PREFS.IS_FIRST_OPEN.toString(), isFirstOpen);
        // apply() writes to disk in the background, but the new value is readable at once.
        editor.apply();
    }

    public boolean isFirstOpen() {
        // Defaults to true, so a fresh install counts as a first open until false is saved.
        return mSharedPreferences.getBoolean(SHARED_PREFS.IS_FIRST_OPEN.toString(), true);
    }

    public void saveNavMenuEnglish(String menu) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SHARED_PREFS.NAV_ENGLISH_MENU.toString(), menu);
        editor.apply();
    }

    public String getNavMenuEnglish() {
        return mSharedPreferences.getString(SHARED_PREFS.NAV_ENGLISH_MENU.toString(), "");
    }

    public void saveNavMenuTelugu(String menu) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SHARED_PREFS.NAV_TELUGU_MENU.toString(), menu);
        editor.apply();
    }

    public String getNavMenuTelugu() {
        return mSharedPreferences.getString(SHARED_PREFS.NAV_TELUGU_MENU.toString(), "");
    }

    public void selectedPage(int page) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SHARED_PREFS.SELECTED_PAGE.toString(), page);
        editor.apply();
    }

    public int getSelectedPage() {
        return mSharedPreferences.getInt(SHARED_PREFS.SELECTED_PAGE.toString(), 0);
    }

    /**
     * Keys are the constant names via toString, so renaming a constant leaves values saved under
     * the old name unread.
     */
    private enum SHARED_PREFS {
        IS_FIRST_OPEN,
        NAV_ENGLISH_MENU,
        NAV_TELUGU_MENU,
        SELECTED_PAGE,
    }
}
