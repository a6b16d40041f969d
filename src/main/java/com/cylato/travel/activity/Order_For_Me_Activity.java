/*
 * Shows the signed-in user's orders in six scrollable tabs with a count badge on each tab, and
 * asks the server for those counts with shenfenid set to 1. onCreate runs initView, which does
 * four things in order: it registers a chat user lookup, wires the back and customer-service
 * buttons, registers a local broadcast receiver, and creates the tab fragments; it then calls
 * getOrderTypeNum. Whether that request succeeds or fails, it fills mBadgeCountList and calls
 * showTabs. showTabs builds a RollingTabAdapter from fragments, tabTitle and the counts, then
 * replaces every tab's view. Each registered broadcast repeats the request, which rebuilds the
 * adapter and tabs.
 */
package com.cylato.travel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.OrderTypeNum;
import com.cylato.travel.fragment.RollingTabAdapter;
import com.cylato.travel.fragment.orderforme.AllOrder_For_Me_Fragment;
import com.cylato.travel.fragment.orderforme.Complete_For_Me_Fragment;
import com.cylato.travel.fragment.orderforme.Determined_For_Me_Fragment;
import com.cylato.travel.fragment.orderforme.Payment_For_Me_Fragment;
import com.cylato.travel.fragment.orderforme.Reception_For_Me_Fragment;
import com.cylato.travel.fragment.orderforme.Refund_After_For_Me_Fragment;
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
 * Also serves as the RongIM user-info provider through getUserInfo, which can resolve only the two
 * entries kept in friendBeen.
 */
