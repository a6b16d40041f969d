/*
 * Shows the answers a user has received as a paged list with pull-to-refresh and load-more.
 * onCreate reads the "userid" extra. Only when that id is non-empty does initView build a progress
 * dialog, request page 1 and attach MyListener. getMessage sends a GET with type 3; on status "1"
 * it maps the body with Gson and either replaces (page 1) or appends to answersBean2, which is
 * bound to a ReceiveAnswerAdapter. MyListener sets or advances the shared page field and calls
 * getMessage; when nothing can be shown, the refresh layout is hidden and more_img is shown.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.cylato.travel.adapter.ReceiveAnswerAdapter;
import com.cylato.travel.bean.AnswersBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*收到的回答*/
public class ReceiveAnswer_Activity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title;
    private Context context;
    private String userid;
    /**
     * Next page to request. It starts at 1, pull-to-refresh resets it to 1, and each load-more
     * advances it by one, even if the page before came back empty.
     */
    private int page = 1;
    /**
     * Created only in initView's non-empty-user branch, the same branch that starts the first
     * request and attaches the listener that starts the rest, so every callback that dismisses it
     * runs after it exists.
     */
    private ProgressDialog dialog = null;
    private ListView receiveanswer_list;
    /**
     * Most recent page decoded by Gson; each successful response overwrites it, and it is read
     * only to copy its rows out.
     */
    private AnswersBean answersBean;
    private ReceiveAnswerAdapter receiveAnswerAdapter;
    /**
     * Every row shown so far, across pages. A page-1 response clears and refills it, later pages
     * append to it, and the adapter is built over this list.
     */
    private List<AnswersBean.ResultBean.DataBean> answersBean2 = new ArrayList<>();

    private ImageView more_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiveanswer_activity);
        context = this;
        userid=getIntent().getStringExtra("userid");
        initView();
    }

    //初始化布局文件中的组件
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);//图片左侧返回
        title = (TextView) findViewById(R.id.title);
        title.setText("收到的回答");
        receiveanswer_list = (ListView) findViewById(R.id.receiveanswer_list);


        // With an empty user id nothing is requested, no dialog is created and no refresh listener
        // is attached, so pulling the list does nothing.
        if (!userid.equals("")){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载，请稍后...");
            dialog.setCancelable(false);
            // The request completes asynchronously, and its callbacks use more_img, which is
            // looked up only below. They therefore depend on running after initView returns.
            getMessage(page);//收到的回答详情
            PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
            ptrl.setOnRefreshListener(new  MyListener());
        }

        more_img=(ImageView)findViewById(R.id.more_img);

    }

    //控件的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();//销毁当前activity
                break;
            default:
                break;
        }
    }

    /*
 * 收到的回答详情
 * */
    public void getMessage(int page) {
        // Captured by the callbacks, so each response is judged by the page it asked for and not
        // by the page field, which a later refresh or load-more may already have changed.
        final String str_page = String.valueOf(page);
        // type "3" picks this screen's feed from the endpoint that the other receive screens also
        // call; mid carries the user id and page the page number, starting at 1.
        OkHttpUtils.get().url("https://www.app.example/home/Tuisong/xitong")
                .addParams("mid", userid)
                .addParams("type", "3")
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only dismisses the dialog and shows a toast; rows
                        // already loaded stay on screen.
                        dialog.dismiss();
                        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The body is first read as a plain JSONObject to check result.status, and
                        // only a status of "1" is passed to Gson. A missing result or status lands
                        // in the catch and leaves the screen as it was.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            String status = result.getString("status");
                            if (status.toString().equals("1")) {
                                PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                // Success restores the list first, in case an earlier empty
                                // response had swapped it for more_img.
                                ptrl.setVisibility(View.VISIBLE);
                                more_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                answersBean = gson.fromJson(response, AnswersBean.class);
                                // An empty first page, or an empty page while no rows are loaded,
                                // swaps the list for more_img.
                                if (answersBean.getResult().getData().size() <= 0 && (str_page.equals("1") || answersBean2.isEmpty())) {
                                    PullToRefreshLayout ptrl1 = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                    ptrl1.setVisibility(View.GONE);
                                    more_img.setVisibility(View.VISIBLE);
                                }
                                // Page 1 replaces all rows and builds a new adapter. For example,
                                // a refresh after pages 1 to 3 were loaded leaves only the fresh
                                // page-1 rows.
                                if (str_page.equals("1")) {
                                    answersBean2.clear();
                                    answersBean2.addAll(answersBean.getResult().getData());
                                    receiveAnswerAdapter = new ReceiveAnswerAdapter(context, answersBean2, receiveanswer_list);
                                    receiveanswer_list.setAdapter(receiveAnswerAdapter);
                                } else {
                                    answersBean2.addAll(answersBean.getResult().getData());
                                    // The adapter is still null here if no page-1 response has
                                    // succeeded yet, for example when the first request failed but
                                    // a later load-more worked.
                                    if (receiveAnswerAdapter == null) {
                                        receiveAnswerAdapter = new ReceiveAnswerAdapter(context, answersBean2, receiveanswer_list);
                                        receiveanswer_list.setAdapter(receiveAnswerAdapter);
                                    } else {
                                        receiveAnswerAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A status other than "1" hides the list only for page 1; on later
                                // pages the rows already shown stay visible.
                                if (str_page.equals("1")) {
                                    PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                    ptrl.setVisibility(View.GONE);
                                    more_img.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The Handler binds to the thread that calls onRefresh and runs the reload one second
            // after the pull.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    page = 1;
                    // refreshFinish runs right after the request is sent, not when it completes,
                    // so the refresh header closes before the new rows arrive.
                    getMessage(1);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Example: with pages 1 and 2 shown, page is 2; this makes it 3, and the rows
                    // of page 3 are appended when they arrive.
                    page++;
                    getMessage(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
