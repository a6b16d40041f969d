/*
 * Shows a paged list of question entries from a server for a destination city stored in
 * SharedPreferences, and reloads it when that city or the list state changes. onCreate calls
 * findId to bind views and listeners before isNet, because isNet and Get_Home_Date both use those
 * views. Get_Home_Date sends a GET request with the page number and place, parses the JSON into
 * HomeBean items in homeBeanList, and binds them through one adapter. Pull-to-refresh, load-more,
 * the city-change broadcast and a return from the publish screen all set the shared page and
 * cityDestination fields and then call Get_Home_Date again.
 */
package com.cylato.travel.fragment.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Destination_Activity;
import com.cylato.travel.activity.Hot_SearchActivity;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.PublishedActivity;
import com.cylato.travel.adapter.HomePageListViewAdapter;
import com.cylato.travel.bean.HomeBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.view.NetworkInfoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends Activity {

    /**
     * cityDestination is sent as the place parameter on every request. UserID is read again at
     * click time, so a login made after onCreate is seen.
     */
    private String cityDestination,UserID;
    private Context context;
    private ListView HomeListView;
    private TextView Right_But,left_tv,no_content_tv;
    private LinearLayout left_ll,Home_LL;
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private SharedPreferences SP,spUser,readCity;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then redrawn
     * with notifyDataSetChanged.
     */
    private List<HomeBean> homeBeanList = new ArrayList<HomeBean>();
    private PullToRefreshLayout refresh_view;
    private HomePageListViewAdapter homePageListViewAdapter;
    /**
     * Page number of the last request. It is reset to 1 for fresh loads and increased only by
     * onLoadMore. It is not lowered when the server reports no more data, so after two load-mores
     * the next request is for page 4.
     */
    private int page = 1;
    private ImageView Null_Img, clean_img;
    private EditText Home_Search_EditView;
    private String place = "";
    /**
     * Stays null when isNet finds no network, which is why each callback checks it before
     * dismissing.
     */
    private ProgressDialog dialog = null;
    private NetworkInfoView nInfoView;
    private ScrollView scroll_view;
    // ACache -- (start)
    public static final int TIME_DAY = 24 * 60 * 60;
    /**
     * Both constants are in seconds: 24*60*60 = 86400 and 60*60 = 3600.
     */
    public static final int TIME_HOUR = 60 * 60;
    private ACache aCache;
    private String cachejsonObject;
    // ACache end

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homepage);
        context = this;

        // The order matters: isNet reads Home_LL and starts a request whose callback touches views
        // that findId binds.
        findId();
        isNet();
    }

    public void findId() {
        SP = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        // An absent key yields an empty string here, which the check below turns into "全球".
        cityDestination = SP.getString("cityDestination", "");
        spUser = getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = spUser.getString("UserID", "");

        //注册目的地变更的广播
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        // The receiver gets only broadcasts sent through this LocalBroadcastManager with exactly
        // this action string. onDestroy removes it.
        filter.addAction("com.cylato.teavel.addres");
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, filter);

        //地点选择
        left_ll = (LinearLayout) findViewById(R.id.left_ll);
        left_tv = (TextView) findViewById(R.id.left_tv);
        // An empty stored city is shown as "全球" and is also sent as the place parameter; the
        // refresh handlers and the receiver read it the same way.
        if (cityDestination.equals("")) {
            cityDestination = "全球";
        }
        left_tv.setText(cityDestination);
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentadres = new Intent(HomePageActivity.this, Destination_Activity.class);
                // onActivityResult does nothing for request code 1. A city chosen there reaches
                // this screen only through ClearReceiver or a later pull.
                startActivityForResult(intentadres, 1);
            }
        });

        HomeListView = (ListView) findViewById(R.id.home_lv);
        HomeListView.setFocusable(false);

        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 设置刷新和加载更多
        refresh_view.setOnRefreshListener(new ListViewListener());

        Null_Img = (ImageView) findViewById(R.id.Null_Img);
        clean_img = (ImageView) findViewById(R.id.clean_img);
        clean_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the screen.
                finish();
            }
        });

        Home_Search_EditView = (EditText) findViewById(R.id.home_search_et);
        // The search field acts as a button that opens the search screen.
        Home_Search_EditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Hot_SearchActivity.class);
                startActivity(intent);
            }
        });

        no_content_tv = (TextView) findViewById(R.id.no_content_tv);

        Right_But = (TextView) findViewById(R.id.right_but);
        Right_But.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserID = spUser.getString("UserID", "");
                // An empty stored UserID counts as not logged in, so the user is offered the login
                // screen instead of the publish screen.
                if (UserID.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("提问需要进行登录，是否前往登录？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(context, Login_Activity.class);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                } else {
                    Intent intent = new Intent(context, PublishedActivity.class);
                    // Request code 2 makes onActivityResult reload page 1 whatever result the
                    // publish screen returns.
                    startActivityForResult(intent, 2);
                }
            }
        });

        Home_LL = (LinearLayout) findViewById(R.id.home_ll);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // Scrolls the outer ScrollView back to its top after the views are bound.
        scroll_view.smoothScrollTo(0, 0);
    }

    public void isNet() {
        nInfoView = new NetworkInfoView();
        // Without a network, the content area is hidden, no request is sent and the dialog stays
        // null.
        if (nInfoView.isNetworkAvailable(context) == true) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在加载，请稍后...");
            dialog.setCancelable(false);
            dialog.show();
            Get_Home_Date(page);
        } else {
            Home_LL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    private void Get_Home_Date(int page) {
        // The page is captured as a string so the callback can tell a fresh load ("1") from an
        // appended page without reading the field, which may have changed since the request was
        // sent.
        final String str_page = Integer.toString(page);
        OkHttpUtils.get()
                .url("https://www.travel-qa.example/Home/wenda/index")
                .addParams("page", str_page)
                .addParams("place", cityDestination)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // onError keeps the list, so it can be pulled again, and shows the
                        // no-content text only when nothing is loaded. Both run on the UI thread,
                        // so this is the one place the dialog and views are touched from onError.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                refresh_view.setVisibility(View.VISIBLE);
                                // The no-content text appears only when the list is empty, so a
                                // failed load-more keeps the rows already shown.
                                no_content_tv.setVisibility(homeBeanList.isEmpty() ? View.VISIBLE : View.GONE);

                                Null_Img.setVisibility(View.GONE);
                                Toast.makeText(context, "请求服务器超时！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // dialog is created only in isNet, and only when the network is available.
                        // Every later request dismisses this same dialog when it exists.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        no_content_tv.setVisibility(View.GONE);

                        // The list is cleared before parsing. If page 1 then fails with a
                        // JSONException, the catch block redraws the adapter over an empty list
                        // and the old rows disappear.
                        if (str_page.equals("1")) {
                            homeBeanList.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result_object = jsonObject.getJSONObject("result");
                            // Status "0" means there is no data. On page 1 the list area is
                            // swapped for the empty image. On later pages only a toast is shown,
                            // and the rows stay.
                            if (result_object.getString("status").toString().equals("0")) {
                                if (str_page.equals("1")) {
                                    refresh_view.setVisibility(View.GONE);
                                    Null_Img.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, "暂无更多...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                refresh_view.setVisibility(View.VISIBLE);
                                Null_Img.setVisibility(View.GONE);
                                JSONArray jsonArray = result_object.getJSONArray("data");
                                // getString throws when a key is missing. One incomplete entry
                                // ends the loop, keeps the entries of this page that were already
                                // added, and goes to the catch block.
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject temp = jsonArray.getJSONObject(index);
                                    HomeBean homeBean = new HomeBean();
                                    homeBean.setNickName(temp.getString("nickname"));
                                    homeBean.setMember_Pic(temp.getString("member_pic"));
                                    homeBean.setWendaid(temp.getString("wendaid"));
                                    homeBean.setMid(temp.getString("mid"));
                                    homeBean.setWcon(temp.getString("wcon"));
                                    homeBean.setPic(temp.getString("pic"));
                                    homeBean.setMoney(temp.getString("money"));
                                    homeBean.setPlace(temp.getString("place"));
                                    homeBean.setTime(temp.getString("time"));
                                    homeBean.setType(temp.getString("type"));
                                    homeBean.setCount(temp.getString("count"));
                                    homeBean.setGuojia(temp.getString("guo"));
                                    homeBean.setShengfen(temp.getString("sheng"));
                                    homeBean.setChengshi(temp.getString("shi"));
                                    homeBean.setZhiye(temp.getString("zhiye"));
                                    homeBean.setUser_country(temp.getString("country"));
                                    homeBean.setUser_province(temp.getString("province"));
                                    homeBean.setUser_address(temp.getString("address"));
                                    // A JSON null for "pl" reads here as the text "null". That
                                    // case stores "null" in NullPL and empties every reply field.
                                    // Any other value must be a JSON object, or getJSONObject
                                    // throws.
                                    if (temp.getString("pl").equals("null")) {
                                        homeBean.NullPL = temp.getString("pl");
                                        homeBean.setPid("");
                                        homeBean.setWid("");
                                        homeBean.setPmid("");
                                        homeBean.setPcon("");
                                        homeBean.setPltime("");
                                        homeBean.setImg("");
                                    } else {
                                        JSONObject pl = temp.getJSONObject("pl");
                                        homeBean.setPid(pl.getString("pid"));
                                        homeBean.setWid(pl.getString("wid"));
                                        homeBean.setPmid(pl.getString("pmid"));
                                        homeBean.setPcon(pl.getString("pcon"));
                                        homeBean.setPltime(pl.getString("time"));
                                        homeBean.setImg(pl.getString("img"));
                                    }
                                    homeBeanList.add(homeBean);
                                }
                                // Page 1 always binds a new adapter over the same list. Later
                                // pages redraw the existing adapter, and create one only if none
                                // exists yet, for example when no page-1 response has produced
                                // one.
                                if (str_page.equals("1")) {
                                    homePageListViewAdapter = new HomePageListViewAdapter(context, homeBeanList);
                                    HomeListView.setAdapter(homePageListViewAdapter);
                                } else {
                                    if (homePageListViewAdapter == null) {
                                        homePageListViewAdapter = new HomePageListViewAdapter(context, homeBeanList);
                                        HomeListView.setAdapter(homePageListViewAdapter);
                                    } else {
                                        homePageListViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The adapter is redrawn even after a partial parse, so entries added
                            // before the failure are shown.
                            if (homePageListViewAdapter != null) {
                                homePageListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    // 接收目的地变更，城市改变时重新加载
    public class ClearReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // TimerTask is used here only as a Runnable. runOnUiThread runs it at once when called
            // on the main thread.
            runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    SP = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    // The "全球" default applies only when the key is absent. A stored empty string
                    // differs from "全球", so it triggers a reload with an empty place.
                    String cityJudge = SP.getString("cityDestination", "全球");
                    // A broadcast that brings no city change sends no request and keeps the
                    // current page.
                    if (!cityJudge.equals(cityDestination)) {
                        cityDestination = SP.getString("cityDestination", "全球");
                        left_tv.setText(cityDestination);
                        // The request restarts at page 1, so it is treated as a fresh load.
                        page = 1;
                        Get_Home_Date(page);
                    }
                }
            });
        }
    }

    /**
     * 加载
     */
    public class ListViewListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The Handler posts to the thread that calls onRefresh and runs after a 2000 ms delay.
            // refreshFinish is called as soon as the request is sent, not when its response
            // arrives.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    SP = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    // The city is read again so that a change that did not arrive as a broadcast
                    // is still used.
                    cityDestination = SP.getString("cityDestination", "全球");
                    page = 1;
                    Get_Home_Date(page);

                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // This works like onRefresh, with the same 2000 ms delay, but it moves on to the next
            // page instead of resetting.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    SP = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    cityDestination = SP.getString("cityDestination", "全球");
                    // The new page is appended by the callback. The list is not cleared, because
                    // str_page is no longer "1".
                    page = page + 1;
                    Get_Home_Date(page);

                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Only request code 2 is handled, and resultCode is not checked. A return from the publish
     * screen always reloads page 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        page = 1;
                        // Setting the page back to 1 makes the response clear the list and bind a
                        // new adapter.
                        Get_Home_Date(page);
                    }
                });

                break;

            default:
                break;
        }
    }
}
