/*
 * Dagger graph from ApplicationModule and RestModule whose one exit gives the singleton
 * DataManager; MainApplication builds it once in onCreate and keeps that result.
 */
package com.quatelin.payment.injection.component;

import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.injection.module.ApplicationModule;
import com.quatelin.payment.injection.module.RestModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's object graph.
 */
@Singleton
@Component(modules = {ApplicationModule.class, RestModule.class})
public interface ApplicationComponent {

    DataManager dataManager();
}
