package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the okhttputils library's request call: it runs the request on OkHttp's
 * dispatcher, parses the answer there with the callback's parseNetworkResponse, and delivers
 * onResponse or onError on the main thread. A failed connection, an answer that is not 2xx and a
 * parse that throws are errors.
 */
public class RequestCall {
    private static int nextId;
    private final Request request;
    private final int id;

    public RequestCall(Request request) {
        this.request = request;
        synchronized (RequestCall.class) {
            id = nextId++;
        }
    }

    /**
     * A null callback ends in a NullPointerException on the main thread here; okhttputils
     * substitutes a default callback that does nothing.
     */
    public void execute(final Callback callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Callback callback, final Call call, final Exception e) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
