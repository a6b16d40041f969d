/*
 * Shows a paged feed of posts for the user from the intent's "UserName" extra, parsing each
 * response with Gson into Ta_Zone_Bean. onCreate reads the extras, then initView sets the back
 * button, the title and a post button that is shown only when TitleID is not "0". Next,
 * RefreshData attaches the pull-to-refresh listener and page 1 is requested. Pull-down reloads
 * page 1 and pull-up increments the page and appends it. A status of "1" means data; any other
 * status on page 1 shows the empty-state image, and on later pages changes nothing.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Ta_Zone_Adapter;
import com.cylato.travel.bean.Ta_Zone_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Zone_Activity extends Activity {

    /**
     * Backing list given to the adapter; a page 1 response clears and refills it, and later pages
     * append to it.
     */
    private List<Ta_Zone_Bean.ResultBean.DataBean> ZoneBean2=new ArrayList<>();
    private Ta_Zone_Adapter zoneAdapter;
    private String UserID;
    private String TitleID;
    /**
     * Next page to request; reset to 1 on pull-down and incremented before each load-more.
     */
    private int page=1;
    /**
     * The most recently parsed response; only its data list is used, and that list is copied into
     * ZoneBean2.
     */
    private Ta_Zone_Bean ZoneBean;
    private ImageView Left_Img;
    private TextView Title_Tv;
    private ListView Zone_List;
    private ImageView Null_Zone_Img;
    private TextView fabiao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_zone_activity);
        Intent intent=getIntent();
        UserID=intent.getStringExtra("UserName");
        TitleID=intent.getStringExtra("TitleID");
        initView();
        // The listener is attached before the first request, so the refresh layout is already
        // wired while page 1 loads.
        RefreshData();
        Get_TripData(page);
    }
    /*初始化控件ID*/
    private void initView(){
        Left_Img=(ImageView)findViewById(R.id.left_img);
        Left_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Title_Tv=(TextView)findViewById(R.id.title_tv);
        if (TitleID.equals("0")){
            Title_Tv.setText("ta的空间");
            // For TitleID "0" the post button is hidden; any other value shows it and makes it
            // open Locals_Create_Activity.
            fabiao=(TextView)findViewById(R.id.fabiao);
            fabiao.setVisibility(View.GONE);
        }else {
            Title_Tv.setText("我的主页");
            fabiao=(TextView)findViewById(R.id.fabiao);
            fabiao.setVisibility(View.VISIBLE);
            fabiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(Ta_Zone_Activity.this,Locals_Create_Activity.class);
                    startActivity(intent);
                }
            });
        }
        Zone_List=(ListView)findViewById(R.id.zone_list);
        Null_Zone_Img=(ImageView)findViewById(R.id.null_zone_img);

    }
    /*刷新加载数据监听*/
    private void RefreshData(){
        PullToRefreshLayout pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
    }
    public class MyListener implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page=1;
                    // Passes 1 directly, which matches the page value just reset.
                    Get_TripData(1);
                    // 千万别忘了告诉控件刷新完毕了哦！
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
                    // The page is advanced before the request and is not rolled back on an error
                    // or an empty result.
                    page++;
                    Get_TripData(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /*动态数据*/
    private void Get_TripData(int page) {
        final String str_page = String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel.example/index.php/home/pyq/dt").addParams("mid", UserID).addParams("page", str_page).build().execute(new StringCallback() {
            // Request errors are ignored, with no message shown.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    // Only the status string "1" counts as data; every other value goes to the
                    // else branch.
                    if (jsonObject2.getString("status").toString().equals("1")){
                        // Restores the list in case an earlier empty page 1 swapped it for the
                        // empty-state image.
                        Null_Zone_Img.setVisibility(View.GONE);
                        PullToRefreshLayout pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
                        pullToRefreshLayout.setVisibility(View.VISIBLE);
                        Gson gson=new Gson();
                        // The same response text is parsed a second time, now by Gson into the
                        // bean tree, so that getResult().getData() can be copied into the list.
                        ZoneBean=gson.fromJson(response,Ta_Zone_Bean.class);
                        // A page 1 response replaces the list and binds a new adapter.
                        if (str_page.equals("1")){
                            ZoneBean2.clear();
                            ZoneBean2.addAll(ZoneBean.getResult().getData());
                            zoneAdapter = new Ta_Zone_Adapter(Ta_Zone_Activity.this,ZoneBean2,Zone_List);
                            Zone_List.setAdapter(zoneAdapter);
                        }else {
                            ZoneBean2.addAll(ZoneBean.getResult().getData());
                            // The adapter is still null here if no page 1 response ever succeeded
                            // before a load-more.
                            if (zoneAdapter==null){
                                zoneAdapter=new Ta_Zone_Adapter(Ta_Zone_Activity.this,ZoneBean2,Zone_List);
                                Zone_List.setAdapter(zoneAdapter);
                            }else {
                                zoneAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        // An empty later page leaves the current list as it is, with no message.
                        if (str_page.equals("1")){
                            Null_Zone_Img.setVisibility(View.VISIBLE);
                            PullToRefreshLayout pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
                            pullToRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
