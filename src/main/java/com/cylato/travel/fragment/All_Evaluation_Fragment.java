/*
 * Shows the comment list for one product as the page registered at slot 2 of a custom view pager.
 * onCreateView reads the product id ("text") and a type flag from the arguments. Unless the type
 * is "0", it fetches the comments with a GET request that carries the id as gid. A reply with
 * result.status "1" hides the empty-state image and is parsed with Gson. For page 1 the reply
 * replaces the shown list under a new adapter; for later pages it is appended and the adapter
 * refreshed. Failed requests, other statuses and malformed JSON leave the view as it was.
 */
package com.cylato.travel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Goods_Evaluate_Adapter;
import com.cylato.travel.bean.Goods_DataComm_Bean;
import com.cylato.travel.view.CustomViewpager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部评论Fragment
 */
public class All_Evaluation_Fragment extends Fragment {
    private Context context;
    private String goodsid, goods_type;
    private ListView goods_evaluate;
    private Goods_Evaluate_Adapter EvaluateAdapter;
    private Goods_DataComm_Bean goodsDataCommBean;
    /**
     * The same list object is handed to every adapter built here and is only ever cleared or
     * appended to in place, never reassigned.
     */
    private List<Goods_DataComm_Bean.ResultBean.DataBean> goodsDataCommBean2 = new ArrayList<>();
    /**
     * Only decides, inside the reply handler, between replacing and appending; it is not sent as a
     * request parameter, and nothing shown changes it from 1.
     */
    private int page = 1;
    /**
     * mViewPager，一开始初始化只赋值，不创建
     */
    public CustomViewpager mViewPager;

    private ImageView null_img;

    /**
     * The framework re-instantiates fragments through this public no-argument constructor, so
     * mViewPager starts out null on that path.
     */
    public All_Evaluation_Fragment() {
    }

    public All_Evaluation_Fragment(CustomViewpager mViewPager) {
        this.mViewPager = mViewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_all_evaluation, container, false);
        // Registers this page's view as position 2 of the custom pager, which receives the pager
        // through the constructor. A fragment recreated by the system has no pager of its own;
        // the container it is added to is the pager.
        if (mViewPager == null && container instanceof CustomViewpager) {
            mViewPager = (CustomViewpager) container;
        }
        if (mViewPager != null) {
            mViewPager.setObjectForPosition(view, 2);
        }
        context = getActivity();
        // Both arguments are required: getArguments() must be non-null and goods_type must be
        // present, because equals is called on it directly below.
        goodsid = getArguments().getString("text");
        goods_type = getArguments().getString("goods_type");
        //initView
        goods_evaluate = (ListView) view.findViewById(R.id.goods_evaluate);
        null_img = (ImageView) view.findViewById(R.id.null_img);

        //初始化加载
        if (!goods_type.equals("0")) {
            // With type "0" no request is made, so the list keeps no adapter and stays empty.
            get_goodsxq(page);
        }
        return view;
    }


    String s;

    //请求网络数据
    private void get_goodsxq(int page) {
        // Captured as a string so the callback, which runs after the request returns, can still
        // tell a first load ("1") from a later page.
        final String str_page = String.valueOf(page);
        OkHttpUtils
                .get()
                .url("https://www.travel-service.example/index.php/Home/Goods/pl")
                .addParams("gid", goodsid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONObject data = result.getJSONObject("result");
                            String status = data.getString("status").toString();
                            // Any status other than "1" is ignored silently, leaving the list and
                            // the empty-state image untouched.
                            if (status.equals("1")) {
                                //请求完成隐藏缺省页
                                null_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // The whole response is parsed a second time into the bean; only
                                // its result.data list is shown.
                                goodsDataCommBean = gson.fromJson(response, Goods_DataComm_Bean.class);

                                //加载刷新 page =1的时候刷新所有数据
                                if (str_page.equals("1")) {
                                    // For example, with 10 comments on screen and a reply of 4,
                                    // the list is emptied and refilled, and a fresh adapter shows
                                    // 4 rows.
                                    goodsDataCommBean2.clear();
                                    goodsDataCommBean2.addAll(goodsDataCommBean.getResult().getData());
                                    EvaluateAdapter = new Goods_Evaluate_Adapter(context, goodsDataCommBean2);
                                    goods_evaluate.setAdapter(EvaluateAdapter);
                                } else {//page>1的时候加载更多数据
                                    // With 10 rows shown and a reply of 5, the list grows to 15. A
                                    // new adapter is built only if page 1 never succeeded;
                                    // otherwise the existing one is told the data changed.
                                    goodsDataCommBean2.addAll(goodsDataCommBean.getResult().getData());
                                    if (EvaluateAdapter == null) {
                                        EvaluateAdapter = new Goods_Evaluate_Adapter(context, goodsDataCommBean2);
                                        goods_evaluate.setAdapter(EvaluateAdapter);
                                    } else {
                                        EvaluateAdapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks result or status is only logged.
                            e.printStackTrace();
                        }

                    }
                });
    }
}
