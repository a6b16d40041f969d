/*
 * Shows the user's orders awaiting payment, fetched with type 2 from the shared order endpoint.
 * onCreateView reads UserID from the userInfo preferences, creates a WeChat API handle and calls
 * initView. initView registers a local receiver for com.cylato.cancel, shows a blocking progress
 * dialog and starts the first orde_get. Later loads are triggered by that receiver and by
 * onHiddenChanged. A successful response is mapped with OrderComplete_Bean and shown through a new
 * Payment_Adapter; otherwise the list is replaced by the empty image.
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
import com.cylato.travel.adapter.Payment_Adapter;
import com.cylato.travel.bean.OrderComplete_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 待付款
* */
public class Payment_Fragment extends Fragment {
    private Context context;
    private ListView payment_list;
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    /**
     * Payment orders are parsed into OrderComplete_Bean, the same bean class the completed tab
     * uses.
     */
    private OrderComplete_Bean ordeCompleteBean;
    private Payment_Adapter paymentAdapter;
    private SharedPreferences SP;
    private String Myzhiye,UserID;
    private IWXAPI api;//微信
    private ImageView null_img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view1 = inflater.inflate(R.layout.fragment_payment, container, false);
        context = getActivity();

        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        // UserID is sent as mid and is an empty string when the preference is missing.
        UserID = SP.getString("UserID", "");
        // Wx_APPID is set by its field initializer before onCreateView runs. The handle reaches
        // only Payment_Adapter.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view1);
        return view1;
    }
    private String Wx_APPID = "YOUR_WX_APP_ID";
    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.cancel");
        // Drops a receiver left from an earlier onCreateView of this instance, so one broadcast
        // means one reload.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        payment_list = (ListView) view.findViewById(R.id.payment_list);
        null_img=(ImageView) view.findViewById(R.id.null_img);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        // Non-cancelable, so it closes only from onError or onResponse.
        dialog.setCancelable(false);
        dialog.show();
        orde_get();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whether the tab is being hidden or shown, without a dialog.
        orde_get();
    }

    /**
     * 广播
     */
    public class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local com.cylato.cancel broadcast refreshes this list; the intent is ignored.
            orde_get();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver from initView when the fragment is destroyed, not when its view is.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }
    private ProgressDialog dialog = null;

    private void orde_get() {
        // type=2 selects orders awaiting payment; the other parameters match the other order tabs.
        OkHttpUtils
                .get()
                .url("https://orders.example/Home/neworder/index")
                .addParams("mid", UserID)

                .addParams("shenfenid", "0")
                .addParams("type", "2")//个人订单（0：全部；1：已确定；2：待付款；3：待接单；4：已完成）
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissing first keeps the blocking dialog from staying up after a
                        // failure, whatever its cause, since the message is always the same.
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            // Only result.status is read from this parse; Gson later maps the
                            // whole body.
                            JSONObject object = new JSONObject(response);
                            JSONObject array = object.getJSONObject("result");
                            String status = array.getString("status").toString();
                            // Only the exact string "1" shows the list; any other value, for
                            // example "0", shows null_img.
                            if (status.equals("1")) {
                                payment_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // result.data supplies the rows, and each successful load replaces
                                // the adapter with a new one.
                                ordeCompleteBean = gson.fromJson(response, OrderComplete_Bean.class);
                                paymentAdapter = new Payment_Adapter(context, ordeCompleteBean.getResult().getData(), payment_list,api);
                                payment_list.setAdapter(paymentAdapter);
                            }else {
                                payment_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the dialog is already closed and the
                            // list keeps its last rows.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
