/*
 * Supplies the Application it was built with as the @ApplicationContext Context that
 * DatabaseHelper and PreferencesHelper take, so their files belong to the application rather than
 * any activity.
 */
package com.quatelin.payment.injection.module;

import android.app.Application;
import android.content.Context;

import com.quatelin.payment.injection.ApplicationContext;

import dagger.Provides;

/**
 * Provides the application as its Context.
 */
@dagger.Module
public class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }
}
