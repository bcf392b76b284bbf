/*
 * Reads string settings from the Context's default shared preferences; getInstance makes a new
 * wrapper on each call.
 */
package com.quatelin.payment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings from its default shared preferences.
 */
public class SettingUtil {

    private final SharedPreferences mPreferences;

    private SettingUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SettingUtil getInstance(Context context) {
        return new SettingUtil(context);
    }

    public String getSetting(String key, String defaultValue) {
        // Gives defaultValue when the key is absent; a stored non-string value makes getString
        // throw ClassCastException.
        return mPreferences.getString(key, defaultValue);
    }
}
