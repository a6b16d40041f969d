/*
 * Feeds a list view with plain strings, one text row per entry, reusing recycled rows and only
 * replacing their text.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;

import java.util.ArrayList;

/**
 * 地名列表，一行一个名字
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;

    public CityAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the id of an entry changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root drops the layout params of the item's root element. The
            // row is inflated once, and each later bind only resets its text.
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
        }
        ((TextView) convertView.findViewById(R.id.textview)).setText(names.get(position));
        return convertView;
    }
}
