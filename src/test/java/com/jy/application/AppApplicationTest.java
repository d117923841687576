/*
 * Checks under Robolectric that the running application is AppApplication, that its companion
 * hands back that same context, and that AppApplication.httpClient() returns one shared OkHttp
 * client with a user-agent interceptor at the head of its chain. The interceptor is called
 * directly through FakeChain, which keeps the request it is given instead of sending it anywhere.
 * That lets the test inspect the header the interceptor wrote without any network.
 */
package com.jy.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import okhttp3.Interceptor;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    @Test
    public void startsAndBuildsTheSharedHttpClient() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Robolectric creates the application class named in the manifest, so this fails if the
        // manifest names a different Application.
        assertTrue(context instanceof AppApplication);
        assertSame(context, AppApplication.Companion.getContext());

        // The first interceptor sets the app's user agent on every request.
        Interceptor userAgent = AppApplication.httpClient().interceptors().get(0);
        // A one-slot array lets FakeChain pass the forwarded request back out of proceed.
        Request[] seen = new Request[1];
        // The request already carries a User-Agent of x, so the single-header count below shows
        // the interceptor replaces the header rather than adding a second one.
        Request request = new Request.Builder().url("http://127.0.0.1/").header("User-Agent", "x").build();
        userAgent.intercept(new FakeChain(request, seen));
        // Only the prefix up to the opening parenthesis is checked, so the text inside it can
        // change.
        assertTrue(seen[0].header("User-Agent").startsWith("com.jy.iconchanger.ad/3770 ("));
        assertEquals(1, seen[0].headers("User-Agent").size());
        assertSame(AppApplication.httpClient(), AppApplication.httpClient());
    }

    /**
     * A minimal chain: proceed records the request and answers 204. Connection and call are null
     * and every timeout is zero, so only interceptors that need none of these can be tested with
     * it.
     */
    private static final class FakeChain implements Interceptor.Chain {
        private final Request request;
        private final Request[] seen;

        FakeChain(Request request, Request[] seen) {
            this.request = request;
            this.seen = seen;
        }

        @Override public Request request() { return request; }
        /**
         * OkHttp's Response.Builder refuses to build without a request, protocol, code and
         * message, which is why all four are set although only the request is used.
         */
        @Override public okhttp3.Response proceed(Request request) {
            seen[0] = request;
            return new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(204).message("").build();
        }
        @Override public okhttp3.Connection connection() { return null; }
        @Override public okhttp3.Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int t, java.util.concurrent.TimeUnit u) { return this; }
    }
}
