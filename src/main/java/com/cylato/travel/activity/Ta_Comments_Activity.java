/*
 * Shows the comment list of one member, loaded by a single unpaged HTTP GET with the "mid"
 * parameter. onCreate reads the Intent extras, then inintView sets the title and the refresh
 * listener, shows a blocking progress dialog and starts the request. On status "1", Gson maps the
 * response into MyComments_Bean and a new adapter is built from its result data. Pull-down repeats
 * the same request after a two-second Handler delay. Pull-up only closes the load-more indicator.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Ta_Comments_Adapter;
import com.cylato.travel.bean.MyComments_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Comments_Activity extends Activity {
    private ListView Comments_List;
    private Context context;
    private ImageView Left_Img, null_img;
    private TextView Title_Tv;
    private String UserID, TitleID;
    private ProgressDialog dialog = null;
    private Ta_Comments_Adapter commentsAdapter;
    private MyComments_Bean myCommentsBean;
    private List<MyComments_Bean> myCommentsBean1 = new ArrayList<MyComments_Bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_comments_activity);
        context = this;
        Intent intent = getIntent();
        // The "UserName" extra is sent as "mid" and is also handed to the adapter.
        UserID = intent.getStringExtra("UserName");
        TitleID = intent.getStringExtra("TitleID");
        inintView();
    }

    private void inintView() {
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Title_Tv = (TextView) findViewById(R.id.title_tv);
        // The title is set only for "0" or "1"; any other value leaves the text from the layout.
        if (TitleID.equals("0")) {
            Title_Tv.setText("ta的评论");
        } else if (TitleID.equals("1")){
            Title_Tv.setText("我的评论");
        }
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new ListViewListener());
        Comments_List = (ListView) findViewById(R.id.comments_list);
        null_img = (ImageView) findViewById(R.id.null_img);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        // The dialog cannot be cancelled and stays up until the request's callback dismisses it.
        dialog.show();
        Get_AnswerData();
    }
    private void Get_AnswerData() {
        OkHttpUtils.get()
                .url("https://www.travel-service.example/home/Goods/pllist")
                .addParams("mid", UserID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(Ta_Comments_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it also closes when parsing
                        // fails.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("result");
                            String status = jsonObject.getString("status").toString();
                            if (status.equals("1")) {
                                Comments_List.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                myCommentsBean = gson.fromJson(response, MyComments_Bean.class);
                                // Each successful response builds a fresh adapter, so a refresh
                                // replaces the whole list instead of appending to it.
                                commentsAdapter = new Ta_Comments_Adapter(context, myCommentsBean.getResult().getData(), Comments_List, UserID);
                                Comments_List.setAdapter(commentsAdapter);
                            } else {
                                    // A non-"1" status also hides the refresh layout, so
                                    // pull-to-refresh is no longer available after an empty
                                    // result.
                                    Comments_List.setVisibility(View.GONE);
                                    null_img.setVisibility(View.VISIBLE);
                                    PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
                                    pullToRefreshLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged, and the list shown before stays
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public class ListViewListener implements PullToRefreshLayout.OnRefreshListener {
        //刷新
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // After two seconds the request is sent again and the refresh indicator closes at
            // once, without waiting for the response.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Get_AnswerData();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The request takes no page parameter, so load-more sends nothing and only
                    // ends the indicator.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
