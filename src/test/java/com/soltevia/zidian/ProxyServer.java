/*
 * Routes the app's plain-HTTP traffic to an in-process MockWebServer. Every request line is logged
 * in requests and then answered by the function given to the constructor. The constructor starts
 * the server and sets the JVM-wide proxy properties; shutdown must be called once for each server,
 * because those properties are global and would otherwise point later tests at a stopped port. The
 * static helpers, waitFor and texts, need no server.
 */
package com.soltevia.zidian;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** MockWebServer as the JVM's HTTP proxy (the app's API hosts reach it), and helpers to wait and read screens. */
class ProxyServer {
    /**
     * Written on the server's threads and read on the test thread, hence a copy-on-write list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    ProxyServer(final Function<RecordedRequest, MockResponse> answer) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Logged before answering, so requests that get 404 appear in the log too.
                requests.add(request.getRequestLine());
                return answer.apply(request);
            }
        });
        server.start();
        // Only the http.* properties are set, so HTTPS requests bypass this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    void shutdown() throws IOException {
        // Tears down Glide's singleton, so the next test does not reuse one set up for the
        // previous test's application.
        Glide.tearDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Runs what background answers posted to the main looper until done, at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. On timeout the method returns quietly and does
        // not throw.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted after the final check, including the ones that just
        // made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews under view that show on the screen, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // getGlobalVisibleRect is false for views laid out off screen or with no area, so their
        // whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        // Empty TextViews are left out, so blank labels never show up as "" entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
