/*
 * Shows a booking passed in through intent extras and, when the send text is tapped, posts it to
 * the server as a new post. onCreate reads the extras, and initView loads the current user ID,
 * fills the views and registers the click handlers. Sending stamps the current time, shows a
 * non-cancelable dialog and calls post_share; the callback dismisses the dialog and, on status
 * "1", finishes with result code 22. Back and the top-left image also finish with 22.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 帖子转发内页面
 */
public class CompanionShareEdit_Activity extends Activity implements View.OnClickListener {

    private SharedPreferences SP;
    private ProgressDialog dialog = null;//加载框
    /**
     * Copied from the intent extras, so each is null when the caller did not supply it. goodsname
     * is shown and also sent as the post title; yuyueid and onum are only forwarded in the
     * request.
     */
    private String yuyueid, goodsimg, goodsname, goodsid, userzhiye, username, time, UserID, onum;

    private ImageView left_img, goods_img;
    private TextView title, seng_tv, goodsname_tv, zhiye_tv, username_tv;
    private TextView time_itv;

    /**
     * Send time in "yyyy-MM-dd HH:mm:ss", set on each tap of the send text.
     */
    private String Current_Time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companionshareedit_activity);
        //初始化数据
        Intent intent = getIntent();
        goodsimg = intent.getStringExtra("goodsimg");//商品图片
        yuyueid = intent.getStringExtra("yuyueid");//预约id
        goodsname = intent.getStringExtra("goodsname");//商品名称
        goodsid = intent.getStringExtra("goodsid");//商品id
        userzhiye = intent.getStringExtra("userzhiye");//预约人的身份
        username = intent.getStringExtra("username");//预约人的name
        time = intent.getStringExtra("time");//预约时间
        onum = intent.getStringExtra("onum");//数量
        //初始化控件
        initView();

    }

    private void initView() {
        //当前用户id
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = SP.getString("UserID", "");
        //初始化控件
        left_img = (ImageView) findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);
        // The title is left blank; the send text is relabelled "发送".
        title.setText("");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setText("发送");
        goods_img = (ImageView) findViewById(R.id.goods_img);
        ImageLoader.getInstance().displayImage(goodsimg, goods_img, new ImageLoaderPicture(
                        CompanionShareEdit_Activity.this).getOptions(),
                new SimpleImageLoadingListener());
        goodsname_tv = (TextView) findViewById(R.id.goodsname_tv);
        goodsname_tv.setText(goodsname);
        zhiye_tv = (TextView) findViewById(R.id.zhiye_tv);
        zhiye_tv.setText(userzhiye + "：");
        username_tv = (TextView) findViewById(R.id.username_tv);
        username_tv.setText(username);
        time_itv = (TextView) findViewById(R.id.time_tv);
        time_itv.setText(time);
        setOnlick();
    }

    private void setOnlick() {
        left_img.setOnClickListener(this);
        seng_tv.setOnClickListener(this);
    }

    /**
     * 转发帖子
     */
    private void post_share(String current_Time) {
        // The post is sent with type "1" and with an empty place and an empty img.
        OkHttpUtils
                .post()
                .url("https://www.travel-app.example/home/Jieban/jbpost")
                .addParams("mid", UserID)
                .addParams("goodsid", goodsid)
                .addParams("title", goodsname)
                .addParams("type", "1")
                .addParams("time", current_Time)
                .addParams("place", "")
                .addParams("img", "")
                .addParams("yuyueid", yuyueid)
                .addParams("onum", onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dialog is always created in onClick just before post_share, so it is set
                        // when either callback runs.
                        dialog.dismiss();
                        Toast.makeText(CompanionShareEdit_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            // Only status "1" counts as success: it returns result 22 and closes
                            // the screen. Any other status shows a failure toast and stays.
                            // Malformed JSON is only logged, with the dialog already dismissed.
                            if (result.getString("status").toString().equals("1")) {
                                Intent intent = new Intent();
                                setResult(22, intent);
                                finish();
                                Toast.makeText(CompanionShareEdit_Activity.this, "转发成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CompanionShareEdit_Activity.this, "转发失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit as the top-left image: result 22, then finish. False is returned for every
        // key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            setResult(22, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                setResult(22, intent);
                finish();
                break;
            case R.id.seng_tv://转发帖子
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Current_Time = formatter.format(new Date());

                // A new non-cancelable dialog is created on each tap; it stays on screen until a
                // response or error arrives.
                dialog = new ProgressDialog(this);
                dialog.setMessage("正在上传，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                post_share(Current_Time);//转发帖子
                break;
        }
    }
}
