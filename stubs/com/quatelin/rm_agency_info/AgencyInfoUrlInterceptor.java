package com.quatelin.rm_agency_info;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the agency-info library and its server: sends each request to the URL given or,
 * when that is empty, to the system property agency.url.&lt;environment&gt;, its path kept.
 */
public class AgencyInfoUrlInterceptor implements Interceptor {

    private final String mAgencyUrl;
    private final String mEnvironment;

    private AgencyInfoUrlInterceptor(String agencyUrl, String environment) {
        mAgencyUrl = agencyUrl;
        mEnvironment = environment;
    }

    public static AgencyInfoUrlInterceptor getInstance(String agencyUrl, String environment, Context context) {
        return new AgencyInfoUrlInterceptor(agencyUrl, environment);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = mAgencyUrl.isEmpty() ? System.getProperty("agency.url." + mEnvironment, "") : mAgencyUrl;
        HttpUrl agency = HttpUrl.parse(url);
        if (agency != null) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(agency.scheme()).host(agency.host()).port(agency.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
