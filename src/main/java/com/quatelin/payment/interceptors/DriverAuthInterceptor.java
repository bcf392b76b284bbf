package com.quatelin.payment.interceptors;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.paymodels.models.Driver;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored driver's token with each request; with no driver or token the request goes as
 * it is.
 */
public class DriverAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Driver driver = MainApplication.getDataManager().getDatabaseHelper().findFirst(Driver.class);
        if (driver != null && driver.getAuthToken() != null) {
            request = request.newBuilder()
                    .header(RestModule.HEADER_AUTH, String.format(RmAuthenticator.AUTH_HEADER_FORMAT, driver.getAuthToken()))
                    .build();
        }
        return chain.proceed(request);
    }
}
