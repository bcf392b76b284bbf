package com.quatelin.payment;

import android.app.Application;
import android.content.Context;

import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.injection.component.DaggerApplicationComponent;
import com.quatelin.payment.injection.module.ApplicationModule;

/**
 * The app's start: builds the Dagger graph and keeps the context and DataManager for static use.
 */
public class MainApplication extends Application {

    private static Context sAppContext;
    private static DataManager sDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: RestModule reads it while the graph is built.
        sAppContext = getApplicationContext();
        sDataManager = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build()
                .dataManager();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static DataManager getDataManager() {
        return sDataManager;
    }
}
