/*
 * Shows one local's profile page. onCreate reads the signed-in user from the "userInfo"
 * preferences and takes the viewed user's id from the intent extra "userid". It binds the views,
 * starts the profile request and, when that id is not empty, a follow-status request. A profile
 * response whose result.status is "1" is mapped with Gson into a Locals_HomePage_Bean and spread
 * over the header text, the rating, the shared goods, the visitor reviews and seven interest-label
 * rows. isGuanZhu is shared by the status query and the follow toggle, and friendBeen, filled by
 * the same profile response, is read by getUserInfo once this activity is registered as the chat
 * SDK's user-info provider.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Locals_PingJia_List_Adapter;
import com.cylato.travel.adapter.TwoGoodsDataAdapter;
import com.cylato.travel.adapter.TypeGoodsAdapter;
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.GuanZhuBean;
import com.cylato.travel.bean.Locals_HomePage_Bean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.RatingBar;
import com.cylato.travel.utils.tools.Tools;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyGridView;
import com.cylato.travel.view.WarpLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, share, follow, goods-more, reviews-more, chat and
 * explore views. It also answers the chat SDK's user lookups through getUserInfo.
 */
public class Locals_HomePage extends Activity implements View.OnClickListener, RongIM.UserInfoProvider {

    private RelativeLayout travel_rl;
    private Context context;
    private ImageView left_img, right_share_img;
    private String MYNicName, MyPic;
    /**
     * Signed-in user's id, or an empty string when the preference is missing. The follow click
     * treats an empty value as not logged in, and get_Comments and setGuanZhu send it as mid.
     */
    private String MyUserID, MyZhiYe;
    private SharedPreferences SP;
    /**
     * Stored login key. The chat click only checks that it is not empty; the follow click checks
     * MyUserID instead.
     */
    private String InfoKey;
    /**
     * Id of the local whose page is shown. It is sent as id, userid, bmid and mid in this page's
     * requests and URLs, and the buttons pass it on to the screens they open.
     */
    private String UserID;
    private ImageView goods_main_img;
    private ListView listView;
    private TextView answer_num_tv;
    private MyGridView type_gridview;
    private TypeGoodsAdapter typeAdapter;
    private TextView help_num_tv;
    private TextView gone_name, address_year_tv, dangqian_time;
    private TwoGoodsDataAdapter twoGoodsDataAdapter;
    private ImageButton guanzhu_imgBut;
    /**
     * Assigned only inside data_JsonObject on status "1". It stays null if the request fails or
     * the status differs, which is why the chat click checks it before reading the nickname.
     */
    private Locals_HomePage_Bean localsHomePageBean;
    /**
     * Type value that setGuanZhu sends next. "0" goes with the followed icon xin2, so the next
     * toggle is an unfollow, and "1" goes with xin1. get_Comments and every successful toggle
     * rewrite it.
     */
    private String isGuanZhu = "0";
    private TextView nicheng;
    private TextView locals_username;
    private TextView locals_introduce;
    private TextView subscribe_num;
    private TextView browse_num;
    private LinearLayout there_goods;
    private TextView goods_more;
    private ImageView goods_main_pic;
    private TextView goods_introduce;
    private ImageView vendor_header_img;
    private TextView vendor_username;
    private TextView vendor_adress;
    private TextView vendor_price;
    private TextView goods_subscribe_num;
    private ListView locals_pingjia_list;
    private TextView goods_evaluate_num;
    /**
     * Chat profiles for the viewed local and the signed-in user, searched by getUserInfo. The list
     * is empty until a successful profile response fills it.
     */
    private List<FriendBean> friendBeen;


