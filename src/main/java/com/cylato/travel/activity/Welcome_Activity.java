/*
 * Decides what the launch screen shows and where the user goes next, based on stored preferences.
 * When the stored the_first_time value equals "yes", it fades in a splash image and then opens
 * MainActivity_Standby. If a user ID is saved, a freeze-status request runs first, and its dialog
 * can wipe the userInfo preferences before that fade. Any other value shows a four-page ViewPager
 * whose indicator images follow the swipe position. Separately, a stored InfoKey starts a token
 * request whose result is passed to RongIM.connect, and every creation sends a request to the
 * setactive endpoint.
 */
package com.cylato.travel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cylato.travel.MainActivity_Standby;
import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapter;
import com.cylato.travel.bean.SealBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.fragment.WelcomeFirst_Fragmnet;
import com.cylato.travel.fragment.WelcomeFour_Fragmnet;
import com.cylato.travel.fragment.WelcomeThree_Fragmnet;
import com.cylato.travel.fragment.WelcomeTwo_Fragmnet;
import com.cylato.travel.server.LocationService;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.NetworkInfoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome_Activity extends AppCompatActivity {
    /**
     * Values read once in onCreate from the userInfo and firsttime preferences, with empty strings
     * standing for missing entries; RongYunToken is only filled in by the token response.
     */
    private String InfoKey, UserID, UserName, UserPic, FirstTime, RongYunToken, md5_str;
    private SharedPreferences SP, loginsp, readlogin, SPAddress;
    private ImageView welcomeImg = null;
    private LocationService locationService;
    //首次进入的模块
    private LinearLayout welcome_ll;
    private ViewPager welcome_vp;
    private ImageView welcome_img_one, welcome_img_two, welcome_img_three, welcome_img_four;
    private WelcomeFirst_Fragmnet welcomeFirst_Fragmnet;
    private WelcomeTwo_Fragmnet welcomeTwo_Fragmnet;
    private WelcomeThree_Fragmnet welcomeThree_Fragmnet;
    private WelcomeFour_Fragmnet welcomeFour_Fragmnet;
    /**
     * Guide pages in swipe order; the indicator switch in MyPagerChangeListener assumes exactly
     * these four, at positions 0 to 3.
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    private SharedPreferences.Editor editor;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // Runs before any preference or view is read, and nothing below waits for its reply.
        setActivity();
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        SPAddress = getSharedPreferences("DestinationCity", MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        UserName = SP.getString("MyName", "");
        UserPic = SP.getString("MyPic", "");
        loginsp = getSharedPreferences("firsttime", Context.MODE_PRIVATE);
        readlogin = getSharedPreferences("firsttime", MODE_APPEND);
        FirstTime = readlogin.getString("the_first_time", "");
        welcome_ll = (LinearLayout) findViewById(R.id.welcome_ll);
        welcome_vp = (ViewPager) findViewById(R.id.welcome_vp);
        welcomeImg = (ImageView) findViewById(R.id.welcome_img);
        welcome_img_one = (ImageView) findViewById(R.id.welcome_img_one);
        welcome_img_two = (ImageView) findViewById(R.id.welcome_img_two);
        welcome_img_three = (ImageView) findViewById(R.id.welcome_img_three);
        welcome_img_four = (ImageView) findViewById(R.id.welcome_img_four);

        if (SysUtils.getPhoneSDKVersion() >= 23) {
            // Request code 400 is the value onRequestPermissionsResult matches; the splash or
            // guide below proceeds at once, whether or not anything is granted.
            requestPermissions(PublicNums.permission, 400);
        }

        // Only the exact value "yes" takes the splash path; an empty or absent entry falls through
        // to the guide, and nothing in this class writes the entry.
        if (FirstTime.toString().equals("yes")) {
            welcome_ll.setVisibility(View.GONE);
            welcomeImg.setVisibility(View.VISIBLE);
            // With no saved user ID there is no account to check, so the 2000 ms fade starts at
            // once and skip() runs from its end callback.
            if (UserID.toString().equals("")) {
                AlphaAnimation anima = new AlphaAnimation(0f, 1.0f);
                anima.setDuration(2000);// 设置动画显示时间
                welcomeImg.startAnimation(anima);
                anima.setAnimationListener(new AnimationImpl());
            } else {
                // With a user ID, the fade waits for the freeze check, which starts it on every
                // outcome; for a frozen account it starts only after the dialog is confirmed.
                setSeal();
            }
        } else {
            welcome_ll.setVisibility(View.VISIBLE);
            welcomeImg.setVisibility(View.GONE);
            welcomeFirst_Fragmnet = new WelcomeFirst_Fragmnet();
            welcomeTwo_Fragmnet = new WelcomeTwo_Fragmnet();
            welcomeThree_Fragmnet = new WelcomeThree_Fragmnet();
            welcomeFour_Fragmnet = new WelcomeFour_Fragmnet();
            mListFragment.add(welcomeFirst_Fragmnet);
            mListFragment.add(welcomeTwo_Fragmnet);
            mListFragment.add(welcomeThree_Fragmnet);
            mListFragment.add(welcomeFour_Fragmnet);
            // The adapter serves the four fragments from mListFragment through the support
            // fragment manager, so page index equals list index.
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mListFragment);
            welcome_vp.setAdapter(mFragmentAdapter);
            welcome_vp.setOnPageChangeListener(new MyPagerChangeListener());
        }
        // Runs on both branches, so the chat-token request can overlap with the splash fade or
        // with the guide.
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 400:
                // One toast per denied entry, so two denied permissions show the same message
                // twice; the activity carries on either way.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                Toast.makeText(Welcome_Activity.this, "部分权限未开通", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 首次进入导航页的回调
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge of the visible area, so it changes during a
            // drag and not only on settle; the first position+1 indicators get yuanx and the rest
            // quanx, so position 2 marks images one to three.
            switch (position) {
                case 0:
                    welcome_img_one.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_two.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    welcome_img_three.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    welcome_img_four.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    break;
                case 1:
                    welcome_img_one.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_two.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_three.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    welcome_img_four.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    break;
                case 2:
                    welcome_img_one.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_two.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_three.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_four.setImageDrawable(getResources().getDrawable(R.mipmap.quanx));
                    break;
                case 3:
                    welcome_img_one.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_two.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_three.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    welcome_img_four.setImageDrawable(getResources().getDrawable(R.mipmap.yuanx));
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        // The token request is skipped when no InfoKey is stored, even if UserID is set.
        if (!InfoKey.equals("")) {
            Get_RongYunToken();
        }
    }

    /**
     * Shared by every fade in this class; its end callback is the only path here to
     * MainActivity_Standby.
     */
    private class AnimationImpl implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // The drawable is set when the fade begins, so the image appears from full
            // transparency rather than flashing in first.
            welcomeImg.setBackgroundResource(R.drawable.welcome_img);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            skip();
        }
    }

    private void skip() {
        new NetworkInfoView();
        startActivity(new Intent(Welcome_Activity.this, MainActivity_Standby.class));
        // finish() removes this screen from the back stack, so Back from MainActivity_Standby does
        // not return to the splash.
        finish();
    }

    private void Get_RongYunToken() {
        // Sends the stored ID, name and picture as query parameters; network errors are dropped,
        // and a reply without a "token" key throws JSONException, which is printed and ends the
        // chain without connecting.
        OkHttpUtils
                .get()
                .url("https://www.app-server.example/rongyun/api/example.php")
                .addParams("id", UserID)
                .addParams("nickname", UserName)
                .addParams("pic", UserPic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsObject = new JSONObject(response);
                            RongYunToken = jsObject.getString("token").toString();
                            connect(RongYunToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void connect(String token) {
        // All connection callbacks are empty, so a rejected token or a failed connection leaves no
        // trace and triggers no retry.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void setSeal() {
        // The account counts as frozen only when result.data stringifies to "1"; null data, a Gson
        // parse failure (sealBean stays null) or any other value continues like a normal account.
        OkHttpUtils
                .get()
                .url("https://www.app-server.example/Home/member/getfreeze")
                .addParams("mid", UserID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure is treated as not frozen, so the fade and navigation
                        // still happen.
                        AlphaAnimation anima = new AlphaAnimation(0f, 1.0f);
                        anima.setDuration(2000);// 设置动画显示时间
                        welcomeImg.startAnimation(anima);
                        anima.setAnimationListener(new AnimationImpl());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        SealBean sealBean = null;
                        try {
                            sealBean = gson.fromJson(response, SealBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (sealBean != null && sealBean.getResult() != null && sealBean.getResult().getData() != null
                                && sealBean.getResult().getData().toString().equals("1")) {//账户已冻结
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(Welcome_Activity.this);
                                    // Not cancelable, so the button is the only way forward and
                                    // the preferences are always cleared before leaving.
                                    normalDialog.setCancelable(false);
                                    normalDialog.setTitle("警告");
                                    normalDialog.setMessage("对不起！您的账户已被冻结！本地登录信息将被清楚！");
                                    normalDialog.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Clears every key in userInfo, including InfoKey
                                                    // and UserID, so the next launch takes the no-user
                                                    // path; commit() writes synchronously before the
                                                    // fade starts.
                                                    SP.edit().clear().commit();
                                                    AlphaAnimation anima = new AlphaAnimation(0f, 1.0f);
                                                    anima.setDuration(2000);// 设置动画显示时间
                                                    welcomeImg.startAnimation(anima);
                                                    anima.setAnimationListener(new AnimationImpl());
                                                }
                                            });
                                    normalDialog.show();
                                }
                            });
                        } else {
                            AlphaAnimation anima = new AlphaAnimation(0f, 1.0f);
                            anima.setDuration(2000);// 设置动画显示时间
                            welcomeImg.startAnimation(anima);
                            anima.setAnimationListener(new AnimationImpl());

                        }
                    }
                });
    }

    private void setActivity() {
        // Sends type=0 on every creation; both callbacks are empty, so the reply never affects
        // this screen.
        OkHttpUtils
                .get()
                .url("https://www.app-server.example/Home/Login/setactive")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {

                    }
                });
    }
}
