/*
 * Exercises ConnectionManager's request methods against a local HttpServer that records each
 * request's method, body and X-Token header and answers with the reply the test last set. send
 * sets that reply, runs a request and waits for any progress dialog to close. It then waits
 * briefly for the server to record something and idles the main looper repeatedly so the callback
 * is delivered. The callback records the response text, or "error", in order, so each test
 * compares what was sent with what the caller was told.
 */
package com.gallarel.sumskids.freeapps.watchme.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.gallarel.sumskids.freeapps.watchme.Interface.VolleyResponse;
import com.gallarel.sumskids.freeapps.watchme.activities.StartApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectionManager manager = ConnectionManager.getInstance();
    /** What the server received, one "METHOD body X-Token" a request. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> callbacks = new ArrayList<>();
    private final HashMap<String, String> params = new HashMap<>(Collections.singletonMap("name", "Ann"));
    /**
     * Volatile because the server thread reads it while the test thread sets it before each
     * request.
     */
    private volatile String reply;
    private HttpServer server;
    private String url;

    private final VolleyResponse callback = new VolleyResponse() {
        @Override
        public void onResponse(String response) {
            callbacks.add(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callbacks.add("error");
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, which url then reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A request with no body records an empty string between the spaces, and a missing
            // header records null, which gives "GET  null".
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8) + " " + exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the request with the given reply waiting for it and returns once it is handled. */
    private void send(String body, Runnable request) throws InterruptedException {
        reply = body;
        int before = received.size();
        request.run();
        StartApp.awaitRequests();
        // Up to 50 waits of 10 ms for the server to see a new request; when nothing is sent, as
        // with no network, the wait runs out and the test goes on.
        for (int i = 0; i < 50 && received.size() == before; i++) {
            Thread.sleep(10);
        }
        // Thirty idle passes of 10 ms give the callback, delivered on the main thread, time to
        // arrive, since nothing signals a request that fails or is never made.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void screensRequestPassesAnyJsonOnceAndReportsTheRest() throws Exception {
        Runnable get = () -> manager.volleyRequest(context, url, Request.Method.GET, url, callback);
        send("{}", get);
        send("not json", get);
        // Each reply was requested exactly once, so an unparseable reply is reported as an error,
        // not retried.
        assertEquals(Arrays.asList("GET  null", "GET  null"), received);
        // With this overload, "{}" reaches onResponse even though it has no error or message
        // field.
        assertEquals(Arrays.asList("{}", "error"), callbacks);
    }

    @Test
    public void paramsRequestPostsTheFormOnceAndReportsAnyOtherReplyAsAnError() throws Exception {
        Runnable post = () -> manager.volleyRequest(context, url, Request.Method.POST, "tag", params, callback);
        send("{\"error\":\"0\",\"message\":\"ok\"}", post);
        // The form goes out as name=Ann with a trailing &, and no X-Token header is sent.
        assertEquals(Collections.singletonList("POST name=Ann& null"), received);
        assertEquals(Collections.singletonList("{\"error\":\"0\",\"message\":\"ok\"}"), callbacks);

        send("{\"error\":\"1\",\"message\":\"refused\"}", post);
        // A reply with error "1", or one with no message, still reaches the server once each, but
        // the caller gets "error".
        send("{\"error\":\"0\"}", post);
        assertEquals(3, received.size());
        assertEquals(Arrays.asList("{\"error\":\"0\",\"message\":\"ok\"}", "error", "error"), callbacks);
    }

    @Test
    public void headersRequestSendsTheHeadersAndToastsWhenTheServerIsDown() throws Exception {
        HashMap<String, String> headers = new HashMap<>(Collections.singletonMap("X-Token", "secret"));
        Runnable post = () -> manager.volleyRequest(context, url, Request.Method.POST, "tag", params, headers, callback);
        // Here error is a number rather than a string, and the value 0 still counts as success.
        send("{\"error\":0,\"message\":\"ok\"}", post);
        assertEquals(Collections.singletonList("POST name=Ann& secret"), received);
        assertEquals(Collections.singletonList("{\"error\":0,\"message\":\"ok\"}"), callbacks);

        send("{\"error\":1,\"message\":\"refused\"}", post);
        send("not json", post);
        // With the server stopped, the last request fails to connect, which must call
        // onErrorResponse and also show the server-down toast.
        server.stop(0);
        send("{}", post);
        assertEquals(Arrays.asList("{\"error\":0,\"message\":\"ok\"}", "error", "error", "error"), callbacks);
        assertEquals("Server down at this time. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithoutDialogPassesAnyReplyWithErrorAndMessage() throws Exception {
        // This overload passes on a reply whose error is "1" as long as a message is present, and
        // it shows no dialog, so the latest dialog stays null.
        Runnable get = () -> manager.volleyRequestWithoutDialog(context, url, Request.Method.GET, "tag", callback);
        send("{\"error\":\"1\",\"message\":\"any\"}", get);
        send("{\"error\":\"0\"}", get);
        assertEquals(2, received.size());
        assertEquals(Arrays.asList("{\"error\":\"1\",\"message\":\"any\"}", "error"), callbacks);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        // With no active default network, none of the three overloads sends anything or calls
        // back, and no dialog appears.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        send("{\"error\":\"0\",\"message\":\"ok\"}", () -> {
            manager.volleyRequest(context, url, Request.Method.POST, "tag", params, callback);
            manager.volleyRequest(context, url, Request.Method.POST, "tag", params, new HashMap<String, String>(), callback);
            manager.volleyRequestWithoutDialog(context, url, Request.Method.GET, "tag", callback);
        });
        assertEquals(0, received.size());
        assertEquals(0, callbacks.size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
