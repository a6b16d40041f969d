/*
 * Lets the user request a refund for one order, using the order details passed as intent extras.
 * initView shows the goods image, name and remark and wires the back and submit buttons. On
 * submit, the amount must be non-blank and parse above zero and a reason must be given; only then
 * does a progress dialog appear and tuikuan_post send the amount, reason, current time and order
 * number. On status "1" it sends a local "com.cylato.cancel" broadcast, returns result code 11
 * with data "1" and finishes. Leaving by the back arrow or back key returns result code 11 with
 * data "0".
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class Refund_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private Context context;
    private LocalBroadcastManager localBroadcastManager;
    private TextView title;
    /**
     * goodsimg, goodsname and beizhu fill the views in initView; dingdanhao is sent as the order
     * number "onum" in tuikuan_post.
     */
    private String goodsid,goodsimg,goodsname,goodsmoney,goodsnums,usermid,dingdanhao,money,beizhu;
    private ImageView goods_img;
    private Button cencel_but;
    private TextView goodstitle_tv;
    private TextView goodsbeizhu_tv;
    private EditText yuanyin_ed;
    /**
     * A new dialog is created for each accepted submission; the callbacks dismiss whichever one
     * was created last.
     */
    private ProgressDialog dialog = null;
    private EditText setmoney_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_activity);
        context = this;
        Intent intent = getIntent();
        goodsid = intent.getStringExtra("goodsid");
        goodsimg = intent.getStringExtra("goodsimg");
        goodsname = intent.getStringExtra("goodsname");
        goodsnums = intent.getStringExtra("goodsnums");
        goodsmoney = intent.getStringExtra("goodsmoney");
        usermid = intent.getStringExtra("usermid");
        dingdanhao = intent.getStringExtra("dingdanhao");
        money = intent.getStringExtra("money");
        beizhu = intent.getStringExtra("beizhu");
        initView();
    }

    private void initView() {
        // Kept so that tuikuan_post can send the success broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        // This filter is built but never registered; the activity only sends the
        // "com.cylato.cancel" broadcast.
        intentFilter.addAction("com.cylato.cancel");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("申请退款");
        goods_img = (ImageView) findViewById(R.id.goods_img);
        //显示网络单张图片
        ImageLoader.getInstance()
                .displayImage(goodsimg,goods_img,
                        new ImageLoaderPicture(this).getOptions()
                        ,new SimpleImageLoadingListener());
        goodstitle_tv = (TextView) findViewById(R.id.goodstitle_tv);
        goodstitle_tv.setText(goodsname);
        goodsbeizhu_tv = (TextView) findViewById(R.id.goodsbeizhu_tv);
        goodsbeizhu_tv.setText(beizhu);
        yuanyin_ed = (EditText) findViewById(R.id.yuanyin_ed);
        setmoney_et = (EditText) findViewById(R.id.setmoney_et);
        cencel_but = (Button) findViewById(R.id.cencel_but);
        cencel_but.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(yuanyin_ed.getWindowToken(),0); //隐藏键盘
                Intent intent = new Intent();
                intent.putExtra("data","0");
                // Code 11 with data "0" tells the caller that no refund was submitted; a
                // successful submission sends "1" instead.
                setResult(11,intent);
                finish();
                break;
            case R.id.cencel_but:
                //退款金额
                String Money = setmoney_et.getText().toString();
                //退款原因
                String tuikuanDara = yuanyin_ed.getText().toString();
                // Only an empty string or a single space is rejected here. Other whitespace or
                // non-numeric text is treated as an invalid amount below.
                if (!Money.equals("")&&!Money.equals(" ")){
                    // parseAmount gives 0 for text that cannot be parsed, so "abc" and "-3" both
                    // reach the invalid-amount toast, while "12.5" passes.
                    if (parseAmount(Money) > 0){
                        if (!tuikuanDara.equals("")){
                            // The timestamp uses the device's default time zone and is sent as the
                            // "time" parameter.
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String Current_Time = sDateFormat.format(new Date());
                            dialog = new ProgressDialog(this);
                            dialog.setMessage("正在加载，请稍后...");
                            dialog.setCancelable(false);
                            dialog.show();
                            /*提交退款申请*/
                            tuikuan_post(Money,Current_Time,tuikuanDara);
                        }else {
                            Toast.makeText(this, "请填写退款原因...", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "请正确的填写退款金额...", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "请填写退款金额...", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Float.valueOf trims surrounding whitespace before parsing, so a field holding only spaces
     * throws and yields 0.
     */
    private float parseAmount(String text) {
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * current_time is final but is only used while the request is being built.
     */
    private void tuikuan_post(String money, final String current_time,String yuanyin) {
        OkHttpUtils.post().url("https://www.travel-shop.example/Home/neworder/refund")
                .addParams("money",money)
                .addParams("describe",yuanyin)
                .addParams("time",current_time)
                .addParams("onum",dingdanhao)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                Toast.makeText(Refund_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    String status = result.getString("status");
                    // Success is the string "1" in result.status; the keyboard is hidden before
                    // the screen closes.
                    if (status.toString().equals("1")){
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(yuanyin_ed.getWindowToken(),0); //隐藏键盘
                        /*发送广播*/
                        Intent intent = new Intent("com.cylato.cancel");
                        localBroadcastManager.sendBroadcast(intent);
                        Toast.makeText(Refund_Activity.this, "申请成功", Toast.LENGTH_SHORT).show();
                        Intent intentend = new Intent();
                        intentend.putExtra("data","1");
                        setResult(11,intentend);
                        finish();
                    }else {
                        // On failure the raw response body is added to the toast text and the
                        // screen stays open for another try.
                        Toast.makeText(Refund_Activity.this, "申请失败"+response, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
// 监听安卓系统返回键！
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; every key returns false and super.onKeyDown is never
        // called.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {   /*监听返回*/
            Intent intentend = new Intent();
            intentend.putExtra("data","0");
            setResult(11,intentend);
            finish();
        }
        return false;
    }

}