    /**
     * Portrait URL of the viewed local. It is reused for the local's chat profile and handed to
     * the goods adapter.
     */
    String user_pic;
    private Locals_PingJia_List_Adapter pingJiaListAdapter;
    private TextView tourists_evaluate_more;
    private RatingBar star;
    private TextView talk_locals_tv;
    private WarpLinearLayout warpLinearLayout_travel;
    private WarpLinearLayout warpLinearLayout_books;
    private WarpLinearLayout warpLinearLayout_movie;
    private WarpLinearLayout warpLinearLayout_foods;
    private WarpLinearLayout warpLinearLayout_music;
    private WarpLinearLayout warpLinearLayout_yundong;
    private WarpLinearLayout warpLinearLayout_xingzuo;
    private RelativeLayout myconstellation_rl;
    private RelativeLayout likemovement_rl;
    private RelativeLayout likemusic_rl;
    private RelativeLayout likefood_rl;
    private RelativeLayout likemovie_rl;
    private RelativeLayout likebook_rl;
    /**
     * Loading dialog shown in onCreate and dismissed in the profile and follow callbacks. Because
     * it is not cancelable, a back press does not close it.
     */
    private ProgressDialog dialog = null;
    private LinearLayout top, top_one;
    private int searchLayoutTop;
    private LinearLayout search01;
    private ScrollView sv_container;
    private WebView locals_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locals_homepage);

        context = this;
        // Each stored value defaults to an empty string, and later checks compare against "" to
        // decide whether a user is signed in.
        SP = getSharedPreferences("userInfo", Activity.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        MyUserID = SP.getString("UserID", "");
        MYNicName = SP.getString("MyName", "");
        MyPic = SP.getString("MyPic", "");
        MyZhiYe = SP.getString("Myzhiye", "");
        // Everything below builds its requests and web addresses from this id.
        UserID = getIntent().getStringExtra("userid");

        // Views must be bound before the profile request starts, because data_JsonObject writes
        // straight into them. initView also starts the web view loading.
        initView();
        get_locals_homepage();
        ShareSDK.initSDK(this);
        // After this call the chat SDK asks getUserInfo for names and portraits. Until the profile
        // loads, those lookups return null.
        RongIM.setUserInfoProvider(this, true);
        // The dialog is created after get_locals_homepage has already started its request. The
        // callbacks dismiss this field, so it has to be assigned before they run.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // When the viewed id is an empty string, the follow status is not fetched, so the icon and
        // isGuanZhu keep their defaults.
        if (!UserID.equals("")) {
            // 获取关注状态
            get_Comments();
        }
    }

    private void initView() {

        top = (LinearLayout) findViewById(R.id.top);
        search01 = (LinearLayout) findViewById(R.id.search01);
        top_one = (LinearLayout) findViewById(R.id.top_one);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        right_share_img = (ImageView) findViewById(R.id.right_share_img);
        right_share_img.setOnClickListener(this);

        sv_container = (ScrollView) findViewById(R.id.sv_container);
        // Starts the scroll view at the top and lets it take focus. The nested lists and grid
        // below are set non-focusable so they do not claim focus themselves.
        sv_container.smoothScrollTo(0, 0);
        sv_container.setFocusable(true);
        sv_container.setFocusableInTouchMode(true);


        listView = (ListView) findViewById(R.id.goods_list);
        listView.setFocusable(false);

        type_gridview = (MyGridView) findViewById(R.id.type_gridview);
        type_gridview.setFocusable(false);

        gone_name = (TextView) findViewById(R.id.gone_name);
        help_num_tv = (TextView) findViewById(R.id.help_num_tv);
        //获取回答数
        answer_num_tv = (TextView) findViewById(R.id.answer_num_tv);

        guanzhu_imgBut = (ImageButton) findViewById(R.id.guanzhu_imgBut);
        guanzhu_imgBut.setOnClickListener(this);

        goods_main_img = (ImageView) findViewById(R.id.goods_main_img);

        address_year_tv = (TextView) findViewById(R.id.address_year_tv);
        //设置背景颜色透明度
        address_year_tv.getBackground().setAlpha(150);

        dangqian_time = (TextView) findViewById(R.id.dangqian_time);

        nicheng = (TextView) findViewById(R.id.nicheng);
        locals_username = (TextView) findViewById(R.id.locals_username);
        locals_introduce = (TextView) findViewById(R.id.locals_introduce);
        subscribe_num = (TextView) findViewById(R.id.subscribe_num);

        browse_num = (TextView) findViewById(R.id.browse_num);

        there_goods = (LinearLayout) findViewById(R.id.there_goods);

        //商品图片
        goods_main_pic = (ImageView) findViewById(R.id.goods_main_pic);
        //商品标题
        goods_introduce = (TextView) findViewById(R.id.goods_introduce);
        //商品头像
        vendor_header_img = (ImageView) findViewById(R.id.vendor_header_img);
        vendor_username = (TextView) findViewById(R.id.vendor_username);
        vendor_adress = (TextView) findViewById(R.id.vendor_adress);
        vendor_price = (TextView) findViewById(R.id.vendor_price);
        goods_subscribe_num = (TextView) findViewById(R.id.goods_subscribe_num);
        goods_evaluate_num = (TextView) findViewById(R.id.goods_evaluate_num);
        goods_more = (TextView) findViewById(R.id.goods_more);
        goods_more.setOnClickListener(this);


        locals_pingjia_list = (ListView) findViewById(R.id.locals_pingjia_list);
        locals_pingjia_list.setFocusable(false);

        tourists_evaluate_more = (TextView) findViewById(R.id.tourists_evaluate_more);
        tourists_evaluate_more.setOnClickListener(this);


        star = (RatingBar) findViewById(R.id.star);
        // The rating bar only displays the average score that data_JsonObject sets; taps do
        // nothing.
        star.setClickable(false);

        talk_locals_tv = (TextView) findViewById(R.id.talk_locals_tv);
        talk_locals_tv.setOnClickListener(this);


        friendBeen = new ArrayList<>();

//        星座标签
        warpLinearLayout_xingzuo = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_xingzuo);
