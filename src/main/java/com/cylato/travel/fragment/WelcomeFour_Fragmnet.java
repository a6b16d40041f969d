/*
 * Last page of the welcome guide: tapping either the enter button or the image records that the
 * guide has been seen and opens the main screen. While the view is being created, it first asks
 * the user to turn on notifications if they are off on Android 6.0 and above. Then, if the
 * phone-state permission is already granted, it reads the device ID and sends it to the server.
 * That request's callbacks are empty, so its result has no effect on this page.
 */
package com.cylato.travel.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylato.travel.MainActivity_Standby;
import com.cylato.travel.R;
import com.cylato.travel.utils.NotificationsUtils;
import com.cylato.travel.utils.SysUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 引导页第四页
 */
public class WelcomeFour_Fragmnet extends Fragment {

    private ImageView dianji_img;
    private Button enter_main;
    private SharedPreferences loginsp;
    private SharedPreferences.Editor editor;
    /**
     * Stays empty unless initView reads it, and getNums is only called after it is set.
     */
    private String DEVICE_ID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.welcomefour_fragment,container,false);
        // The private "firsttime" preferences file holds the key that both click handlers write.
        loginsp = getActivity().getSharedPreferences("firsttime",Context.MODE_PRIVATE);
        enter_main = (Button) view.findViewById(R.id.enter_main);
        enter_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = loginsp.edit();
                editor.putString("the_first_time","yes");
                // commit writes synchronously, so the flag is saved before the next activity
                // starts.
                editor.commit();
                Intent intent = new Intent(getActivity(),MainActivity_Standby.class);
                startActivity(intent);
            }
        });
        dianji_img = (ImageView) view.findViewById(R.id.dianji_img);
        dianji_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the enter button, so either tap leaves the guide.
                editor = loginsp.edit();
                editor.putString("the_first_time","yes");
                editor.commit();
                Intent intent = new Intent(getActivity(),MainActivity_Standby.class);
                startActivity(intent);
            }
        });
        // The notification prompt is set up before the device ID is read; neither step waits for
        // the other.
        setNotFication();
        initView();
        return view;
    }

    /**
     * 获取设备ID
     */
    private void initView() {
        // Below API 23 no device ID is read and no request is sent, because the whole body sits
        // inside this check.
        if ( SysUtils.getPhoneSDKVersion() >=23) {
            // This only checks the permission and never requests it, so without a grant the report
            // is skipped.
            int readLogs = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (readLogs == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                DEVICE_ID = tm.getDeviceId();
                getNums();
            }
        }
    }
    /**
     * 提醒开通通知栏信息设置通知
     */
    private void setNotFication() {
        // Reads the platform SDK level directly, while initView uses SysUtils for the same
        // threshold.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isOpen;
                isOpen = NotificationsUtils.isNotificationEnabled(getActivity());
            if (!isOpen) {
                Dialog hintDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("帮助")
                        .setMessage("您没有开启通知栏消息通知；请点击设置进行开启通知提醒；\n\n" +
                                " 设置 --> 通知与状态栏--> 通知管理 -->最当地")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the general settings screen rather than this app's
                                // notification page; the dialog text points the user to the right
                                // entry.
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        })
                        .setNegativeButton("不设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Declining only shows a toast; the prompt appears again the next
                                // time this view is created while notifications are still off.
                                Toast.makeText(getActivity(),"没有设置通知消息",Toast.LENGTH_LONG).show();
                            }
                        })
                        .create();
                hintDialog.show();
            }
        }
    }

    private void getNums(){
        // Sends the device ID as the phone parameter, along with fixed type and app values.
        OkHttpUtils
                .get()//
                .url("https://www.travel-goods.example/index.php/home/member/zjcount")
                .addParams("phone", DEVICE_ID)
                .addParams("type", "Android")
                .addParams("app", "NATIVE2016")
                .build()//
                .execute(new StringCallback() {
                    // Both callbacks are empty, so errors and replies alike are ignored.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }


}
