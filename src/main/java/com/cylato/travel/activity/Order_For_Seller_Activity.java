/*
 * Lists the signed-in user's orders from the myorder fragments in six scrollable tabs with count
 * badges, and requests the counts with shenfenid set to 0. initView registers the two-entry chat
 * lookup, wires the back and customer-service buttons, registers a local broadcast receiver, fills
 * the fragment list and then calls getOrderTypeNum. When the count request answers or fails,
 * mBadgeCountList is rebuilt and showTabs creates a RollingTabAdapter, attaches it and swaps in
 * each tab's view. A broadcast on any registered action runs the request again, which rebuilds all
 * tabs. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.cylato.travel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapterTwo;
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.OrderTypeNum;
import com.cylato.travel.fragment.RollingTabAdapter;
import com.cylato.travel.fragment.myorder.All_Fragment;
import com.cylato.travel.fragment.myorder.Complete_Fragment;
import com.cylato.travel.fragment.myorder.Determined_Fragment;
import com.cylato.travel.fragment.myorder.Payment_Fragment;
import com.cylato.travel.fragment.myorder.Reception_Fragment;
import com.cylato.travel.fragment.myorder.Refund_After_Fragment;
import com.cylato.travel.utils.BadgeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * As the RongIM user-info provider, getUserInfo resolves only customer service and the signed-in
 * user from friendBeen.
 */
