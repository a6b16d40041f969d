/*
 * Supplies the hot-destination grid. Each cell shows the name of one data bean, looked up by
 * position each time the cell is bound, and the grid recycles cells as it scrolls.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Destination_Hot_Bean;

import java.util.List;

/**
 * 热门目的地网格
 */
public class Destination_HotCity_Adapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so changes the caller makes appear only after the grid is
     * told the data changed.
     */
    private List<Destination_Hot_Bean.ResultBean.DataBean> data;
    private GridView gridView;

    public Destination_HotCity_Adapter(Context context, List<Destination_Hot_Bean.ResultBean.DataBean> data, GridView gridView) {
        this.context = context;
        this.data = data;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole bean, so a click handler can cast it back and read more than the name.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell keeps its inflated layout and only its name text is overwritten, so
            // no stale name survives a rebind.
            convertView = LayoutInflater.from(context).inflate(R.layout.destination_hot_item, null);
        }
        ((TextView) convertView.findViewById(R.id.hot_tv)).setText(data.get(position).getName());
        return convertView;
    }
}
