/*
 * Shows the detail screen for one post, keyed by the JieBanID extra, and pages in its comments
 * from the server. The header views are filled from intent extras. onCreate reads the stored user
 * info and the extras, then calls initView, which starts the first page request, and then shows a
 * non-cancelable progress dialog that the request callback dismisses. Loaded comments collect in
 * oneDetailsBean2, a list shared by the adapter, the reply-on-tap handler and the page loader:
 * page 1 replaces it and later pages append to it. Sending a comment signs the request, posts it
 * and reloads page 1. Leaving by back or the top-left image returns result code 22.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Compainion_One_Details_Adapter;
import com.cylato.travel.bean.Compainion_One_Details_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.view.C_JavaMD5;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀游一起游详情页
 */
public class CompanionOne_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView left_img, user_img, goods_img, seller_pic;
    private TextView nickname, user_question, seller_price, seller_wcon, seller_name, reply_time, reply_num;
    private ListView companion_one_item_list;

    /**
     * Loaded from the "userInfo" preferences, with an empty string when a key is absent. User_ID
     * is checked against MID to block comments on one's own post, and against a comment author to
     * block replying to oneself.
     */
    private String SP_key, User_ID, User_Name;
    private SharedPreferences SP;
    /**
     * Copied from the intent extras, so each is null when the caller did not supply it. JieBanID
     * keys both the detail request and the comment post; MID identifies the post owner only for
     * the self-comment check.
     */
    private String MID, JieBanID, mUserPic, mName, mContent, mGoodsImg, mGoodID, mGoodsUPic, mGoodsUser, mGoodsMon,
            mGoodsState, mTime, mReplyNum, mZhiYe;
    private Compainion_One_Details_Adapter one_details_adapter;
    public Compainion_One_Details_Bean oneDetailsBean;
    private Button Add_Comment_Send;

    private EditText Add_Comment;

    /**
     * Set only when a comment is sent. Current_Time is "yyyy-MM-dd HH:mm:ss", Hour_Min is its
     * HH:mm part, and md5_str is the signature sent as "str".
     */
    private String Current_Time, Hour_Min, md5_str;
    /**
     * The reply target: "0" and "" mean a plain comment rather than a reply. A comment tap sets
     * them; a tap outside the input, a tap on one's own comment, or a successful post resets them.
     */
    public String askid = "0", askname = "", auid = "0";
    /**
     * Every comment loaded so far across pages. The adapter is built on this same list object, so
     * changing the list and calling notifyDataSetChanged is enough to refresh the rows.
     */
    public List<Compainion_One_Details_Bean.ResultBean.DataBean.PlBean> oneDetailsBean2 = new ArrayList<>();
    /**
     * Number of the most recently requested page, starting at 1.
     */
    private int page = 1;

    private RelativeLayout details;
    private ProgressDialog dialog = null;//加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companion_one_activity);
        context = this;

        SP = getSharedPreferences("userInfo", MODE_APPEND);
        SP_key = SP.getString("InfoKey", "");
        User_ID = SP.getString("UserID", "");
        User_Name = SP.getString("userName", "");

        Intent intent = getIntent();
        MID = intent.getStringExtra("MID");
        JieBanID = intent.getStringExtra("JieBanID");
        mUserPic = intent.getStringExtra("mUserPic");
        mName = intent.getStringExtra("mName");
        mContent = intent.getStringExtra("mContent");

        mGoodID = intent.getStringExtra("goodsId");
        mGoodsImg = intent.getStringExtra("mGoodsImg");
        mGoodsUPic = intent.getStringExtra("mGoodsUPic");
        mGoodsUser = intent.getStringExtra("mGoodsUser");
        mGoodsMon = intent.getStringExtra("mGoodsMon");
        mGoodsState = intent.getStringExtra("mGoodsState");
        mTime = intent.getStringExtra("mTime");
        mReplyNum = intent.getStringExtra("mReplyNum");
        mZhiYe = intent.getStringExtra("zhiye");
        initView();//初始化控件

        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        user_img = (ImageView) findViewById(R.id.user_img);
        ImageLoader.getInstance().displayImage(mUserPic, user_img,
                new ImageLoaderPicture(CompanionOne_Activity.this).getOptions(), new SimpleImageLoadingListener());
        user_img.setOnClickListener(this);
        nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText(mName);
        user_question = (TextView) findViewById(R.id.user_question);
        user_question.setText(mContent);
        goods_img = (ImageView) findViewById(R.id.question_img);
        ImageLoader.getInstance().displayImage(mGoodsImg, goods_img,
                new ImageLoaderPicture(CompanionOne_Activity.this).getOptions(), new SimpleImageLoadingListener());
        goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", mGoodID);
                context.startActivity(intent);
            }
        });
        seller_price = (TextView) findViewById(R.id.seller_price);
        seller_price.setText(mGoodsMon);
        seller_pic = (ImageView) findViewById(R.id.seller_pic);
        ImageLoader.getInstance().displayImage(mGoodsUPic, seller_pic,
                new ImageLoaderPicture(CompanionOne_Activity.this).getOptions(), new SimpleImageLoadingListener());
        seller_wcon = (TextView) findViewById(R.id.seller_wcon);
        seller_wcon.setText(mGoodsState);
        seller_name = (TextView) findViewById(R.id.seller_name);
        seller_name.setText(mGoodsUser);
        reply_time = (TextView) findViewById(R.id.reply_time);

        // Only the first 10 characters of the computed time string are shown; a result of 10
        // characters or fewer is shown unchanged.
        Computation_Time computation_time = new Computation_Time();
        String DataTime = computation_time.computation_time(mTime);
        if (DataTime.length() > 10) {
            String Time = DataTime.substring(0, 10);
            reply_time.setText(Time);
        } else {
            reply_time.setText(DataTime);
        }

        reply_num = (TextView) findViewById(R.id.reply_num);
        reply_num.setText(mReplyNum + "条评论");
        companion_one_item_list = (ListView) findViewById(R.id.companion_one_item_list);
        // The list view must already be found at this point, because the response callback sets
        // its adapter on it.
        get_data(page);//数据请求

        Add_Comment = (EditText) findViewById(R.id.add_comment);
        Add_Comment_Send = (Button) findViewById(R.id.add_comment_send);
        Add_Comment_Send.setOnClickListener(this);

        //邀游一起游详情适配器的子项的监听
        companion_one_item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 列表显示的是所有已加载页的评论
                askid = oneDetailsBean2.get(position).getPlmid().toString();
                askname = oneDetailsBean2.get(position).getNickname().toString();
                auid = oneDetailsBean2.get(position).getPlmid().toString();
                if (askid.equals(User_ID)) {
                    askid = "0";
                    askname = "";
                    Toast.makeText(CompanionOne_Activity.this, "自己不能评论自己", Toast.LENGTH_SHORT).show();
                } else {
                    Add_Comment.setHint("回复" + oneDetailsBean2.get(position).getNickname().toString() + "：");
                    // Moves focus to the comment box and opens the soft keyboard so the reply can
                    // be typed at once.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 得到焦点
                    if (imm != null) {
                        Add_Comment.requestFocus();
                        // 调用系统输入法
                        imm.showSoftInput(Add_Comment, 0);
                    }
                }
            }
        });
        //设置刷新
        PullToRefreshLayout pull_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Pull-down reloads page 1 and pull-up loads the next page; see MyListener.
        pull_view.setOnRefreshListener(new MyListener());//下拉和底部刷新监听

        details = (RelativeLayout) findViewById(R.id.details);
        details.setOnClickListener(this);
    }

    /**
     * 查看某条详情的评论
     */
    private void get_data(int page) {
        // Captured so the callback knows which page this response belongs to, even if the page
        // field has moved on before it arrives.
        final String str_page = String.valueOf(page);
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/home/jieban/xq")
                .addParams("jbid", JieBanID)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismiss is also called on later page loads after the dialog is gone;
                        // dismissing a dialog that is not showing has no effect.
                        dialog.dismiss();
                        Toast.makeText(CompanionOne_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Gson gson = new Gson();
                        oneDetailsBean = gson.fromJson(response, Compainion_One_Details_Bean.class);
                        // Only status "1" changes the list; any other status leaves the current
                        // comments as they are and shows nothing.
                        if (oneDetailsBean.getResult().getStatus().equals("1")) {
                            // Page 1 clears the list and attaches a fresh adapter, so a refresh or
                            // a post-comment reload replaces everything loaded so far.
                            if (str_page.equals("1")) {
                                oneDetailsBean2.clear();
                                oneDetailsBean2.addAll(oneDetailsBean.getResult().getData().getPl());
                                one_details_adapter = new Compainion_One_Details_Adapter(context, oneDetailsBean2,
                                        companion_one_item_list);
                                companion_one_item_list.setAdapter(one_details_adapter);
                            } else {
                                // Later pages append. An adapter is created here if no page-1
                                // response ever succeeded, so the list still appears.
                                oneDetailsBean2.addAll(oneDetailsBean.getResult().getData().getPl());
                                if (one_details_adapter == null) {
                                    one_details_adapter = new Compainion_One_Details_Adapter(context, oneDetailsBean2,
                                            companion_one_item_list);
                                    companion_one_item_list.setAdapter(one_details_adapter);
                                } else {
                                    one_details_adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 提交评论 并更新数据
     */
    private void Post_Comment(String str) {
        // "str" carries the MD5 signature, and "time" must be the same Current_Time whose HH:mm
        // went into it. The current user is sent as both mid and plmid, and the reply target as
        // auid, askid and askname.
        OkHttpUtils
                .post()
                .url("https://www.travel-app.example/home/jieban/jiebanpl")
                .addParams("str", str)
                .addParams("auid", auid)
                .addParams("mid", User_ID)
                .addParams("type", "1")
                .addParams("jiebanid", JieBanID)
                .addParams("plmid", User_ID)
                .addParams("askid", askid)
                .addParams("askname", askname)
                .addParams("time", Current_Time)
                .addParams("jiebancon", Add_Comment.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            // Status "0" shows the server's message. Any other status counts as
                            // success: the reply target and input are reset and page 1 is
                            // reloaded, so the new comment appears.
                            if (result.getString("status").toString().equals("0")) {
                                Toast.makeText(CompanionOne_Activity.this, result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                askid = "0";
                                askname = "";
                                Add_Comment.setText("");
                                Add_Comment.setHint("我也说一句...");
                                page = 1;
                                get_data(page);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result 22 and closes the screen. False is returned for every key, including
        // back.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            setResult(22, intent);
            finish();
        }
        return false;
    }

    /***
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://左上角
                Intent intent = new Intent();
                setResult(22, intent);
                finish();
                break;
            case R.id.user_img://头像 点击进入主页
                // The avatar click does nothing until the first detail response arrives, because
                // the profile ID comes from the server data, not from the MID extra.
                if (oneDetailsBean == null) {
                    break;
                }
                // The zhiye extra decides the target: "当地人" opens Locals_HomePage with a "userid"
                // extra, and anything else opens Personal_InformationActivity with a "MID" extra.
                if (mZhiYe.equals("当地人")) {
                    Intent intent2 = new Intent(context, Locals_HomePage.class);
                    intent2.putExtra("userid", oneDetailsBean.getResult().getData().getMid().toString());
                    context.startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, Personal_InformationActivity.class);
                    intent2.putExtra("MID", oneDetailsBean.getResult().getData().getMid().toString());
                    context.startActivity(intent2);
                }
                break;
            // Tapping outside the input hides the keyboard and cancels any pending reply, so the
            // next send is a plain comment.
            case R.id.details://输入框外 点击隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                askid = "0";
                askname = "";
                Add_Comment.setHint("我也说一句...");
                break;
            case R.id.add_comment_send://评论一下按钮 点击提交,并重新请求数据
                // The post owner cannot comment on their own post, and empty text is rejected
                // before any request is built.
                if (!User_ID.equals(MID)) {

                    if (Add_Comment.getText().toString().equals("")) {
                        Toast.makeText(CompanionOne_Activity.this, "请填写评论内容...", Toast.LENGTH_LONG).show();
                    } else {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Current_Time = formatter.format(new Date());
                        // The string is always 19 characters, so substring(11, 16) picks the HH:mm
                        // part. For example, a time part of "14:05:33" gives "14:05".
                        Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
                        // The signature is the MD5 of "1" (the same value sent as "type"), the
                        // user ID, a constant string, auid and HH:mm. For a plain comment auid is
                        // "0". Because of the HH:mm part, the signature changes every minute.
                        String sign = "1" + User_ID + "YOUR_SIGN_SALT" + auid + Hour_Min;
                        md5_str = C_JavaMD5.getMD5(sign);

                        Post_Comment(md5_str);//提交评论 并更新数据
                    }
                } else {
                    Toast.makeText(CompanionOne_Activity.this, "暂时不自评...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 下拉刷新,底部刷新
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {


        /**
         * After a 1-second delay on the main thread, this resets to page 1 and requests it.
         * refreshFinish runs right after the request starts, not when the response arrives.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    page = 1;
                    get_data(page);//数据请求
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
                    // 千万别忘了告诉控件加载完毕了哦！
                    page++;
                    get_data(page);//数据请求
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
