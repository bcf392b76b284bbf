/*
 * Supplies the payment API's HTTP stack to Dagger. A singleton OkHttpClient and converter factory
 * are combined into one RestService singleton named "paymentApi". Each request passes, in order,
 * through a header-adding interceptor, driver auth, agency URL handling, the logging interceptor
 * and a request logger, and 401 responses go to RmAuthenticator. Header values and a lazily built
 * Gson live in static fields shared by all callers. The authenticator is created before the
 * service and receives it afterwards, because re-login itself needs that service.
 */
package com.quatelin.payment.injection.module;

import android.content.Context;
import android.os.Build;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatelin.logger.RmLogger;
import com.quatelin.logger.utils.Device;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.R;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.remote.NullOnEmptyConverterFactory;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.payment.interceptors.DriverAuthInterceptor;
import com.quatelin.payment.interceptors.RmAuthenticator;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.rm_agency_info.AgencyInfoUrlInterceptor;
import com.quatelin.utils.GuidUtil;

import dagger.Provides;

import io.reactivex.schedulers.Schedulers;
import io.realm.RealmObject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class RestModule {

    /**
     * Names of the headers that headersInterceptor adds to every request sent through the payment
     * client.
     */
    public static final String HEADER_CORRELATION_ID =  "rm-correlation-id";
    public static final String HEADER_APP_SESSION_ID = "rm-app-session-id";
    public static final String HEADER_AUTH = "Authorization";
    public static final String HEADER_CLIENT_TYPE = "rm-client-type";
    public static final String HEADER_DEVICE_BRAND = "rm-device-brand";
    public static final String HEADER_DEVICE_MODEL = "rm-device-model";
    public static final String HEADER_NETWORK_OPERATOR = "rm-network-operator";
    public static final String HEADER_NETWORK_COUNTRY_CODE = "rm-network-country-code";
    public static final String HEADER_SIM_OPERATOR = "rm-sim-operator";
    public static final String HEADER_AGENCY_ABBREVIATION = "rm-agency-abbreviation";
    public static final String HEADER_OPERATING_SYSTEM = "rm-os";
    public static final String HEADER_OPERATING_SYSTEM_VERSION = "rm-os-version";

    private static Gson sGson;
    /**
     * The value contains literal double quotes, so the header carries the quotes as part of its
     * value.
     */
    private static final String CLIENT_TYPE_VALUE = "\"Android Driver App\"";
    private static String DEVICE_BRAND_VALUE = Build.BRAND;
    private static String DEVICE_MODEL_VALUE = Build.MODEL;
    /**
     * Filled in only by provideRestService, which runs before any request can reach the
     * interceptor that reads these fields.
     */
    private static String NETWORK_OPERATOR_VALUE;
    private static String NETWORK_COUNTRY_CODE_VALUE;
    private static String SIM_OPERATOR_VALUE;
    private static int DEVICE_BUILD_VERSION = Build.VERSION.SDK_INT;
    private static String OPERATING_SYSTEM = "Android";

    /**
     * Built on the first call and reused by all later callers. Dates are read and written as year,
     * month and day, then a literal T, then hour, minute and second, with no separators. Lenient
     * mode lets Gson accept JSON that strict parsing would reject.
     */
    public static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .setDateFormat("yyyyMMdd'T'HHmmss")
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Only fields declared on RealmObject itself are skipped. Fields of
                            // model subclasses are still serialized.
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .setLenient()
                    .create();
        }
        return sGson;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // A plain client. provideRestService derives its configured copy with newBuilder, so this
        // instance keeps its default settings.
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    NullOnEmptyConverterFactory provideNullOnEmptyConverterFactory() {
        return new NullOnEmptyConverterFactory();
    }

    @Provides
    @Named("paymentApi")
    @Singleton
    RestService provideRestService(OkHttpClient okHttpClient, final DatabaseHelper databaseHelper, @ApplicationContext final Context context,
                                   NullOnEmptyConverterFactory nullOnEmptyConverterFactory) {
        // Network and SIM values are read once here and then reused for every request.
        NETWORK_OPERATOR_VALUE = Device.getNetworkOperator(MainApplication.getAppContext());
        NETWORK_COUNTRY_CODE_VALUE = Device.getNetworkCountryCodeIso(MainApplication.getAppContext());
        SIM_OPERATOR_VALUE = Device.getSimOperator(MainApplication.getAppContext());
        RmAuthenticator rmAuthenticator = new RmAuthenticator(databaseHelper);
        OkHttpClient.Builder builder = okHttpClient.newBuilder().authenticator(rmAuthenticator);
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor stays in the chain but writes nothing.
        logger.setLevel(HttpLoggingInterceptor.Level.NONE);
        Interceptor headersInterceptor = chain -> {
            // A fresh uppercase UUID is generated per request. The session id and agency
            // abbreviation are re-read on every request, so changed preferences or settings apply
            // without rebuilding the client. The abbreviation falls back to "" when the setting is
            // absent.
            String correlationId = UUID.randomUUID().toString().toUpperCase();
            String appSessionId = GuidUtil.getGuid(MainApplication.getDataManager().getPreferencesHelper().getSharedPreferences());
            String agencyAbbreviation = SettingUtil.getInstance(context).getSetting(context.getString(R.string.key_agency_designator), "");
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            // addHeader appends rather than replaces, so a header the request already has gets a
            // second value.
            requestBuilder.addHeader(HEADER_CORRELATION_ID, correlationId)
                    .addHeader(HEADER_APP_SESSION_ID, appSessionId)
                    .addHeader(HEADER_CLIENT_TYPE, CLIENT_TYPE_VALUE)
                    .addHeader(HEADER_DEVICE_BRAND, DEVICE_BRAND_VALUE)
                    .addHeader(HEADER_DEVICE_MODEL, DEVICE_MODEL_VALUE)
                    .addHeader(HEADER_NETWORK_OPERATOR, NETWORK_OPERATOR_VALUE)
                    .addHeader(HEADER_NETWORK_COUNTRY_CODE, NETWORK_COUNTRY_CODE_VALUE)
                    .addHeader(HEADER_SIM_OPERATOR, SIM_OPERATOR_VALUE)
                    .addHeader(HEADER_AGENCY_ABBREVIATION, agencyAbbreviation)
                    .addHeader(HEADER_OPERATING_SYSTEM, OPERATING_SYSTEM)
                    .addHeader(HEADER_OPERATING_SYSTEM_VERSION, String.valueOf(Build.VERSION.SDK_INT));
            request = requestBuilder.build();
            return chain.proceed(request);
        };
        String currentAgencyUrl = "";
        AgencyInfoUrlInterceptor agencyInfoUrlInterceptor = AgencyInfoUrlInterceptor.getInstance(currentAgencyUrl, "preproduction", context);

        Interceptor logRestRequestInterceptor = chain -> {
            Request request = chain.request();
            // Application interceptors run in the order they were added, so the request logged
            // here already carries the headers and changes made by the earlier ones.
            RmLogger.getInstance(context).logRestRequest(request);
            return chain.proceed(request);
        };
        // This sequence fixes the order every request takes through the interceptors. The client
        // built at the end of this chain is discarded; the one actually used is built below, after
        // the timeouts are set.
        builder.addInterceptor(headersInterceptor)
                .addInterceptor(new DriverAuthInterceptor())
                .addInterceptor(agencyInfoUrlInterceptor)
                .addInterceptor(logger)
                .addInterceptor(logRestRequestInterceptor)
                .build();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Converters are tried in the order added, so the null-on-empty factory gets first chance
        // at each body before Gson. RxJava calls subscribe on the io scheduler unless told
        // otherwise.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://url.url")
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .callFactory(builder.build())
                .build();

        RestService restService = retrofit.create(RestService.class);
        // This closes the cycle: the client behind the service already holds the authenticator, so
        // the authenticator can only receive the service after it is created.
        rmAuthenticator.setRestService(restService);
        return restService;
    }
}
