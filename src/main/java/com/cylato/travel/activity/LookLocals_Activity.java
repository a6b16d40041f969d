/*
 * Shows a fixed web page in a WebView, with a back image that closes the screen and a complete
 * text that opens Apply_For_Locals on top of it.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;

public class LookLocals_Activity extends Activity{
    private WebView web_locals;
    private ImageView left_img;
    private TextView complete_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.looklocals_activity);
        initView();
    }
    private void initView() {
        left_img=(ImageView) this.findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complete_tv=(TextView) this.findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LookLocals_Activity.this,Apply_For_Locals.class);
                // This activity is not finished, so leaving Apply_For_Locals returns to the same
                // page.
                startActivity(intent);
            }
        });

        web_locals=(WebView) this.findViewById(R.id.web_locals);
        // The page starts loading before the client is set; the client still handles every
        // navigation after this first load.
        web_locals.loadUrl("https://www.travel-app.example/index.php/Home/index/yindaoye");
        web_locals.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
