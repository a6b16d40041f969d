// Stand-in for the okhttputils library (com.zhy.http.okhttp): POST builder, parameters go into a form body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // As in GetBuilder, a bad url reaches onError instead of throwing.
        if (parsed == null) {
            return new RequestCall(null, new IllegalArgumentException("unexpected url: " + url));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), text(entry.getValue()));
        }
        Request request = new Request.Builder().url(parsed).post(form.build()).build();
        return new RequestCall(request, null);
    }
}