public class Order_For_Seller_Activity extends FragmentActivity implements RongIM.UserInfoProvider {
    private ViewPager mViewPager;
    private Resources res;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Counts shared with each RollingTabAdapter. Both request callbacks clear and refill this one
     * list before calling showTabs.
     */
    private List<Integer> mBadgeCountList = new ArrayList<Integer>();
    private FragmentAdapterTwo mAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private Order_For_Seller_Activity.ClearReceiver clearReceiver;
    private String UserID;
    private SharedPreferences SP;
    private List<FriendBean> friendBeen;
    private ImageView left_img;
    private TextView title, seng_tv;
    private TabLayout tab;
    /**
     * Tab labels in display order: all orders, to be confirmed, pending payment, awaiting
     * reception, completed, refund and after-sales. Its six entries set the loop counts in
     * initBadgeViews, setUpTabBadge and onError.
     */
    public static final String[] tabTitle = {
            "全部订单",
            "待确定",
            "待付款",
            "待接待",
            "已完成",
            "退款售后"
    };
    private RollingTabAdapter adapter;
    private List<BadgeView> mBadgeViews;
    private TextView all_tv, determined_tv, reception_tv, complete_tv;
    private View all_v, determined_v, reception_v, complete_v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        // Runs before initView, so the resources are ready when the views are set up.
        res = getResources();
        initView();
    }

    private void initView() {
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        // An empty string is used when nothing is stored. This id becomes both the mid parameter
        // and the user's chat id.
        UserID = SP.getString("UserID", "");
        friendBeen = new ArrayList<>();
        // The chat opened here is with customer service, so it and the signed-in user are looked up.
        friendBeen.add(new FriendBean("7", "最当地客服", ""));
        friendBeen.add(new FriendBean(UserID, SP.getString("MyName", ""), SP.getString("MyPic", "")));
        // Must follow the two friendBeen additions, because RongIM calls getUserInfo to show names
        // and portraits.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者

        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        title.setText("我的订单");

        seng_tv = findViewById(R.id.seng_tv);
        seng_tv.setText("客服");
        seng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat id "7" matches the friendBeen entry, so getUserInfo can return the
                // customer-service name for this conversation.
                RongIM.getInstance().startPrivateChat(Order_For_Seller_Activity.this, "7", "最当地客服");
            }
        });

        // All three actions share one receiver, and each one triggers a full count reload and tab
        // rebuild.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylato.instrument.CLEAR_NUM");
        filter.addAction("com.cylato.instrument.change");
        filter.addAction("com.cylato.cancel");
        clearReceiver = new Order_For_Seller_Activity.ClearReceiver();

        //注册本地广播监听器
        localBroadcastManager.registerReceiver(clearReceiver, filter);

        tab = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        //全部
        All_Fragment all = new All_Fragment();
        // Fragments are added in tabTitle order, and both lists reach the adapter together, so
        // this order pairs each page with its label.
        fragments.add(all);

        //待确定
        Determined_Fragment determined = new Determined_Fragment();
        fragments.add(determined);

        //待付款
        Payment_Fragment payment = new Payment_Fragment();
        fragments.add(payment);

        //代接待
        Reception_Fragment reception = new Reception_Fragment();
        fragments.add(reception);

        //已完成
        Complete_Fragment complete = new Complete_Fragment();
        fragments.add(complete);
        //退款售后
        Refund_After_Fragment refund = new Refund_After_Fragment();
        fragments.add(refund);

        // Tabs are only set up once the count request has answered or failed.
        getOrderTypeNum();
    }

    /**
     * Matches userId by equality against the two stored entries and returns null when neither
     * matches.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        for (FriendBean friend : friendBeen) {
            if (friend.getUserId().equals(userId)) {
                return new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView, so no reloads run after the activity is destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {  // 为选项卡绑定监听器

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 1:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Builds six BadgeView objects with text size 10 on the first call only; the null check keeps
     * the same list on later refreshes.
     */
    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<BadgeView>();
            for (int i = 0; i < tabTitle.length; i++) {
                View view = new BadgeView(this);

                BadgeView tmp = (BadgeView) view;
                tmp.setBadgeMargin(0, 8, 0, 0);
                tmp.setTextSize(10);
                mBadgeViews.add(tmp);
            }
        }
    }

    /**
     * Runs after setupWithViewPager inside showTabs, so tabs 0 to 5 exist and adapter holds the
     * newest counts.
     */
    private void setUpTabBadge() {
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab Tabtab = tab.getTabAt(i);
            View customView = Tabtab.getCustomView();
            //must remove customView from viewpager it's old parent,
            //or else it will cause "The specified child already has a parent" exception.
            //customView只能用一次，需要在用之前调removeView
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }

            }
            // Each tab gets a view from the current adapter, which shows that tab's count; the old
            // view was detached above.
            Tabtab.setCustomView(adapter.getTabItemView(i));
        }
        // Marks the selected tab's new view as selected, because the views made during a rebuild
        // start unselected.
        tab.getTabAt(tab.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    /**
     * Requests the order counts for UserID. Both callbacks end in showTabs, so each call,
     * including those started by broadcasts, rebuilds the tabs.
     */
    private void getOrderTypeNum() {
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/Home/neworder/getcount")
                .addParams("mid", UserID)
                .addParams("shenfenid", "0")
                .build()
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        // Fallback shows a zero count for every tab.
                        mBadgeCountList.clear();
                        for (int i = 0; i < tabTitle.length; i++) {
                            mBadgeCountList.add(0);
                        }
                        // The pager is still built on error, so the order pages open even without
                        // counts.
                        showTabs();
                        Toast.makeText(Order_For_Seller_Activity.this, "请求服务器超时", Toast.LENGTH_SHORT).show();
                    }

                    public void onResponse(final String json, int id) {
                        // The TimerTask is used only as a Runnable, which keeps JSON parsing and
                        // view updates on the UI thread.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                OrderTypeNum orderTypeNum;
                                Gson gson = new Gson();
                                orderTypeNum = gson.fromJson(json, OrderTypeNum.class);
                                // 每次刷新重新计数
                                mBadgeCountList.clear();
                                // Status "1" means data holds one count string per tab, in
                                // tabTitle order.
                                if (orderTypeNum.getResult().getStatus().toString().equals("1")) {
                                    for (int i = 0; i < orderTypeNum.getResult().getData().size(); i++) {
                                        // Strings three or more characters long are capped at 100,
                                        // so "105" gives 100 and "7" gives 7.
                                        if (orderTypeNum.getResult().getData().get(i).length() >= 3) {
                                            mBadgeCountList.add(100);
                                        } else {
                                            // A short non-numeric string such as "ab" makes
                                            // parseInt throw NumberFormatException.
                                            int numm = Integer.parseInt(orderTypeNum.getResult().getData().get(i).toString());
                                            mBadgeCountList.add(numm);
                                        }
                                    }


                                } else {
                                    // Any status other than "1" fills the list with zeros rather
                                    // than server values.
                                    for (int i = 0; i < 5; i++) {
                                        mBadgeCountList.add(0);
                                    }

                                }


                                showTabs();

                            }
                        });
                    }
                });
    }

    /** Builds the tab pager and its badges from mBadgeCountList. */
    private void showTabs() {
        // A new adapter is made on every refresh, so the tab views read the counts just stored.
        adapter = new RollingTabAdapter(Order_For_Seller_Activity.this, getSupportFragmentManager(), fragments, tabTitle, mBadgeCountList);
        mViewPager.setAdapter(adapter);
        // Creates the tab entries from the adapter's pages; setUpTabBadge needs these tabs to
        // exist.
        tab.setupWithViewPager(mViewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is attached again after each adapter swap.
        mViewPager.setOnPageChangeListener(new Order_For_Seller_Activity.TabOnPageChangeListener());//选项卡绑定监听器
        initBadgeViews();
        setUpTabBadge();
    }

    /**
     * Reloads the counts on any of the three filter actions; the intent's contents are not read.
     */
    public class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOrderTypeNum();
        }

    }
}
