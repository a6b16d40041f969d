// Stand-in for the okhttputils library (com.zhy.http.okhttp): a built request, ready to execute.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final Exception error;

    /** Either a request, or the error that kept the builder from making one. */
    public RequestCall(Request request, Exception error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public Exception getError() {
        return error;
    }

    public int getId() {
        // Always 0 in this stub; okhttputils returns the id set with the builder's id(int).
        return 0;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
