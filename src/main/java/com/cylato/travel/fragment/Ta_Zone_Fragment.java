/*
 * Shows a paged list of posts for the user whose UserID is stored in the userInfo preferences,
 * inside a pull-to-refresh layout. initView wires the back and create buttons, requests page 1 and
 * shows a progress dialog that can't be cancelled; the response or error callback dismisses it.
 * Pulling down resets page to 1 and pulling up increments it, each after a one-second delay.
 * get_friend then replaces the backing list and adapter for page 1 or appends to them for later
 * pages. A failed status on page 1 hides the list and shows an empty-state message.
 */
package com.cylato.travel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Locals_Two_Adapter_Remmended;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Zone_Fragment extends Activity {
    private PullToRefreshLayout refreshview;
    private ListView Companion_List;
    private SharedPreferences SP;
    private String InfoKey;
    private String UserId;
    private Locals_Two_Adapter_Remmended localsTwoAdapter;
    /**
     * localsTwoBean holds only the most recently parsed page. localsTwoBean2 is the list the
     * adapter shows, built up across pages.
     */
    private Locals_Two_Bean localsTwoBean = new Locals_Two_Bean();
    private Context context;
    private TextView null_text;
    private List<Locals_Two_Bean.ResultBean.DataBean> localsTwoBean2 = new ArrayList<>();
    public ProgressDialog dialog = null;
    private TextView right_tv;
    /**
     * Current page number, starting at 1, shared by the refresh listener and get_friend.
     */
    private int page = 1;
    private ImageView left_img;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ta_zone_fragment);
        initView();
    }

    private void initView() {
        // InfoKey is read, but only UserId is sent with the request.
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserId = SP.getString("UserID", "");
        Companion_List = (ListView) findViewById(R.id.comment_two_list);
        PullToRefreshLayout pulltorefreshview = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pulltorefreshview.setOnRefreshListener(new MyListener());

        // This is the same view as pulltorefreshview: that reference gets the listener, and this
        // field is used to hide or show the list area.
        refreshview = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        null_text = (TextView) findViewById(R.id.null_text);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的空间");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the create screen; this screen has no hook that reloads the list when it
                // returns.
                Intent intent = new Intent(Ta_Zone_Fragment.this, Locals_Create_Activity.class);
                startActivity(intent);
            }
        });
        get_friend(page);

        context = this;
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each callback posts a delayed message to a new Handler, runs the request one second later
     * and reports completion with argument 0 at once, before the response has arrived.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        //刷新
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    page = 1;
                    get_friend(page);
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        //加载
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    page = page + 1;
                    get_friend(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void get_friend(int page) {
        // The page is captured as a string so the callback can tell a first page from a later one,
        // even if the page field changes before the response arrives.
        final String str_page = String.valueOf(page);
        OkHttpUtils.get().url("https://www.server.example/index.php/home/pyq/dt")
                .addParams("mid", UserId)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not valid JSON.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("result");
                            String result = obj.getString("status").toString();
                            obj.getString("msg").toString();
                            if (result.equals("1")) {
                                Gson gson = new Gson();
                                localsTwoBean = gson.fromJson(response, Locals_Two_Bean.class);
                                // Page 1 clears the accumulated rows and binds a fresh adapter.
                                // Later pages append, then notify the existing adapter or create
                                // one if none exists yet.
                                if (str_page.equals("1")) {
                                    localsTwoBean2.clear();
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                    Companion_List.setAdapter(localsTwoAdapter);
                                } else {
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    if (localsTwoAdapter == null) {
                                        localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                        Companion_List.setAdapter(localsTwoAdapter);
                                    } else {
                                        localsTwoAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // On a non-success status, page 1 shows the empty message. A later
                                // page keeps the list visible with the rows already loaded.
                                if (str_page.equals("1")) {
                                    refreshview.setVisibility(View.GONE);
                                    null_text.setVisibility(View.VISIBLE);
                                    null_text.setText("暂无信息");
                                } else {
                                    refreshview.setVisibility(View.VISIBLE);
                                    null_text.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
