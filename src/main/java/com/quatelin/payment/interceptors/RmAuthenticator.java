/*
 * Handles a 401 answer by logging the stored driver in again through the RestService. The returned
 * driver is saved with status true, and the original request is retried with the new token in the
 * Authorization header. Returning null makes OkHttp give up and deliver the failing response as it
 * is. authenticate relies on setRestService having been called. A thread-local flag stops the 401
 * of the re-login call itself from starting another re-login.
 */
package com.quatelin.payment.interceptors;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.paymodels.models.Driver;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class RmAuthenticator implements Authenticator {
    private final static String AUTH_HEADER_KEY = "Authorization";
    /**
     * For example, token "abc" produces the value "Bearer: abc", with a colon after Bearer.
     */
    final static String AUTH_HEADER_FORMAT = "Bearer: %s";

    private DatabaseHelper mDatabaseHelper;
    private RestService mRestService;
    // Set during this thread's re-login, so a 401 on that call is handed back.
    private final ThreadLocal<Boolean> mReauthenticating = new ThreadLocal<>();

    public RmAuthenticator(final DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    @Nullable
    @Override
    public Request authenticate(@NonNull Route route, Response response) throws IOException {
        // A null priorResponse means this is the first attempt, so a retried request that gets
        // another 401 is not retried again. The re-login call runs synchronously on this thread
        // through the same client, so the flag set below is visible to the nested authenticate
        // call for its 401.
        if(response.code() == 401 && response.priorResponse() == null && mReauthenticating.get() == null) {

            RmDebugger.i("RmAuthenticator::authenticate: 401 response received. Trying to re-authenticate the Driver.");

            Driver driver = mDatabaseHelper.findFirst(Driver.class);
            Request request = null;

            if (driver != null) {
                mReauthenticating.set(true);
                Driver driverResponse;
                try {
                    driverResponse = mRestService.authenticateDriver(driver).execute().body();
                } finally {
                    // The finally block clears the flag even when execute throws, so later 401s on
                    // this thread are handled again. The IOException still propagates to OkHttp.
                    mReauthenticating.remove();
                }
                if (driverResponse != null) {
                    // A driver returned without an id is stored with id -1.
                    driverResponse.setId(driverResponse.getId() != null ? driverResponse.getId() : -1L);
                    driverResponse.setStatus(true);
                    mDatabaseHelper.saveOrUpdateSync(driverResponse);

                    RmDebugger.i("RmAuthenticator::authenticate Driver object stored: " + driverResponse.toString());

                    // header() replaces any existing Authorization value, so the retried request
                    // carries only the new token.
                    request = response.request().newBuilder()
                            .header(AUTH_HEADER_KEY, String.format(AUTH_HEADER_FORMAT, driverResponse.getAuthToken()))
                            .build();
                } else {
                    RmLogger.getInstance(MainApplication.getAppContext()).logRestResponse(response, "RmAuthenticator::authenticate: Response body is null");
                }
            } else {
                // With no stored driver there is nothing to re-login with, so the failure is
                // recorded and null is returned to stop the retry.
                FirebaseCrashlytics.getInstance().recordException(new Exception("driver object is null"));
            }

            return request;
        }
        return null;
    }

    public void setRestService(RestService restService) {
        mRestService = restService;
    }
}
