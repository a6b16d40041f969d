/*
 * Fetches one order list for the stored user from the neworder endpoint and shows it in a ListView
 * or, when the reply's status is not "1", an empty-state image. The steps share state through
 * fields. onCreateView fills context, UserID and api, and initView then binds the views, registers
 * the receiver and shows the dialog. Only after that does orde_get run, because its callbacks use
 * the dialog and both views. Reloads come from initView, from every onHiddenChanged call and from
 * each matching local broadcast, and all of them go through the same orde_get.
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
import com.cylato.travel.adapter.Complete_For_Me_Adapter;
import com.cylato.travel.bean.OrderComplete_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists orders fetched with shenfenid "1" and type "4", and reloads whenever a "com.cylato.cancel"
 * local broadcast arrives.
 */
public class Complete_For_Me_Fragment extends Fragment {

    private Context context;
    private ListView complete_list;
    private SharedPreferences SP;
    private String UserID;
    private String Myzhiye;
    private OrderComplete_Bean ordeCompleteBean;
    private Complete_For_Me_Adapter completeAdapter;
    /**
     * Created from Wx_APPID in onCreateView and handed to every adapter this fragment builds.
     */
    private IWXAPI api;
    private String Wx_APPID = "YOUR_WX_APP_ID";
    private ImageView null_img;
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_complete, container, false);

        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");
        // Must precede initView so the first adapter gets a non-null api and the request a loaded
        // UserID.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance from the latest initView; an earlier view's receiver was
        // unregistered when initView ran again.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();

        clearFilter.addAction("com.cylato.cancel");
        // clearReceiver lives in the field as long as the fragment instance does, so a recreated
        // view finds the old receiver here; without this step two receivers would stay registered
        // and each broadcast would fire two requests.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        complete_list = (ListView) view.findViewById(R.id.complete_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);
        // Shown only on view creation; reloads from onHiddenChanged and the receiver run without a
        // blocking indicator.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        orde_get();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called for both hiding and showing, since hidden is not checked, so each switch
        // refetches the list.
        orde_get();
    }

    /**
     * Private, so reloads come only from initView, onHiddenChanged and ClearReceiver; each call
     * sends a new request, and the last response to arrive decides what is shown.
     */
    private void orde_get() {
        OkHttpUtils.get().url("https://www.travel-api.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .addParams("type", "4")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first so the dialog closes on every reply; when it is already
                        // gone, as on reloads, nothing visible changes.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("result");
                            // Status is read as text; only "1" shows the list, and any other value
                            // hides it and shows null_img.
                            if (obj.getString("status").toString().equals("1")) {
                                complete_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // Gson parses the full response again into the typed bean, while
                                // the JSONObject above only checks status.
                                ordeCompleteBean = gson.fromJson(response, OrderComplete_Bean.class);
                                completeAdapter = new Complete_For_Me_Adapter(context, ordeCompleteBean.getResult().getData(), complete_list, api);
                                complete_list.setAdapter(completeAdapter);
                            } else {
                                complete_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inner class, so a broadcast reaches this fragment's private orde_get; the intent's contents
     * are ignored.
     */
    public class ClearReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            orde_get();
        }
    }

}
