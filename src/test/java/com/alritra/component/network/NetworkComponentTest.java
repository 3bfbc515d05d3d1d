/*
 * Runs TyEasyHttp's request builder and TyReport's BI upload against a local AdboxServer that each
 * test starts on the default port and stops afterwards. Callbacks land in Result, which records
 * every event in order and whether each arrived on the main looper. await keeps draining that
 * looper so posted callbacks can run. Tests switch the default base URL or the report server
 * between CLOSED and the live server to move from failure to success.
 */
package com.alritra.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.report.ReportConfig;
import com.alritra.component.network.report.TyReport;
import com.alritra.component.network.response.IResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import adboxserver.AdboxServer;
import com.sun.net.httpserver.HttpServer;
import okhttp3.Request;

/** The component as its callers use it, and the BI report, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkComponentTest {
    /**
     * Port 1 on localhost, where the tests expect connections to fail: requests end in
     * NETWORK_ERROR and reports stay in the cache.
     */
    private static final String CLOSED = "http://127.0.0.1:1/";
    private AdboxServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so each test sees only its own requests in the received lists.
        server = AdboxServer.start(AdboxServer.defaultPort(), AdboxServer.defaultData());
        url = "http://127.0.0.1:" + AdboxServer.defaultPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, for at most 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15000 ms ahead; each round drains the main looper, then sleeps 20 ms so
        // background threads can deliver. The condition is checked once more at the end, so one
        // that turns true right at the deadline still passes, and a false one fails with "timed
        // out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Keeps what a request hands back, and on which thread. */
    static class Result implements IResponse<String> {
        /**
         * A synchronized list and volatile fields, so the polling test thread sees what callback
         * threads wrote.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile ApiException error;
        /**
         * Starts true and is ANDed with each event's check, so one callback off the main looper
         * leaves it false for good.
         */
        volatile boolean onMainThread = true;

        private void record(String event) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onSuccess(String s) {
            record(s);
        }

        @Override
        public void onError(ApiException e) {
            error = e;
            record("error");
        }

        @Override
        public void onCompleted() {
            record("completed");
        }
    }

    @Test
    public void getWithParamsAndHeadersAndPostWithJsonComeBackOnTheMainLooper() throws Exception {
        final List<Request> sent = Collections.synchronizedList(new ArrayList<Request>());
        TyEasyHttp.getDefault().setBaseUrl(url);
        Result get = new Result();
        TyEasyHttp.getDefault().get("/api/adbox/init")
                .hearder("ty_domain", "ty_adConfig")
                .params("adid", "game-1")
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                })
                .excute(get);
        await(() -> get.events.contains("completed"));
        // The server records a GET by its query string, so the params call must give exactly
        // adid=game-1.
        assertEquals("adid=game-1", server.received("/api/adbox/init").get(0));
        assertEquals("ty_adConfig", sent.get(0).header("ty_domain"));
        assertEquals("AdMob", new JSONObject(get.events.get(0)).getJSONArray("providers").getJSONObject(0).getString("provider"));
        assertTrue(get.onMainThread);

        Result post = new Result();
        TyEasyHttp.getDefault().post("/api/adbox/load")
                .upJson("{\"slotId\":\"banner:007\",\"initBad\":[\"AdMob\"],\"loadBad\":[]}")
                .excute(post);
        await(() -> post.events.contains("completed"));
        // With AdMob in initBad the server answers with the next provider, Applovin, and its slot
        // for banner:007.
        assertEquals("{\"provider\":\"Applovin\",\"params\":{\"slotId\":\"applovin-banner-0007\"}}", post.events.get(0));
        assertTrue(post.onMainThread);
    }

    @Test
    public void httpErrorKeepsItsStatusAndAnUnreachableServerEndsInOnError() throws Exception {
        TyEasyHttp.getDefault().setBaseUrl(url);
        Result none = new Result();
        // Both providers in initBad leave none to pick, and the server's 404 must reach onError as
        // the ApiException code.
        TyEasyHttp.getDefault().post("/api/adbox/load")
                .upJson("{\"slotId\":\"banner:007\",\"initBad\":[\"AdMob\",\"Applovin\"],\"loadBad\":[]}")
                .excute(none);
        await(() -> none.error != null);
        assertEquals(404, none.error.getCode());

        // The default base URL now points at CLOSED, so this half needs no server.
        TyEasyHttp.getDefault().setBaseUrl(CLOSED);
        Result down = new Result();
        TyEasyHttp.getDefault().get("/api/adbox/init").excute(down);
        await(() -> down.error != null);
        // Only "error": a failed request gets no onCompleted, and the error still comes back on
        // the main looper.
        assertEquals(List.of("error"), down.events);
        assertEquals(ApiException.NETWORK_ERROR, down.error.getCode());
        assertTrue(down.onMainThread);
    }

    @Test
    public void aRequestsOwnBaseUrlAndHeadersAreSentWithoutAnInterceptorOfTheCaller() throws Exception {
        final List<String> domains = Collections.synchronizedList(new ArrayList<String>());
        // A second server on a free port (0 lets the system choose) records each request's
        // ty_domain header and answers "ok".
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            domains.add(String.valueOf(ex.getRequestHeaders().getFirst("ty_domain")));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes("UTF-8"));
            ex.close();
        });
        other.start();
        try {
            TyEasyHttp.getDefault().setBaseUrl(url);
            Result get = new Result();
            TyEasyHttp.getDefault().get("/api/adbox/init").baseUrl("http://127.0.0.1:" + other.getAddress().getPort() + "/")
                    .hearder("ty_domain", "ty_report").excute(get);
            await(() -> get.events.contains("completed"));
            // The per-request baseUrl wins over the default: the body comes from the second server
            // with the request's own header, and AdboxServer sees no init.
            assertEquals(List.of("ok", "completed"), get.events);
            assertEquals(List.of("ty_report"), domains);
            assertTrue(server.received("/api/adbox/init").isEmpty());
        } finally {
            other.stop(0);
        }
    }

    /**
     * Points TyReport at the given server with fixed ids; the ids are strings here, but the
     * assertions below read them back as numbers.
     */
    private static void reportTo(String server) {
        TyReport.setReportConfig(new ReportConfig.Builder().withClientId("client-1").withCloudId("24")
                .withGameId("20414").withUserId("77").withBIServer(server).build());
    }

    @Test
    public void reportPostsTheEventAndFailedOnesGoOutOnceWithTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        reportTo(CLOSED);
        TyReport report = TyReport.newInstance(context);
        // rootPath is private, so reflection reads this TyReport's cache directory.
        Field rootPath = TyReport.class.getDeclaredField("rootPath");
        rootPath.setAccessible(true);
        final File cache = new File((String) rootPath.get(report));
        report.reprot("20000001", new JSONObject().put("unitId", "lost"));
        await(() -> cache.listFiles() != null && cache.listFiles().length == 1);
        // Still down: the cached log fails again along with the new one, and both stay cached.
        report.reprot("20000002", new JSONObject().put("unitId", "lost too"));
        // One file per log: the second failure adds only the new one, not another copy of the
        // first.
        await(() -> cache.listFiles().length == 2);

        // Two reports in quick succession send the cached logs once, with the two new ones.
        reportTo(url);
        TyReport.newInstance(context).reprot("20000003", new JSONObject().put("unitId", "banner:007"));
        TyReport.newInstance(context).reprot("20000004", new JSONObject());
        // Waits for four bodies, then 300 ms more: a duplicate resend would raise the count to
        // five and fail the size check.
        await(() -> server.received("/api/bilog5/report").size() == 4);
        Thread.sleep(300);
        List<String> bodies = server.received("/api/bilog5/report");
        assertEquals(4, bodies.size());
        assertEquals(1, bodies.stream().filter(b -> b.contains("\"lost\"")).count());
        assertEquals(1, bodies.stream().filter(b -> b.contains("\"lost too\"")).count());
        // The fresh body is picked by its unit banner:007; the ids from ReportConfig arrive as
        // numbers, e.g. cloud id "24" is read back as 24.
        JSONObject fresh = new JSONObject(bodies.stream().filter(b -> b.contains("banner:007")).findFirst().get());
        assertEquals(20000003, fresh.getInt("event_id"));
        assertEquals(24, fresh.getInt("cloud_id"));
        assertEquals(20414, fresh.getInt("game_id"));
        assertEquals(77, fresh.getLong("user_id"));
        assertEquals("client-1", fresh.getString("client_id"));
        // Logs that went out are removed from the cache, leaving it empty.
        await(() -> cache.listFiles().length == 0);
    }
}
