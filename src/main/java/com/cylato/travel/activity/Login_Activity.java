/*
 * Handles sign-in for the app, either with an account and password or through QQ or Wechat
 * authorization via ShareSDK, and closes with result code 555 for the caller. A password login
 * posts the form in Get_Login and parses the reply in Login_Result. A third-party login goes from
 * authorize, to the PlatformActionListener callbacks, to UIHandler, to handleMessage and then
 * Get_Register. On success both paths save the user into the "userInfo" preferences, request a
 * RongIM token, set a JPush alias and finish. A Baidu LocationService, run between onStart and
 * onStop, fills the location fields that both requests send.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.UserInfoBean;
import com.cylato.travel.server.LocationService;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.C_JavaMD5;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, ShareSDK platform listener and Handler.Callback, so the
 * listener callbacks and handleMessage share this instance's fields.
 */
public class Login_Activity extends Activity implements View.OnClickListener,PlatformActionListener,Handler.Callback{

    /**
     * The what value on every platform-callback message; handleMessage does not check it and
     * branches only on arg1.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private EditText Login_Name,Login_Paw;

    private Button Log_But,Reg_But;

    /**
     * Set in onClick or getTime just before a request and read by Get_Login or Get_Register, so
     * they must be computed first.
     */
    private String Current_Time,md5_str,Hour_Min;
    private SimpleDateFormat format;
    private  TextView forgot_password_tv;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private LocationService locationService;
    private String DEVICE_ID="";
    /**
     * Stay null until the location listener first fires; the request methods then send them as
     * they are.
     */
    private String latitude;
    private String longitude;
    /**
     * Any of these may stay empty or become null from the location result; the request methods
     * turn a missing country into a placeholder and clear province and city.
     */
    private String country="",province="",city="";
    private ImageView left_img;
    private LinearLayout QQ_Login,WinXin_Login;
    /**
     * Sent as the type parameter of Get_Register: the QQ click sets "1" and the Wechat click sets
     * "2".
     */
    private String logintype="2";
    private String RongYunToken;  // 融云token
    /**
     * Written by onComplete from the authorized platform and read when handleMessage calls
     * Get_Register.
     */
    private String userName="",userImg="",openid;
    private UserInfoBean userInfoBean;
    /**
     * Created in onCreate and shown, non-cancelable, while a request or authorization runs; each
     * result path dismisses it.
     */
    private ProgressDialog dialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        dialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {
        // Both login paths write to the same preferences file, and isSp reads it to detect a
        // stored login.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sp.edit();

        left_img=(ImageView) this.findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        Login_Name=(EditText) this.findViewById(R.id.login_name);
        Login_Paw=(EditText) this.findViewById(R.id.login_paw);
        Log_But=(Button) this.findViewById(R.id.login_but);

        Reg_But=(Button) this.findViewById(R.id.register_but);
        Reg_But.setOnClickListener(this);
        forgot_password_tv=(TextView) this.findViewById(R.id.forgotpassword_tv);
        forgot_password_tv.setOnClickListener(this);

        QQ_Login=(LinearLayout) this.findViewById(R.id.qq_login);
        QQ_Login.setOnClickListener(this);
        WinXin_Login=(LinearLayout) this.findViewById(R.id.weixin_login);
        WinXin_Login.setOnClickListener(this);
        // Must run after Log_But is looked up, because it either wires that button or finishes the
        // activity.
        isSp();

    }
    /**
     * 判断缓存是否有数据
     */
    private void isSp() {
        // A stored login needs both a non-empty userName and a non-empty InfoKey. If either is
        // missing the login button gets its listener; otherwise the screen closes at once with
        // 555.
        if (sp.getString("userName", "").equals("") || sp.getString("InfoKey", "").equals("")) {
            Log_But.setOnClickListener(this);
        }else{
            Intent intent=new Intent();
            setResult(555, intent);
            finish();
        }
    }

