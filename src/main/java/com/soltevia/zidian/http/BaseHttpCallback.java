/*
 * Receives either one request's body text and status message, or its I/O failure.
 */
package com.soltevia.zidian.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * 网络请求结果，在 OkHttp 的线程回调
 */
public interface BaseHttpCallback {

    void onResponse(String result, String msg);

    void onFailure(IOException e, Call call);
}
