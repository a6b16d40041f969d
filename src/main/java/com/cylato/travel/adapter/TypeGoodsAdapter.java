/*
 * Fills a list or grid with one typegoods_item cell per TypesBean, writing its type text into
 * type_tv. The types list is held by reference and read by position, so edits to it show after the
 * adapter is refreshed.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Locals_HomePage_Bean;

import java.util.List;

/**
 * 当地人主页的商品类型格子，一格一个类型
 */
public class TypeGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<Locals_HomePage_Bean.ResultBean.DataBean.TypesBean> types;

    public TypeGoodsAdapter(Context context, List<Locals_HomePage_Bean.ResultBean.DataBean.TypesBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the cell keep its XML root's layout
            // parameters while the list attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.typegoods_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.type_tv)).setText(types.get(position).getType());
        return convertView;
    }
}
