/*
 * Shows the user's orders waiting to be accepted, requested with type 3 from the shared order
 * endpoint. onCreateView reads UserID from the userInfo preferences and calls initView. initView
 * registers a local receiver for com.cylato.cancel, finds the list and empty image, shows a
 * non-cancelable progress dialog and runs the first orde_get. Later loads come from that receiver
 * and from onHiddenChanged. A response with status "1" is mapped to OrderReception_Bean and shown
 * via a new Reception_Adapter, and any other status shows the empty image. Unlike the other order
 * tabs, no WeChat API handle is created or passed on.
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
import com.cylato.travel.adapter.Reception_Adapter;
import com.cylato.travel.bean.OrderReception_Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 待接单
 * */
public class Reception_Fragment extends Fragment {
    private Context context;
    /**
     * Shown or hidden together with null_img according to the response status.
     */
    private ListView reception_list;
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private OrderReception_Bean ordeReceptionBean;
    private Reception_Adapter receptionAdapter;
    private SharedPreferences SP;
    private String Myzhiye,UserID;
    private ImageView null_img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.fragment_reception, container, false);

        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        // Sent as mid; an empty string when the preference is missing.
        UserID = SP.getString("UserID", "");
        initView(view1);
        return view1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, as hidden is ignored; these reloads show no dialog.
        orde_get();
    }

    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.cancel");
        // Handles onCreateView running again on the same instance, when a receiver from the
        // earlier view is still registered.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        // Replaces the receiver of any earlier view; the current one is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        reception_list = (ListView) view.findViewById(R.id.reception_list);
        null_img=(ImageView) view.findViewById(R.id.null_img);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        // The user cannot cancel it; only the orde_get callbacks dismiss it.
        dialog.show();
        orde_get();
    }

    /**
     * 广播
     */
    private class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local com.cylato.cancel broadcast reloads the list, without reading the intent.
            orde_get();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initView once the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }
    private ProgressDialog dialog = null;

    public void orde_get() {
        // type=3 selects orders waiting to be accepted; shenfenid is always "0".
        OkHttpUtils
                .get()
                .url("https://orders.example/Home/neworder/index")
                .addParams("mid", UserID)

                .addParams("shenfenid", "0")
                .addParams("type", "3")//个人订单（0：全部；1：已确定；2：待付款；3：待接单；4：已完成）
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed first so the blocking dialog always closes; every error shows
                        // the same text.
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            // This parse only reads result.status; the full body is mapped by Gson
                            // afterwards.
                            JSONObject object = new JSONObject(response);
                            JSONObject array = object.getJSONObject("result");
                            String status = array.getString("status").toString();
                            // Success needs the exact string "1"; any other value, such as "0",
                            // shows null_img instead.
                            if (status.equals("1")) {
                                reception_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                ordeReceptionBean = gson.fromJson(response, OrderReception_Bean.class);
                                // result.data supplies the rows; this adapter takes no WeChat
                                // handle, and each successful load replaces it.
                                receptionAdapter = new Reception_Adapter(context, ordeReceptionBean.getResult().getData(), reception_list);
                                reception_list.setAdapter(receptionAdapter);
                            }else {
                                reception_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed; the dialog is already closed and
                            // the list keeps its previous content.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