//        运动标签
        warpLinearLayout_yundong = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_yundong);
//        音乐标签
        warpLinearLayout_music = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_music);
//          美食标签
        warpLinearLayout_foods = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_foods);
//        观影标签
        warpLinearLayout_movie = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_movie);
//        书籍标签
        warpLinearLayout_books = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_books);
//        游玩标签
        warpLinearLayout_travel = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_travel);


//        我的星座
        myconstellation_rl = (RelativeLayout) findViewById(R.id.myconstellation_rl);
//        喜欢运动
        likemovement_rl = (RelativeLayout) findViewById(R.id.likemovement_rl);
//        喜欢音乐
        likemusic_rl = (RelativeLayout) findViewById(R.id.likemusic_rl);
//        喜欢美食
        likefood_rl = (RelativeLayout) findViewById(R.id.likefood_rl);
//        喜欢观影
        likemovie_rl = (RelativeLayout) findViewById(R.id.likemovie_rl);
//        喜欢书籍
        likebook_rl = (RelativeLayout) findViewById(R.id.likebook_rl);
//         喜欢旅行
        travel_rl = (RelativeLayout) findViewById(R.id.travel_rl);

        locals_webview = (WebView) findViewById(R.id.locals_webview);
        // Loads the local's description page for UserID into the embedded web view. This runs
        // independently of the JSON profile request.
        locals_webview.loadUrl("https://www.travel-app.example/home/memberdr/getdesu?userid=" + UserID);
        locals_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在当前的webview中跳转到新的url
                // Returning true after loading the link here keeps each followed link inside this
                // web view rather than passing it elsewhere.
                return true;
            }
        });

    }

    //获取本地详情数据
    private void get_locals_homepage() {
        // Fetches the profile by id. Both outcomes dismiss the loading dialog; a failure only
        // shows a timeout toast and leaves the page as laid out.
        OkHttpUtils.get().url("https://www.travel-app.example/Home/Memberdr/details")
                .addParams("id", UserID).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        Toast.makeText(Locals_HomePage.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        dialog.dismiss();
                        data_JsonObject(s);
                    }
                });
    }

    /**
     * Parses the raw body once to check result.status, then maps it again with Gson into the typed
     * bean. Any status other than "1" leaves every view and localsHomePageBean unchanged.
     */
    private void data_JsonObject(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject results_js = jsonObject.getJSONObject("result");
            String status = results_js.getString("status");
            // Only the string "1" counts as success; a body such as {"result":{"status":"0"}}
            // falls through and changes nothing.
            if (status.equals("1")) {

                Gson gson = new Gson();
                // The same string is parsed a second time, now into the typed bean used by
                // everything below.
                localsHomePageBean = gson.fromJson(result, Locals_HomePage_Bean.class);

                //商品大图
                String images = localsHomePageBean.getResult().getData().getShz().toString();
                ImageLoader.getInstance().displayImage(images, goods_main_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());


                help_num_tv.setText(localsHomePageBean.getResult().getData().getHelp_num().toString());

                //获取回答数据
                answer_num_tv.setText(localsHomePageBean.getResult().getData().getAnswer_num().toString());

//               昵称
                nicheng.setText(localsHomePageBean.getResult().getData().getNickname().toString());
//              国家
                String country = localsHomePageBean.getResult().getData().getCountry().toString();
//              所在地
                String address = localsHomePageBean.getResult().getData().getAddress().toString();
//                底部名字
                gone_name.setText(localsHomePageBean.getResult().getData().getNickname().toString());
//                住在
                address_year_tv.setText(country + "·" + address + "  " + localsHomePageBean.getResult().getData().getJuzhushijian().toString());
//                我的导游
                locals_username.setText(localsHomePageBean.getResult().getData().getGxtitle().toString());

//                个人介绍
                locals_introduce.setText("        " + localsHomePageBean.getResult().getData().getCon().toString());
//                收藏
                subscribe_num.setText(localsHomePageBean.getResult().getData().getSum().toString());
//               浏览量
                browse_num.setText(localsHomePageBean.getResult().getData().getBrowse().toString());
//                头像
                user_pic = localsHomePageBean.getResult().getData().getPic().toString();
                // getUserInfo finds the local and the signed-in user here for the chat screens.
                friendBeen.add(new FriendBean(UserID, localsHomePageBean.getResult().getData().getNickname().toString(), user_pic));
                // getUserInfo returns the first entry whose id matches. If both ids are equal, the
                // local's entry, added first, is the one used.
                friendBeen.add(new FriendBean(MyUserID, MYNicName, MyPic));
                //下面商品的五角星
                star.setStar(localsHomePageBean.getResult().getData().getPingjunxingji());


                //                当前时间
                String timezone = localsHomePageBean.getResult().getData().getThistime().toString();
                // The local time comes from the server as text and only gets a label in front of
                // it; the device does no time-zone conversion.
                dangqian_time.setText("当地时间：" + timezone);


//                查看我的发现
                findViewById(R.id.explore_imgBut).setOnClickListener(this);


                // With no reviews, the list and its "more" link are hidden. Otherwise the review
                // adapter reads from the whole bean.
                if (localsHomePageBean.getResult().getData().getGoods_pl().size() == 0) {
                    locals_pingjia_list.setVisibility(View.GONE);
                    tourists_evaluate_more.setVisibility(View.GONE);
                } else {
                    locals_pingjia_list.setVisibility(View.VISIBLE);
                    tourists_evaluate_more.setVisibility(View.VISIBLE);
                    //                游客评价 List 加载
                    pingJiaListAdapter = new Locals_PingJia_List_Adapter(context, localsHomePageBean);
                    locals_pingjia_list.setAdapter(pingJiaListAdapter);
                }
//                共享的商品
                if (localsHomePageBean.getResult().getData().getGoods().size() == 0) {
                    // When there are no goods, the list, the type grid and the goods "more" link
                    // are all hidden, even if types came back.
                    listView.setVisibility(View.GONE);
                    type_gridview.setVisibility(View.GONE);
                    goods_more.setVisibility(View.GONE);
                } else {

                    // The adapter receives the goods list together with the local's portrait and
                    // nickname.
                    twoGoodsDataAdapter = new TwoGoodsDataAdapter(context, localsHomePageBean.getResult().getData().getGoods(), user_pic, localsHomePageBean.getResult().getData().getNickname().toString());
                    listView.setAdapter(twoGoodsDataAdapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, LocalsOne_Activity.class);
                            // The row position indexes straight into the goods list, so the
                            // adapter must show the goods in list order. The chosen goods id is
                            // sent as goodsId.
                            intent.putExtra("goodsId", localsHomePageBean.getResult().getData().getGoods().get(position).getGid().toString());
                            startActivity(intent);
                        }
                    });

                    //类型
                    typeAdapter = new TypeGoodsAdapter(context, localsHomePageBean.getResult().getData().getTypes());
                    type_gridview.setAdapter(typeAdapter);
                    type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent1 = new Intent(context, My_Goods_Activity.class);
                            // A type tile opens the goods screen for this local filtered by that
                            // type. goods_more opens the same screen with an empty type.
                            intent1.putExtra("type", localsHomePageBean.getResult().getData().getTypes().get(position).getType().toString());
                            intent1.putExtra("mid", UserID);
                            startActivity(intent1);
                        }
                    });

                }


                //                设置星座标签数据
                warpLinearLayout_xingzuo.removeAllViews();
                // Each label row is cleared first so its views are not added twice. An empty
                // server string becomes an empty array; otherwise SysUtils.convertStrToArray
                // splits it. Each row passes its own fixed number, from 1 here up to 7 for travel.
                if (localsHomePageBean.getResult().getData().getMy_constellation().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_xingzuo, new String[]{}, 1);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_xingzuo, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_constellation().toString()), 1);
                }
