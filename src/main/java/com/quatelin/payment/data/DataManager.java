/*
 * Gathers the preferences wrapper, the JSON-row store and the payment API client into one object
 * that Dagger builds once per component and MainApplication keeps statically, so callers reach all
 * three from anywhere. The RestService it takes is the one bound under the name paymentApi; the
 * getters just return the injected instances.
 */
package com.quatelin.payment.data;

import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.data.remote.RestService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Holds the app's preferences, local store and payment API client.
 */
@Singleton
public class DataManager {

    private final PreferencesHelper mPreferencesHelper;
    private final DatabaseHelper mDatabaseHelper;
    private final RestService mRestService;

    @Inject
    public DataManager(PreferencesHelper preferencesHelper, DatabaseHelper databaseHelper,
                       @Named("paymentApi") RestService restService) {
        mPreferencesHelper = preferencesHelper;
        mDatabaseHelper = databaseHelper;
        mRestService = restService;
    }

    public PreferencesHelper getPreferencesHelper() {
        return mPreferencesHelper;
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    public RestService getRestService() {
        return mRestService;
    }
}
