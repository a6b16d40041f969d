/*
 * Lets a signed-in user bind a new phone number in two server round trips. Tapping send_sms checks
 * that the number has 11 characters and asks the server to text a code. A successful reply carries
 * the code itself, which is kept with its number, and a 60-second countdown starts on the button.
 * Tapping forget_but requires the typed code and number to match that pair, then posts the user id
 * and number. Both requests share one progress dialog that each callback dismisses. A successful
 * bind stores the number and closes the screen.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.TimerTask;

import okhttp3.Call;

/**
 * 绑定手机号码
 */
public class BindPhone_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private TextView title_tv;
    private EditText phone_ed;
    private EditText verification_code;
    private Button send_sms;
    private Button forget_but;

    /**
     * Preferences file userInfo: the user id is read from it, and the new number is written to it
     * after a successful bind.
     */
    private SharedPreferences SP;
    /**
     * Empty string when no UserID is stored; it is still sent as mid in that case.
     */
    private String UserId;
    private ProgressDialog SMSdialog = null;
    /**
     * Stays empty until a send succeeds, so a bind attempt before that always ends in the mismatch
     * toast.
     */
    private String verification_sms = ""; //验证码
    private String verification_phone = ""; //验证码对应的手机号
    /**
     * Holds the last bind response; the send callback parses into its own local variable instead.
     */
    private ErrorBean errorBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindphone_activity);
        initView();
        initEvent();
    }

    private void initView() {
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserId = SP.getString("UserID", "");

        left_img = (ImageView) findViewById(R.id.left_img);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("更换手机号");
        phone_ed = (EditText) findViewById(R.id.phone_ed);
        verification_code = (EditText) findViewById(R.id.verification_code);
        send_sms = (Button) findViewById(R.id.send_sms);
        forget_but = (Button) findViewById(R.id.forget_but);

        SMSdialog = new ProgressDialog(this);
        SMSdialog.setMessage("正在请求，请稍后...");
        // Being non-cancelable, the dialog blocks further taps until a callback dismisses it.
        SMSdialog.setCancelable(false);
    }

    private void initEvent() {
        forget_but.setText("绑定手机号");

        left_img.setOnClickListener(this);
        send_sms.setOnClickListener(this);
        forget_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.send_sms: //  发送验证码
                // Only the length is checked: any 11-character input, such as 12345678901, passes
                // and is sent exactly as typed.
                if (phone_ed.getText().toString().length() != 11){
                    Toast.makeText(this,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
                }else {
                    SMSdialog.show();
                    SMSSend(phone_ed.getText().toString());
                }
                break;
            case R.id.forget_but:
                // Blank means exactly empty or one single space; two spaces pass this check and
                // fall through to the match test.
                if (phone_ed.getText().toString().equals("") || phone_ed.getText().toString().equals(" ")){
                    Toast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show();
                }else if (verification_code.getText().toString().equals("") || verification_code.getText().toString().equals(" ")){
                    Toast.makeText(this,"验证码不能为空...",Toast.LENGTH_SHORT).show();
                }else if (!verification_code.getText().toString().equals(verification_sms ) || !phone_ed.getText().toString().equals(verification_phone)){
                    Toast.makeText(this,"验证码不同，请重新输入...",Toast.LENGTH_SHORT).show();
                }else {
                    SMSdialog.show();
                    ChangePassWord() ;
                }
                break;
        }
    }

    /**
     * phone is final so the response callback can record which number the returned code belongs
     * to.
     */
    private void SMSSend(final String phone){
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/Home/Login/bindphoneline")
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // runOnUiThread runs the task at once if already on the UI thread,
                        // otherwise it posts it; TimerTask serves only as a Runnable here.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Toast.makeText(BindPhone_Activity.this,"请求失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String s, int id) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Gson gson = new Gson();
                                ErrorBean errorBean = gson.fromJson(s,ErrorBean.class);
                                // A status of "1" means the code was sent; data then holds the
                                // code itself, kept for the local comparison in onClick.
                                if (errorBean.getResult().getStatus().toString().equals("1")){
                                    Toast.makeText(BindPhone_Activity.this,"验证码发送成功！",Toast.LENGTH_SHORT).show();
                                    verification_sms = errorBean.getResult().getData().toString();
                                    verification_phone = phone;
                                    // 60000 ms total in 1000 ms steps gives 60 ticks, and the send
                                    // button is handed to SysUtils.TimeCount; every successful
                                    // send starts a new countdown.
                                    SysUtils.TimeCount timeCount = new SysUtils.TimeCount(60000, 1000, send_sms,BindPhone_Activity.this);
                                    timeCount.start();
                                }else {
                                    // Any other status shows the server's msg text unchanged.
                                    Toast.makeText(BindPhone_Activity.this,errorBean.getResult().getMsg().toString(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     *   绑定手机号码
     */
    private void ChangePassWord(){
        // Only mid and shoujihao are posted; the code was already compared with the stored copy
        // before this call.
        OkHttpUtils
                .post()
                .url("https://www.travel-app.example/Home/Member/bind_phone")
                .addParams("mid",UserId)
                .addParams("shoujihao",phone_ed.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Toast.makeText(BindPhone_Activity.this,"请求失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String s, int id) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Gson gson = new Gson();
                                // Unlike SMSSend, the parsed reply is kept in the errorBean field.
                                errorBean = gson.fromJson(s,ErrorBean.class) ;
                                if (errorBean.getResult().getStatus().toString().equals("1")){
                                    Toast.makeText(BindPhone_Activity.this,"更换手机成功！",Toast.LENGTH_SHORT).show();
                                    // commit() writes synchronously, so shoujihao is stored before
                                    // finish() closes the screen.
                                    SP.edit().putString("shoujihao", phone_ed.getText().toString()).commit();
                                    finish();
                                }else {
                                    Toast.makeText(BindPhone_Activity.this,errorBean.getResult().getMsg().toString(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }
}
