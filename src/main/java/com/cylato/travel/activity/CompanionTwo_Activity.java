/*
 * Shows one companion post with its author, image, time, place and a paged comment list, and lets
 * the user post comments or replies. get_data loads a page from the post ID passed in the
 * "JieBanID" extra. Page 1 rebuilds the comment list, and later pages append to it. Tapping a
 * comment turns the next post into a reply to that commenter by setting askid, askname and auid.
 * Tapping the details area or a successful send resets these fields. The send button signs the
 * request with an MD5 of the type, the user ID, a fixed string, auid and the current hour and
 * minute, then posts the comment and reloads page 1.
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
import com.cylato.travel.adapter.Compainion_Two_Details_Adapter;
import com.cylato.travel.bean.Compainion_Two_Details_Bean;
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

public class CompanionTwo_Activity extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView user_img;
    private TextView nickname;
    private TextView user_question;
    private TextView reply_time;
    private TextView reply_num;
    private ImageView goods_img;
    private ListView companion_two_item_list;
    private Compainion_Two_Details_Adapter twoDetailsAdapter;
    private Compainion_Two_Details_Bean twoDetailsBean;
    /**
     * This is the single list backing the adapter. It is cleared on page 1 and appended to on
     * later pages, and item clicks index into it by position.
     */
    private List<Compainion_Two_Details_Bean.ResultBean.DataBean.PlBean> twoDetailsBean2 = new ArrayList<>();

    //评论
    public String askid = "0";
    public String askname = "";
    public String auid = "0";
    private SharedPreferences SP;
    private String InfoKey;
    private String User_ID;
    private String JieBanID;

    //评论上传
    private EditText Add_Comment;
    private Button Add_Comment_Send;
    private String md5_str;
    private String Current_Time;
    private String Hour_Min;
    private ImageView left_img;
    private TextView title;
    private RelativeLayout details;
    private String User_Name;
    private String zhiye;
    /**
     * ID is the post author's mid from the last response. It stays null until a page loads, and it
     * drives both the profile link and the block on commenting on your own post.
     */
    private String ID;
    /**
     * This is the page last requested. Pull-to-refresh sets it to 1, and load-more increments it
     * before fetching.
     */
    private int page = 1;
    public ProgressDialog dialog = null;//加载框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companion_two_activity);
        context = this;
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        User_ID = SP.getString("UserID", "");
        User_Name = SP.getString("userName", "");
        JieBanID = getIntent().getStringExtra("JieBanID");
        initView();
        get_data(page);

    }

    private void initView() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        // The dialog cannot be cancelled and is shown before the first request. Both callbacks of
        // every get_data call dismiss it, including later refreshes.
        dialog.show();
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        user_img = (ImageView) findViewById(R.id.user_img);
        user_img.setOnClickListener(this);

        nickname = (TextView) findViewById(R.id.nickname);
        user_question = (TextView) findViewById(R.id.user_question);
        goods_img = (ImageView) findViewById(R.id.question_img);
        reply_time = (TextView) findViewById(R.id.reply_time);
        reply_num = (TextView) findViewById(R.id.reply_num);
        companion_two_item_list = (ListView) findViewById(R.id.companion_two_item_list);
        companion_two_item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // askid and auid both take the tapped commenter's plmid. If that equals the
                // current user, the reply target is cleared and a toast is shown instead.
                askid = twoDetailsBean2.get(position).getPlmid().toString();
                askname = twoDetailsBean2.get(position).getNickname().toString();
                auid = twoDetailsBean2.get(position).getPlmid().toString();
                if (askid.equals(User_ID)) {
                    askid = "0";
                    askname = "";
                    Toast.makeText(CompanionTwo_Activity.this, "自己不能回复自己", Toast.LENGTH_SHORT).show();
                } else {
                    // The hint shows who is being replied to. Focusing the field before
                    // showSoftInput lets the keyboard attach to it.
                    Add_Comment.setHint("回复" + twoDetailsBean2.get(position).getNickname().toString() + "：");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        Add_Comment.requestFocus();
                        imm.showSoftInput(Add_Comment, 0);
                    }
                }

            }
        });
        Add_Comment = (EditText) findViewById(R.id.add_comment);
        Add_Comment_Send = (Button) findViewById(R.id.add_comment_send);
        title = (TextView) findViewById(R.id.title);
        title.setText("自发详情");
        Add_Comment_Send.setOnClickListener(this);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(new MyListener());
        details = (RelativeLayout) findViewById(R.id.details);
        details.setOnClickListener(this);
    }

    /**
     * Fetches one page of the post. The number is kept as the string str_page, so the callback
     * branches on the page that was actually requested, not on a later value of the page field.
     */
    private void get_data(int page) {
        final String str_page = String.valueOf((page));
        OkHttpUtils
                .get()
                .url("https://www.travelhub.example/home/jieban/xq")
                .addParams("jbid", JieBanID)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CompanionTwo_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Gson gson = new Gson();
                        // The body is parsed straight into Compainion_Two_Details_Bean. The post
                        // header (picture, nickname, title, image, time, place, count, role, mid)
                        // is refreshed on every page, not only page 1.
                        twoDetailsBean = gson.fromJson(response, Compainion_Two_Details_Bean.class);
                        if (twoDetailsBean.getResult().getStatus().equals("1")) {
                            String userPic = twoDetailsBean.getResult().getData().getMember_pic().toString();
                            ImageLoader.getInstance().displayImage(userPic, user_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                            nickname.setText(twoDetailsBean.getResult().getData().getNickname().toString());
                            user_question.setText(twoDetailsBean.getResult().getData().getTitle().toString());
                            String img = twoDetailsBean.getResult().getData().getImg().toString();
                            // The literal text "null" in the image field hides the post image. Any
                            // other value is handed to ImageLoader.
                            if (img.equals("null")) {
                                goods_img.setVisibility(View.GONE);
                            } else {
                                ImageLoader.getInstance().displayImage(img, goods_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                            }
                            Computation_Time computation_time = new Computation_Time();
                            String DataTime = computation_time.computation_time(twoDetailsBean.getResult().getData().getTime().toString());
                            String Address = twoDetailsBean.getResult().getData().getPlace().toString();
                            // Computation_Time's result is cut to its first 10 characters when it
                            // is longer. For example, a 16-character result keeps only the first
                            // 10, which are then shown before "~" and the place.
                            if (DataTime.length() > 10) {
                                String Time = DataTime.substring(0, 10);
                                reply_time.setText(Time + "~" + Address);
                            } else {
                                reply_time.setText(DataTime + "~" + Address);

                            }
                            reply_num.setText(twoDetailsBean.getResult().getData().getCount().toString() + "条评论");
                            zhiye = twoDetailsBean.getResult().getData().getZhiye().toString();
                            ID = twoDetailsBean.getResult().getData().getMid().toString();
                            // Page 1 replaces the list contents and installs a new adapter. Later
                            // pages append, and they reuse the adapter if one exists, so the list
                            // keeps its place.
                            if (str_page.equals("1")) {
                                twoDetailsBean2.clear();
                                twoDetailsBean2.addAll(twoDetailsBean.getResult().getData().getPl());
                                twoDetailsAdapter = new Compainion_Two_Details_Adapter(context, twoDetailsBean2, companion_two_item_list);
                                companion_two_item_list.setAdapter(twoDetailsAdapter);
                            } else {
                                twoDetailsBean2.addAll(twoDetailsBean.getResult().getData().getPl());
                                if (twoDetailsAdapter == null) {
                                    twoDetailsAdapter = new Compainion_Two_Details_Adapter(context, twoDetailsBean2, companion_two_item_list);
                                    companion_two_item_list.setAdapter(twoDetailsAdapter);
                                } else {
                                    twoDetailsAdapter.notifyDataSetChanged();

                                }

                            }

                        } else {
                            // A non-"1" status on page 1 leaves the screen unchanged. On later
                            // pages it means there is nothing more to load.
                            if (!str_page.equals("1")) {
                                Toast.makeText(CompanionTwo_Activity.this, "暂无更多内容...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Posts the comment as type "2", sending the current user as both mid and plmid. Before this
     * call, onClick must have set md5_str and Current_Time, because both are sent as they stand.
     */
    private void Post_Comment() {
        OkHttpUtils
                .post()
                .url("https://www.travelhub.example/home/jieban/jiebanpl")
                .addParams("str", md5_str)
                .addParams("mid", User_ID)
                .addParams("auid", auid)
                .addParams("type", "2")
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
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // Status "0" shows the server's msg. Any other status clears the input
                            // and the reply target, hides the keyboard and reloads page 1, so the
                            // new comment shows up.
                            if (jsonObject1.getString("status").toString().equals("0")) {
                                Toast.makeText(CompanionTwo_Activity.this, jsonObject1.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                askid = "0";
                                askname = "";
                                Add_Comment.setText("");
                                Add_Comment.setHint("我也说一句...");
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.user_img:
                // zhiye stays null until a page has loaded, so a tap before then does nothing.
                if (zhiye == null) {
                    break;
                }
                // "当地人" authors open Locals_HomePage with the ID in "userid", and everyone else
                // opens Personal_InformationActivity with it in "MID".
                if (zhiye.equals("当地人")) {
                    Intent intent = new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid", ID);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID", ID);
                    context.startActivity(intent);
                }
                break;
            case R.id.details:
                // Tapping the post details hides the keyboard and drops any reply target, so the
                // next send is a top-level comment.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                askid = "0";
                askname = "";
                Add_Comment.setHint("我也说一句...");
                break;
            case R.id.add_comment_send:
                // The post's author cannot comment on their own post here. Empty text is refused
                // before anything is signed or sent.
                if (!User_ID.equals(ID)) {
                    if (Add_Comment.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写评论内容...", Toast.LENGTH_LONG).show();
                    } else {
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Current_Time = sDateFormat.format(new java.util.Date());
                        // For a time ending in "14:05:33", the substring from length-8 to length-3
                        // is "14:05". This keeps the signature tied to the minute of sending.
                        Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
                        // The signed string joins "2", User_ID, a fixed string, auid and the
                        // hour-minute. Its first part matches the type value that Post_Comment
                        // sends.
                        md5_str = C_JavaMD5.getMD5("2" + User_ID + "SIGN_SALT_PLACEHOLDER" + auid + Hour_Min);
                        Post_Comment();
                    }
                } else {
                    Toast.makeText(this, "暂时不自评...", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Both handlers wait 1000 ms on a Handler before fetching. The refresh or load-more indicator
     * is finished right after the request is issued, not when its response arrives.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page = 1;
                    get_data(page);
                    // 千万别忘了告诉控件刷新完毕了哦！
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
                    // The page number is increased before the request, so the next load-more asks
                    // for the page after this one.
                    page = page + 1;
                    get_data(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

}