public class Order_For_Me_Activity extends FragmentActivity implements RongIM.UserInfoProvider {
    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private String UserID;
    private SharedPreferences SP;
    private List<FriendBean> friendBeen;
    private ImageView left_img;
    private TextView title, seng_tv;
    private TabLayout tab;
    /**
     * Tab labels in display order: all orders, to be confirmed, pending payment, awaiting
     * reception, completed, refund and after-sales. Its length of six sets the loop bounds in
     * initBadgeViews, setUpTabBadge and the error fallback.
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
    /**
     * Per-tab counts given to each new RollingTabAdapter. Every refresh clears and refills this
     * same list object before showTabs runs, so it must be complete by the time showTabs is
     * called.
     */
    private List<Integer> mBadgeCountList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        initView();
    }


    private void initView() {
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        // Falls back to an empty string when no id is stored. The value is used both as the mid
        // request parameter and as a chat user id.
        UserID = SP.getString("UserID", "");
        friendBeen = new ArrayList<>();
        // The chat opened here is with customer service, so it and the signed-in user are looked up.
        friendBeen.add(new FriendBean("7", "最当地客服", ""));
        friendBeen.add(new FriendBean(UserID, SP.getString("MyName", ""), SP.getString("MyPic", "")));
        // After this call RongIM asks getUserInfo for names and portraits, so friendBeen must
        // already be filled at this point.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者

        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        title.setText("下我的订单");

        seng_tv = findViewById(R.id.seng_tv);
        seng_tv.setText("客服");
        seng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses id "7", the same id added to friendBeen, so getUserInfo can resolve the
                // customer-service name in this chat.
                RongIM.getInstance().startPrivateChat(Order_For_Me_Activity.this, "7", "最当地客服");
            }
        });

        // The receiver registered here stays active until onDestroy unregisters it, and any of the
        // three actions below triggers a new count request.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylato.instrument.CLEAR_NUM");
        filter.addAction("com.cylato.instrument.change");
        filter.addAction("com.cylato.cancel");
        clearReceiver = new ClearReceiver();

        //注册本地广播监听器
        localBroadcastManager.registerReceiver(clearReceiver, filter);

        tab = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        //全部
        AllOrder_For_Me_Fragment allOrder = new AllOrder_For_Me_Fragment();
        // Fragments are added in the same order as tabTitle, and both lists go to the adapter
        // together, so this order decides which page appears under which label.
        fragments.add(allOrder);

        //待确定
        Determined_For_Me_Fragment determined = new Determined_For_Me_Fragment();
        fragments.add(determined);

        //待付款
        Payment_For_Me_Fragment payment = new Payment_For_Me_Fragment();
        fragments.add(payment);

        //代接待
        Reception_For_Me_Fragment reception = new Reception_For_Me_Fragment();
        fragments.add(reception);

        //已完成
        Complete_For_Me_Fragment complete = new Complete_For_Me_Fragment();
        fragments.add(complete);
        //退款售后
        Refund_After_For_Me_Fragment refund = new Refund_After_For_Me_Fragment();
        fragments.add(refund);

        // The pager has no adapter until this request finishes, so the tabs stay empty until a
        // response or an error arrives.
        getOrderTypeNum();
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Linear search over the two known users; any other id gets null.
        for (FriendBean friend : friendBeen) {
            if (friend.getUserId().equals(userId)) {
                return new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in initView, so broadcasts sent after the activity is
        // gone no longer reach it.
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
     * The null check means the six BadgeView objects are built only on the first showTabs call;
     * later refreshes keep the same list.
     */
    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<BadgeView>();
            for (int i = 0; i < tabTitle.length; i++) {
                View view = new BadgeView(this);

                BadgeView tmp = (BadgeView) view;
                tmp.setBadgeMargin(0, 8, 0, 0);
                tmp.setTextSize(8);
                tmp.setGravity(66);
                mBadgeViews.add(tmp);
            }
        }
    }

    /**
     * Requires setupWithViewPager to have run first, so that tabs 0 to 5 exist and adapter is the
     * current one; showTabs keeps this order.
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
            // The view from the adapter replaces the old one, which was detached above so it can
            // be dropped without a parent clash.
            Tabtab.setCustomView(adapter.getTabItemView(i));
        }
        // The new custom views start unselected, so the current tab's view is marked selected
        // again after each rebuild.
        tab.getTabAt(tab.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    /**
     * Sends a GET for the per-status order counts of UserID. Both callbacks end in showTabs, so
     * the tabs are rebuilt on every call.
     */
    private void getOrderTypeNum() {
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/Home/neworder/getcount")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .build()
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        // Fallback shows a zero count for every tab.
                        mBadgeCountList.clear();
                        for (int i = 0; i < tabTitle.length; i++){
                            mBadgeCountList.add(0);
                        }
                        // Tabs are still built on failure, so the pages remain usable without real
                        // counts.
                        showTabs();
                        Toast.makeText(Order_For_Me_Activity.this, "请求服务器超时", Toast.LENGTH_SHORT).show();
                    }

                    public void onResponse(final String json, int id) {
                        // TimerTask serves only as a Runnable here, so parsing, list edits and
                        // view work all run on the UI thread.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                OrderTypeNum orderTypeNum;
                                Gson gson = new Gson();
                                orderTypeNum = gson.fromJson(json, OrderTypeNum.class);
                                // 每次刷新重新计数
                                mBadgeCountList.clear();
                                // Status "1" means the data list holds one count string per tab,
                                // in tab order.
                                if (orderTypeNum.getResult().getStatus().toString().equals("1")) {
                                    for (int i = 0; i < orderTypeNum.getResult().getData().size(); i++) {
                                        // Counts of three or more characters are capped: "250"
                                        // becomes 100, while "12" is parsed to 12.
                                        if (orderTypeNum.getResult().getData().get(i).length() >= 3) {
                                            mBadgeCountList.add(100);
                                        } else {
                                            // A non-numeric value of one or two characters makes
                                            // parseInt throw NumberFormatException here.
                                            int numm = Integer.parseInt(orderTypeNum.getResult().getData().get(i).toString());
                                            mBadgeCountList.add(numm);
                                        }
                                    }
                                } else {
                                    // Any status other than "1" fills the list with zeros instead
                                    // of parsed counts.
                                    for (int i = 0; i < 5; i++){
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
        // A fresh adapter is made on each refresh, so the new counts reach the tab views.
        adapter = new RollingTabAdapter(Order_For_Me_Activity.this, getSupportFragmentManager(), fragments, tabTitle, mBadgeCountList);
        mViewPager.setAdapter(adapter);
        // Creates the tabs from the adapter's pages; setUpTabBadge depends on these tabs existing.
        tab.setupWithViewPager(mViewPager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is set again because setAdapter above replaces the pager's content on each
        // refresh.
        mViewPager.setOnPageChangeListener(new Order_For_Me_Activity.TabOnPageChangeListener());//选项卡绑定监听器
        initBadgeViews();
        setUpTabBadge();
    }

    /**
     * Reacts to any of the three filter actions by reloading the counts, without reading the
     * intent.
     */
    public class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOrderTypeNum();
        }

    }
}
