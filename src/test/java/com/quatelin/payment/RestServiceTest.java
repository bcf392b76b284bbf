/*
 * Runs the app's real Dagger graph under Robolectric, which creates MainApplication before each
 * test, with the payment API sent to a local MockWebServer through the agency.url.preproduction
 * property. Tests queue replies, call authenticateDriver through login() and read the recorded
 * requests back in sending order, checking headers, parsing and the 401 re-login.
 */
package com.quatelin.payment;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.paymodels.models.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

import static org.junit.Assert.*;

/**
 * The payment API client as the app's graph joins it, against a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {

    private final MockWebServer server = new MockWebServer();
    private DatabaseHelper database;

    @Before
    public void setUp() throws IOException {
        // start() binds a free loopback port, which url() needs, so the property is set only after
        // it.
        server.start();
        System.setProperty("agency.url.preproduction", server.url("/").toString());
        database = MainApplication.getDataManager().getDatabaseHelper();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("agency.url.preproduction");
        server.shutdown();
    }

    private static Driver driver(String json) {
        // Uses the app's Gson because Driver has no setter for authToken.
        return RestModule.getGson().fromJson(json, Driver.class);
    }

    private Response<Driver> login() throws IOException {
        // execute() blocks until the reply, re-login and retry included, so later takeRequest
        // calls find every request.
        return MainApplication.getDataManager().getRestService().authenticateDriver(driver("{}")).execute();
    }

    @Test
    public void startBuildsTheGraphFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getAppContext());
        assertNotNull(MainApplication.getDataManager().getRestService());
    }

    @Test
    public void everyRequestCarriesTheHeadersAndTheStoredTokenAndGoesToTheAgency() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        // The first login goes out before any driver or agency designator is stored, the second
        // after both.
        login();
        database.saveOrUpdateSync(driver("{\"id\":7,\"authToken\":\"abc\"}"));
        Context context = MainApplication.getAppContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_agency_designator), "MTA").commit();
        login();
        RecordedRequest first = server.takeRequest();
        RecordedRequest second = server.takeRequest();

        assertEquals("/driver/login", first.getPath());
        assertNull(first.getHeader("Authorization"));
        assertEquals("Bearer: abc", second.getHeader("Authorization"));
        assertEquals("", first.getHeader("rm-agency-abbreviation"));
        assertEquals("MTA", second.getHeader("rm-agency-abbreviation"));
        String correlationId = first.getHeader("rm-correlation-id");
        // Correlation ids are upper-case and new per request, while the session id stays the same
        // across requests.
        assertEquals(correlationId.toUpperCase(), correlationId);
        assertNotEquals(correlationId, second.getHeader("rm-correlation-id"));
        assertEquals(first.getHeader("rm-app-session-id"), second.getHeader("rm-app-session-id"));
        assertEquals("", first.getHeader("rm-sim-operator"));
    }

    @Test
    public void responsesParseWithTheAppsGsonAndAnEmptyBodyGivesNull() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":3,\"authToken\":\"t\"}"));
        server.enqueue(new MockResponse());

        assertEquals("t", login().body().getAuthToken());
        Response<Driver> empty = login();
        // The second reply has no body, so NullOnEmptyConverterFactory gives null instead of a
        // parse error while the 200 still counts as success.
        assertTrue(empty.isSuccessful());
        assertNull(empty.body());
    }

    @Test
    public void a401LogsTheStoredDriverInAgainAndRetriesWithTheNewToken() throws Exception {
        // An earlier login answered with no id, so the driver is stored under -1.
        database.saveOrUpdateSync(driver("{\"id\":-1,\"authToken\":\"old\"}"));
        // Replies in order: 401 to the login, a new token to the re-login, id 9 to the retried
        // login.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"authToken\":\"new\"}"));
        server.enqueue(new MockResponse().setBody("{\"id\":9}"));

        assertEquals(Long.valueOf(9), login().body().getId());
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"authToken\":\"old\""));
        assertEquals("Bearer: new", server.takeRequest().getHeader("Authorization"));
        // findFirst gives the class's oldest row, so this passes only if the re-login's driver
        // replaced the row under -1, not joined it.
        assertEquals("new", database.findFirst(Driver.class).getAuthToken());
    }

    @Test
    public void the401GoesBackWithNoDriverAnEmptyLoginOrAFailedRetry() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));
        // No stored driver, so the 401 comes straight back with no re-login: one request.
        assertEquals(401, login().code());
        assertEquals(1, server.getRequestCount());

        // The re-login reply is empty and parses to null, so the first 401 is returned after two
        // requests.
        database.saveOrUpdateSync(driver("{\"id\":7,\"authToken\":\"old\"}"));
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse());
        assertEquals(401, login().code());
        assertEquals(3, server.getRequestCount());

        // The re-login succeeds but the retry gets 401 again, which is returned without another
        // round: three requests.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"id\":7,\"authToken\":\"new\"}"));
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, login().code());
        assertEquals(6, server.getRequestCount());

        // A 401 to the re-login itself starts no further re-login, so the first 401 comes back
        // after two requests.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        assertEquals(401, login().code());
        assertEquals(8, server.getRequestCount());
    }
}
