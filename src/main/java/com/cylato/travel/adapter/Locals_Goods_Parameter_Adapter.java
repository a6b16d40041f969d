/*
 * Fills the service-parameter grid, with each cell showing one prepared string from the list
 * unchanged. Recycled cells only get new text.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;

import java.util.List;

/**
 * 商品详情-服务参数网格适配器，每格一条“标签:内容”
 */
public class Locals_Goods_Parameter_Adapter extends BaseAdapter {
    private Context context;
    private List<String> parameterList;

    public Locals_Goods_Parameter_Adapter(Context context, List<String> parameterList) {
        this.context = context;
        this.parameterList = parameterList;
    }

    @Override
    public int getCount() {
        return parameterList.size();
    }

    @Override
    public Object getItem(int i) {
        return parameterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Passing the parent with attach set to false keeps the item root's layout params and
            // still lets the grid add the cell itself.
            view = LayoutInflater.from(context).inflate(R.layout.locals_goods_parameter_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.parameter_tv)).setText(parameterList.get(i));
        return view;
    }
}
