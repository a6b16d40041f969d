/*
 * Loads and shows a paged list of one member's answers. onCreate reads the Intent extras, then
 * inintView wires the views, shows a blocking progress dialog and requests page 1. Get_AnswerData
 * sends an HTTP GET with "mid" and "page". Its callback checks the nested status and maps the
 * whole response into AnswerBean with Gson. Page 1 replaces the shared list and builds a new
 * adapter, while later pages append to that list and notify the adapter. Pull-down resets the page
 * to 1 and pull-up advances it, each after a one-second Handler delay.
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
import com.cylato.travel.adapter.Ta_Answer_Adapter;
import com.cylato.travel.bean.AnswerBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Answer_Activity extends Activity {
    private ListView Answer_List;
    private TextView Title_Tv;
    private Context context;
    private String UserID;
    private String TitleID;
    private ImageView Left_Img, Null_Answer_Img;
    private Ta_Answer_Adapter answerAdapter;
    private AnswerBean answerBean;
    /**
     * The adapter holds this same list instance, so appending to it and calling
     * notifyDataSetChanged shows new rows without building another adapter.
     */
    private List<AnswerBean.ResultBean.DataBean> AnswerBeanList = new ArrayList<AnswerBean.ResultBean.DataBean>();
    /**
     * Last page requested by load-more; a pull-down refresh sets it back to 1.
     */
    private int page=1;
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_answer_activity);
        context = this;
        Intent intent = getIntent();
        // The extra named "UserName" is what the request sends as the "mid" parameter.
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
        // Only "0" selects the other-member title; every other value gets the own-answers title.
        if(TitleID.equals("0")){
            Title_Tv.setText("ta的回答");
        }else {
            Title_Tv.setText("我的回答");
        }
        Answer_List = (ListView) findViewById(R.id.answer_list);
        Null_Answer_Img = (ImageView) findViewById(R.id.null_answer_img);
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        // The dialog cannot be cancelled by the user, so the screen stays blocked until the first
        // request's callback dismisses it.
        dialog.show();
        Get_AnswerData(1);
    }

    private void Get_AnswerData(int i) {
        // The page is kept as a final string so the anonymous callback can compare it with "1" to
        // decide between replacing and appending.
        final  String str_page=String.valueOf(i);
        OkHttpUtils.get()
                .url("https://www.travel-service.example/index.php/home/member/mypl")
                .addParams("mid", UserID)
                .addParams("page",str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(Ta_Answer_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // parsing below throws.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status is read from the nested "result" object; Gson later parses
                            // the full response a second time into the bean.
                            jsonObject = jsonObject.getJSONObject("result");
                            String status = jsonObject.getString("status").toString();
                            if (status.equals("1")) {
                                Answer_List.setVisibility(View.VISIBLE);
                                Null_Answer_Img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                answerBean = gson.fromJson(response, AnswerBean.class);
                                // A page-1 response clears the list first, so after pages 1 to 3
                                // have loaded, a refresh leaves only the page-1 rows.
                                if(str_page.equals("1")){
                                    AnswerBeanList.clear();
                                    AnswerBeanList.addAll(answerBean.getResult().getData());
                                    answerAdapter = new Ta_Answer_Adapter(context, AnswerBeanList, Answer_List);
                                    Answer_List.setAdapter(answerAdapter);
                                }else {
                                    AnswerBeanList.addAll(answerBean.getResult().getData());
                                    // The adapter is still null if a later page succeeds before
                                    // any page-1 request has succeeded.
                                    if(answerAdapter==null){
                                        answerAdapter = new Ta_Answer_Adapter(context, AnswerBeanList, Answer_List);
                                        Answer_List.setAdapter(answerAdapter);
                                    }else {
                                        answerAdapter.notifyDataSetChanged();
                                    }

                                }
                            } else {
                               // A failing status on page 1 hides the whole refresh layout and
                               // shows the empty image; on later pages nothing changes, so the
                               // rows already loaded stay visible.
                               if(str_page.equals("1")){
                                   PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
                                   pullToRefreshLayout.setVisibility(View.GONE);
                                   Null_Answer_Img.setVisibility(View.VISIBLE);
                               }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the list keeps its previous
                            // contents.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {


        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    page = 1;
                    // Resetting page before the request makes the next load-more ask for page 2.
                    Get_AnswerData(1);
                    // The refresh indicator is closed as soon as the request starts, not when its
                    // response arrives.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    page ++;
                    Get_AnswerData(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

}
