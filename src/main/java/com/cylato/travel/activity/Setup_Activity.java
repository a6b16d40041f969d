/*
 * Settings screen. It reads the stored user id, shows the installed version name, and opens
 * sub-screens for password, phone binding, about and feedback. The "type" extra decides whether
 * the password row is shown. Logout sends the user id to the server under a blocking progress
 * dialog. Only a "1" status clears the "userInfo" preferences, returns 555 and logs out of RongIM.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class Setup_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private LinearLayout tuichu;
    /**
     * "userInfo" preferences. UserID is read once in onCreate and sent with the logout request.
     */
    private SharedPreferences SP;
    private String UserId;
    /**
     * Created on each logout tap and made non-cancelable, so the screen is blocked until a
     * callback dismisses it.
     */
    private ProgressDialog dialog = null;
    private RelativeLayout guanyu,yijian;
    private TextView version_tv;
    private RelativeLayout modifypwd_rl,bind_phone_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserId = SP.getString("UserID", "");
        initView();
        // Runs after initView, because it writes into version_tv.
        getLocalVersion();
    }

    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("系统设置");

        version_tv = findViewById(R.id.version_tv);

        modifypwd_rl = findViewById(R.id.modifypwd_rl);
        // A "type" of "1" or "2" hides the password row; any other value shows it.
        if (getIntent().getStringExtra("type").equals("1") || getIntent().getStringExtra("type").equals("2")) {
            modifypwd_rl.setVisibility(View.GONE);
        }else{
            modifypwd_rl.setVisibility(View.VISIBLE);
        }
        modifypwd_rl.setOnClickListener(this);

        bind_phone_rl = findViewById(R.id.bind_phone_rl);
        bind_phone_rl.setOnClickListener(this);


        guanyu = findViewById(R.id.guanyu);
        guanyu.setOnClickListener(this);
        yijian = findViewById(R.id.yijian);
        yijian.setOnClickListener(this);
        tuichu = findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((KeyEvent.KEYCODE_BACK) == event.getKeyCode()) {
            Intent intent = new Intent();
            // The back key returns 555 with login "0", while the left image returns 555 with no
            // extras.
            intent.putExtra("login","0");
            setResult(555,intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                setResult(555,intent);
                finish();
                break;
            case R.id.modifypwd_rl:
                Intent intent2 = new Intent(this, ForGetPassWordActivity. class);
                // Opens the password screen with type "1".
                intent2.putExtra("type","1");
                startActivity(intent2);
                break;
            case R.id.bind_phone_rl:
                Intent intentphone = new Intent(this, BindPhone_Activity. class);
                startActivity(intentphone);
                break;
            case R.id.guanyu:
                Intent intent3 = new Intent(this, AboutUs_Activity. class);
                startActivity(intent3);
                break;
            case R.id.yijian:
                Intent intent4 = new Intent(this, Opinion_Activity. class);
                intent4.putExtra("type","1");
                startActivity(intent4);
                break;
            case R.id.tuichu:
                dialog = new ProgressDialog(this);
                dialog.setMessage("正在退出，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                // The dialog is shown before the request because both callbacks dismiss it.
                Exit_get();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void Exit_get() {
        OkHttpUtils.get()
                .url("https://www.traveldemo.example/home/login/setup")
                .addParams("userid", UserId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the stored login is kept and the screen stays open.
                        dialog.dismiss();
                        Toast.makeText(Setup_Activity. this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            String status = result.getString("status").toString();
                            if (status.equals("1")) {
                                // Clears every "userInfo" key on a successful logout, and sets the
                                // result before finishing, so the caller receives 555.
                                SP.edit().clear().commit();
                                Intent intent = new Intent();
                                setResult(555, intent);
                                finish();
                                // finish() only schedules the close, so the RongIM logout still
                                // runs in this callback.
                                RongIM.getInstance().logout();
                            } else {
                                // Any status other than "1" leaves the preferences untouched.
                                Toast.makeText(Setup_Activity. this, "退出失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged; the dialog is already dismissed,
                            // so the user can try again.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取版本号
     */
    public void getLocalVersionName() {
        // Reads versionName for this package into version_tv. Appending "" shows a null version as
        // the text "null".
        try {
            String pkName = this.getPackageName();
            PackageInfo info = this.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0);
            String versionName = info.versionName;
            version_tv.setText(versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地软件版本号名称
     */
    public  void getLocalVersion() {
        // Reads this package's versionName and writes it to version_tv. If the package info cannot
        // be found, the error is logged and the text is left as it was.
        try {
            PackageInfo info = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            version_tv.setText(versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
