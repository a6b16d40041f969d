/*
 * Shows the detail page of one post in the travellers' circle. It fetches the post by the id
 * passed in the launching intent and parses the JSON into PengYouBean. From that it fills in the
 * author, text, place, time, image grid, like names and comment list. The progress dialog shown in
 * onCreate is dismissed by the fetch callbacks, and onResume fetches again every time the page
 * becomes visible. pengYouBean is the shared state that every click handler reads; it stays null
 * until a response arrives. Liking toggles the local like state and count, posts the change, and
 * sends a local broadcast; deleting one's own post calls the server, broadcasts the deleted id and
 * closes the page.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.ExploreItemGridViewAdapter;
import com.cylato.travel.adapter.Explore_FriendComment_Adapter;
import com.cylato.travel.bean.ErrorBean;
import com.cylato.travel.bean.PengYouBean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.praisewidget.bean.PraiseBean;
import com.cylato.travel.utils.praisewidget.widget.PraiseWidget;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import okhttp3.Call;

// 游友圈详情
public class Explore_itemInfo_Activity extends Activity implements View.OnClickListener {
    /**
     * View fields, all bound in initView. The response handler in getPengYou fills them again on
     * every fetch.
     */
    public TextView pending_tv, finde_talk, finde_name, userid_tv, finde_address, finde_time, thumb_up_tv, delete_myself,
            finde_reply_num;
    public ImageView Finde_Photo, left_tv, thumb_up_img;
    public LinearLayout thumb_up_ll, finde_reply_ll;
    public ListView friend_comments_list;// 评论的listView
    public RelativeLayout finde_rl;
    public MyGridView friend_grde;
    /**
     * A new adapter replaces this one each time initInfoImages runs with a non-empty path string.
     */
    private ExploreItemGridViewAdapter itemGridViewAdapter;
    /**
     * Base cell size in pixels, computed once in imageEvent; initInfoImages multiplies it to get
     * the grid height.
     */
    private int wh;
    /**
     * Names shown in the praise widget. initData rebuilds the list on every fetch, and the like
     * toggle appends or removes one entry.
     */
    private List<PraiseBean> testBeans;
    /**
     * An empty UserID means the user is not logged in. pyqid is the post id from the intent.
     * islikes starts as the intent's like state and is overwritten by the like toggle, so a later
     * fetch keeps the state the user chose.
     */
    private String UserID, pyqid, islikes, MyName;
    private FinalBitmap finalImageLoader;
    private PraiseWidget mPraiseWidget;
    private ScrollView scrollview;
    private SharedPreferences sp;
    /**
     * Null until the first successful response; the like handler checks for this, and the other
     * handlers assume the page is already loaded.
     */
    private PengYouBean pengYouBean;
    /**
     * Dismissed in both the error and the success callback of getPengYou.
     */
    private ProgressDialog dialog = null;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore_iteminfo_activity);
        // Must run before getPengYou, because the request reads pyqid, which is set here from the
        // intent.
        initView();

        dialog = new ProgressDialog(this);//用于显示提示框
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);// 表示不能取消
        // Non-cancelable, so the user waits until a callback dismisses it.
        dialog.show();
        // onResume runs right after onCreate and sends the same request, so the post is fetched
        // twice at start. The later response overwrites pengYouBean and redraws the page.
        getPengYou();
    }

    private void initView() {
        // Both values default to empty strings; the click handlers treat an empty UserID as not
        // logged in.
        sp = getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = sp.getString("UserID", "");
        MyName = sp.getString("MyName", "");
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Starts the page at the top; the scroll view is made focusable so that it keeps focus
        // ahead of the nested grid and list.
        scrollview.smoothScrollTo(0, 0);
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);

        Intent intent = getIntent();
        // Sent as the dtid parameter of the detail request and echoed in the like broadcast; it is
        // null if the extra is absent.
        pyqid = intent.getStringExtra("pyqid");
        // May be null. In that case the like state from the server is used as it stands.
        islikes = intent.getStringExtra("islikes");

        left_tv = (ImageView) findViewById(R.id.left_tv);
        left_tv.setOnClickListener(this);

        Finde_Photo = (ImageView) findViewById(R.id.finde_photo);// 头像
        finde_name = (TextView) findViewById(R.id.finde_name);// 名字
        finde_talk = (TextView) findViewById(R.id.finde_talk);// 讨论内容
        userid_tv = (TextView) findViewById(R.id.userid_tv);// 身份
        finde_rl = (RelativeLayout) findViewById(R.id.finde_rl);// 图片
        friend_grde = (MyGridView) findViewById(R.id.friend_grde);
        // The nested grid and comment list are made non-focusable so they do not take focus from
        // the scroll view when they fill.
        friend_grde.setFocusable(false);
        finde_address = (TextView) findViewById(R.id.finde_address);// 地点
        finde_time = (TextView) findViewById(R.id.finde_time);// 时间

        pending_tv = (TextView) findViewById(R.id.pending_tv);// 添加关注
        mPraiseWidget = (PraiseWidget) findViewById(R.id.praise_widget);// 添加控件
        finde_reply_num = (TextView) findViewById(R.id.finde_reply_num);// 评论数量
        finde_reply_ll = (LinearLayout) findViewById(R.id.finde_reply_ll);// 点击回复

        thumb_up_ll = (LinearLayout) findViewById(R.id.thumb_up_ll);
        thumb_up_ll.setOnClickListener(this);

        thumb_up_img = (ImageView) findViewById(R.id.thumb_up_img);// 点赞
        thumb_up_tv = (TextView) findViewById(R.id.thumb_up_tv);// 点赞人数
        friend_comments_list = (ListView) findViewById(R.id.friend_comments_list);
        friend_comments_list.setFocusable(false);
        // The response handler makes this visible only when the post author's id equals UserID.
        delete_myself = (TextView) findViewById(R.id.delete_myself);

        // Used to send both the like-update broadcast and the delete broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);// 刷新
        IntentFilter intentFilter = new IntentFilter();// 获取意图过滤器
        intentFilter.addAction("com.cylato.travel.DELETE");
        imageEvent();
    }

    @SuppressWarnings("deprecation")
    private void imageEvent() {
        // Cell size: screen width minus 99dp, divided by 3, minus 40, using integer division. For
        // example, a 1080px screen at density 3 gives (1080 - 297) / 3 - 40 = 221.
        wh = (SysUtils.getScreenWidth(this) - SysUtils.Dp2Px(this, 99)) / 3
                - 40;
        finalImageLoader = FinalBitmap.create(this);
        delete_myself.setOnClickListener(this);
    }

    @Override
    protected void onResume() {// 可见状态
        super.onResume();
        // Because this runs on every resume, comments added on the comment screen show up after
        // returning here.
        getPengYou();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:// 返回
                finish();
                break;
            case R.id.delete_myself:

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Explore_itemInfo_Activity.this);
                builder.setCancelable(false);
                builder.setTitle("最当地提示");
                builder.setMessage("您确定要删除这条探索及其评论吗？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the id the server returned for the post, not by the
                                // pyqid extra.
                                deleteExplore(pengYouBean.getResult().getData().getDt().getI_d().toString());
                            }
                        });
                builder.show();

                break;
            case R.id.thumb_up_ll:
                // Not logged in: the user is offered the login screen, and the break leaves the
                // like state untouched.
                if (UserID.equals("")) {
                    AlertDialog.Builder builderThumb = new AlertDialog.Builder(
                            Explore_itemInfo_Activity.this);
                    builderThumb.setCancelable(false);
                    builderThumb.setTitle("最当地提示");
                    builderThumb.setMessage("该操作需要进行登录，是否前往登录？");
                    builderThumb.setNegativeButton("取消", null);
                    builderThumb
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Explore_itemInfo_Activity.this, Login_Activity.class);
                                    startActivity(intent);
                                }
                            });
                    builderThumb.show();

                    break;
                }
                // A tap that arrives before any response has loaded the post is ignored.
                if (pengYouBean == null) {
                    break;
                }
                // A thumbupnum of "0" means the user has not liked the post; any other value is
                // treated as liked. Liking when likesnum is "5" sets it to "6" and shows "6".
                if (pengYouBean.getResult().getData().getDt().getThumbupnum()
                        .toString().equals("0")) {// 点赞
                    pengYouBean.getResult().getData().getDt()
                            .setThumbupnum("1");
                    // likesnum must be a decimal string, or parseInt throws.
                    int thumbnum = Integer.parseInt(pengYouBean.getResult()
                            .getData().getLikesnum());
                    thumbnum = thumbnum + 1;

                    pengYouBean.getResult().getData()
                            .setLikesnum(String.valueOf(thumbnum));
                    thumb_up_tv.setText(String.valueOf(thumbnum));
                    thumb_up_tv.setTextColor(getResources().getColor(
                            R.color.title_color));
                    thumb_up_img.setImageDrawable(getResources().getDrawable(
                            R.mipmap.dianzan_cheng));
                    // Like and unlike send the same request; the text, colour and icon shown come
                    // only from the local branch taken here.
                    setThumbup(pengYouBean.getResult().getData().getDt()
                            .getI_d().toString());

                    // Appends the current user to the end of the name list; UserID must parse as
                    // an int.
                    if (testBeans != null) {
                        PraiseBean newBean = new PraiseBean();
                        newBean.userId = Integer.parseInt(UserID);
                        newBean.userNick = MyName;
                        testBeans.add(newBean);
                    }
                    mPraiseWidget.setDataByArray(testBeans);
                } else {
                    pengYouBean.getResult().getData().getDt()
                            .setThumbupnum("0");
                    int thumbnum = Integer.parseInt(pengYouBean.getResult()
                            .getData().getLikesnum());
                    thumbnum = thumbnum - 1;
                    pengYouBean.getResult().getData()
                            .setLikesnum(String.valueOf(thumbnum));
                    thumb_up_tv.setText(String.valueOf(thumbnum));
                    thumb_up_tv.setTextColor(getResources().getColor(
                            R.color.BLUE_GARY));
                    thumb_up_img.setImageDrawable(getResources().getDrawable(
                            R.mipmap.dianzan_hui));
                    setThumbup(pengYouBean.getResult().getData().getDt()
                            .getI_d().toString());
                    // 去掉 点赞控件的名字
                    if (testBeans != null && testBeans.size() > 0) {
                        // Drops the last name in the list, which is where the like branch appends
                        // the user's own entry.
                        testBeans.remove(testBeans.size() - 1);
                    }
                    mPraiseWidget.setDataByArray(testBeans);
                }

                // Stored so that the next fetch, for example on resume, shows this state rather
                // than the server's.
                islikes = pengYouBean.getResult().getData().getDt().getThumbupnum().toString();
                // Broadcast under the same action as deletion, with success "refresh", the post
                // id, and the new like flag and count as strings.
                Intent intent = new Intent("com.cylato.travel.DELETE");
                intent.putExtra("success", "refresh");
                intent.putExtra("dtid", pyqid);
                intent.putExtra("islike", pengYouBean.getResult().getData()
                        .getDt().getThumbupnum().toString());// 朋友点赞
                intent.putExtra("likenum", pengYouBean.getResult().getData()
                        .getLikesnum().toString());// 朋友点赞点赞人数
                localBroadcastManager.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    // 填充名字
    private void initData(List<PengYouBean.ResultBean.DataBean.Likes> likes) {
        // Rebuilds the name list from the server's likes; each thumbid must parse as an int, or
        // parseInt throws.
        testBeans = new ArrayList<PraiseBean>();
        for (int i = 0; i < likes.size(); i++) {
            PraiseBean bean = new PraiseBean();
            bean.userNick = likes.get(i).getThumbname().toString();
            bean.userId = Integer.parseInt(likes.get(i).getThumbid()
                    .toString());
            bean.userZhiYe = likes.get(i).getThumbzhiye().toString();
            testBeans.add(bean);
        }
        mPraiseWidget.setDataByArray(testBeans);
    }

    // 获取网络游友圈
    private void getPengYou() {
        // GET request for one post by dtid. Both callbacks hand their work to runOnUiThread, with
        // the TimerTask used only as a Runnable.
        OkHttpUtils.get().url("https://www.trip-service.example/index.php/home/pyq/dtcon").addParams("dtid", pyqid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // The dialog is closed before the timeout toast is shown.
                                dialog.dismiss();
                                // 关闭提示框
                                Toast.makeText(Explore_itemInfo_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Gson gson = new Gson();
                                // The chained getters below assume that result, data and dt are
                                // all present in the parsed JSON.
                                pengYouBean = gson.fromJson(response,PengYouBean.class);
                                String pic_url = pengYouBean.getResult().getData().getDt().getMpic().toString();
                                // Loads the author avatar asynchronously with Universal Image
                                // Loader, using the options from ImageLoaderPicture.
                                ImageLoader.getInstance().displayImage(pic_url, Finde_Photo,
                                        new ImageLoaderPicture(
                                                Explore_itemInfo_Activity.this)
                                                .getOptions(),
                                        new SimpleImageLoadingListener());

                                Finde_Photo
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The author's occupation decides the target screen.
                                                // "旅行者" opens Personal_InformationActivity with
                                                // extra MID; any other value opens Locals_HomePage
                                                // with extra userid. Both carry the author's mid.
                                                if (pengYouBean.getResult()
                                                        .getData().getDt()
                                                        .getZhiye().toString()
                                                        .equals("旅行者")) {
                                                    Intent intent = new Intent(
                                                            Explore_itemInfo_Activity.this,
                                                            Personal_InformationActivity.class);
                                                    intent.putExtra("MID",
                                                            pengYouBean
                                                                    .getResult()
                                                                    .getData()
                                                                    .getDt()
                                                                    .getMid()
                                                                    .toString());
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(
                                                            Explore_itemInfo_Activity.this,
                                                            Locals_HomePage.class);
                                                    intent.putExtra("userid",
                                                            pengYouBean
                                                                    .getResult()
                                                                    .getData()
                                                                    .getDt()
                                                                    .getMid()
                                                                    .toString());
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                // Only the author sees the delete button; the code never sets it
                                // back to hidden.
                                if (UserID
                                        .equals(pengYouBean.getResult().getData()
                                                .getDt().getMid().toString())) {
                                    delete_myself.setVisibility(View.VISIBLE);
                                }

                                finde_name.setText(pengYouBean.getResult()
                                        .getData().getDt().getNickname()
                                        .toString());// 名字
                                // Shows the author's member_addr followed by the " · 达人" suffix.
                                userid_tv.setText(pengYouBean.getResult()
                                        .getData().getDt().getMember_addr()
                                        .toString()
                                        + " · 达人");

                                finde_talk.setText(pengYouBean.getResult()
                                        .getData().getDt().getTitle()
                                        .toString());

                                finde_address.setText(pengYouBean.getResult()
                                        .getData().getDt().getPlace()
                                        .toString());
                                String time = pengYouBean.getResult()
                                        .getData().getDt().getTime()
                                        .toString();

                                Computation_Time comput_time = new Computation_Time();
                                // Computation_Time turns the server time string into the text
                                // shown.
                                String DataTime = comput_time.computation_time(time);
                                finde_time.setText(DataTime);

                                initData(pengYouBean.getResult().getData().getLikes());
                                // With no comments the count is blanked and no new adapter is set
                                // on the list.
                                if (pengYouBean.getResult().getData().getPl().size() == 0) {
                                    finde_reply_num.setText("");
                                } else {
                                    finde_reply_num.setText(pengYouBean.getResult()
                                            .getData().getPl().size() + "");
                                    // The adapter also receives the post author's nickname and the
                                    // current UserID along with the comments.
                                    Explore_FriendComment_Adapter friendComment_adapter = new Explore_FriendComment_Adapter(Explore_itemInfo_Activity.this,
                                            pengYouBean.getResult().getData().getPl(),
                                            friend_comments_list,
                                            pengYouBean.getResult().getData()
                                                    .getDt().getNickname()
                                                    .toString(), UserID);
                                    friend_comments_list
                                            .setAdapter(friendComment_adapter);
                                }

                                finde_reply_ll
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Checks run in order: logged in first, then not the
                                                // author, and only then does the comment screen
                                                // open.
                                                if (UserID.equals("")) {
                                                    Toast.makeText(Explore_itemInfo_Activity.this,
                                                            "亲，请登陆后再来哦...",
                                                            Toast.LENGTH_SHORT).show();
                                                } else if (pengYouBean
                                                        .getResult().getData()
                                                        .getDt().getMid()
                                                        .equals(UserID)) {
                                                    Toast.makeText(Explore_itemInfo_Activity.this,
                                                            "自己不能评论自己！", Toast.LENGTH_SHORT).show();
                                                } else {

                                                    Intent intent = new Intent(
                                                            Explore_itemInfo_Activity.this,
                                                            Explore_Comments_Activity.class);
                                                    // Opened with type "0", an empty getHFname and HFid
                                                    // "0", along with the post's nickname and id.
                                                    intent.putExtra("type", "0");
                                                    intent.putExtra(
                                                            "getNickname",
                                                            pengYouBean
                                                                    .getResult()
                                                                    .getData()
                                                                    .getDt()
                                                                    .getNickname()
                                                                    .toString());
                                                    intent.putExtra(
                                                            "pyqId",
                                                            pengYouBean
                                                                    .getResult()
                                                                    .getData()
                                                                    .getDt()
                                                                    .getI_d()
                                                                    .toString());
                                                    intent.putExtra("getHFname", "");
                                                    intent.putExtra("HFid", "0");
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                // Joins the picture URLs with '#' so that initInfoImages can split
                                // them again. For example, ["a","b"] becomes "a#b#", which becomes
                                // "a#b" once the last character is cut.
                                if (pengYouBean.getResult().getData().getDt().getPic().size() != 0) {
                                    finde_rl.setVisibility(View.VISIBLE);
                                    List<String> picList = pengYouBean
                                            .getResult().getData().getDt()
                                            .getPic();
                                    String[] heightArray = (String[]) picList
                                            .toArray(new String[0]);
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < heightArray.length; i++) {
                                        sb.append(heightArray[i] + "#");
                                    }
                                    // Cuts the trailing '#'. The size check above guarantees at
                                    // least one entry, so the length is at least 1.
                                    String selectcontext = sb.toString().substring(0,sb.toString().length() - 1);
                                    if (selectcontext != null) {
                                        finde_rl.setVisibility(View.VISIBLE);
                                        initInfoImages(friend_grde, selectcontext);
                                    }
                                }
                                // A like state already known on this side overrides the value from
                                // the server.
                                if (islikes != null) {
                                    pengYouBean.getResult().getData().getDt().setThumbupnum(islikes);
                                }
                                // Uses the same grey or orange text and icon rule as the like
                                // toggle, showing likesnum in both cases.
                                if (pengYouBean.getResult().getData().getDt().getThumbupnum().toString().equals("0")) {
                                    thumb_up_tv.setText(pengYouBean.getResult().getData().getLikesnum().toString());
                                    thumb_up_tv.setTextColor(getResources().getColor(R.color.BLUE_GARY));
                                    thumb_up_img.setImageDrawable(getResources().getDrawable(R.mipmap.dianzan_hui));
                                } else {
                                    thumb_up_tv.setText(pengYouBean.getResult().getData().getLikesnum().toString());
                                    thumb_up_tv.setTextColor(getResources().getColor(R.color.title_color));
                                    thumb_up_img.setImageDrawable(getResources().getDrawable(R.mipmap.dianzan_cheng));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Deletes the post with the given id. A status of "1" shows a toast, broadcasts the id under
     * "success" and closes the page; any other status only shows a failure toast.
     */
    private void deleteExplore(final String dtid) {
        OkHttpUtils.get().url("https://www.trip-service.example/home/pyq/dtdel").addParams("dtid", dtid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Explore_itemInfo_Activity.this,"请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Gson gson = new Gson();
                        // The response must parse into ErrorBean with a result status, or the next
                        // line throws.
                        ErrorBean errorBean = gson.fromJson(response,
                                ErrorBean.class);
                        if (errorBean.getResult().getStatus().equals("1")) {
                            Toast.makeText(Explore_itemInfo_Activity.this,
                                    "已删除", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("com.cylato.travel.DELETE");
                            intent.putExtra("success", dtid);
                            localBroadcastManager.sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(Explore_itemInfo_Activity.this,
                                    "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    // 列表里图片的填充
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        // Splits the '#'-joined paths, then picks the column count and the grid height from the
        // picture count. With wh = 221 at density 3, one picture gives 221 * 8 / 3 = 589, two give
        // 884, four give 663 + 6 = 669, and three or five to nine give 663 + 12 = 675. More than
        // nine leave the height at 0 and the column count unchanged.
        if (imgspath != null && !imgspath.equals("")) {
            String[] imgs = imgspath.split("#");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
            }
            int w = 0;
            switch (imgs.length) {
                case 1:
                    w = wh * 8 / 3;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                    w = wh * 8 / 2;
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6:
                    w = wh * 3 + SysUtils.Dp2Px(this, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                case 4:
                    w = wh * 3 + SysUtils.Dp2Px(this, 2);
                    gv_images.setNumColumns(3);
                    break;
                case 7:
                case 8:
                case 9:
                    w = wh * 3 + SysUtils.Dp2Px(this, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                default:
                    break;
            }
            // The value w is used as the grid height; the width fills the parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, w);
            gv_images.setLayoutParams(lp);
            // The adapter gets the paths both as a list and as the raw split array.
            itemGridViewAdapter = new ExploreItemGridViewAdapter(Explore_itemInfo_Activity.this, list, imgs);
            gv_images.setAdapter(itemGridViewAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // The base class is called first, then the static praise widget cache is cleared.
        super.onDestroy();
        // 当调用clearPraiseWidgetCache()时会清理集合的图片和定时任务
        PraiseWidget.clearPraiseWidgetCache();
    }

    // 点赞
    public void setThumbup(String dpid) {
        // POSTs the user id and post id to toggle the like. Both callbacks are empty, so the state
        // onClick set on screen stays as it is, whatever the server answers.
        OkHttpUtils.post().url("https://www.trip-service.example/Home/Likes/change").addParams("mid",
                UserID)
                .addParams("dtid", dpid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
}
