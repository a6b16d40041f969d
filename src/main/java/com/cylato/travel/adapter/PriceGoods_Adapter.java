/*
 * Lists package prices in the booking popup. Each row shows a package name and a price line built
 * from the package's jiage and danwie fields.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Goods_MessageBean;

import java.util.List;

/**
 * 预约弹窗-套餐价格列表适配器：套餐名和“￥ 价格 单位”（价格去掉前三个字符）
 */
public class PriceGoods_Adapter extends BaseAdapter {
    private Context context;
    private List<Goods_MessageBean.ResultBean.DataBean.TextBean.DBean> dBeen;

    public PriceGoods_Adapter(Context context, List<Goods_MessageBean.ResultBean.DataBean.TextBean.DBean> dBeen) {
        this.context = context;
        this.dBeen = dBeen;
    }

    @Override
    public int getCount() {
        return dBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return dBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating against the parent without attaching keeps the row root's layout params.
            view = LayoutInflater.from(context).inflate(R.layout.pricegoods_item, viewGroup, false);
        }
        // The first three characters of jiage are dropped before display, so "abc120" with danwie
        // "d" shows as "￥ 120 d". A jiage shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String jiage = dBeen.get(i).getJiage();
        ((TextView) view.findViewById(R.id.price_name_tv)).setText(dBeen.get(i).getName());
        ((TextView) view.findViewById(R.id.price_tv)).setText("￥ " + jiage.substring(3) + " " + dBeen.get(i).getDanwie());
        return view;
    }
}
