// Stand-in for the okhttputils library (com.zhy.http.okhttp): base callback; onError/onResponse run on the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils' Callback, there are no onBefore, onAfter or inProgress hooks.
 */
public abstract class Callback<T> {

    /** Runs on an okhttp thread; turns a 2xx response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Network failure, non-2xx response or parse failure. call may be null if no call was made. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
