/*
 * Shows a paged list of system messages for the user id passed in the launching intent, with
 * pull-to-refresh and load-more. initView looks up the views and, when the user id is non-empty,
 * requests the first page and attaches MyListener to the refresh layout. getMessage sends mid,
 * type and page to the server and, on a status of "1", either replaces or extends the shared
 * systemBean2 list that the adapter displays. MyListener changes the shared page field and calls
 * getMessage after a one-second delay, so page numbers stay in step across refresh and load-more.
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
import com.cylato.travel.adapter.ReceiveSystemAdapter;
import com.cylato.travel.bean.SystemBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveSystem_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private Context context;
    private TextView title;
    private ListView receivesystem_list;
    private  String userid;
    private ReceiveSystemAdapter receiveSystemAdapter;
    private SystemBean systemBean;
    /**
     * Single list object shared with the adapter: page 1 clears and refills it, later pages append
     * to it, so notifyDataSetChanged is enough once an adapter exists.
     */
    private List<SystemBean.ResultBean.DataBean> systemBean2 = new ArrayList<>();
    /**
     * Next page to request; starts at 1, raised by onLoadMore and put back to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Created only when a user id is present; both response callbacks dismiss it.
     */
    private ProgressDialog dialog = null;
    private ImageView more_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivesystem_activity);
        context = this;
        userid = getIntent().getStringExtra("userid");
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("系统信息");
        receivesystem_list = (ListView) findViewById(R.id.receivesystem_list);
        // With an empty user id no request is made and no refresh listener is attached, so the
        // list stays empty.
        if (!userid.equals("")){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载，请稍后...");
            dialog.setCancelable(false);
            getMessage(page);
            PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
            pullToRefreshLayout.setOnRefreshListener(new MyListener());
        }
        more_img = (ImageView) findViewById(R.id.more_img);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }
    /**
     * 加载数据
     */
    public void getMessage(int page) {
        // The callback reads this string rather than the page field, so each response is handled
        // for the page it asked for even if page changes in the meantime.
        String str_page = String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel-shop.example/home/Tuisong/xitong")
                .addParams("mid",userid)
                .addParams("type","4")
                .addParams("page",str_page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int code) {
                dialog.dismiss();
                Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String data, int code) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject result = object.getJSONObject("result");
                    String status = result.getString("status");
                    // Status "1" means the response carries a data array. Any other status hides
                    // the list only when it was page 1; on later pages the list shown so far is
                    // left as is.
                    if (status.toString().equals("1")){
                        findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
                        // Shows the list and hides the placeholder image; the empty-data check
                        // just below may swap them back.
                        more_img.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        systemBean = gson.fromJson(data, SystemBean.class);
                        //当服务器数据为空时
                        if (systemBean.getResult().getData().size()<=0){
                            findViewById(R.id.refresh_view).setVisibility(View.GONE);
                            more_img.setVisibility(View.VISIBLE);
                        }
                        // Page 1 replaces the contents and builds a new adapter. For example,
                        // after loading pages 1 to 3, a refresh leaves only page 1's items.
                        if (str_page.equals("1")){
                            systemBean2.clear();
                            systemBean2.addAll(systemBean.getResult().getData());
                            receiveSystemAdapter = new ReceiveSystemAdapter(context,systemBean2);
                            receivesystem_list.setAdapter(receiveSystemAdapter);
                        }else {
                            systemBean2.addAll(systemBean.getResult().getData());
                            // The adapter can still be null here if the page-1 response failed or
                            // has not arrived, so one is created on the first later page that
                            // succeeds.
                            if (receiveSystemAdapter ==null){
                                receiveSystemAdapter = new ReceiveSystemAdapter(context,systemBean2);
                                receivesystem_list.setAdapter(receiveSystemAdapter);
                            }else {
                                receiveSystemAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        //当服务器没有数据时
                        if (str_page.equals("1")){
                            findViewById(R.id.refresh_view).setVisibility(View.GONE);
                            more_img.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each callback waits 1000 ms through a Handler and then issues the request. It tells the
     * layout it has finished right away, without waiting for the server's response.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Refresh resets the page field to 1 and requests that page, so the next
                    // load-more continues from page 2.
                    page = 1;
                    getMessage(page);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout
                            .refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Advances on every load-more, whatever the last page returned; for example,
                    // two load-mores after the first load request pages 2 and 3.
                    page+=1;
                    getMessage(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout
                            .loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }
}
