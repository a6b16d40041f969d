/*
 * Shows the logged-in user's goods whose status is 0 in a list, loaded from the server when the
 * view is created and again whenever the fragment is hidden or shown. initView reads the user ID
 * from the "userInfo" preferences, shows a blocking progress dialog and calls getGoods.
 * onHiddenChanged re-reads the ID so that a switched account is picked up. getGoods sends the
 * request, and its callbacks hop to the UI thread to dismiss the dialog and show one of three
 * views: the list, an empty-result image, or intent_text on a network or parse failure.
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
import com.cylato.travel.activity.TabThree_Fragment_Adapter;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabThree_Fragment extends Fragment {

    private SharedPreferences SP;
    /**
     * Read from the "userInfo" preferences in initView and onHiddenChanged; a missing key gives an
     * empty string.
     */
    private String InfoKey,UserID;
    private LocalsGoodsDataBean GoodsDataBean;
    private ListView three_list;
    private ImageView null_img;
    private TabThree_Fragment_Adapter threeAdapter;
    private TextView intent_text;
    /**
     * Created in initView before the first getGoods call, because both callbacks dismiss it.
     */
    private ProgressDialog dialog=null;

    /**
     * Public and only compared in onHiddenChanged; any value other than "three" turns off the
     * refresh there.
     */
    public String flag ="three";//为了实现登录后获取用户ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab3, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey","");
        UserID = SP.getString("UserID","");
        null_img = (ImageView) view.findViewById(R.id.null_img);
        intent_text = (TextView) view.findViewById(R.id.intent_text);
        three_list = (ListView) view.findViewById(R.id.three_list);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
        // Unlike onHiddenChanged, this first load runs even when UserID is empty, so it sends an
        // empty userid parameter.
        getGoods();
    }

    /**
     * 为了实现切换用户后再这里改变登录用户ID；
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show because hidden is never checked; the refresh is skipped only
        // when no user ID is stored.
        if(flag.equals("three")){
            SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
            InfoKey = SP.getString("InfoKey","");
            UserID = SP.getString("UserID","");
            if(!UserID.equals("")){
                getGoods();
            }
        }
    }

    //获取当前用户状态为0的商品
    private void getGoods() {
        // A stored UserID of 42 becomes the query userid=42&isthisuser=1&status=0.
        OkHttpUtils
                .get()//
                .url("https://www.travel-goods.example/home/Memberdr/goods")
                .addParams("userid", UserID)
                .addParams("isthisuser", "1")
                .addParams("status", "0")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Uses getActivity() from the callback; if the fragment has been detached
                        // by then this returns null and the callback does nothing.
                        if (getActivity() == null) return;
                        // TimerTask is used here only as a Runnable and is never scheduled on a
                        // Timer.
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                three_list.setVisibility(View.GONE);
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
                                // Starts from the failure view, so a JSONException below leaves
                                // intent_text showing with the list hidden.
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                three_list.setVisibility(View.GONE);
                                dialog.dismiss();
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Only a result.status of "1" counts as success; a missing
                                    // result object or status key throws JSONException and goes to
                                    // the catch.
                                    if(object.getJSONObject("result").getString("status").toString().equals("1")){
                                        null_img.setVisibility(View.GONE);
                                        intent_text.setVisibility(View.GONE);
                                        three_list.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        // The response is parsed twice: JSONObject for the status
                                        // check, then Gson for the typed data the adapter needs.
                                        GoodsDataBean = gson.fromJson(response,LocalsGoodsDataBean.class);
                                        // A new adapter is built on every successful load and
                                        // replaces the old one.
                                        threeAdapter = new TabThree_Fragment_Adapter(getActivity(),GoodsDataBean.getResult().getData(),three_list);
                                        three_list.setAdapter(threeAdapter);
                                    }else {
                                        // Any other status, such as "0", shows the empty-result
                                        // image instead of the list.
                                        intent_text.setVisibility(View.GONE);
                                        three_list.setVisibility(View.GONE);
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
