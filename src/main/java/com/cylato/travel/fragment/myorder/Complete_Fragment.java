/*
 * Shows the user's completed orders, requested from the shared order endpoint with type 4. The
 * view is built in onCreateView, which reads UserID from the userInfo preferences and creates a
 * WeChat API handle. It then calls initView, which registers a local receiver for
 * com.cylato.cancel, shows a non-cancelable progress dialog and fires the first load. Any later
 * broadcast or onHiddenChanged call repeats orde_get. A response with status "1" becomes a new
 * Complete_Adapter; any other status shows the empty image.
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
import com.cylato.travel.adapter.Complete_Adapter;
import com.cylato.travel.bean.OrderComplete_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 已完成
* */
public class Complete_Fragment extends Fragment {
    private Context context;
    /**
     * The list that is shown or hidden together with null_img according to the response status.
     */
    private ListView complete_list;

    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;
    private OrderComplete_Bean ordeCompleteBean;
    private Complete_Adapter completeAdapter;
    private SharedPreferences SP;
    /**
     * UserID feeds the mid parameter; a missing preference gives an empty string.
     */
    private String Myzhiye,UserID;
    private ImageView null_img;
    private IWXAPI api;//微信
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view1 = inflater.inflate(R.layout.fragment_complete, container, false);
        context = getActivity();

        // Read once per view creation, so later login changes only apply after the view is
        // recreated.
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");
        // Wx_APPID is assigned by a field initializer, which runs before onCreateView, so its
        // value is set here. The handle is only passed to Complete_Adapter.
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view1);


        return view1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both hide and show, since hidden is ignored; these reloads do not show the
        // dialog.
        orde_get();
    }

    private String Wx_APPID = "YOUR_WX_APP_ID";
    private void initView(View view) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.cancel");
        // Unregisters a receiver left from an earlier onCreateView of the same instance, so only
        // one stays registered.
        if (clearReceiver != null) {
            localBroadcastManager.unregisterReceiver(clearReceiver);
        }
        clearReceiver = new ClearReceiver();
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);
        complete_list = (ListView) view.findViewById(R.id.complete_list);
        null_img=(ImageView) view.findViewById(R.id.null_img);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        // The dialog cannot be cancelled by the user and is closed only by onError or onResponse.
        dialog.setCancelable(false);
        dialog.show();
        orde_get();
    }
    /**
     * 广播
     */
    public class ClearReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads on any local com.cylato.cancel broadcast, ignoring the intent's contents.
            orde_get();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initView is removed here, when the fragment itself is
        // destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }
    private ProgressDialog dialog = null;

    private void orde_get() {
        // Same request as the other order tabs except type=4, which selects completed orders;
        // shenfenid is always "0".
        OkHttpUtils
                .get()
                .url("https://orders.example/Home/neworder/index")
                .addParams("mid", UserID)

                .addParams("shenfenid", "0")
                .addParams("type", "4")//个人订单（0：全部；1：已确定；2：待付款；3：待接单；4：已完成）
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed before anything else so the dialog never outlives the request;
                        // one fixed message covers every error.
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            // The JSONObject pass reads only result.status; the full mapping
                            // happens later with Gson.
                            JSONObject object = new JSONObject(response);
                            JSONObject array = object.getJSONObject("result");
                            String status = array.getString("status").toString();
                            // Only the exact string "1" counts as success; for example "0" falls
                            // to the branch that shows null_img.
                            if (status.equals("1")) {
                                complete_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // result.data of the parsed bean becomes the adapter's rows, and
                                // each successful load replaces the previous adapter.
                                ordeCompleteBean = gson.fromJson(response, OrderComplete_Bean.class);
                                completeAdapter = new Complete_Adapter(context, ordeCompleteBean.getResult().getData(), complete_list,api);
                                complete_list.setAdapter(completeAdapter);
                            }else {
                                complete_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the dialog is already gone and the
                            // views keep their last state.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
