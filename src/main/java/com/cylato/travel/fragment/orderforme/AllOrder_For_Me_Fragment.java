/*
 * Shows the signed-in user's orders for one query in a ListView, or an empty-state image instead,
 * and keeps them current by fetching again on three triggers: view creation, every change of
 * hidden state, and a local broadcast. onCreateView loads the user id and builds the WeChat API
 * object before initView, since both feed the request and the adapter. initView then registers the
 * broadcast receiver, shows the progress dialog and starts the first fetch. Each successful
 * response replaces the adapter outright, so the list always reflects only the latest reply.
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
import com.cylato.travel.adapter.AllOrder_For_Me_Adapter;
import com.cylato.travel.bean.Orde_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists orders fetched with shenfenid "1" and type "0", and reloads whenever a
 * "com.cylato.pingjia" local broadcast arrives.
 */
public class AllOrder_For_Me_Fragment extends Fragment {

    private Context context;
    private ListView all_list;
    private SharedPreferences SP;
    private String UserID;
    private String Myzhiye;
    private AllOrder_For_Me_Adapter orderAdapter;
    private String url;
    private Orde_Bean ordeBean;
    private ImageView null_img;
    /**
     * Created from Wx_APPID in onCreateView and passed unchanged into each adapter built from a
     * response.
     */
    private IWXAPI api;
    private String Wx_APPID = "YOUR_WX_APP_ID";
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");
        // Built before initView so that the adapter made from the first response already receives
        // a non-null api.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view);
        return view;
    }

    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();

        clearFilter.addAction("com.cylato.pingjia");
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        // Registered on view creation; the receiver of an earlier view is unregistered first, and
        // the last one in onDestroy.
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);

        all_list = (ListView) view.findViewById(R.id.all_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);
        // Shown only here, on view creation; reloads from onHiddenChanged or the receiver run
        // without it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        orde_get();
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, since hidden is not checked, so each switch issues a
        // fresh request.
        orde_get();
    }

    /**
     * Public, so code holding this fragment can force a reload; each call sends a new request, and
     * whichever response arrives last decides what the list shows.
     */
    public void orde_get() {
        OkHttpUtils.get().url("https://www.travel-api.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Closes the dialog whatever the reply; on reloads the dialog is usually
                        // no longer showing, and then this has no visible effect.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("result");
                            // Only a status that reads as "1" fills the list; anything else hides
                            // the list and shows null_img.
                            if (obj.getString("status").toString().equals("1")) {
                                all_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                ordeBean = gson.fromJson(response, Orde_Bean.class);
                                // A new adapter is made per response, holding the freshly parsed
                                // data list, the ListView and the WeChat api.
                                orderAdapter = new AllOrder_For_Me_Adapter(context, ordeBean.getResult().getData(), all_list, api);
                                all_list.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                all_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inner (non-static) class, so onReceive reaches this fragment's orde_get and fields; the
     * intent's contents are ignored, and any broadcast matching the filter just triggers a reload.
     */
    public class ClearReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // orde_get uses the fragment's context field, not the onReceive parameter that shadows
            // it here.
            orde_get();
        }
    }
}