    /*****
     * 请求登录
     */
    private void Get_Login() {
        // Covers a null country, the text "null" or "NULL", or an empty string; the single pipes
        // are evaluated inside the right side of the double pipe, so the null test guards them.
        if(country == null || country.toString().equals("null")| country.toString().equals("NULL")| country.toString().equals("")){
            country="外太空";
            province="";  //定位不到数据传家
            city="";
        }
        // Form POST whose str value is the MD5 token made in onClick from the current hour and
        // minute; time must be the same Current_Time so the two match.
        OkHttpUtils.post().
                url("https://www.travel-app.example/home/login/index").
                addParams("str", md5_str).
                addParams("account", Login_Name.getText().toString()).
                addParams("password", Login_Paw.getText().toString()).
                addParams("guo", country).
                addParams("sheng", province).
                addParams("shi", city).
                addParams("jing", longitude).
                addParams("wei", latitude).
                addParams("endlogtime","").
                addParams("time", Current_Time).
                addParams("App", "NATIVE2016").
                addParams("type","3").
                addParams("sjxh", "android").
                addParams("phone", DEVICE_ID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both outcomes so the non-cancelable spinner never
                // stays up.
                dialog.dismiss();
                Toast.makeText(Login_Activity.this, "登录超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();   //依旧关闭对话框
                Login_Result(response);  //处理登录结果
            }
        });
    }

    /**
     * Expects a body shaped like {"result":{"status":..,"msg":..,"data":{..}}}. Only status "1"
     * counts as success; any other status shows msg as a toast and keeps the screen open.
     */
    private void Login_Result(String body) {
        try {
            JSONObject object=new JSONObject(body);
            JSONObject result=object.getJSONObject("result");
            final String msg=result.getString("msg").toString();
            String status=result.getString("status").toString();
            if (status.equals("1")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Each getString throws JSONException if its key is absent, which skips every
                // write below, and the screen stays open.
                JSONObject dataObject=result.getJSONObject("data");
                String UserId=dataObject.getString("userid");
                String username=dataObject.getString("nickname").toString();
                String userpic=dataObject.getString("pic").toString();
                String userZhiye=dataObject.getString("zhiye").toString();   //工种数据
                // The typed account name is stored as userName, while the third-party path stores
                // the nickname there.
                editor.putString("userName", Login_Name.getText().toString());
                editor.putString("InfoKey", "1");
                editor.putString("UserID", UserId);
                editor.putString("MyName",username);
                editor.putString("MyPic",userpic);
                editor.putString("Myzhiye",userZhiye);
                editor.putString("shoujihao",dataObject.getString("shoujihao").toString());
                // Written with commit, so the values are on disk before finish returns control to
                // the caller.
                editor.commit();

                // Both calls are fire-and-forget; the activity finishes without waiting for the
                // token request.
                Get_RongYunToken(UserId, username, userpic);
                locationAndXG(UserId);  //极光别名

                // A successful login returns 555 with no "login" extra, unlike the back paths,
                // which send "0".
                Intent intent=new Intent();
                setResult(555, intent);
                finish();
            }else{
                // Passes a TimerTask only as a Runnable; nothing is scheduled.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        Toast.makeText(Login_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 获取融云Token
     */
    private void Get_RongYunToken(final String id, String username, String userpic) {
        // GET that sends the user id, nickname and picture and expects {"token":..} back; the
        // token is then handed to connect.
        OkHttpUtils.get().
                url("https://www.travel-app.example/rongyun/api/example.php").
                addParams("id",id).
                addParams("nickname", username).
                addParams("pic", userpic).
                build().execute(new StringCallback() {
            // A failed token request is ignored, so the chat connection is simply not made.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    // Kept in RongYunToken as well as passed on, but in this class it is read only
                    // here.
                    RongYunToken=object.getString("token").toString();
                    connect(RongYunToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void connect(String token) {
        // All three RongIM outcomes are left empty, so the connection result has no effect on this
        // screen.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }


    /*****
     * 返回数据
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Back key. It returns 555 with login "0" and hides the keyboard;
        // returning false lets the event keep its default handling.
        if (4 == event.getKeyCode()) {
            Intent intent=new Intent();
            intent.putExtra("login", "0");
            setResult(555, intent);
            finish();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image does the same as the Back key: result 555 with login "0".
            case R.id.left_img:
                Intent intent=new Intent();
                intent.putExtra("login", "0");
                setResult(555, intent);
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.register_but:
                Intent register_intent=new Intent(this,Registered_Activity.class);
                // Request code 555 is matched in onActivityResult to pass a completed registration
                // up to the caller.
                startActivityForResult(register_intent, 555);
                break;
            case R.id.login_but:
                // Empty username or password stops here with a toast; no request is sent and no
                // dialog is shown.
                if (Login_Name.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写用户名...", Toast.LENGTH_LONG).show();
                }
                else if (Login_Paw.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写密码...", Toast.LENGTH_LONG).show();
                }else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Current_Time = format.format(new Date());
                    // From "yyyy-MM-dd HH:mm:ss" (19 characters) it takes indexes 11 to 16, so a
                    // time of 14:05:09 gives "14:05".
                    Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
                    // The signature depends only on a fixed prefix and the hour and minute, so it
                    // changes once a minute.
                    md5_str = (C_JavaMD5.getMD5("30NATIVE20160" +Hour_Min));
                    dialog.setMessage("正在登录，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    Get_Login();
                }
                break;
            case R.id.forgotpassword_tv:
                Intent intentPassWord=new Intent(this,ForGetPassWordActivity.class);
                intentPassWord.putExtra("type", "0");
                startActivity(intentPassWord);
                break;
            case R.id.qq_login:
                logintype="1";
                dialog.setMessage("正在跳转，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                getTime("1");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Clears any previously stored QQ authorization, and removeCookieOnAuthorize drops
                // saved cookies, so each click starts a fresh authorization.
                qq.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
                qq.setPlatformActionListener(this);
                qq.SSOSetting(false);  //设置false表示使用SSO授权方式
                qq.authorize();
                // The outcome of these calls arrives through onComplete, onError or onCancel on
                // this activity.
                qq.showUser(null);
                break;
            case R.id.weixin_login:
                logintype="2";
                dialog.setMessage("正在跳转，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                // Builds str with the "2" prefix that matches logintype for Wechat, as the QQ
                // branch does with "1".
                getTime("2");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
                wechat.setPlatformActionListener(this);
                wechat.SSOSetting(false);  //设置false表示使用SSO授权方式
                wechat.authorize();
                wechat.showUser(null);
                break;

            default:
                break;
        }

    }

    /**
     * Posts the outcome to the UI thread with arg1 1 for success and arg2 set to the action code,
     * then copies the profile fields used by Get_Register.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        if (platform.getName().equals(QQ.NAME)){
            userName=platform.getDb().getUserName();
            userImg=platform.getDb().getUserIcon();
            openid=platform.getDb().getUserId();
        }else if(platform.getName().equals(Wechat.NAME)){
            userName=platform.getDb().getUserName();
            userImg=platform.getDb().getUserIcon();
            // The Wechat openid comes from the result map, while the QQ id comes from the
            // platform's stored user id.
            openid=hashMap.get("openid").toString();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Maps arg1 to 1 success, 2 failure and 3 cancel; other values fall through and only false
        // is returned.
        switch (message.arg1) {
            case 1: {
                // 成功
                dialog.dismiss();
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                // The "登录成功" toast appears once authorization is done, before the server has
                // accepted the account; the server step follows here.
                Get_Register(userName,userImg,logintype);
            } break;
            case 2: {
                // 失败
                dialog.dismiss();
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            } break;
            case 3: {
                // 取消
                dialog.dismiss();
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
            } break;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is started only on API 23 or later with coarse location granted; otherwise the
        // fields stay unset and the placeholder country is sent.
        if (SysUtils.getPhoneSDKVersion()>=23) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                locationService = new LocationService(this);
                locationService.registerListener(mListener);
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                locationService.start();
                System.out.println("权限开启");
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops updates and clears the reference, so onStart builds a new service on each return
        // to the foreground.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    /*百度定位回调*/
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 获取经纬度相关（常用）的结果 //更新经纬度坐标数据业务逻辑
            longitude = String.valueOf(location.getLongitude());
            // Coordinates are stored as decimal strings; the city, country and province values
            // come from the location result as they are.
            latitude = String.valueOf(location.getLatitude());
            city = location.getCity();
            country = location.getCountry();
            province = location.getProvince();
        }
    };

    /**
     * 请求注册
     */
    private void Get_Register(final String userName, final String userImg, final String logintype){
        if(country == null || country.toString().equals("null")| country.toString().equals("NULL")| country.toString().equals("")){
            country="外太空";
            province="";  //定位不到数据传家
            city="";
        }
        OkHttpUtils.get().
                url("https://www.travel-app.example/home/login/login").
                addParams("str", md5_str).
                addParams("account", openid).
                addParams("nickname", userName).
                addParams("pic", userImg).
                addParams("password", "0").
                addParams("phone", DEVICE_ID).
                addParams("guo", country).
                addParams("sheng", province).
                addParams("shi", city).
                addParams("jing", longitude).
                addParams("wei", latitude).
                addParams("App", "NATIVE2016").
                addParams("sjxh", "android").
                addParams("time", Current_Time).
                addParams("type",logintype).
                addParams("shoujihao","").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception text is shown directly; the dialog was already closed in
                // handleMessage.
                Toast.makeText(Login_Activity.this, e.toString(), Toast.LENGTH_SHORT).show();
                Log.d("第三方登录错误信息：：", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    JSONObject result=object.getJSONObject("result");
                    String status=result.getString("status");
                    if (status.equals("1")) {
                        Gson gson=new Gson();
                        // The whole response is parsed again with Gson into UserInfoBean to read
                        // result.data.
                        userInfoBean=gson.fromJson(response,UserInfoBean.class);
                        editor.putString("userName", userInfoBean.getResult().getData().getNickname().toString());
                        editor.putString("InfoKey", "1");
                        editor.putString("UserID", userInfoBean.getResult().getData().getUserid().toString());
                        editor.putString("MyName", userInfoBean.getResult().getData().getNickname().toString());
                        editor.putString("MyPic", userInfoBean.getResult().getData().getPic().toString());
                        // Stored without toString, unlike the other fields, so a null value is
                        // passed to putString unchanged.
                        editor.putString("Myzhiye", userInfoBean.getResult().getData().getZhiye());
                        editor.putString("shoujihao", userInfoBean.getResult().getData().getShoujihao().toString());
                        editor.commit();

                        Get_RongYunToken(userInfoBean.getResult().getData().getUserid().toString(), userInfoBean.getResult().getData().getNickname().toString(), userInfoBean.getResult().getData().getPic().toString());
                        // For example, user id 42 becomes the alias "zdd42".
                        locationAndXG(userInfoBean.getResult().getData().getUserid().toString());  //极光别名

                        Intent intent = new Intent();
                        setResult(555, intent);
                        finish();
                    }else{
                        Toast.makeText(Login_Activity.this, result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same timestamp and hour-minute steps as onClick, but the MD5 prefix begins with the login
     * type: type "1" at 14:05 hashes "10NATIVE20160" followed by "14:05".
     */
    private void getTime(String type) {
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Current_Time = format.format(new Date());
        Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
        md5_str = (C_JavaMD5.getMD5(type+"0NATIVE20160" + Hour_Min));
    }
    private void locationAndXG(String UserID) {   //极光别名

        String resID = "zdd" + UserID;
        // The null callback means the result of setting the alias is not reported back here.
        JPushInterface.setAlias(this,resID,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 555:
                // When registration reports Stringdata "1", this screen also closes with login
                // "1", so the caller treats the user as signed in.
                if (data.getStringExtra("Stringdata").equals("1")){
                    Intent intent =new Intent();
                    intent.putExtra("login","1");
                    setResult(555, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * A non-cancelable dialog whose only button closes the screen with result 555 and no extras.
     */
    private void  dioginShow(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("最当地提示");
        builder.setMessage("恭喜您注册成功，系统自动赠送您30个金币用于提问！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent();
                setResult(555, intent);
                finish();
            }
        });
        builder.show();
    }

}
