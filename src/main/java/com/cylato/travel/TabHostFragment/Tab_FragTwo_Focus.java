/*
 * Loads one list of feed entries page by page, with an HTTP GET that sends the stored UserID, a
 * type of "3" and the current page number. Each response is checked for a result.status of "1",
 * then parsed whole by Gson into Locals_Two_Bean. Page 1 replaces the list and later pages append
 * to it. The page counter is shared by the request and both pull gestures: pull-to-refresh resets
 * it to 1 and load-more raises it. Each gesture fires a request after a one-second Handler delay.
 */
package com.cylato.travel.TabHostFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Locals_Two_Adapter_Focus;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_FragTwo_Focus extends Fragment {
    private Locals_Two_Bean localsTwoBean = new Locals_Two_Bean();
    /**
     * The same list instance is handed to the adapter. It is cleared or appended in place, so the
     * adapter sees every change without being given a new list.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> localsTwoBean2 = new ArrayList<Locals_Two_Bean.ResultBean.DataBean>();
    private ListView Companion_List;
    private Locals_Two_Adapter_Focus localsTwoAdapter;
    private Context context;
    private SharedPreferences SP;
    private String UserID;
    /**
     * The page number starts at 1. Refresh sets it to 1 and load-more adds 1 to it.
     */
    private int page = 1;
    private PullToRefreshLayout refreshview;
    private TextView no_content_tv;
    private ImageView null_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_fragtwo_focus, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        context = getActivity();
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = SP.getString("UserID", "");
        Companion_List = (ListView) view.findViewById(R.id.comment_two_list);
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        refreshview = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        no_content_tv = (TextView) view.findViewById(R.id.null_text);
        null_img = (ImageView) view.findViewById(R.id.null_img);
        // The first request runs with page 1 as soon as the view is built.
        get_friend();
    }

    public void get_friend() {
        // The page is captured when the request is made. The callbacks therefore act on the page
        // this request was for, even if the counter changes before the response comes in.
        final String str_page = String.valueOf(page);
        OkHttpUtils
                .get()
                .url("https://www.travel-backend.example/index.php/home/pyq/dt")
                .addParams("mid", UserID)
                .addParams("type", "3")
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure with nothing loaded yet, the list is hidden and the
                        // "no content" text is shown. Earlier pages stay visible, and a failed
                        // later page takes the page count back.
                        if (localsTwoBean2.isEmpty()) {
                            no_content_tv.setVisibility(View.VISIBLE);
                            refreshview.setVisibility(View.GONE);
                        }
                        if (!str_page.equals("1")) {
                            page--;
                        }
                        Toast.makeText(context,"请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String status = result.getString("status").toString();
                            String msg = result.getString("msg").toString();
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                // Gson parses the whole response again into the bean. The entries
                                // are read from result.data.
                                localsTwoBean = gson.fromJson(response, Locals_Two_Bean.class);
                                // Page 1 replaces the list and builds a new adapter. Later pages
                                // append into the same list the adapter already holds, so
                                // setList and notifyDataSetChanged are enough.
                                if (str_page.equals("1")) {
                                    localsTwoBean2.clear();
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    localsTwoAdapter = new Locals_Two_Adapter_Focus(context, localsTwoBean2, Companion_List);
                                    Companion_List.setAdapter(localsTwoAdapter);
                                } else {
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    // The adapter can still be null here if page 1 never loaded.
                                    // In that case it is built now, around the list as it stands.
                                    if (localsTwoAdapter == null) {
                                        localsTwoAdapter = new Locals_Two_Adapter_Focus(context, localsTwoBean2, Companion_List);
                                        Companion_List.setAdapter(localsTwoAdapter);
                                    } else {
                                        localsTwoAdapter.setList(localsTwoBean2.size());
                                        localsTwoAdapter.notifyDataSetChanged();

                                    }
                                }
                            } else {
                                if (str_page.equals("1")) {
                                    // With no data on page 1, the list area is hidden and the
                                    // empty image is shown. On a later page the list stays
                                    // visible, and a toast says there is no more content.
                                    refreshview.setVisibility(View.GONE);
                                    null_img.setVisibility(View.VISIBLE);
                                } else {
                                    refreshview.setVisibility(View.VISIBLE);
                                    null_img.setVisibility(View.GONE);
                                    Toast.makeText(context, "暂无更多内容", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing result, status or msg key, ends up
                            // here. Only a stack trace is printed, and the views and the page
                            // counter are left unchanged.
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
                    // Resetting to 1 makes the response clear the list and build a new adapter.
                    // The refresh is reported finished as soon as the request is sent, not when
                    // its response arrives.
                    page = 1;
                    get_friend();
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
                    // Moves to the next page. A failed request takes the counter back; one that
                    // returns no data does not.
                    page = page + 1;
                    get_friend();
                    // The load is reported finished right after the request is sent, before any
                    // new entries reach the list.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
