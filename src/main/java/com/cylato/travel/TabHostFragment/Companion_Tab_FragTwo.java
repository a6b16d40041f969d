/*
 * Shows a second paged list, fetched page by page over HTTP like the first tab, and loads page 1
 * as soon as the view is created, without a network check. Each response is parsed by hand, field
 * by field, into Companion_Two_Bean objects that are added to one shared list backing the adapter.
 * For this request, status "0" counts as data. The page field moves the same way as in the first
 * tab: refresh sets it to 1, load-more increments it, and a failed later page decrements it.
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

import com.cylato.travel.R;
import com.cylato.travel.adapter.Companion_Two_Adapter;
import com.cylato.travel.bean.Companion_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Companion_Tab_FragTwo extends Fragment {
    private Context context;
    /**
     * The backing list for the adapter. A page-1 response clears it and later pages append, so the
     * adapter and this field always share one object.
     */
    private List<Companion_Two_Bean> companion_two_been = new ArrayList<>();
    private ListView Companion_List;
    private PullToRefreshLayout refresh_view;
    private TextView no_content_tv;
    private Companion_Two_Adapter companionTwoAdapter;
    private Companion_Two_Bean companionTwoBean;
    private int page = 1;
    /**
     * Created and shown by setDialog from initView, which runs before the first request in
     * onCreateView, so the callbacks always find it set.
     */
    public ProgressDialog dialog = null;
    private ImageView Null_Img;

    public Companion_Tab_FragTwo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.companion_tab_fragtwo, container, false);
        context = getActivity();
        initView(view);
        // The first page is requested only after initView, because the callbacks touch the views
        // and the dialog that initView sets up.
        get_spontaneous(page);
        return view;
    }

    private void initView(View view) {
        Companion_List = (ListView) view.findViewById(R.id.comment_two_list);
        no_content_tv = (TextView) view.findViewById(R.id.no_content_tv);
        Null_Img = (ImageView) view.findViewById(R.id.Null_Img);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new MyListener());
        setDialog();
    }

    public void setDialog() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The parameter hides the field page. str_page holds the page this request asked for, and the
     * error callback writes the field through Companion_Tab_FragTwo.this.
     */
    public void get_spontaneous(int page) {
        final String str_page = String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel-companion.example/Home/jieban/zifa").addParams("page", str_page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page takes the page count back and keeps the list.
                if (str_page.equals("1")) {
                    no_content_tv.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                } else {
                    Companion_Tab_FragTwo.this.page--;
                }
                Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // The list is cleared for page 1 before the status is checked. An error status or
                // a parse failure on page 1 therefore still empties the list.
                if (str_page.equals("1")) {
                    companion_two_been.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject result = jsonObject.getJSONObject("result");
                    // Here "0" means success, unlike the "1" checked in the first tab.
                    if (result.getString("status").toString().equals("0")) {
                        JSONArray data = result.getJSONArray("data");
                        // getString throws if a key is missing, which ends the loop. Items added
                        // before the bad one stay in the list, but the adapter is not notified of
                        // them.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            companionTwoBean = new Companion_Two_Bean();
                            companionTwoBean.member_pic = item.getString("member_pic");
                            companionTwoBean.nickname = item.getString("nickname");
                            companionTwoBean.title = item.getString("title");
                            companionTwoBean.img = item.getString("img");
                            companionTwoBean.time = item.getString("time");
                            companionTwoBean.place = item.getString("place");
                            companionTwoBean.mid = item.getString("mid");
                            companionTwoBean.zhiye = item.getString("zhiye");
                            companionTwoBean.jbid = item.getString("jbid");
                            companionTwoBean.count = item.getString("count");
                            // An empty "pl" string means the post has no reply, so the three reply
                            // fields are set to empty strings instead of left null. Any other
                            // value is read as an object holding askid, askname and jiebancon.
                            if (!item.getString("pl").equals("")) {
                                JSONObject pl = item.getJSONObject("pl");
                                companionTwoBean.askid = pl.getString("askid");
                                companionTwoBean.askname = pl.getString("askname");
                                companionTwoBean.jiebancon = pl.getString("jiebancon");
                            } else {
                                companionTwoBean.askid = "";
                                companionTwoBean.askname = "";
                                companionTwoBean.jiebancon = "";
                            }
                            companion_two_been.add(companionTwoBean);
                        }
                        // Page 1 gets a new adapter over the cleared and refilled list. Later
                        // pages reuse the existing adapter, or create one if page 1 never
                        // succeeded.
                        if (str_page.equals("1")) {
                            companionTwoAdapter = new Companion_Two_Adapter(context, companion_two_been, Companion_List);
                            Companion_List.setAdapter(companionTwoAdapter);
                        } else {
                            if (companionTwoAdapter == null) {
                                companionTwoAdapter = new Companion_Two_Adapter(context, companion_two_been, Companion_List);
                                Companion_List.setAdapter(companionTwoAdapter);
                            } else {
                                companionTwoAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-success status on page 1 hides the list and shows the null image,
                        // while on a later page it only shows a toast. In both cases the page
                        // field is left unchanged.
                        if (str_page.equals("1")) {
                            refresh_view.setVisibility(View.GONE);
                            Null_Img.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "暂无更多", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, and the dialog has already been closed at the
                    // top of onResponse.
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
                    get_spontaneous(page);
                    // The refresh indicator closes as soon as the request is queued, about one
                    // second after the pull, not when the data arrives.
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
                    // The page is incremented before the request is sent; a failed page takes
                    // it back, so the next load-more asks for it again.
                    page++;
                    get_spontaneous(page);
                    // For example, when page is 2, this asks for page 3. If that fails, the error
                    // callback sets the field back to 2, so the next pull asks for 3 again.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
