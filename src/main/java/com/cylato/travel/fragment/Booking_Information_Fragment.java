/*
 * Shows a product's booking notes as four text sections, plus a link that opens Terms_Activity, as
 * page 1 of a custom view pager. When goods_type is "0", the "text" argument is itself parsed as
 * JSON. Otherwise it is used as a product id and the same fields are fetched from a details
 * endpoint. Both paths read an object "e" with keys feiyongshuoming, goumailiucheng, tuigaizhengce
 * and zhuyishixiang. A JSONException stops the filling at the first missing or malformed key and
 * is only logged.
 */
package com.cylato.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Terms_Activity;
import com.cylato.travel.view.CustomViewpager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定说明Fragment
 */
public class Booking_Information_Fragment extends Fragment {

    private TextView feiyongshuoming_tv, goumailiucheng_tv, tuigaizhenche_tv, zhuyishixaing_tv, fuwutiaokuan_tv;
    private String goodsid, goods_type;
    /**
     * mViewPager，一开始初始化只赋值，不创建
     */
    public CustomViewpager mViewPager;

    /**
     * The framework re-instantiates fragments through this public no-argument constructor;
     * mViewPager then stays null until onCreateView takes the container.
     */
    public Booking_Information_Fragment() {
    }

    public Booking_Information_Fragment(CustomViewpager mViewPager) {
        this.mViewPager = mViewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_booking_information, container, false);
        // A fragment recreated by the system has no pager of its own; the container it is added
        // to is the pager.
        if (mViewPager == null && container instanceof CustomViewpager) {
            mViewPager = (CustomViewpager) container;
        }
        if (mViewPager != null) {
            mViewPager.setObjectForPosition(view, 1);
        }
        // Depending on goods_type, "text" holds either a product id or a whole JSON document.
        // goods_type must be present, since initView calls equals on it.
        goodsid = getArguments().getString("text");
        goods_type = getArguments().getString("goods_type");
        // Must run after both arguments are read, because it uses goods_type to choose between
        // parsing goodsid and requesting it.
        initView(view);
        return view;
    }

    private void initView(View view) {
        feiyongshuoming_tv = (TextView) view.findViewById(R.id.feiyongshuoming_tv);
        goumailiucheng_tv = (TextView) view.findViewById(R.id.goumailiucheng_tv);
        tuigaizhenche_tv = (TextView) view.findViewById(R.id.tuigaizhenche_tv);
        zhuyishixaing_tv = (TextView) view.findViewById(R.id.zhuyishixaing_tv);
        fuwutiaokuan_tv = (TextView) view.findViewById(R.id.fuwutiaokuan_tv);

        // The terms link is wired on both paths and starts Terms_Activity with no extras.
        fuwutiaokuan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Terms_Activity.class);
                startActivity(intent);
            }
        });


        //goods_type 为 0 时使用传入的数据
        if (goods_type.equals("0")) {
            JSONObject object;
            try {
                // For example,
                // {"e":{"feiyongshuoming":"a","goumailiucheng":"b","tuigaizhengce":"c","zhuyishixiang":""}}
                // fills the first three views with a, b and c and sets the notes view to empty
                // text.
                object = new JSONObject(goodsid);
                // Views are set one at a time, so if a later key is missing, the views set before
                // it keep their new text and the rest keep whatever the layout gave them.
                feiyongshuoming_tv.setText(object.getJSONObject("e").getString("feiyongshuoming").toString());
                goumailiucheng_tv.setText(object.getJSONObject("e").getString("goumailiucheng").toString());
                tuigaizhenche_tv.setText(object.getJSONObject("e").getString("tuigaizhengce").toString());
                //注意事项为空时置空
                String zhuyishixiang = object.getJSONObject("e").getString("zhuyishixiang").toString();
                if (zhuyishixiang.equals("")) {
                    zhuyishixaing_tv.setText("");
                } else {
                    zhuyishixaing_tv.setText(object.getJSONObject("e").getString("zhuyishixiang").toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            get_goodsxq();
        }
    }


    //请求网络数据
    private void get_goodsxq() {
        // Sends only goodsid as gid. A failed request reaches the empty onError, so the four views
        // stay unfilled.
        OkHttpUtils
                .get()
                .url("https://www.travel-service.example/index.php/Home/goods/details")
                .addParams("gid", goodsid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String status = result.getString("status").toString();
                            // Only status "1" fills the views. The fields sit under
                            // result.data.text, which has the same shape as the JSON passed in
                            // directly for type "0".
                            if (status.equals("1")) {
                                feiyongshuoming_tv.setText(result.getJSONObject("data").getJSONObject("text").getJSONObject("e").getString("feiyongshuoming").toString());
                                goumailiucheng_tv.setText(result.getJSONObject("data").getJSONObject("text").getJSONObject("e").getString("goumailiucheng").toString());
                                tuigaizhenche_tv.setText(result.getJSONObject("data").getJSONObject("text").getJSONObject("e").getString("tuigaizhengce").toString());
                                //注意事项为空时置空
                                String zhuyishixiang = result.getJSONObject("data").getJSONObject("text").getJSONObject("e").getString("zhuyishixiang").toString();
                                if (zhuyishixiang.equals("")) {
                                    zhuyishixaing_tv.setText("");
                                } else {
                                    zhuyishixaing_tv.setText(result.getJSONObject("data").getJSONObject("text").getJSONObject("e").getString("zhuyishixiang").toString());
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key is only logged; views filled
                            // before the failing key keep their text.
                            e.printStackTrace();
                        }

                    }
                });
    }
}
