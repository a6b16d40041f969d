/*
 * Shows the user's confirmed orders, loaded with type 1 from the shared order endpoint.
 * onCreateView reads UserID from the userInfo preferences and creates a WeChat API handle before
 * calling initView. initView wires a local receiver for com.cylato.cancel, finds the list and
 * empty image, shows a blocking progress dialog and starts the first load. Later loads come from
 * that receiver and from onHiddenChanged. Each response with status "1" is mapped to
 * OrdeDetermine_Bean and shown through a fresh Determined_Adapter; other statuses show the empty
 * image instead.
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
import com.cylato.travel.adapter.Determined_Adapter;
import com.cylato.travel.bean.OrdeDetermine_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 已确定
 * */
public class Determined_Fragment extends Fragment {
    private Context context;
    /**
     * Despite its name, this holds the determine_list view of fragment_determined.
     */
    private ListView reception_list;
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private OrdeDetermine_Bean ordeDetermineBean;
    private Determined_Adapter receptionAdapter;
    private SharedPreferences SP;
    private String Myzhiye,UserID;
    private ImageView null_img;
    private IWXAPI api;//微信
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.fragment_determined, container, false);
        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        // An absent UserID yields an empty string, which is still sent as mid.
        UserID = SP.getString("UserID", "");
        // The Wx_APPID field initializer runs before onCreateView, so it is already set here; the
        // handle is only given to Determined_Adapter.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view1);
        return view1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both hiding and showing reload the list, because the flag is not checked; no dialog is
        // shown for these reloads.
        orde_get();
    }

    private String Wx_APPID = "YOUR_WX_APP_ID";
    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.cancel");
        // If onCreateView runs again on this instance, the earlier receiver is removed so a
        // broadcast triggers only one reload.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        reception_list = (ListView) view.findViewById(R.id.determine_list);
        null_img=(ImageView) view.findViewById(R.id.null_img);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        // The user cannot dismiss this dialog; only the callbacks of orde_get close it.
        dialog.show();
        orde_get();
    }

    /**
     * 广播
     */
    private class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local com.cylato.cancel broadcast refreshes the list; the intent is not read.
            orde_get();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initView when the fragment itself is destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }
    private ProgressDialog dialog = null;

    private void orde_get() {
        // type=1 selects confirmed orders; mid comes from UserID and shenfenid is fixed at "0".
        OkHttpUtils
                .get()
                .url("https://orders.example/Home/neworder/index")
                .addParams("mid", UserID)

                .addParams("shenfenid", "0")
                .addParams("type", "1")//个人订单（0：全部；1：已确定；2：待付款；3：待接单；4：已完成）
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissal comes first in both callbacks so the blocking dialog always
                        // closes. Every failure shows the same timeout message.
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            // This parse reads only result.status; Gson maps the full body
                            // afterwards when that status is "1".
                            JSONObject object = new JSONObject(response);
                            JSONObject array = object.getJSONObject("result");
                            String status = array.getString("status").toString();
                            // Status must equal the string "1"; any other value, for example "0",
                            // hides the list and shows null_img.
                            if (status.equals("1")) {
                                reception_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // result.data becomes the adapter's rows, and every successful
                                // load swaps in a new adapter.
                                ordeDetermineBean = gson.fromJson(response, OrdeDetermine_Bean.class);
                                receptionAdapter = new Determined_Adapter(context, ordeDetermineBean.getResult().getData(), reception_list,api);
                                reception_list.setAdapter(receptionAdapter);
                            }else {
                                reception_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed; since the dialog is already closed,
                            // the list simply keeps its previous content.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
