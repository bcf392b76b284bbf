package com.quatelin.logger;

import android.content.Context;
import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's logger, which is not served: writes REST requests and responses to
 * logcat.
 */
public class RmLogger {

    private static final String TAG = "RmLogger";
    private static final RmLogger sInstance = new RmLogger();

    public static RmLogger getInstance(Context context) {
        return sInstance;
    }

    public void logRestRequest(Request request) {
        Log.i(TAG, request.method() + " " + request.url());
    }

    public void logRestResponse(Response response, String message) {
        Log.i(TAG, response.code() + " " + response.request().url() + " " + message);
    }
}
