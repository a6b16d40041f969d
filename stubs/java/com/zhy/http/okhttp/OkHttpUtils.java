// Stand-in for the okhttputils library (com.zhy.http.okhttp, 2.6.x callback form with int id): a small working replacement on okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry point: get()/post() give builders; RequestCall.execute runs the request asynchronously
 * (okhttp enqueue) and hands the result to the callback on the main looper.
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static final AtomicInteger PENDING = new AtomicInteger();

    private final OkHttpClient client = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * For tests: requests started whose callback has not yet been posted to the main looper.
     */
    public static int pending() {
        return PENDING.get();
    }

    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        final int id = requestCall.getId();
        PENDING.incrementAndGet();
        if (requestCall.getRequest() == null) {
            postError(null, requestCall.getError(), callback, id);
            return;
        }
        Call call;
        try {
            call = client.newCall(requestCall.getRequest());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(call, e, callback, id);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            postError(call, new IOException("request failed, response code " + response.code()), callback, id);
                            return;
                        }
                        T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                        postResponse(result, callback, id);
                    } catch (Exception e) {
                        postError(call, e, callback, id);
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (RuntimeException e) {
            postError(null, e, callback, id);
        }
    }

    private static <T> void postError(final Call call, final Exception e, final Callback<T> callback, final int id) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Only onError or onResponse is ever called here, while okhttputils also calls
                    // the callback's onAfter after either one.
                    callback.onError(call, e, id);
                }
            }
        });
    }

    private static <T> void postResponse(final T result, final Callback<T> callback, final int id) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(result, id);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        try {
            new Handler(Looper.getMainLooper()).post(runnable);
        } finally {
            PENDING.decrementAndGet();
        }
    }
}
