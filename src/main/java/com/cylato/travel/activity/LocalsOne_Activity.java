/*
 * Shows one local-service listing and lets the user book it, chat with its seller or share it.
 * onCreate reads the goods id from the Intent and the login data from the "userInfo" preferences,
 * then builds the views and three tab fragments. It sends one GET request for the listing's
 * details. A successful response fills the header, the package list and the lowest price, adds
 * seller and viewer entries for chat, and wires the share and chat buttons. It then builds the
 * price popup that the booking button opens. While the scroll view moves, the title bar and the
 * tab strip are moved between their place in the content and pinned containers at the top, using
 * offsets measured when the window gains focus.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapterTwo;
import com.cylato.travel.adapter.GoodsPackage_Adapter;
import com.cylato.travel.adapter.PriceGoods_Adapter;
import com.cylato.travel.addgoods.Goods_Subscribe_Activity;
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.Goods_MessageBean;
import com.cylato.travel.fragment.All_Evaluation_Fragment;
import com.cylato.travel.fragment.Booking_Information_Fragment;
import com.cylato.travel.fragment.Product_Details_Fragment;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.Tools;
import com.cylato.travel.view.CustomViewpager;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back and booking buttons, as RongIM's user-info provider
 * for chat screens, and as MyScrollView's scroll listener that drives the pinned headers.
 */
