/*
 * Loads the stored user's orders from the neworder endpoint with shenfenid "0" and type "5", then
 * shows them in a ListView or, when the reply's status is not "1", an empty-state image.
 * onCreateView reads the user id from preferences before initView runs, because orde_get puts that
 * id into the request. initView binds the two views, shows a blocking progress dialog and fires
 * the single GET request. The request's callback closes the dialog and decides which view is
 * visible. The fetch runs once per view creation, since onHiddenChanged here only defers to the
 * superclass.
 */
package com.cylato.travel.fragment.myorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Refund_After_Adapter;
import com.cylato.travel.bean.RefundAfterBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Refund_After_Fragment extends Fragment {

    /**
     * The activity this fragment is attached to, captured in onCreateView and reused for
     * preferences, the dialog, toasts and the adapter.
     */
    private Context context;
    private ListView reception_list;
    private SharedPreferences SP;
    /**
     * Sent as the "mid" query parameter; it is the empty string when the "userInfo" preferences
     * hold no "UserID" key.
     */
    private String UserID;
    private String Myzhiye;
    private RefundAfterBean refundAfterBean;
    private Refund_After_Adapter refundAfterAdapter;
    private ImageView null_img;
    private IWXAPI api;
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_refund, container, false);

        context = getActivity();
        // Must run before initView, because orde_get reads UserID when it builds the request.
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        UserID = SP.getString("UserID", "");
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {
        reception_list = (ListView) view.findViewById(R.id.complete_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);
        // A new non-cancelable dialog is made on each view creation, and it stays up until one of
        // the request callbacks dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        orde_get();
    }

    public void orde_get() {
        OkHttpUtils.get().url("https://www.travel-api.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "0")
                .addParams("type", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing so the dialog closes on every outcome,
                        // including a body that throws below.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("result");
                            // Status is read as text and compared with "1"; any other value, such
                            // as "0", takes the empty-image branch.
                            if (obj.getString("status").toString().equals("1")) {
                                reception_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // The whole response is parsed again with Gson into the typed
                                // bean; the JSONObject above serves only the status check.
                                refundAfterBean = gson.fromJson(response, RefundAfterBean.class);
                                refundAfterAdapter = new Refund_After_Adapter(context, refundAfterBean.getResult().getData(), reception_list, api);
                                reception_list.setAdapter(refundAfterAdapter);
                            } else {
                                reception_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
