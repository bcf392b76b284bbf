package com.quatelin.utils;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's GUID helper, which is not served: a random UUID made once and kept in
 * the given preferences.
 */
public class GuidUtil {

    private static final String KEY_GUID = "guid";

    public static String getGuid(SharedPreferences preferences) {
        String guid = preferences.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }
}
