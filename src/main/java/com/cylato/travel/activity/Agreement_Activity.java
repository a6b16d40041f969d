/*
 * Displays the user agreement as a web page. initView makes the top-left image close the screen,
 * loads one fixed page into the WebView, and installs a client so that tapped links open inside
 * the same view.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cylato.travel.R;

/**
 * 用户协议
 */
public class Agreement_Activity extends Activity {
    private ImageView left_img;
    private WebView  web_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        web_agreement = (WebView) findViewById(R.id.web_agreement);
        web_agreement.loadUrl("https://www.travel-app.example/yonghuxieyi.html");

        // Setting the client after loadUrl still covers the first page, because loading runs
        // asynchronously after this method returns.
        web_agreement.setWebViewClient(new WebViewClient(){
            @Override
            //重写这个函数保证新url还在本webview中打开，否则页面会跳走
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在当前的webview中跳转到新的url
                // Returning true tells the WebView the navigation was handled here, so the URL is
                // not handed to an outside browser.
                return true;
            }
        });
    }
}
