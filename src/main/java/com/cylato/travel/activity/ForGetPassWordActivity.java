/*
 * Runs a password screen with two modes, picked by the "type" intent extra: "0" recovers a
 * forgotten password, and any other value changes it, pre-filling the phone saved under
 * "shoujihao". The user first asks for an SMS code. A successful reply carries the code, which is
 * kept together with the phone it went to, and a 60-second countdown starts on the send button.
 * Submitting checks the form locally, including that the typed code and phone match that saved
 * pair, then posts the new password. Both requests share one progress dialog and do their UI work
 * through runOnUiThread.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.ErrorBean;
import com.cylato.travel.utils.SysUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.util.TimerTask;

import okhttp3.Call;

public class ForGetPassWordActivity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title_tv;
    private EditText phone_ed;
    private EditText newpaw_ed;
    private EditText verification_code;
    private Button send_sms;
    private EditText confirm_newpaw;
    private Button forget_but;
    /**
     * Code taken from the last successful SMS reply; it stays empty until one arrives, and since a
     * blank code field is rejected first, submit cannot pass the code check before then.
     */
    private String verification_sms="";
    /**
     * Phone that verification_sms was sent to; editing the phone field after requesting a code
     * makes the submit check fail until a new code is requested.
     */
    private String verification_phone="";
    /**
     * Mode from the launching intent; initEvent and the change-password callback call equals on
     * it, so the caller must supply the extra.
     */
    private String type="";
    private SharedPreferences SP;
    /**
     * Empty when nothing is stored; used only to pre-fill the phone field in change mode.
     */
    private String userPhone="";

    private ErrorBean errorBean;
    /**
     * Shown before each request and dismissed on every callback path of both requests.
     */
    private ProgressDialog SMSdialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword_activity);
        initView();
        initEvent();

    }

    private void initView() {
        // Read before initEvent runs, because initEvent picks the titles from it.
        type=getIntent().getStringExtra("type");
        SP=getSharedPreferences("userInfo", 32768);
        userPhone=SP.getString("shoujihao","");
        left_img=(ImageView)findViewById(R.id.left_img);
        title_tv=(TextView)findViewById(R.id.title_tv);
        phone_ed=(EditText)findViewById(R.id.phone_ed);
        newpaw_ed=(EditText)findViewById(R.id.newpaw_ed);
        confirm_newpaw=(EditText)findViewById(R.id.confirm_newpaw);
        verification_code=(EditText)findViewById(R.id.verification_code);
        send_sms=(Button)findViewById(R.id.send_sms);
        forget_but=(Button)findViewById(R.id.forget_but);
        SMSdialog = new ProgressDialog(ForGetPassWordActivity.this);
        SMSdialog.setMessage("正在请求，请稍后...");
        // Not cancelable, so the back key cannot close it; only the request callbacks do.
        SMSdialog.setCancelable(false);

    }

    private void initEvent() {
        // Only "0" counts as recovery here; every other value, null excepted, takes the change
        // branch.
        if(type.equals("0")){
            title_tv.setText("找回密码");
            forget_but.setText("找回密码");
        }else{
            phone_ed.setText(userPhone);
            title_tv.setText("修改密码");
            forget_but.setText("修改密码");
        }

        left_img.setOnClickListener(this);
        send_sms.setOnClickListener(this);
        forget_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.send_sms:
                // Only the length is checked, with no digit test: "13800000000" (11 characters)
                // passes, a 10-character entry is rejected.
                if(phone_ed.getText().toString().length()!=11){
                    Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                }else{
                    SMSdialog.show();
                    SMSSend(phone_ed.getText().toString());
                }
                break;
            case R.id.forget_but:
                // Checks run in order and the first failure shows its toast and stops; for
                // example, password "12345" gets past the empty check and fails the length check
                // at 5 < 6.
                if(phone_ed.getText().toString().equals("")||phone_ed.getText().toString().equals(" ")){
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }else if(newpaw_ed.getText().toString().equals("")){
                    Toast.makeText(this, "请填写新密码...", Toast.LENGTH_SHORT).show();
                }else if(newpaw_ed.getText().length()<6){
                    Toast.makeText(this, "密码不能小于六位...", Toast.LENGTH_SHORT).show();
                }else if(!confirm_newpaw.getText().toString().equals(newpaw_ed.getText().toString())){
                    Toast.makeText(this, "确认新密码与新密码不同，请重新输入...", Toast.LENGTH_SHORT).show();

                }else if(verification_code.getText().toString().equals("")||verification_code.getText().toString().equals(" ")){
                    Toast.makeText(this, "验证码不能为空...", Toast.LENGTH_SHORT).show();
                }else if(!verification_code.getText().toString().equals(verification_sms)||!phone_ed.getText().toString().equals(verification_phone)){
                    Toast.makeText(this, "验证码不同，请重新输入...", Toast.LENGTH_SHORT).show();
                }else{
                    SMSdialog.show();
                    ChangePassWord();
                }
                break;
            default:
                break;
        }
    }

    private void SMSSend(final String phone) {
        OkHttpUtils.get()
                .url("https://www.travel-app.example/Home/login/sendlinefindpwd")
                .addParams("mobile",phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The TimerTask is used only as a Runnable handed to runOnUiThread.
                        ForGetPassWordActivity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Toast.makeText(ForGetPassWordActivity.this, "请求失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        ForGetPassWordActivity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Gson gson = new Gson();
                                // Parsed with Gson into a local ErrorBean; a body without the
                                // expected result object makes the getter chain below throw.
                                ErrorBean errorBean = gson.fromJson(s, ErrorBean.class);
                                // Status "1" means the SMS was sent, and its data field is taken
                                // as the code to compare against at submit time.
                                if(errorBean.getResult().getStatus().toString().equals("1")){
                                    verification_sms=errorBean.getResult().getData().toString();
                                    verification_phone=phone;
                                    // Starts SysUtils.TimeCount with 60000 ms in total and 1000 ms
                                    // steps, which is 60 ticks, and passes it the send button.
                                    SysUtils.TimeCount timeCount = new SysUtils.TimeCount(60000L, 1000L,send_sms, ForGetPassWordActivity.this);
                                    timeCount.start();
                                }else{
                                    Toast.makeText(ForGetPassWordActivity.this, errorBean.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends the phone, the new password and the mode, read from the fields when the call is made
     * rather than when the code was requested.
     */
    private  void ChangePassWord(){
        OkHttpUtils.post()
                .url("https://www.travel-app.example/Home/login/changepwd")
                .addParams("mobile",phone_ed.getText().toString())
                .addParams("pwd",newpaw_ed.getText().toString())
                .addParams("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ForGetPassWordActivity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Toast.makeText(ForGetPassWordActivity.this, "请求失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        ForGetPassWordActivity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Gson gson = new Gson();
                                // Stored in the errorBean field, unlike SMSSend, which keeps its
                                // parse local.
                                errorBean = gson.fromJson(s, ErrorBean.class);
                                if(errorBean.getResult().getStatus().toString().equals("1")){
                                    // Only "1" logs the user out. Any other value, including "0",
                                    // just shows a toast and closes the screen.
                                    if(type.equals("1")){
                                        // Clears every entry in userInfo, not just the password,
                                        // and commit writes it synchronously before the RongIM
                                        // logout and the jump to Login_Activity.
                                        SP.edit().clear().commit();
                                        RongIM.getInstance().logout();
                                        Toast.makeText(ForGetPassWordActivity.this, "密码修改成功，请重新登录！", Toast.LENGTH_SHORT).show();
                                        Intent intent_lpgin0=new Intent(ForGetPassWordActivity.this,Login_Activity.class);
                                        startActivity(intent_lpgin0);
                                        finish();
                                    }else{
                                        Toast.makeText(ForGetPassWordActivity.this, "密码设置成功！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }


                                }else{
                                    // The server's own message is shown and the screen stays open,
                                    // so the user can resubmit without a new code.
                                    Toast.makeText(ForGetPassWordActivity.this, errorBean.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }
}
