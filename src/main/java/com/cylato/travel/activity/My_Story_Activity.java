/*
 * Shows the current user's story in a WebView and opens RichTextActivity to edit it through the
 * right-hand "edit" text. The page is loaded from a URL built from the stored UserID, and it loads
 * again on every onResume, so the story is refreshed after the editor closes. getResule asks the
 * server whether a story exists and then replaces the edit click listener with one that passes
 * role "modify" or "add". Until that answer arrives, the listener set in initEvent opens the
 * editor in "modify".
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.MyStoryBean;
import com.cylato.travel.richtext.RichTextActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class My_Story_Activity extends Activity {

    private ImageView Left_Img;
    private TextView Title_Tv;
    private SharedPreferences spCity;
    private WebView webView;
    private TextView right_tv;
    private SharedPreferences SP;
    private String InfoKey,UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_story_activity);
        // UserID must be read before initView, because both getResule and getStory put it into
        // their requests.
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        initView();
    }

    private void initView() {
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Title_Tv = (TextView) findViewById(R.id.title_tv);
        Title_Tv.setText("我的故事");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("编辑");

        webView = (WebView) findViewById(R.id.webView);

        // The request starts before initEvent, but its callback arrives asynchronously, so the
        // listener it installs replaces the default one set in initEvent.
        getResule();
        initEvent();
    }

    private void initEvent() {
        Left_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default action until getResule answers, and the one that stays if that request
                // fails.
                Intent intent = new Intent(My_Story_Activity.this, RichTextActivity
                        .class).putExtra("role", "modify");
                startActivity(intent);
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        getStory();
    }

    /**
     * onResume also runs after onCreate, so on first display getStory runs twice; coming back from
     * the editor reloads the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getStory();
    }

    private void getStory() {
        webView.loadUrl("https://www.travel-app.example/home/memberdr/getdesu?userid=" + UserID);
        // Returning true after loading the URL in the same view keeps followed links inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 获取我的故事
     */
    public void getResule() {
        // The error callback does nothing, so the default "modify" listener from initEvent stays
        // in place.
        OkHttpUtils.get().url("https://www.travel-app.example/Home/memberdr/returndesu").addParams("userid", UserID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(final String s, int i) {
                Gson gson=new Gson();
                final MyStoryBean myStoryBean=gson.fromJson(s, MyStoryBean.class);
                // A new listener replaces the earlier one, and the bean parsed from this response
                // decides the editor role.
                right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty data list means there is no story yet, so the editor opens in
                        // "add" mode; a missing result or data list is treated the same way.
                        if (myStoryBean != null && myStoryBean.getResult() != null
                                && myStoryBean.getResult().getData() != null
                                && myStoryBean.getResult().getData().size()>0) {
                            Intent intent=new Intent(My_Story_Activity.this, RichTextActivity
                                    .class).putExtra("role","modify");
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(My_Story_Activity.this, RichTextActivity
                                    .class).putExtra("role","add");
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }


}