//                设置运动标签数据
                warpLinearLayout_yundong.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_sports().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_yundong, new String[]{}, 2);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_yundong, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_sports().toString()), 2);
                }
//                设置音乐标签数据
                warpLinearLayout_music.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_music().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_music, new String[]{}, 3);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_music, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_music().toString()), 3);
                }
//                设置美食标签数据
                warpLinearLayout_foods.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_food().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_foods, new String[]{}, 4);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_foods, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_food().toString()), 4);
                }
//                设置观影标签数据
                warpLinearLayout_movie.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_movie().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_movie, new String[]{}, 5);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_movie, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_movie().toString()), 5);
                }
//                设置书籍标签数据
                warpLinearLayout_books.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_book().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_books, new String[]{}, 6);
                } else {
                    SysUtils.setLabel(this, warpLinearLayout_books, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_book().toString()), 6);
                }
//                设置游玩标签数据
                warpLinearLayout_travel.removeAllViews();
                if (localsHomePageBean.getResult().getData().getMy_travel().toString().equals("")) {
                    SysUtils.setLabel(this, warpLinearLayout_travel, new String[]{}, 7);
                } else {
                    // Travel closes the sequence with number 7. Another row would repeat the same
                    // clear-then-set pair with its own layout and number.
                    SysUtils.setLabel(this, warpLinearLayout_travel, SysUtils.convertStrToArray(localsHomePageBean.getResult().getData().getMy_travel().toString()), 7);
                }

            }
        } catch (JSONException e) {
            // Only org.json errors from the status check are caught here. They are logged and the
            // page stays as it was.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The back arrow closes this page.
                finish();
                break;

            case R.id.explore_imgBut:
                Intent intentE = new Intent(context, MyExploreActivity.class);
                // Opens the explore screen with type "0" for the viewed user.
                intentE.putExtra("type", "0");
                intentE.putExtra("userid", UserID);
                startActivity(intentE);
                break;

            case R.id.guanzhu_imgBut:
                // Following needs a signed-in id and must not target the user's own page. Both
                // checks run before any request is sent.
                if (MyUserID.equals("")) {
                    Toast.makeText(context, "请先登录后再来关注", Toast.LENGTH_SHORT).show();
                } else if (MyUserID.equals(UserID)) {
                    Toast.makeText(context, "自己不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    setGuanZhu();
                }
                break;

            case R.id.right_share_img:
                showShare();
                break;

//            地点商品
            case R.id.there_goods:
                // Passes the viewed user's id under the goodsId extra to the single-goods screen.
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", UserID);
                startActivity(intent);

                break;


            case R.id.goods_more:
                Intent intent1 = new Intent(context, My_Goods_Activity.class);
                // An empty type asks the goods screen for all of this local's goods.
                intent1.putExtra("type", "");
                intent1.putExtra("mid", UserID);
                startActivity(intent1);
                break;

            case R.id.tourists_evaluate_more:
//                更多商品评价
                Intent intent2 = new Intent(context, Locals_Goods_More_Evaluation_Activity.class);
                // The evaluations screen receives the viewed user's id under the extra name
                // UserName.
                intent2.putExtra("UserName", UserID);
                startActivity(intent2);
                break;

//                跟本地人聊天
            case R.id.talk_locals_tv:
                // Chat requires a stored InfoKey and a different user before a private
                // conversation is opened with UserID.
                if (!InfoKey.equals("")) {
                    if (UserID.equals(MyUserID)) {
                        Toast.makeText(this, "亲，自己不能与自己聊天的呢", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the nickname from the loaded bean, or the shown nickname text
                        // when data_JsonObject has not filled the bean.
                        RongIM.getInstance().startPrivateChat(this, UserID, localsHomePageBean == null ? nicheng.getText().toString() : localsHomePageBean.getResult().getData().getNickname().toString());
                    }
                } else {
                    Toast.makeText(this, "亲，您还没有登录呢！请登录后再来聊天哦！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Toggles the follow state on the server, sending MyUserID, UserID and the current isGuanZhu
     * as type. On status "1" it flips the icon, the toast and isGuanZhu; otherwise it shows the
     * server's msg.
     */
    private void setGuanZhu() {
        OkHttpUtils.get().url("https://www.travel-app.example/index.php/home/member/jgz")
                .addParams("mid", MyUserID)
                .addParams("bmid", UserID)
                .addParams("type", isGuanZhu).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // setGuanZhu never shows the dialog itself, so this dismiss only matters
                        // if the loading dialog is still up.
                        dialog.dismiss();
                        Toast.makeText(Locals_HomePage.this, "请求超时...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        dialog.dismiss();
                        // TimerTask is used here only as a Runnable. The body runs on the UI
                        // thread because it changes the button and shows toasts.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    // status "1" means the change was applied; any other status
                                    // shows msg and leaves the icon and isGuanZhu unchanged.
                                    String YNGZ = result.getString("status").toString();
                                    String msg = result.getString("msg").toString();
                                    if (YNGZ.equals("1")) {
                                        // Example: the page shows xin2 and isGuanZhu is "0". The
                                        // request sends type=0, and on success the icon becomes
                                        // xin1, the cancel toast appears and isGuanZhu becomes
                                        // "1", so the next tap sends type=1.
                                        if (isGuanZhu.equals("0")) {
                                            guanzhu_imgBut.setImageDrawable(getResources().getDrawable(R.mipmap.xin1));
                                            Toast.makeText(Locals_HomePage.this, "取消成功！", Toast.LENGTH_SHORT).show();
                                            isGuanZhu = "1";
                                        } else {
                                            guanzhu_imgBut.setImageDrawable(getResources().getDrawable(R.mipmap.xin2));
                                            isGuanZhu = "0";
                                            Toast.makeText(Locals_HomePage.this, "关注成功！", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(Locals_HomePage.this, msg, Toast.LENGTH_LONG).show();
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
     * Builds the share sheet. It uses the shown nickname as the title, a link to the local's web
     * details page as the URL, and the site logo as the image.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(nicheng.getText().toString());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("https://www.travel-app.example/home/index/details?id=" + UserID);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(nicheng.getText().toString() + "的主页");
        oks.setTitleUrl("https://www.travel-app.example/home/index/details?id=" + UserID);
        oks.setImageUrl("https://www.travel-app.example/public/img/logo.png");
        oks.setUrl("https://www.travel-app.example/home/index/details?id=" + UserID);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("https://www.travel-app.example/public/img/logo.png");
        // Only a completed share reaches handler_share; errors and cancels are just logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String platMname = platform.getName();
                Log.d("TAG", "onComplete ----> " + " 分享成功");
                boolean valid = platform.isClientValid();
                // what and arg1 are set, but handler_share never reads them.
                Message msg = handler_share.obtainMessage();
                msg.what = 0;
                msg.arg1 = 1;
                handler_share.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("TAG", "onError ----> " + " 分享失败" + throwable.getStackTrace().toString());
                Log.d("TAG", "onError ----> " + " 分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("分享成功", platform.getName() + platform.isClientValid());
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Searches friendBeen in order for the id the chat SDK asks about and wraps the stored
     * portrait string with Uri.parse. It returns null for an unknown id or before the profile has
     * loaded.
     */
    @Override
    public UserInfo getUserInfo(String s) {

        for (FriendBean friend : friendBeen) {
            if (friend.getUserId().equals(s)) {
                return new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
            }
        }
        return null;
    }

    /**
     * Asks the server whether MyUserID follows UserID and sets the icon and isGuanZhu to match. It
     * also runs when nobody is signed in, in which case mid is sent empty.
     */
    private void get_Comments() {
        OkHttpUtils.get().url("https://www.travel-app.example/index.php/home/member/isguanzhu")
                .addParams("mid", MyUserID)
                .addParams("bmid", UserID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure leaves the icon and isGuanZhu at their defaults and does not
                        // touch the loading dialog.
                        Toast.makeText(Locals_HomePage.this, "请求超时...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(final String s, int i) {

                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();
                                GuanZhuBean guanZhuBean = gson.fromJson(s, GuanZhuBean.class);
                                // Status "1" is read as already following, giving xin2 with "0" so
                                // the next toggle unfollows. Any other status gives xin1 with "1".
                                if (guanZhuBean.getResult().getStatus().toString().equals("1")) {
                                    guanzhu_imgBut.setImageDrawable(getResources().getDrawable(R.mipmap.xin2));
                                    isGuanZhu = "0";
                                } else {
                                    guanzhu_imgBut.setImageDrawable(getResources().getDrawable(R.mipmap.xin1));
                                    isGuanZhu = "1";
                                }
                            }
                        });
                    }
                });
    }


    /**
     * The handler is created along with the activity, so it uses the Looper of the thread that
     * built it. Every message it receives calls Tools.shareSuvvess with the signed-in id and
     * occupation.
     */
    private Handler handler_share = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tools.shareSuvvess(MyUserID, MyZhiYe, Locals_HomePage.this);
        }
    };
}
