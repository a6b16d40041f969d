/*
 * Shows a paged list of companion posts fetched over HTTP, one page per request, with the page
 * number sent as the "page" query parameter. The field page is shared by the pull-to-refresh
 * listener, the activity-result handler and the request callbacks. Refresh and a return from the
 * share screen reset it to 1, load-more increments it, and a failed later page decrements it. A
 * response for page 1 replaces the list and builds a new adapter, while later pages append to the
 * same list and notify the adapter. The progress dialog is shown once when the view is created and
 * dismissed by whichever callback arrives first.
 */
package com.cylato.travel.TabHostFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.CompanionShare_Activity;
import com.cylato.travel.adapter.Companion_One_Adapter;
import com.cylato.travel.bean.Companion_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.view.NetworkInfoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Companion_Tab_FragOne extends Fragment {
    /**
     * Durations in seconds: TIME_HOUR is 60 * 60 = 3600, and TIME_DAY is 3600 * 24 = 86400.
     */
    public static final int TIME_HOUR = 60 * 60;
    public static final int TIME_DAY = TIME_HOUR * 24;
    private Context context;
    private ACache aCache;
    private Companion_Bean conpanionBean;
    private ListView Companion_List;
    private RelativeLayout loadmore_view;
    private PullToRefreshLayout refresh_view;
    private TextView no_content_tv;
    /**
     * The one list handed to the adapter. Page 1 clears and refills it in place and later pages
     * append to it, so the adapter and this field always share the same backing object.
     */
    private List<Companion_Bean.ResultBean.DataBean> conpanionBean2 = new ArrayList<>();
    private Companion_One_Adapter companionOneAdapter;
    /**
     * Number of the last page requested, starting at 1. The listener and the error callback both
     * change it.
     */
    private int page = 1;
    /**
     * Created in initView. The request callbacks call dismiss on it, so it must exist before any
     * request is sent.
     */
    private ProgressDialog dialog = null;
    private NetworkInfoView nInfoView;
    private ImageView Null_Img;
    private ImageButton add_compan;
    private SharedPreferences SP;
    private String UserID;
    private String InfoKey;

    public Companion_Tab_FragOne() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.companion_tab_fragone, container, false);
        // The hosting activity is stored before initView runs, because initView, the dialog and
        // every request callback use it.
        context = getActivity();
        aCache = ACache.get(context);
        initView(view);
        return view;
    }

    private void initView(View view) {
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        // Reads the value stored under "InfoKey" in the "userInfo" preferences, giving an empty
        // string when none is stored.
        InfoKey = SP.getString("InfoKey", "");
        no_content_tv = (TextView) view.findViewById(R.id.no_content_tv);
        add_compan = (ImageButton) view.findViewById(R.id.add_compan);
        add_compan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CompanionShare_Activity.class);
                // Request code 22 is the only one onActivityResult handles.
                startActivityForResult(intent, 22);
            }
        });
        Companion_List = (ListView) view.findViewById(R.id.comment_list);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // MyListener is an inner class, so it can read and write page and call Companion_One_Get
        // directly.
        refresh_view.setOnRefreshListener(new MyListener());
        loadmore_view = (RelativeLayout) view.findViewById(R.id.loadmore_view);
        Null_Img = (ImageView) view.findViewById(R.id.null_img);
        // The dialog is shown before the request is queued. If the network is unavailable,
        // isNet() dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        isNet();
    }

    public void isNet() {
        nInfoView = new NetworkInfoView();
        // With no network, no request is sent. The null image is shown and the dialog is closed
        // here, because no callback will close it.
        if (nInfoView.isNetworkAvailable(getActivity())) {
            Companion_One_Get(page);
        } else {
            Null_Img.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return from the share screen, including a
        // cancelled one, reloads the first page. Setting the field to 1 also makes the next
        // load-more ask for page 2.
        switch (requestCode) {
            case 22:
                page = 1;
                Companion_One_Get(page);
                break;
        }
    }

    /**
     * The parameter page hides the field of the same name. str_page holds the page this request
     * asked for, so each callback checks its own request even when the field has changed since. To
     * change the field, the callbacks must write Companion_Tab_FragOne.this.page.
     */
    public final void Companion_One_Get(int page) {
        final String str_page = String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel-companion.example/Home/jieban/jieban")
                .addParams("page", str_page).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error for page 1 the list is replaced by the no-content
                        // text. A failed later page takes the page count back and keeps the list.
                        if (str_page.equals("1")) {
                            no_content_tv.setVisibility(View.VISIBLE);
                            refresh_view.setVisibility(View.GONE);
                        } else {
                            Companion_Tab_FragOne.this.page--;
                        }
                        Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so a JSONException below cannot
                        // leave it on screen.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject status = jsonObject.getJSONObject("result");
                            // Only status "1" is treated as data. Gson then parses the whole
                            // response into Companion_Bean, and any other status is handled as an
                            // empty page.
                            if (status.getString("status").toString().equals("1")) {
                                refresh_view.setVisibility(View.VISIBLE);
                                Null_Img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                conpanionBean = gson.fromJson(response, Companion_Bean.class);
                                // Page 1 rebuilds the list and the adapter, replacing whatever
                                // earlier pages added. For example, after pages 1 to 3 a refresh
                                // leaves only the items of the new page 1.
                                if (str_page.equals("1")) {
                                    conpanionBean2.clear();
                                    conpanionBean2.addAll(conpanionBean.getResult().getData());
                                    companionOneAdapter = new Companion_One_Adapter(context, conpanionBean2, Companion_List);
                                    Companion_List.setAdapter(companionOneAdapter);
                                } else {
                                    conpanionBean2.addAll(conpanionBean.getResult().getData());
                                    // The adapter can still be null here if page 1 never
                                    // succeeded, for example when page 1 failed and the user then
                                    // loaded more.
                                    if (companionOneAdapter == null) {
                                        companionOneAdapter = new Companion_One_Adapter(context, conpanionBean2, Companion_List);
                                        Companion_List.setAdapter(companionOneAdapter);
                                    } else {
                                        companionOneAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // The page field is not moved back here. If page 4 comes back
                                // empty, the field stays at 4 and the next load-more asks for page
                                // 5.
                                if (str_page.equals("1")) {
                                    refresh_view.setVisibility(View.GONE);
                                    Null_Img.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, "暂无更多", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body, or one without "result" or "status", is only
                            // logged. The list and views keep their previous state.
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
                    Companion_One_Get(page);
                    // refreshFinish runs right after the request is queued, so the refresh
                    // indicator closes without waiting for the response.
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
                    // The page is incremented before the request is sent. A failed page takes
                    // it back, so the next load-more asks for it again; an empty page does not.
                    page++;
                    Companion_One_Get(page);
                    // As with refresh, the load-more indicator closes as soon as the request is
                    // queued, about one second after the gesture.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
