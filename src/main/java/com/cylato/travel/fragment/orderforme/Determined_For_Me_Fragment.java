/*
 * Loads the stored user's orders from the neworder endpoint with shenfenid "1" and type "1", then
 * shows them in a ListView or, when the reply's status is not "1", an empty-state image.
 * onCreateView reads the user id and creates the WeChat API object first, because orde_get sends
 * the id and each adapter receives the api. initView binds the views, shows the progress dialog
 * and fires the first request. After that, every change of hidden state triggers a new fetch
 * through the same orde_get.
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
import com.cylato.travel.adapter.Determined_For_Me_Adapter;
import com.cylato.travel.bean.OrdeDetermine_Bean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Determined_For_Me_Fragment extends Fragment {

    private Context context;
    private ListView reception_list;
    private SharedPreferences SP;
    private String UserID;
    private String Myzhiye;
    private OrdeDetermine_Bean ordeDetermineBean;
    private Determined_For_Me_Adapter receptionAdapter;
    private ImageView null_img;
    /**
     * Created in onCreateView from Wx_APPID and passed to each adapter built from a successful
     * reply.
     */
    private IWXAPI api;
    private String Wx_APPID = "YOUR_WX_APP_ID";
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_determined, container, false);

        context = getActivity();
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        // Empty string when "userInfo" has no "UserID"; sent as the "mid" parameter.
        UserID = SP.getString("UserID", "");
        api = WXAPIFactory.createWXAPI(context, Wx_APPID);
        initView(view);
        return view;
    }

    private void initView(View view) {
        reception_list = (ListView) view.findViewById(R.id.determine_list);
        null_img = (ImageView) view.findViewById(R.id.null_img);
        // Created and shown on view creation only; later fetches from onHiddenChanged run without
        // it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        orde_get();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs whether hidden is true or false, so both hiding and showing send a request.
        orde_get();
    }

    private void orde_get() {
        OkHttpUtils.get().url("https://www.travel-api.example/Home/neworder/index")
                .addParams("mid", UserID)
                .addParams("shenfenid", "1")
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Closed before parsing so it goes away on every reply, including ones
                        // that throw below.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("result");
                            // Compared as text with "1"; any other status hides the list and shows
                            // null_img.
                            if (obj.getString("status").toString().equals("1")) {
                                reception_list.setVisibility(View.VISIBLE);
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // The full response is parsed again by Gson; the JSONObject is
                                // used only for the status check.
                                ordeDetermineBean = gson.fromJson(response, OrdeDetermine_Bean.class);
                                // A fresh adapter per reply, so the list shows only the latest
                                // response's data.
                                receptionAdapter = new Determined_For_Me_Adapter(context, ordeDetermineBean.getResult().getData(), reception_list, api);
                                reception_list.setAdapter(receptionAdapter);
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
