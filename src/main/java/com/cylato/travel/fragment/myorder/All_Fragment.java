/*
 * Lists all orders of the user whose UserID is stored in the userInfo preferences, fetched from
 * the order endpoint with type 0. onCreateView reads the preferences, creates the WeChat API
 * handle and calls initView. initView registers a local receiver for the com.cylato.cancel action,
 * finds the views, shows a blocking progress dialog and starts the first orde_get. Later loads
 * come from that receiver and from every onHiddenChanged call. Each response either rebuilds a
 * My_Order_Adapter over the parsed data or swaps the list for the empty-state image.
 */
package com.cylato.travel.fragment.myorder;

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
import com.cylato.travel.adapter.My_Order_Adapter;
import com.cylato.travel.bean.Orde_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 全部订单
* */
public class All_Fragment extends Fragment {
    /**
     * Host activity, captured in onCreateView and used for the preferences, the dialog, the toast
     * and the adapter.
     */
    private Context context;
    private ListView all_list;

    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private Orde_Bean ordeBean;
    private My_Order_Adapter orderAdapter;
    private SharedPreferences SP;
    private IWXAPI api;//微信
    /**
     * Both are read from userInfo in onCreateView. UserID becomes the mid request parameter and is
     * an empty string when the key is absent.
     */
    private String Myzhiye,UserID;
    private ImageView null_img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view1 = inflater.inflate(R.layout.fragment_all, container, false);
        context = getActivity();

        // The keys are read once per view creation, so a changed UserID is only picked up when the
        // view is built again.
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");

        // Wx_APPID is an instance field initializer, so it already holds its value here even
        // though it is declared further down. In this class the handle is only handed on to the
        // adapter.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view1);
        return view1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is not checked, so this reloads both when the tab is hidden and when it
        // is shown, without the progress dialog.
        orde_get();
    }

    private String Wx_APPID = "YOUR_WX_APP_ID";
    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.cancel");
        // onCreateView can run again on the same fragment instance. Dropping the earlier receiver
        // keeps a single registration, so one broadcast causes one reload.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        all_list = (ListView) view.findViewById(R.id.all_list);
        null_img=(ImageView) view.findViewById(R.id.null_img);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        // Not cancelable, so it stays up until one of the orde_get callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        orde_get();
    }

    /**
     * 广播
     */
    private class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local broadcast with the com.cylato.cancel action reloads this list; the
            // intent's contents are ignored.
            orde_get();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; the receiver therefore lives until the fragment
        // is destroyed, not just its view.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }
    private ProgressDialog dialog = null;
    /**
     * 返回订单状态
     */
    public void orde_get() {
        // GET with mid=UserID, shenfenid=0 and type=0. Only the type value differs between the
        // order tabs, and 0 selects the all-orders group.
        OkHttpUtils
                .get()
                .url("https://orders.example/Home/neworder/index")
                .addParams("mid", UserID)

                .addParams("shenfenid", "0")
                .addParams("type", "0")//个人订单（0：全部；1：已确定；2：待付款；3：待接单；4：已完成）
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss first so the non-cancelable dialog never stays
                        // up. The same timeout text is shown for every reported failure.
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            // The body is parsed twice: here only to read result.status, then in
                            // full by Gson when that status is the string "1".
                            JSONObject object = new JSONObject(response);
                            JSONObject array = object.getJSONObject("result");
                            String status = array.getString("status").toString();
                            if (status.equals("1")) {
                                all_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();

                                // Gson maps the whole body and result.data becomes the rows. Every
                                // successful load builds a new adapter that replaces the old one.
                                ordeBean = gson.fromJson(response, Orde_Bean.class);
                                orderAdapter = new My_Order_Adapter(context, ordeBean.getResult().getData(), all_list,api);
                                all_list.setAdapter(orderAdapter);

                            }else {
                                all_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing result or status only logs the trace;
                            // the dialog is already dismissed and the list keeps what it showed
                            // before.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
