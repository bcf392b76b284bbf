package com.quatelin.debugger;

import android.util.Log;

/**
 * Stand-in for the maker's debugger: writes to logcat.
 */
public class RmDebugger {

    public static void i(String message) {
        Log.i("RmDebugger", message);
    }
}
