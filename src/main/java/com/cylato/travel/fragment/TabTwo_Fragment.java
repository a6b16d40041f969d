/*
 * Lists the logged-in user's goods with status 2, fetched when the view is created and fetched
 * again after each hide or show while a user ID is stored. The user ID comes from the "userInfo"
 * preferences, read in initView and read again in onHiddenChanged so that an account switch is
 * seen. getGoods runs the request, and both callbacks move to the UI thread, dismiss the progress
 * dialog and pick the list, the empty image or intent_text. The flow matches the status-0 tab and
 * differs only in the status value, layout and adapter.
 */
package com.cylato.travel.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.TabTwo_Fragment_Adapter;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabTwo_Fragment extends Fragment {

    private SharedPreferences SP;
    /**
     * Both are empty strings when the "userInfo" preferences hold no such key.
     */
    private String InfoKey,UserID;
    private ListView two_list;
    private ImageView null_img;
    private LocalsGoodsDataBean GoodDataBean;
    private TabTwo_Fragment_Adapter twoAdapter;
    private TextView intent_text;
    /**
     * Must be created in initView before getGoods runs, since either callback dismisses it.
     */
    private ProgressDialog dialog=null;
    /**
     * Private and never reassigned, so the check in onHiddenChanged always passes.
     */
    private String flag ="two";//为了实现登录后获取用户ID;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey","");
        UserID = SP.getString("UserID","");
        null_img = (ImageView) view.findViewById(R.id.null_img);
        intent_text = (TextView) view.findViewById(R.id.intent_text);
        two_list = (ListView) view.findViewById(R.id.two_list);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
        // Sent even with an empty UserID; only onHiddenChanged guards against that.
        getGoods();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden argument is ignored, so hiding the tab also triggers a reload.
        if(flag.equals("two")){
            SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
            InfoKey = SP.getString("InfoKey","");
            UserID = SP.getString("UserID","");
            if(!UserID.equals("")){
                getGoods();
            }
        }
    }

    //获取当前用户状态为2的商品
    private void getGoods() {
        // The status=2 parameter selects which goods come back; userid and isthisuser=1 tie the
        // request to the stored user.
        OkHttpUtils
                .get()//
                .url("https://www.travel-goods.example/home/Memberdr/goods")
                .addParams("userid", UserID)
                .addParams("isthisuser", "1")
                .addParams("status", "2")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) return;
                        // The TimerTask only serves as the Runnable posted to the UI thread.
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                two_list.setVisibility(View.GONE);
                                // Every failure shows this same toast, whatever the exception.
                                Toast.makeText(getActivity(),"请求超时...",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // Defaults to intent_text, so a malformed body caught below still
                                // shows the failure view.
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                two_list.setVisibility(View.GONE);
                                dialog.dismiss();
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Success means result.status equals "1"; without a result
                                    // object or status key a JSONException is thrown and caught.
                                    if(object.getJSONObject("result").getString("status").toString().equals("1")){
                                        null_img.setVisibility(View.GONE);
                                        intent_text.setVisibility(View.GONE);
                                        two_list.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        // Gson maps the whole response into LocalsGoodsDataBean,
                                        // from which the adapter takes result.data.
                                        GoodDataBean = gson.fromJson(response,LocalsGoodsDataBean.class);
                                        twoAdapter = new TabTwo_Fragment_Adapter(getActivity(),GoodDataBean.getResult().getData(),two_list);
                                        two_list.setAdapter(twoAdapter);
                                    }else {
                                        // A status other than "1" shows null_img on its own.
                                        intent_text.setVisibility(View.GONE);
                                        two_list.setVisibility(View.GONE);
                                        null_img.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

}
