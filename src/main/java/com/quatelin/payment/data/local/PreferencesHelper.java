/*
 * Opens the private preferences file payment_pref_file once and returns that instance; it is not
 * the default preferences file SettingUtil reads, so keys set in one are absent from the other.
 */
package com.quatelin.payment.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatelin.payment.injection.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's own preferences file.
 */
@Singleton
public class PreferencesHelper {

    private static final String PREF_FILE_NAME = "payment_pref_file";

    private final SharedPreferences mPref;

    @Inject
    public PreferencesHelper(@ApplicationContext Context context) {
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }
}
