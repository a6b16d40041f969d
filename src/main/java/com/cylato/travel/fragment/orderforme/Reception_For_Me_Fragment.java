/*
 * Shows the current user's type 3 orders in a list or, when the server reports none, an
 * empty-state image. onCreateView reads the user ID from the "userInfo" preferences. initView
 * binds the views, shows a non-cancelable progress dialog and calls orde_get, and the request
 * callback parses the reply and switches between list and image. orde_get runs again on every
 * hidden-state change, so the list is rebuilt from the server each time the fragment is switched
 * to or away from.
 */
package com.cylato.travel.fragment.orderforme;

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
import com.cylato.travel.adapter.Reception_For_Me_Adapter;
import com.cylato.travel.bean.OrderReception_Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Reception_For_Me_Fragment extends Fragment {
    private Context context;
    private ListView reception_list;
    private ImageView null_img;

    private SharedPreferences SP;
    private String Myzhiye;
    private String UserID;
    private OrderReception_Bean ordeReceptionBean;
    private Reception_For_Me_Adapter receptionAdapter;


    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_reception, container, false);
        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        // An absent key yields an empty string, which orde_get still sends as mid.
        UserID = SP.getString("UserID", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        reception_list = (ListView) view.findViewById(R.id.reception_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);

        // The dialog is shown only for the first load. Later fetches from onHiddenChanged run
        // without it, and their callbacks call dismiss on an already closed dialog.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        orde_get();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        orde_get();
    }


    /**
     * 获取订单
     */
    public void orde_get() {
        // Refund_After_For_Me_Fragment calls the same URL with the same parameters except type,
        // which is 3 here.
        OkHttpUtils.get()
                .url("https://www.travel-app.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .addParams("type", "3")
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
                            // The body is read twice: org.json picks the branch from
                            // result.status, then Gson maps the whole body into
                            // OrderReception_Bean. getString also turns a numeric status into
                            // text, so both 1 and "1" show the list.
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String state = result.getString("status").toString();
                            if (state.equals("1")) {
                                reception_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                ordeReceptionBean = gson.fromJson(response, OrderReception_Bean.class);
                                // Each successful fetch builds a new adapter, replacing the old
                                // one and its data.
                                receptionAdapter = new Reception_For_Me_Adapter(context, ordeReceptionBean.getResult().getData(), reception_list);
                                reception_list.setAdapter(receptionAdapter);

                            } else {
                                reception_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks result or status is only logged,
                            // and the list and image keep their earlier visibility.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
