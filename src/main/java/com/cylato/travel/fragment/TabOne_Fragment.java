/*
 * Shows the current user's goods in a tab, using the userid from the userInfo preferences with
 * isthisuser and status both set to 1. initView shows a progress dialog and fetches once.
 * onHiddenChanged fetches again whenever the stored UserID is non-empty. Both HTTP callbacks
 * return early if the fragment is detached, then switch to the UI thread and dismiss the dialog.
 * They show one of three views: the list on status "1", the empty image on any other status, or
 * intent_text on a failed request or an unparseable body.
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
import com.cylato.travel.adapter.TabOne_Fragment_Adapter;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabOne_Fragment extends Fragment {

    private ProgressDialog dialog = null;
    private ListView one_list;
    private SharedPreferences SP;
    private String flag = "one";
    private String InfoKey;
    private String UserID;
    private LocalsGoodsDataBean GoodsDataBean;
    private TabOne_Fragment_Adapter oneAdapter;
    private ImageView null_img;
    private TextView intent_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab1, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");

        null_img = (ImageView) view.findViewById(R.id.null_img);
        intent_text = (TextView) view.findViewById(R.id.intent_text);

        one_list = (ListView) view.findViewById(R.id.one_list);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
        getGoods();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs on both hiding and showing. The user id is read again each time, so
        // a changed UserID is used by the next fetch.
        if (flag.equals("one")) {
            SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
            InfoKey = SP.getString("InfoKey", "");
            UserID = SP.getString("UserID", "");
            if (!UserID.equals("")) {
                getGoods();
            }
        }
    }

    private void getGoods() {
        OkHttpUtils
                .get()
                .url("https://www.server.example/home/Memberdr/goods")
                .addParams("userid", UserID)
                .addParams("isthisuser", "1")
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() returns null; the callback then does nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // TimerTask serves only as a Runnable here; runOnUiThread runs it on the
                        // main thread so the views can be touched.
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                one_list.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "请求超时...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // The error state is set first, so if the body fails to parse,
                                // intent_text stays visible after the catch.
                                null_img.setVisibility(View.GONE);
                                intent_text.setVisibility(View.VISIBLE);
                                one_list.setVisibility(View.GONE);
                                dialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getJSONObject("result").getString("status").toString();
                                    if (status.equals("1")) {
                                        null_img.setVisibility(View.GONE);
                                        intent_text.setVisibility(View.GONE);
                                        one_list.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        GoodsDataBean = gson.fromJson(response, LocalsGoodsDataBean.class);
                                        // A new adapter is built on every successful fetch,
                                        // replacing whatever the list showed before.
                                        oneAdapter = new TabOne_Fragment_Adapter(getContext(), GoodsDataBean.getResult().getData(), one_list);
                                        one_list.setAdapter(oneAdapter);
                                    } else {
                                        intent_text.setVisibility(View.GONE);
                                        one_list.setVisibility(View.GONE);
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
