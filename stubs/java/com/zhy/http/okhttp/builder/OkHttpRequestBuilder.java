// Stand-in for the okhttputils library (com.zhy.http.okhttp): common part of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the url and the parameters (in the order added; a later value for the same name wins).
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        if (key != null) {
            params.put(key, val);
        }
        return (T) this;
    }

    public abstract RequestCall build();

    /** A null value is sent as the text "null". */
    protected static String text(String value) {
        return value == null ? "null" : value;
    }
}
