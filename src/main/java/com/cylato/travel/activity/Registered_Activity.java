/*
 * Runs the account sign-up screen: it checks the form, requests an SMS code, posts the
 * registration, stores the returned profile and then opens the chat connection. onStart starts
 * location updates, and mListener fills the country, province, city and coordinate fields that
 * Get_Register later sends. The send-code button calls SMSSend, whose reply stores the expected
 * code in verification_sms. The register button only calls Get_Register once every field check
 * passes, the typed code matches that stored code and the agreement box is ticked. On success the
 * profile goes into the "userInfo" preferences, Get_RongYunToken connects chat, and dioginShow
 * closes the screen with result code 555.
 */
package com.cylato.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.application.MyApplication;
import com.cylato.travel.bean.ErrorBean;
import com.cylato.travel.server.LocationService;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.C_JavaMD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class Registered_Activity extends Activity
{
    private TextView xieyi_tv;
    private EditText Reg_Name, Reg_Paw, confirm_paw, phone_ed, verification_code;
    private Button Log_But, Reg_But, send_sms;
    private ImageView left_img;
    /**
     * Shown while the registration request runs; onError and onResponse of Get_Register dismiss
     * it, so it must be created before Get_Register is called.
     */
    public ProgressDialog dialog = null;
    /**
     * Created by the send-code click just before SMSSend; both SMSSend callbacks dismiss it on the
     * UI thread.
     */
    public ProgressDialog SMSdialog = null;
    private CheckBox checkBox;
    /**
     * verification_sms starts as "" and only gets a value from a successful SMS reply. Because an
     * empty code is rejected first, registration cannot pass the code check before an SMS request
     * succeeds. phone holds the number captured when the code was requested, and that number, not
     * the current field text, is what Get_Register sends.
     */
    private String verification_sms = "", phone = "", DEVICE_ID,md5_str,Current_Time,Hour_Min;
    private SharedPreferences sp;
    /**
     * Shared editor for the "userInfo" file; Get_Register writes the profile keys through it and
     * commits them together.
     */
    private SharedPreferences.Editor editor;
    private String RongYunToken;
    private LocationService locationService;
    /**
     * Written only by mListener. If no location has arrived, they stay null, and Get_Register
     * falls back for the place names.
     */
    private String longitude,latitude,city,country,province;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_activity);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The device identifier is sent later as the "phone" parameter of the registration
        // request.
        DEVICE_ID = tm.getDeviceId();
        initView();
    }

    private void initView()
    {
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        left_img = (ImageView) findViewById(R.id.left_img);
        // The back arrow and the hardware back key do the same thing: return code 555 with
        // "Stringdata" "0" so the caller can tell the screen was left without registering, then
        // close and hide the keyboard.
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("Stringdata","0");
                Registered_Activity.this.setResult(555,intent);
                finish();
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        Reg_Name = (EditText) findViewById(R.id.register_name);
        Reg_Paw = (EditText) findViewById(R.id.register_paw);
        confirm_paw = (EditText) findViewById(R.id.confirm_paw);
        phone_ed = (EditText) findViewById(R.id.phone_ed);
        verification_code = (EditText) findViewById(R.id.verification_code);
        send_sms = (Button) findViewById(R.id.send_sms);
        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number must be exactly 11 characters, for example "13800000000". Nothing
                // else about it is checked here.
                if (phone_ed.getText().toString().length() == 11) {
                    phone = phone_ed.getText().toString();
                    SMSdialog = new ProgressDialog(Registered_Activity.this);
                    SMSdialog.setMessage("正在请求，请稍后...");
                    SMSdialog.setCancelable(false);
                    SMSdialog.show();
                    SMSSend(phone_ed.getText().toString());
                } else {
                    Toast.makeText(Registered_Activity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Reg_But = (Button) findViewById(R.id.register_but);
        Log_But = (Button) findViewById(R.id.login_but);
        checkBox = (CheckBox) findViewById(R.id.checkbox_agree);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Registered_Activity.this,Agreement_Activity.class);
                startActivity(intent);
            }
        });
        Reg_But.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first one that fails shows its toast and stops.
                // The name must be 4 to 16 characters, the password at least 6 and equal to the
                // confirmation, and the phone and code non-empty and not a single space. The code
                // must also equal verification_sms.
                if (Reg_Name.getText().toString().equals("")) {
                    Toast.makeText(Registered_Activity.this, "请填写要注册用户名...", Toast.LENGTH_SHORT).show();
                } else if (Reg_Name.getText().toString().length() > 16 || Reg_Name.getText().toString().length() < 4) {
                    Toast.makeText(Registered_Activity.this, "用户名不能小于4位或大于16位.", Toast.LENGTH_SHORT).show();
                } else if (Reg_Paw.getText().toString().equals("")) {
                    Toast.makeText(Registered_Activity.this, "请填写要注册密码...", Toast.LENGTH_SHORT).show();
                } else if (Reg_Paw.getText().length() < 6) {
                    Toast.makeText(Registered_Activity.this, "密码不能小于六位...", Toast.LENGTH_SHORT).show();
                } else if (!confirm_paw.getText().toString().equals(Reg_Paw.getText().toString())) {
                    Toast.makeText(Registered_Activity.this, "确认密码与密码不匹配，请重新输入...", Toast.LENGTH_SHORT).show();
                } else if (phone_ed.getText().toString().equals("") || phone_ed.getText().toString().equals(" ")) {
                    Toast.makeText(Registered_Activity.this, "手机号不能为空...", Toast.LENGTH_SHORT).show();
                } else if (verification_code.getText().toString().equals("") || verification_code.getText().toString().equals(" ")) {
                    Toast.makeText(Registered_Activity.this, "验证码不能为空...", Toast.LENGTH_SHORT).show();
                } else if (!verification_code.getText().toString().equals(verification_sms)) {
                    Toast.makeText(Registered_Activity.this, "验证码不同，请重新输入...", Toast.LENGTH_SHORT).show();
                } else {
                    if (checkBox.isChecked() == true) {
                        dialog = new ProgressDialog(Registered_Activity.this);
                        dialog.setMessage("正在提交资料，请稍后...");
                        dialog.setCancelable(false);
                        dialog.show();
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Current_Time = sDateFormat.format(new Date());
                        // The timestamp always has 19 characters, so this takes indices 11 to 16,
                        // the hour and minute. For a time ending "14:05:33" the slice is "14:05".
                        Hour_Min=Current_Time.substring(Current_Time.length()-8,Current_Time.length()-3);
                        // The digest is built from a fixed prefix plus the current hour and
                        // minute. It is sent as "str" together with the full "time" value.
                        md5_str = C_JavaMD5.getMD5("40NATIVE20160"+Hour_Min);
                        // Must follow the three assignments above, because Get_Register reads
                        // md5_str and Current_Time from the fields.
                        Get_Register();
                    } else
                        Toast.makeText(Registered_Activity.this, "请同意用户协议...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //注册
    private void Get_Register()
    {
        // If no location arrived, country is null and the || stops before the other tests. A
        // literal "null" or "NULL" string or an empty country also counts as no location. In all
        // these cases the place fields are replaced so the request gets non-null strings for them.
        if (country == null || country.toString().equals("null")|country.toString().equals("NULL")|country.toString().equals(""))
        {
           country="外太空";
            province="";
            city="";
        }

        // The same country, province and city values are sent twice under two sets of parameter
        // names. longitude and latitude are sent as they are, which may be null if no location has
        // arrived.
        OkHttpUtils
                .post()
                .url("https://www.travel-api.example/home/login/login")
                .addParams("str", md5_str)
                .addParams("account", Reg_Name.getText().toString())
                .addParams("password", Reg_Paw.getText().toString())
                .addParams("phone", DEVICE_ID)
                .addParams("shoujihao", phone)
                .addParams("guo", country)
                .addParams("sheng", province)
                .addParams("shi", city)
                .addParams("country", country)
                .addParams("province", province)
                .addParams("address", city)
                .addParams("jing", longitude)
                .addParams("wei", latitude)
                .addParams("App", "NATIVE2016")
                .addParams("sjxh", "android")
                .addParams("time", Current_Time)
                .addParams("type", "4")

                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        // The TimerTask is only used as a Runnable here; it is never put on a
                        // Timer.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {

                                Toast.makeText(Registered_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(s);
                            // The reply must have a "result" object with "msg" and "status". A
                            // missing key or invalid JSON ends in the catch, where only the stack
                            // trace is printed, so the user sees no message.
                            JSONObject result = json.getJSONObject("result");

                            String msg = result.getString("msg");

                            // Status "1" means the account was created. The "data" object must
                            // then contain userid, nickname, pic, zhiye and shoujihao, otherwise
                            // the same catch is reached. Any other status shows the server's msg.
                            if (result.getString("status").equals("1")) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                if(imm != null) {
                                    imm.hideSoftInputFromWindow(Registered_Activity.this.getWindow().getDecorView().getWindowToken(), 0);
                                }
                                JSONObject data = result.getJSONObject("data");
                                String id=data.getString("userid").toString();
                                String username=data.getString("nickname").toString();
                                String userpic=data.getString("pic").toString();
                                String userZhiye=data.getString("zhiye").toString();
                                // "InfoKey" set to "1" is stored with the profile; the keys are
                                // committed in one step before chat setup starts.
                                editor.putString("InfoKey", "1");
                                editor.putString("UserID",id);
                                editor.putString("MyName",username);
                                editor.putString("MyPic",userpic);
                                editor.putString("Myzhiye",userZhiye);
                                editor.putString("shoujihao",data.getString("shoujihao").toString());
                                editor.commit();

                                // The chat connection is started in the background while the
                                // success dialog appears at once; the dialog does not wait for it.
                                Get_RongYunToken(id,username,userpic);
                                dioginShow();
                            } else {
                                Toast.makeText(Registered_Activity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        //定位SDK使用权限
        if (SysUtils.getPhoneSDKVersion() >= 23) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // 判断权限是否已授予
            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
                //开启百度地图应用的定位服务
                locationService = new LocationService(this);
                // The listener is registered before start so the first fix reaches mListener.
                locationService.registerListener(mListener);
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                locationService.start();
                System.out.println("权限开启");
            }
        }
    }

    @Override
    protected void onStop() {
        // The null check covers the cases where onStart never created the service.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onStop();
    }

    //百度定位回调接口
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix overwrites all five fields, so the last fix before registering is the one
            // sent.
            longitude = String.valueOf(bdLocation.getLongitude());
            latitude = String.valueOf(bdLocation.getLatitude());
            city = bdLocation.getCity();
            country = bdLocation.getCountry();
            province = bdLocation.getProvince();
        }
    };

    //融云IM连接
    private void Get_RongYunToken(String id, String username, String userpic)
    {
        // Sets the push alias to "zdd" followed by the user id, for example "zdd42" for id 42.
        JPushInterface.setAlias(this,"zdd"+id,null);
        OkHttpUtils
                .get()
                .url("https://www.travel-api.example/rongyun/api/example.php")
                .addParams("id", id)
                .addParams("nickname",username)
                .addParams("pic",userpic)
                .build()
                .execute(new StringCallback()
                {
                    // Errors from the token request are ignored, so the account stays registered
                    // without a chat connection.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                           // The reply must have a "token" key; otherwise the catch prints the
                           // error and connect is never called.
                           RongYunToken = jsonObject.getString("token").toString();
                            connect(RongYunToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void connect(String token) {

        // The connection is only made when the current process name equals the app's package name,
        // so other processes of the app skip it.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1. Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2. token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This checks the event's key code rather than the keyCode argument. Because the method
        // returns false for every key, the key is not marked as handled here.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode())
        {
            Intent intent=new Intent();
            intent.putExtra("Stringdata","0");
            Registered_Activity.this.setResult(555,intent);
            finish();
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return false;
    }

    //短信发送
    private void SMSSend(String phone)
    {
        // The code request sends only the number. A successful reply carries the expected code in
        // result.data, which becomes verification_sms.
        OkHttpUtils
                .get()
                .url("https://www.travel-api.example/Home/login/sendline")
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Toast.makeText(Registered_Activity.this,"请求失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String s, int i)
                    {
                        // Both the dialog and the JSON handling run inside the UI-thread Runnable.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                SMSdialog.dismiss();
                                Gson gson = new Gson();
                                ErrorBean errorBean = gson.fromJson(s, ErrorBean.class);
                                // The reply is mapped to ErrorBean, and a status of "1" means the
                                // SMS was sent. Any other status shows the server message, and
                                // verification_sms keeps its previous value.
                                if (errorBean.getResult().getStatus().toString().equals("1")) {
                                    verification_sms=errorBean.getResult().getData().toString();
                                    /**倒数计时*/
                                    SysUtils.TimeCount timeCount = new SysUtils.TimeCount(60000L, 1000L,send_sms, Registered_Activity.this);
                                    timeCount.start();
                                } else {
                                    Toast.makeText(Registered_Activity.this, errorBean.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    private void dioginShow()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed with back, so the OK button is the only way out after
        // success.
        builder.setCancelable(false);
        builder.setTitle("最当地提示");
        builder.setMessage("恭喜您注册成功，系统自动赠送您30个金币用于提问！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent=new Intent();
                // "1" tells the caller that registration succeeded, unlike the "0" returned by the
                // back paths, under the same result code 555.
                intent.putExtra("Stringdata","1");
                Registered_Activity.this.setResult(555,intent);
                finish();
            }
        });
        builder.show();
    }
}
