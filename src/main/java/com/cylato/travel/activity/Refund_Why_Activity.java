/*
 * Collects the merchant's reason for rejecting a refund on one order, identified by the "onum"
 * intent extra. Submitting a non-empty reason shows a progress dialog and calls
 * OrderGetPostServer.disagreeRefundMoney with the order number and the reason. If the listener
 * reports id 1, it sends a local "com.cylato.travel.CLEAR_NUM" broadcast, returns result code 22
 * with type "1" and finishes. Otherwise it shows a failure toast and stays open. Back returns code
 * 22 with type "0".
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.cylato.travel.server.Httpserver.OnLoginListener;
import com.cylato.travel.server.Httpserver.OrderGetPostServer;

import okhttp3.Call;

/*商家拒绝退款理由*/

public class Refund_Why_Activity extends Activity implements View.OnClickListener{

    /**
     * Order number read in initView and passed unchanged to the rejection request.
     */
    private String onum;
    private ImageView left_img;
    private TextView title;
    private EditText why_et;
    private Button submit_but;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created once in initView and reused for each submission; both listener callbacks dismiss it.
     */
    private ProgressDialog proDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_why_activity);
        initView();
        initEvent();
    }

    /*初始化相关控件*/
    private void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.travel.CLEARNUM");
        /*初始化对话框*/
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("正在请求，请稍后...");
        proDialog.setCancelable(false);
        onum = getIntent().getStringExtra("onum");
        left_img = (ImageView) findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);
        why_et = (EditText) findViewById(R.id.why_et);
        submit_but = (Button) findViewById(R.id.submit_but);
    }
    private void initEvent() {
        left_img.setOnClickListener(this);
        submit_but.setOnClickListener(this);
        title.setText("退款申请");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:  /*返回*/
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(why_et.getWindowToken(),0); //隐藏键盘
                Intent intent1 = new Intent();
                intent1.putExtra("type","0");
                setResult(22,intent1);
                finish();
                break;
            case R.id.submit_but:  /*确定*/
                // Only an exactly empty field is refused; a reason made only of spaces is sent.
                if (why_et.getText().toString().equals("")){
                    Toast.makeText(this, "拒绝原因不能为空！", Toast.LENGTH_SHORT).show();
                }else {
                    proDialog.show();  //请求加载进度条
                    refundWhy();
                }
                break;
        }
    }

    /*开始拒绝退款*/
    private void refundWhy() {
        // This toast appears before the request is sent, whatever the outcome.
        Toast.makeText(this, "拒绝退款", Toast.LENGTH_SHORT).show();
        OrderGetPostServer.disagreeRefundMoney(onum, why_et.getText().toString(), new OnLoginListener() {
            @Override
            public void onLoginError(Call call, Exception e, int id) {
                proDialog.dismiss();
                Toast.makeText(Refund_Why_Activity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onLoginResponse(String response, int id) {
                proDialog.dismiss();
                // Success is judged only by id being 1; the response text is not read here.
                if (id == 1){
                    /*隐藏键盘*/
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(why_et.getWindowToken(),0); //隐藏键盘
                    /*发送广播*/
                    Intent intent = new Intent("com.cylato.travel.CLEAR_NUM");
                    localBroadcastManager.sendBroadcast(intent);
                    Toast.makeText(Refund_Why_Activity.this, "拒绝退款成功！", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent();
                    intent1.putExtra("type","1");
                    setResult(22,intent1);
                    finish();
                }else {
                    Toast.makeText(Refund_Why_Activity.this, "拒绝退款失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 监听安卓系统返回键！
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; every key returns false and super.onKeyDown is not
        // called.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {   /*监听返回*/
            Intent intentend = new Intent();
            intentend.putExtra("type","0");
            setResult(22,intentend);
            finish();
        }
        return false;
    }
}
