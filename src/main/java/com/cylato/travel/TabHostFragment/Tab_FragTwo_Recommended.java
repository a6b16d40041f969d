/*
 * Shows a paged list of posts of type 1 for the destination city saved in preferences, loaded from
 * a remote endpoint into a ListView. onCreateView inflates the layout, and initView reads the
 * city, attaches the pull-to-refresh listener, requests page 1 and shows a progress dialog that
 * can't be cancelled. get_friend sends the GET request, and its callbacks move onto the UI thread.
 * There they replace the shared item list on page 1 or append to it on later pages, and switch the
 * empty-state views. MyListener waits one second, resets or advances the page field, and calls
 * get_friend again.
 */
package com.cylato.travel.TabHostFragment;

import android.app.ProgressDialog;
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
import com.cylato.travel.adapter.Locals_Two_Adapter_Remmended;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_FragTwo_Recommended extends Fragment {
    private ListView Companion_List;
    private Locals_Two_Bean localsTwoBean = new Locals_Two_Bean();
    /**
     * Items from every page loaded so far, handed to the adapter when it is built; page 1 clears
     * it and later pages append to it before the adapter is notified.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> localsTwoBean2 = new ArrayList<>();
    private Locals_Two_Adapter_Remmended localsTwoAdapter;
    private Context context;
    private PullToRefreshLayout refreshview;
    private TextView no_content_tv;
    private ImageView null_img;
    public ProgressDialog dialog = null;
    /**
     * Page number for the next load-more; onRefresh resets it to 1, onLoadMore adds one and
     * onError takes one back for any page other than 1.
     */
    private int page = 1;//页码数
    private String cityDestination;
    private SharedPreferences spCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_fragtwo_recommended, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The city comes from the "DestinationCity" preferences file; when nothing is stored it is
        // the empty string, and that is what the request sends as place.
        spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        cityDestination = spCity.getString("cityDestination","");

        Companion_List = (ListView) view.findViewById(R.id.comment_two_list);

        PullToRefreshLayout refreshView = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new MyListener());
        refreshview = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        no_content_tv= (TextView) view.findViewById(R.id.no_content_tv);
        null_img= (ImageView) view.findViewById(R.id.null_img);
        // The request starts before the dialog is built, but the callbacks only touch the dialog
        // inside a runnable posted to the UI thread, and this method is already running there.
        get_friend("","1",1,cityDestination);
        //开启加载框
        context=getActivity();
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The page is sent as text and kept in str_page, so each callback knows which page it answers
     * even if the page field has changed since; the place value sent comes from the
     * cityDestination field.
     */
    public void get_friend(String userid,String nums,final int page,String place){
        final String str_page = String.valueOf(page);
        //获得数据
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/index.php/home/pyq/dt")
                .addParams("mid", userid)
                .addParams("type",nums) //1=正常；2=精选
                .addParams("page", str_page)
                .addParams("place",cityDestination)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // If the fragment has been detached, there is no activity to post to, so
                        // the result is dropped without touching any view.
                        if (getActivity() == null) return;
                        // TimerTask is used here only as a Runnable; runOnUiThread calls run and
                        // no timer is involved.
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The list is swapped for the no-content text only when nothing
                                // has loaded yet; if page 3 fails after two good pages, those
                                // pages stay on screen.
                                if (localsTwoBean2.isEmpty()) {
                                    no_content_tv.setVisibility(View.VISIBLE);
                                    refreshview.setVisibility(View.GONE);
                                }
                                // For example, a load-more moves page from 2 to 3, the request
                                // fails, page returns to 2, and the next load-more asks for 3
                                // again.
                                if (!str_page.equals("1")) {
                                    Tab_FragTwo_Recommended.this.page--;
                                }
                                Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The no-content text is hidden on any response, including one
                                // whose status is not "1".
                                no_content_tv.setVisibility(View.GONE);
                                try {
                                    // The body is read by hand first just to get result.status; a
                                    // body that isn't JSON, or has no result, status or msg,
                                    // throws JSONException, which is only printed, leaving the
                                    // list unchanged.
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonObject_one = jsonObject.getJSONObject("result");
                                    String status = jsonObject_one.getString("status").toString();
                                    String msg = jsonObject_one.getString("msg").toString();
                                    if(status.equals("1")){
                                        Gson gson = new Gson();
                                        // Only a status of "1" leads to the full Gson parse into
                                        // the bean.
                                        localsTwoBean = gson.fromJson(response, Locals_Two_Bean.class);
                                        // Page 1 replaces the contents and builds a new adapter,
                                        // so a pull-to-refresh drops every page loaded before it.
                                        if(str_page.equals("1")){
                                            localsTwoBean2.clear();
                                            localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                            localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                            Companion_List.setAdapter(localsTwoAdapter);
                                        } else {
                                            localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                            // An adapter is made here only when no page-1 response
                                            // has built one yet, for example when the first
                                            // request failed.
                                            if (localsTwoAdapter == null) {
                                                localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                                Companion_List.setAdapter(localsTwoAdapter);
                                            }else {
                                                localsTwoAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }else{
                                        // A status other than "1" on page 1 means there is nothing
                                        // to show, so the image replaces the list; on a later page
                                        // it means the end of the data, so the list stays and a
                                        // toast is shown.
                                        if(str_page.equals("1")){
                                            refreshview.setVisibility(View.GONE);
                                            null_img.setVisibility(View.VISIBLE);
                                        }else{
                                            refreshview.setVisibility(View.VISIBLE);
                                            null_img.setVisibility(View.GONE);
                                            Toast.makeText(context, "暂无更多内容", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 下拉刷新 上拉加载更多
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener{

        /**
         * The Handler is tied to the looper of the thread that calls onRefresh and runs
         * handleMessage after 1000 ms; the city is read again so a changed destination applies
         * from page 1.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    cityDestination = spCity.getString("cityDestination","");
                    page=1;
                    // refreshFinish is called as soon as the request is sent, not when the
                    // response comes back.
                    get_friend("","1",page,cityDestination);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        /**
         * Works like onRefresh but appends the next page; loadmoreFinish is likewise called once
         * the request has been sent.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    cityDestination = spCity.getString("cityDestination","");
                    // The page counter advances before the request. A failed page takes it back,
                    // so the next load-more asks for it again; an empty page does not.
                    page = page+1;
                    get_friend("","1",page,cityDestination);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

}