public class LocalsOne_Activity extends FragmentActivity implements View.OnClickListener, RongIM.UserInfoProvider, MyScrollView.OnScrollListener {
    private Context context;
    private ImageView Left_Img;
    private ImageView goodsshare_img, zhutu_img, geren_img;
    private TextView goods_name, adress_type_tv, language_type_tv;
    private TextView liangdian_tv, seller_name_tv, yuyuenum_tv, liulannum_tv, pinjianum_tv;
    private TextView advance_reservation_tv, goods_price_tv, talk_locals_tv, gone_goodsname;
    private Button convention_but;
    private ListView package_list;
    private GoodsPackage_Adapter packageAdapter;
    private Resources res;
    private LinearLayout search01, search02;
    private RelativeLayout top_one;
    private LinearLayout top_top, server_top, ll_child;
    private PopupWindow popuWin;
    private Product_Details_Fragment productDetailsFragment;
    private Booking_Information_Fragment bookingInformationFragment;
    private All_Evaluation_Fragment allEvaluationFragment;
    private LinearLayout productdetails_ll, bookingInformation_ll, allevaluation_ll;
    private FragmentAdapterTwo mAdapter;
    private CustomViewpager mViewPager;
    private TextView productdetails_tv, bookingInformation_tv, allevaluation_tv;
    private ImageView productdetails_v, bookingInformation_v, allevaluation_v;
    /**
     * Order matters: index 0 is product details, 1 is booking information and 2 is evaluations,
     * matching the TabOnClickListener indexes and the cases in onPageSelected.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MyScrollView myScorollView;
    private LinearLayout server_name_ll, server_one, server_liang;
    private SharedPreferences SP;
    /**
     * An empty InfoKey is treated as "not logged in" by both the booking button and the chat
     * button.
     */
    private String InfoKey;
    private ProgressDialog dialog = null;
    private String JSONSting;
    private String goodsid;
    /**
     * Stays null until a response with status "1" arrives, and the booking button checks for that.
     */
    private Goods_MessageBean goodsMessageBean;
    private String MYNicName, MyPic, MyUserID;
    /**
     * Filled only after a successful load, with the seller first and the current user second;
     * getUserInfo searches it.
     */
    private List<FriendBean> friendBeen;
    private String MyZhiYe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localsone_activity);
        context = this;
        res = getResources();
        // The same id is sent as the "gid" request parameter, passed to every fragment as "text",
        // and forwarded to the booking screen as "goodsid".
        goodsid = getIntent().getStringExtra("goodsId");
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        MyUserID = SP.getString("UserID", "");
        MYNicName = SP.getString("MyName", "");
        MyPic = SP.getString("MyPic", "");
        MyZhiYe = SP.getString("Myzhiye", "");
        // Must be assigned before initView, because each fragment constructor there receives this
        // pager.
        mViewPager = (CustomViewpager) findViewById(R.id.id_viewpager);
        initView();
        // Created after initView because initView is what fills the fragments list the adapter
        // pages through.
        mAdapter = new FragmentAdapterTwo(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
        // Sizes the pager for the first tab, since onPageSelected is not called for the page shown
        // at start.
        mViewPager.resetHeight(0);
        friendBeen = new ArrayList<FriendBean>();
        // Registers this activity so RongIM can ask getUserInfo for names and portraits of chat
        // participants.
        RongIM.setUserInfoProvider(this, true);


    }

    /**
     * Height in pixels for the price popup, set once in initView.
     */
    private int windowHinght;

    private void initView() {
        // Screen width from SysUtils minus SysUtils.Dp2Px(context, 99). For example, a width of
        // 1080 and a converted value of 297 give a popup height of 783.
        windowHinght = SysUtils.getScreenWidth(this) - SysUtils.Dp2Px(context, 99);
        // Non-cancelable loading dialog; both the error and the response callbacks of get_goodsxq
        // dismiss it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.show();
        gone_goodsname = (TextView) findViewById(R.id.gone_goodsname);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        top_top = (LinearLayout) findViewById(R.id.top_top);
        top_one = (RelativeLayout) findViewById(R.id.top_one);
        server_top = (LinearLayout) findViewById(R.id.server_top);
        ll_child = (LinearLayout) findViewById(R.id.ll_child);
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(this);
        goodsshare_img = (ImageView) findViewById(R.id.goodsshare_img);
        zhutu_img = (ImageView) findViewById(R.id.zhutu_img);
        geren_img = (ImageView) findViewById(R.id.geren_img);
        goods_name = (TextView) findViewById(R.id.goods_name);
        adress_type_tv = (TextView) findViewById(R.id.adress_type_tv);
        language_type_tv = (TextView) findViewById(R.id.language_type_tv);
        liangdian_tv = (TextView) findViewById(R.id.liangdian_tv);
        seller_name_tv = (TextView) findViewById(R.id.seller_name_tv);
        yuyuenum_tv = (TextView) findViewById(R.id.yuyuenum_tv);
        liulannum_tv = (TextView) findViewById(R.id.liulannum_tv);
        pinjianum_tv = (TextView) findViewById(R.id.pinjianum_tv);
        advance_reservation_tv = (TextView) findViewById(R.id.advance_reservation_tv);
        package_list = (ListView) findViewById(R.id.package_list);

        goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
        talk_locals_tv = (TextView) findViewById(R.id.talk_locals_tv);
        convention_but = (Button) findViewById(R.id.convention_but);
        convention_but.setOnClickListener(this);
        myScorollView = (MyScrollView) findViewById(R.id.myScorollView);
        myScorollView.setOnScrollListener(this);
        // Starts the request before the tab views and fragments below are set up. The response
        // arrives later in a callback, and that callback is what writes to the tab title
        // allevaluation_tv.
        get_goodsxq();
        productdetails_tv = (TextView) findViewById(R.id.productdetails_tv);
        bookingInformation_tv = (TextView) findViewById(R.id.bookingInformation_tv);
        allevaluation_tv = (TextView) findViewById(R.id.allevaluation_tv);

        productdetails_tv.setOnClickListener(new TabOnClickListener(0));
        bookingInformation_tv.setOnClickListener(new TabOnClickListener(1));
        allevaluation_tv.setOnClickListener(new TabOnClickListener(2));
        // All three fragments get the same arguments: the goods id under "text" and a fixed
        // "goods_type" of "1". The goods_type value is not taken from the response.
        productDetailsFragment = new Product_Details_Fragment(mViewPager);
        Bundle bundle = new Bundle();
        bundle.putString("text", goodsid);
        bundle.putString("goods_type", "1");
        productDetailsFragment.setArguments(bundle);
        bookingInformationFragment = new Booking_Information_Fragment(mViewPager);
        Bundle bundle2 = new Bundle();
        bundle2.putString("text", goodsid);
        bundle2.putString("goods_type", "1");
        bookingInformationFragment.setArguments(bundle2);
        allEvaluationFragment = new All_Evaluation_Fragment(mViewPager);
        Bundle bundle3 = new Bundle();
        bundle3.putString("text", goodsid);
        bundle3.putString("goods_type", "1");
        allEvaluationFragment.setArguments(bundle3);
        // Added in tab order; see the fragments field.
        fragments.add(productDetailsFragment);
        fragments.add(bookingInformationFragment);
        fragments.add(allEvaluationFragment);
        productdetails_ll = (LinearLayout) findViewById(R.id.productdetails_ll);
        bookingInformation_ll = (LinearLayout) findViewById(R.id.bookingInformation_ll);
        allevaluation_ll = (LinearLayout) findViewById(R.id.allevaluation_ll);
        productdetails_v = (ImageView) findViewById(R.id.productdetails_v);
        bookingInformation_v = (ImageView) findViewById(R.id.bookingInformation_v);
        allevaluation_v = (ImageView) findViewById(R.id.allevaluation_v);
    }

    /**
     * Sets all three tabs back to black text and a Ta_BG underline. onPageSelected then highlights
     * only the selected one.
     */
    private void resetTextView() {
        productdetails_tv.setTextColor(res.getColor(R.color.black));
        productdetails_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
        bookingInformation_tv.setTextColor(res.getColor(R.color.black));
        bookingInformation_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
        allevaluation_tv.setTextColor(res.getColor(R.color.black));
        allevaluation_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        for (FriendBean e : friendBeen) {
            if (e.getUserId().equals(userId)) {
                UserInfo user = new UserInfo(e.getUserId(), e.getUserName(), Uri.parse(e.getPortraitUri()));
                return user;
            }
        }
        return null;
    }

    /**
     * Jumps the pager to a fixed page index (0, 1 or 2) when its tab title is tapped; the
     * highlight then changes in onPageSelected.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.resetHeight(position);
            resetTextView();
            switch (position) {
                case 0:
                    productdetails_tv.setTextColor(res.getColor(R.color.title_color));
                    productdetails_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
                case 1:
                    bookingInformation_tv.setTextColor(res.getColor(R.color.title_color));
                    bookingInformation_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
                case 2:
                    allevaluation_tv.setTextColor(res.getColor(R.color.title_color));
                    allevaluation_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Scroll thresholds for the pinned headers. Both stay 0 until the window first gains focus and
     * layout has run.
     */
    private int searchLayoutTop;
    private int searchLayoutTop2;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchLayoutTop = top_one.getBottom();
            // Reuses the shared location array; element 1 is the strip's on-screen Y coordinate,
            // in pixels.
            ll_child.getLocationOnScreen(location);
            searchLayoutTop2 = location[1];
            Log.d("gaodu", String.valueOf(searchLayoutTop2));
        }
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= searchLayoutTop) {
            // The parent check keeps each move to a single transfer. A view that still has a
            // parent cannot be added to another ViewGroup, so removeView must come before addView.
            if (top_one.getParent() != search01) {
                top_top.removeView(top_one);
                search01.addView(top_one);
                gone_goodsname.setVisibility(View.VISIBLE);
                gone_goodsname.setText(goods_name.getText().toString());
                top_one.setBackgroundColor(getResources().getColor(R.color.title_color));
            }
        } else {
            if (top_one.getParent() != top_top) {
                search01.removeView(top_one);
                top_top.addView(top_one);
                gone_goodsname.setVisibility(View.GONE);
                top_one.setBackgroundColor(getResources().getColor(R.color.Transparent));
            }

        }
        // The equality case belongs here, so at exactly searchLayoutTop2 the strip stays in the
        // content.
        if (scrollY <= searchLayoutTop2) {
            if (ll_child.getParent() != server_top) {
                search02.removeView(ll_child);
                server_top.addView(ll_child);
                search02.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else {
            if (ll_child.getParent() != search02) {
                server_top.removeView(ll_child);
                search02.addView(ll_child);
                search02.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Package prices in hundredths, parsed from the response and sorted ascending so the first
     * element is the lowest.
     */
    private int[] jiage_int;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                this.finish();
                break;
            case R.id.convention_but:
                // The login check comes first, so a visitor who is not logged in gets the toast
                // even before the details have loaded.
                if (InfoKey.equals("")) {
                    Toast.makeText(this, "亲，您还没有登录呢！请登录后再来预约呦！", Toast.LENGTH_SHORT).show();
                } else if (goodsMessageBean == null || popuWin == null) {
                    // goods details not loaded yet
                    break;
                } else {
                    // Compares the seller's member id with the stored UserID to stop users from
                    // booking their own listing.
                    if (goodsMessageBean.getResult().getData().getMid().toString().equals(MyUserID)) {
                        Toast.makeText(this, "自己不能购买自己的商品", Toast.LENGTH_SHORT).show();
                    } else {
                        popuWin.showAsDropDown(view);
                        // A color value of 0 is fully transparent. The dim effect comes from
                        // backgroundAlpha, which lowers the whole window to half opacity until the
                        // popup's dismiss listener restores it.
                        ColorDrawable dw = new ColorDrawable(0000000000);
                        popuWin.setBackgroundDrawable(dw);
                        backgroundAlpha( LocalsOne_Activity.this,0.5f);
                    }
                }
                break;
        }
    }
    int temp=0;
	int [] location = new int [2];

    /**
     * Fetches the listing by gid with OkHttpUtils and handles the reply in the StringCallback. A
     * network error only shows a timeout toast. A reply whose result.status is not "1" shows a
     * failure toast. A JSONException is printed and nothing else happens, because the dialog was
     * already dismissed.
     */
    private void get_goodsxq() {
        OkHttpUtils
                .get()
                .url("https://www.localservice.example/index.php/Home/goods/details")
                .addParams("gid", goodsid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(LocalsOne_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing so the dialog closes whatever the outcome.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject jsonObject = object.getJSONObject("result");
                            String status = jsonObject.getString("status").toString();
                            // The status is read with org.json first. The whole reply is then
                            // mapped into Goods_MessageBean with Gson only when the status is "1".
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                goodsMessageBean = gson.fromJson(response, Goods_MessageBean.class);
                                JSONSting = goodsMessageBean.getResult().getData().toString();
                                String zhutuimg = goodsMessageBean.getResult().getData().getText().getA().getTitlepic().toString();
                                ImageLoader.getInstance().displayImage(zhutuimg, zhutu_img, new ImageLoaderPicture(context)
                                        .getOptions(), new SimpleImageLoadingListener());
                                String gerenimg = goodsMessageBean.getResult().getData().getPic().toString();
                                ImageLoader.getInstance().displayImage(gerenimg, geren_img, new ImageLoaderPicture(context)
                                        .getOptions(), new SimpleImageLoadingListener());
                                String name = goodsMessageBean.getResult().getData().getText().getA().getTital().toString();
                                goods_name.setText(name);
                                adress_type_tv.setText(goodsMessageBean.getResult().getData().getText().getA().getSzdq().toString() + "  " + goodsMessageBean.getResult().getData().getText().getA().getType().toString());
                                // An empty service-language field falls back to a default
                                // "Chinese" label.
                                if (goodsMessageBean.getResult().getData().getText().getA().getFwyy().toString().equals("")) {
                                    language_type_tv.setText("中文");
                                } else {
                                    language_type_tv.setText(goodsMessageBean.getResult().getData().getText().getA().getFwyy().toString());
                                }
                                seller_name_tv.setText(goodsMessageBean.getResult().getData().getMember_name().toString());
                                liangdian_tv.setText(" · " + goodsMessageBean.getResult().getData().getText().getA().getFwld().toString());
                                yuyuenum_tv.setText(goodsMessageBean.getResult().getData().getTqyy().toString());
                                liulannum_tv.setText(goodsMessageBean.getResult().getData().getBrowse().toString());
                                pinjianum_tv.setText(goodsMessageBean.getResult().getData().getPlnum().toString());
                                allevaluation_tv.setText("评价  " + goodsMessageBean.getResult().getData().getPlnum().toString());
                                // Both "0" and an empty value count as needing no advance booking.
                                // Any other value N is shown inside a "book N days ahead" message.
                                if (goodsMessageBean.getResult().getData().getText().getA().getTqyy().toString().equals("0") | goodsMessageBean.getResult().getData().getText().getA().getTqyy().toString().equals("")) {
                                    advance_reservation_tv.setText("该服务预约不需要提前预约！");
                                } else {
                                    advance_reservation_tv.setText("预约该服务需提前" + goodsMessageBean.getResult().getData().getText().getA().getTqyy().toString() + "天预定！");
                                }
                                // The list adapter and the popup's PriceGoods_Adapter both receive
                                // the same package list from the response.
                                packageAdapter = new GoodsPackage_Adapter(context, goodsMessageBean.getResult().getData().getText().getD());
                                package_list.setAdapter(packageAdapter);
                                // The price is shown only when the package list has at least one
                                // entry. The first package also supplies the unit shown beside the
                                // lowest price, even when the lowest price belongs to another package.
                                if (!goodsMessageBean.getResult().getData().getText().getD().isEmpty()) {
                                    Goods_MessageBean.ResultBean.DataBean.TextBean.DBean dBean = goodsMessageBean.getResult().getData().getText().getD().get(0);
                                    String zhwulijiage = dBean.getJiage().toString();

                                    int JiageNums = goodsMessageBean.getResult().getData().getText().getD().size();
                                    String danwi = dBean.getDanwie().toString();
                                    // One slot per package, so the loops below cover every package
                                    // and not just the first.
                                    jiage_int = new int[JiageNums];
                                    //将字符串数组 array ，转换成整数数组 int[]数组
                                    for (int jg = 0; jg < JiageNums; jg++) {
                                        String jiageString = goodsMessageBean.getResult().getData().getText().getD().get(jg).getJiage().toString();
                                        // Drops the first three characters of the price string and
                                        // keeps the rest as a number scaled by 100 into an int.
                                        // For example, a string with a three-character prefix
                                        // followed by "12.5" becomes 1250. A shorter string, or a
                                        // remainder that is not a number, throws an unchecked
                                        // exception here.
                                        int jiageInt = (int) (Float.parseFloat(jiageString.substring(3, jiageString.length())) * 100);//将字符串转换成为浮点类型
                                        jiage_int[jg] = jiageInt;  //将字符串数组转换成为整数数组
                                    }
                                    //找出整数（是字符串转化而来）数组中的最小值
                                    for (int iii = 0; iii < jiage_int.length; iii++) {
                                        // Bubble sort: each outer pass pushes the largest
                                        // remaining value to the end. For example, {3000, 1250,
                                        // 2000} becomes {1250, 2000, 3000}.
                                        for (int j = 0; j < (jiage_int.length - 1 - iii); j++) {
                                            if (jiage_int[j] > jiage_int[j + 1]) {
                                                int temp = jiage_int[j];
                                                jiage_int[j] = jiage_int[j + 1];
                                                jiage_int[j + 1] = temp;
                                            }
                                        }
                                    }
                                    // Converts back from hundredths: 1250 becomes 12.5. The shown
                                    // text is then "12.5" followed by the unit.
                                    float money = jiage_int[0] / (float) 100;
                                    goods_price_tv.setText(String.valueOf(money) + danwi);
                                }
                                final String goodssName = goodsMessageBean.getResult().getData().getText().getA().getTital().toString();
                                final String goodssID = goodsMessageBean.getResult().getData().getGid().toString();
                                goodsshare_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sharing is refused when goods_status is "0" (under
                                        // review) or "2" (taken down); every other status goes on
                                        // to showShare.
                                        if (goodsMessageBean.getResult().getData().getGoods_status().equals("0")) {
                                            Toast.makeText(context, "该商品正在审核，暂不能进行分享！", Toast.LENGTH_SHORT).show();
                                        } else if (goodsMessageBean.getResult().getData().getGoods_status().equals("2")) {
                                            Toast.makeText(context, "该商品已下架，暂不能进行分享！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            showShare(goodssName, goodssID);
                                        }

                                    }
                                });
                                final String maijiaImg = goodsMessageBean.getResult().getData().getPic().toString();
                                final String maijiaName = goodsMessageBean.getResult().getData().getMember_name().toString();
                                final String maijiaId = goodsMessageBean.getResult().getData().getMid().toString();

                                // These two entries are what getUserInfo later finds when RongIM
                                // asks for the seller's and the viewer's profiles.
                                friendBeen.add(new FriendBean(maijiaId, maijiaName, maijiaImg));
                                friendBeen.add(new FriendBean(MyUserID, MYNicName, MyPic));
                                talk_locals_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Chat also requires a login. The seller id and name are
                                        // captured when the details load, so the chat always
                                        // targets the seller of this response.
                                        if (InfoKey.equals("")) {
                                            Toast.makeText(LocalsOne_Activity.this, "亲，您还没有登录呢！请登录后再来聊天呦！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            RongIM.getInstance().startPrivateChat(LocalsOne_Activity.this, maijiaId, maijiaName);
                                        }
                                    }
                                });
                                // Built only after a successful load, which is why the booking
                                // button checks popuWin for null.
                                showPopupWindow();
                            } else {
                                Toast.makeText(LocalsOne_Activity.this, "获取数据失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 分享功能
     */
    private void showShare(String goodssName, String goodssID) {
        // Initializes ShareSDK, then fills a OnekeyShare dialog with a title, the goods page link
        // carrying goodssID, the goods name as text, a logo image and the site name. A successful
        // share goes through handler_share so the follow-up runs through the activity's Handler.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The same goods page link is used for the title link and the main URL.
        oks.setTitle("最当地精品服务");
        oks.setTitleUrl("https://www.localservice.example/home/index/goods?id=" + goodssID);
        oks.setText(goodssName);
        oks.setTitleUrl("https://www.localservice.example/home/index/goods?id=" + goodssID);
        oks.setImageUrl("https://www.localservice.example/public/img/logo.png");
        oks.setUrl("https://www.localservice.example/home/index/goods?id=" + goodssID);
        // 评论文本
        oks.setComment("");
        // 站点名称
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.localservice.example/public/img/logo.png");
        // 设置平台分享后的监听
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> params) {
                String platformName = platform.getName();
                Log.d("TAG", "onComplete ----> " + " 分享成功");
                boolean clientValid = platform.isClientValid();

                // what and arg1 are set, but handleMessage ignores them; any message triggers the
                // reward call.
                Message msg = handler_share.obtainMessage();
                msg.what = 0;
                msg.arg1 = 1;
                handler_share.sendMessage(msg);

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.d("TAG", "onError ----> " + " 分享失败" + throwable.getStackTrace().toString());
                Log.d("TAG", "onError ----> " + " 分享失败" + throwable.getMessage());
                throwable.getMessage();

                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A canceled share is only logged and does not reach handler_share.
                Log.e("分享成功", platform.getName() + platform.isClientValid());
            }
        });
        // 启动分享
        oks.show(this);
    }

    // 分享成功后调用 Tools.shareSuvvess
    private Handler handler_share = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Tells Tools.shareSuvvess about the successful share, using the stored user id and
            // profession value.
            Tools.shareSuvvess(MyUserID, MyZhiYe, LocalsOne_Activity.this);
        }
    };

    /**
     * Builds the popup from the same package list the page shows, sized to the full width and
     * windowHinght tall. A row tap opens Goods_Subscribe_Activity for that package. The popup is
     * shown by the booking button, not here.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.price_popwindow, null);
        ListView pirce_list = (ListView) contentView.findViewById(R.id.pirce_list);
        PriceGoods_Adapter priceGoodsAdapter = new PriceGoods_Adapter(context, goodsMessageBean.getResult().getData().getText().getD());
        pirce_list.setAdapter(priceGoodsAdapter);
        pirce_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Passes the goods id, the seller id, the title as displayed, and the tapped
                // package's name and raw price string, prefix included. The booking screen
                // therefore receives the price before the parsing done for the lowest price.
                Intent intent = new Intent(LocalsOne_Activity.this, Goods_Subscribe_Activity.class);
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("sellerid", goodsMessageBean.getResult().getData().getMid().toString());
                intent.putExtra("goodsname", goods_name.getText().toString());
                intent.putExtra("goodstype", goodsMessageBean.getResult().getData().getText().getD().get(position).getName().toString());
                intent.putExtra("goodsprice", goodsMessageBean.getResult().getData().getText().getD().get(position).getJiage().toString());
                startActivity(intent);
            }
        });

        // false means not focusable at construction; setFocusable(true) below overrides it.
        popuWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, windowHinght, false);

        // A background drawable combined with outside touch lets a tap outside the popup dismiss
        // it, and dismissing fires the listener that undims the window.
        popuWin.setBackgroundDrawable(new BitmapDrawable());
        popuWin.setOutsideTouchable(true);

        popuWin.setFocusable(true); // 获取焦点

        // Restores full window opacity after the 0.5 set when the popup opened, however it was
        // closed.
        popuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(LocalsOne_Activity.this, 1f);
            }
        });

    }

    /**
     * Changes the given activity window's alpha, where 1 is opaque and 0.5 is half faded, and adds
     * FLAG_DIM_BEHIND. setAttributes is needed because changing the LayoutParams copy alone does
     * not update the window.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
