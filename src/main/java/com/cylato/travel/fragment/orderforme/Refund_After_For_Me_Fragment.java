/*
 * Shows the current user's type 5 orders in a list and reloads them when a local broadcast with
 * action com.cylato.travel.CLEAR_NUM arrives. onCreateView reads the user ID from the "userInfo"
 * preferences and creates a WeChat API object. initView then registers ClearReceiver, binds the
 * list and empty-state image, shows a progress dialog and starts orde_get. Each successful
 * response builds a new adapter from the list data, the list view and the WeChat API object.
 * Besides the broadcast, orde_get also runs whenever the fragment is hidden or shown.
 */
package com.cylato.travel.fragment.orderforme;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.RefundAfter_For_Me_Adapter;
import com.cylato.travel.bean.RefundAfterBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Refund_After_For_Me_Fragment extends Fragment {
    private ProgressDialog dialog = null;
    private Context context;
    private ListView complete_list;
    private ImageView null_img;

    private SharedPreferences SP;
    private String Myzhiye;
    private String UserID;
    private RefundAfterBean refundAfterBean;
    private RefundAfter_For_Me_Adapter forMeAdapter;

    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;

    /**
     * This id goes to WXAPIFactory.createWXAPI, and the resulting api is handed to every adapter
     * that orde_get creates.
     */
    private String Wx_APPID = "YOUR_WX_APP_ID";//appid
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");

        // The api is created before initView starts the first request, so it is set by the time
        // any response builds an adapter.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view);
        return view;
    }

    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.travel.CLEAR_NUM");
        // The null check skips unregistering on the first view of this fragment instance, when no
        // receiver exists yet.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        // Registered in initView, replacing the receiver of an earlier view; the last one is
        // unregistered in onDestroy.
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);

        complete_list = (ListView) view.findViewById(R.id.complete_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);

        // The dialog is shown only here. Fetches started by the broadcast or by onHiddenChanged
        // run without it, and their callbacks dismiss a dialog that is already closed.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        orde_get();
    }

    @Override
    public void onDestroy() {
        // This removes the receiver registered most recently, so broadcasts stop calling orde_get
        // once the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    /**
     * hidden is not checked, so both hiding and showing start a new request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        orde_get();
    }


    /**
     * 获取订单
     */
    private void orde_get() {
        // Same URL and parameters as Reception_For_Me_Fragment except type, which is 5 here.
        OkHttpUtils.get()
                .url("https://www.travel-app.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .addParams("type", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int errorArg1) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int responseArg1) {
                        dialog.dismiss();
                        try {
                            // status is read with org.json first to choose the branch. getString
                            // turns a numeric 1 into "1" as well, so both match, while any other
                            // value hides the list and shows the image.
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String state = result.getString("status").toString();
                            if (state.equals("1")) {
                                complete_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // Gson maps the whole body into RefundAfterBean, whose result data
                                // becomes the new adapter's list.
                                refundAfterBean = gson.fromJson(response, RefundAfterBean.class);
                                forMeAdapter = new RefundAfter_For_Me_Adapter(context, refundAfterBean.getResult().getData(), complete_list, api);
                                complete_list.setAdapter(forMeAdapter);

                            } else {
                                complete_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks result or status is only logged,
                            // and the visibility stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * As a non-static inner class, the receiver can call the fragment's orde_get. The intent's
     * contents are ignored, so any matching broadcast simply refetches.
     */
    public class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            orde_get();
        }
    }
}
