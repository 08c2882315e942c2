/*
 * Sends GET requests through one shared OkHttp client and forwards the outcome to a
 * BaseHttpCallback. Every HTTP reply, error statuses included, goes to onResponse with the whole
 * body read as text. Only transport failures reach onFailure.
 */
package com.soltevia.zidian.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BusinessRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 异步 GET
     */
    public static void requestGet(String url, final BaseHttpCallback callback) {
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e, call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body once it has been read, which releases the
                // connection back to the client.
                try (ResponseBody body = response.body()) {
                    callback.onResponse(body.string(), response.message());
                }
            }
        });
    }
}
