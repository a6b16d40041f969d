/*
 * Shows a paged list of type-2 posts from a remote endpoint in a ListView, with no city filter.
 * onCreateView inflates the layout, and initView attaches the pull-to-refresh listener, requests
 * page 1 and shows a progress dialog that can't be cancelled. get_friend sends the GET request,
 * and its callbacks update the views directly. They replace the shared item list on page 1 or
 * append to it and notify the adapter on later pages. MyListener waits one second, resets or
 * advances the page field, and calls get_friend again.
 */
package com.cylato.travel.TabHostFragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.cylato.travel.adapter.Locals_Two_Adapter_Select;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_FragTwo_Select extends Fragment {
    private ListView Companion_List;
    private Locals_Two_Bean localsTwoBean = new Locals_Two_Bean();
    /**
     * Items from every page loaded so far; page 1 clears it, later pages append to it, and it is
     * the list the adapter is built with.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> localsTwoBean2 = new ArrayList<>();
    private Locals_Two_Adapter_Select localsTwoAdapter;
    private Context context;
    private PullToRefreshLayout refreshview;
    private TextView no_content_tv;
    private ImageView null_img;
    public ProgressDialog dialog = null;
    /**
     * Page number for the next load-more; onRefresh sets it to 1, onLoadMore adds one and onError
     * takes one back for pages after the first.
     */
    private int page = 1;//页码数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_fragtwo_select, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        Companion_List = (ListView) view.findViewById(R.id.comment_two_list);

        PullToRefreshLayout refreshView = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new MyListener());
        refreshview = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        no_content_tv= (TextView) view.findViewById(R.id.no_content_tv);
        null_img= (ImageView) view.findViewById(R.id.null_img);
        //获得数据
        get_friend("","2",1); //1=正常；2=精选

        //开启加载框
        context=getActivity();
        // The dialog is built after the request is started in the same call, and the callbacks
        // dismiss it when a result arrives.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends userid as mid, nums as type and page as text; str_page is kept so each callback knows
     * which page it answers after the field has moved on.
     */
    public void get_friend(String userid,String nums,final int page){
        final String str_page = String.valueOf(page);
        //获得数据
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/index.php/home/pyq/dt")
                .addParams("mid", userid)
                .addParams("type",nums) //1=正常；2=精选
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request hides the list and shows the no-content text only
                        // when no earlier pages had loaded. A failed later page takes the page
                        // count back.
                        if (localsTwoBean2.isEmpty()) {
                            no_content_tv.setVisibility(View.VISIBLE);
                            refreshview.setVisibility(View.GONE);
                        }
                        if (!str_page.equals("1")) {
                            // For example, page went from 3 to 4 on load-more, the request failed,
                            // and page is back at 3.
                            Tab_FragTwo_Select.this.page--;
                        }
                        Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // turns out not to be JSON.
                        dialog.dismiss();
                        try {
                            // The body is read by hand first just to get result.status; a missing
                            // result, status or msg throws JSONException, which is only printed,
                            // leaving the list as it was.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject_one = jsonObject.getJSONObject("result");
                            String status = jsonObject_one.getString("status").toString();
                            String msg = jsonObject_one.getString("msg").toString();
                            if(status.equals("1")){
                                Gson gson = new Gson();
                                localsTwoBean = gson.fromJson(response, Locals_Two_Bean.class);
                                // Page 1 clears the list and builds a new adapter, so a refresh
                                // drops earlier pages.
                                if(str_page.equals("1")){
                                    localsTwoBean2.clear();
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    localsTwoAdapter = new Locals_Two_Adapter_Select(context, localsTwoBean2,Companion_List);
                                    Companion_List.setAdapter(localsTwoAdapter);
                                } else {
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    // An adapter is created here only when no page-1 response has
                                    // built one, for example when the first request failed.
                                    if (localsTwoAdapter == null) {
                                        localsTwoAdapter = new Locals_Two_Adapter_Select(context, localsTwoBean2,Companion_List);
                                        Companion_List.setAdapter(localsTwoAdapter);
                                    }else {
                                        // The new total item count is passed to the adapter
                                        // through setList before it is told the data changed.
                                        localsTwoAdapter.setList(localsTwoBean2.size());
                                        localsTwoAdapter.notifyDataSetChanged();
                                    }
                                }
                            }else{
                                // A status other than "1" on page 1 hides the list and shows the
                                // image; on a later page the list stays and a toast reports there
                                // is nothing more, and page is not taken back here.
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

    /**
     * 下拉刷新 上拉加载更多
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener{

        /**
         * The Handler is tied to the looper of the calling thread and runs after 1000 ms;
         * refreshFinish is called as soon as the request is sent, not when it completes.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page=1;
                    get_friend("","2",page);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        /**
         * Waits 1000 ms the same way, then asks for the next page; loadmoreFinish is called right
         * after the request is sent.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Advanced before the request; a failed page takes it back, so the next
                    // load-more asks for that page again.
                    page = page+1;
                    get_friend("","2",page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

}
