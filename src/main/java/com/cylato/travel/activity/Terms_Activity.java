/*
 * Shows a back button and a WebView that loads the terms page. Links the page follows stay inside
 * the same WebView, because shouldOverrideUrlLoading loads the url itself and returns true. The
 * back image just finishes the activity.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cylato.travel.R;

public class Terms_Activity extends Activity {

    private ImageView left_img;
    private WebView web_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_activity);

        initView();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        web_terms = findViewById(R.id.web_terms);
        web_terms.loadUrl("https://www.travel-app.example/mianzeshenming.html");
        web_terms.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//将要访问的网址在本应用中打开，不用系统自带的浏览器
                // Returning true tells the WebView that this load has been handled here.
                return true;
            }
        });
    }
}
