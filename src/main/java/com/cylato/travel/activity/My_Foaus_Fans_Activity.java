/*
 * Loads a paginated list of the user's followed accounts or fans and shows it in a pull-to-refresh
 * ListView. The intent's "type" extra picks both the title and the "type" request parameter, and
 * the stored UserID is sent as "mid". Every load goes through getFansFouas, which replaces the
 * list for page 1 and appends for later pages. The retry button, pull-down and load-more all route
 * there with the page field adjusted first. The list area, the empty image and the retry layout
 * are toggled so that one of them is visible after each response.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.NearAdapter;
import com.cylato.travel.bean.MyFoausFans_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

public class My_Foaus_Fans_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title_tv;
    /**
     * Value "0" selects the followed list and its title, and any other value selects fans;
     * initView overwrites the default with the intent extra before it is used.
     */
    private String type = "0";
    private ProgressDialog dialog = null;
    private NearAdapter nearAdapter;
    private Context context;
    /**
     * Backing list shared with NearAdapter; since the adapter reads this same list, appending and
     * then calling notifyDataSetChanged is enough to show a new page.
     */
    private List<MyFoausFans_Bean.ResultBean.DataBean> FoausFansBean = new ArrayList<>();
    private ListView fans_foaus_list;
    /**
     * Page counter: starts at 1 to match the fetch in onCreate, is reset to 1 by retry and
     * pull-down, and is incremented by load-more.
     */
    private int page=1;
    private MyFoausFans_Bean myFoausFansBean;
    private SharedPreferences spUser;
    private String UserID;
    private Button refresh_but;
    private ImageView null_img;
    private LinearLayout refresh_ll;
    private PullToRefreshLayout refresh_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfoausfansactivity);
        context = this;
        initView();
        initEvevt();
        getFansFouas(1);
    }

    private void initView() {
        // If no UserID was stored, the empty string default is what gets sent as "mid".
        spUser = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = spUser.getString("UserID", "");


        // The dialog is shown once here and cannot be cancelled; the first network callback
        // dismisses it, and later loads do not show it again.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        type = getIntent().getStringExtra("type");
        left_img = (ImageView) findViewById(R.id.left_img);
        title_tv = (TextView) findViewById(R.id.title_tv);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        fans_foaus_list = (ListView) findViewById(R.id.fans_foaus_list);
        refresh_ll= (LinearLayout) findViewById(R.id.refresh_ll);
        refresh_but= (Button) findViewById(R.id.refresh_but);
        null_img= (ImageView) findViewById(R.id.null_img);
    }

    private void initEvevt() {
        if (type.equals("0")) {
            title_tv.setText("我的关注");
        } else {
            title_tv.setText("我的粉丝");
        }
        refresh_but.setOnClickListener(this);
        left_img.setOnClickListener(this);
        refresh_view.setOnRefreshListener(new PullToRefresh());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.refresh_but:
                // Retrying starts again from page 1, and a later load-more goes on from there.
                page = 1;
                getFansFouas(page);
                break;
        }
    }

    /**
     * The parameter shadows the page field, so strPage keeps the number this request was made for;
     * e.g. after one load-more the field becomes 2, strPage is "2", and the response is appended
     * rather than replacing the list.
     */
    private void getFansFouas(final int page) {
        final String strPage=String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel-app.example/Home/member/guanzhuindex").addParams("mid",UserID).addParams("type",type).addParams("page",strPage).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // TimerTask is used only as a Runnable here; runOnUiThread runs it on the main
                // thread so the views can be changed.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // On any request error, whatever the page, the list and empty image are
                        // hidden and the retry layout with refresh_but is shown.
                        refresh_view.setVisibility(View.GONE);
                        null_img.setVisibility(View.GONE);
                        refresh_ll.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(final String s, int i) {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Gson gson=new Gson();
                        myFoausFansBean=gson.fromJson(s, MyFoausFans_Bean.class);
                        // The status is compared as the string "1"; any other status counts as "no
                        // data" for this page.
                        if(myFoausFansBean.getResult().getStatus().toString().equals("1")){
                            refresh_view.setVisibility(View.VISIBLE);
                            null_img.setVisibility(View.GONE);
                            refresh_ll.setVisibility(View.GONE);
                            // Page 1 clears the list and installs a fresh adapter, so a pull-down
                            // drops the rows that earlier load-mores appended.
                            if(strPage.equals("1")){
                                FoausFansBean.clear();
                                FoausFansBean.addAll(myFoausFansBean.getResult().getData());
                                nearAdapter = new NearAdapter(context, FoausFansBean);
                                fans_foaus_list.setAdapter(nearAdapter);
                            }else{
                                FoausFansBean.addAll(myFoausFansBean.getResult().getData());
                                // If no page-1 response ever succeeded, no adapter exists yet, so
                                // one is created here instead of notifying a null adapter.
                                if (nearAdapter == null) {
                                    nearAdapter = new NearAdapter(context, FoausFansBean);
                                    fans_foaus_list.setAdapter(nearAdapter);
                                } else {
                                    nearAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // No data on page 1 means the list is empty and the empty image is
                            // shown; no data on a later page means the end was reached, so a toast
                            // appears and the existing rows stay.
                            if(strPage.equals("1")){
                                refresh_view.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                                refresh_ll.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(My_Foaus_Fans_Activity.this, "~已近没有更多啦~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private class PullToRefresh implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    page = 1;
                    getFansFouas(page);
                    // refreshFinish is called right after the request is sent, so the pull
                    // indicator closes before the response arrives and the list updates later in
                    // the callback.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    page++;
                    getFansFouas(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
