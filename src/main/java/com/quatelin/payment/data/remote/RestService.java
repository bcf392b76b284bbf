/*
 * Retrofit calls of the payment API; authenticateDriver posts a Driver to driver/login and parses
 * the Driver reply.
 */
package com.quatelin.payment.data.remote;

import com.quatelin.paymodels.models.Driver;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The payment API.
 */
public interface RestService {

    @POST("driver/login")
    Call<Driver> authenticateDriver(@Body Driver driver);
}
