/*
 * Supplies recent search strings to a CustomListView, one text row each. Tapping a row sends that
 * string back to Hot_SearchActivity to run the search again.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Hot_SearchActivity;
import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;

import java.util.List;

/**
 * 最近搜索记录，点一条记录再搜一次
 */
public class Recentle_SearchAdapter extends CustomAdapter {
    private Context context;
    private List<String> records;
    private CustomListView listView;

    public Recentle_SearchAdapter(Context context, List<String> records, CustomListView listView) {
        this.context = context;
        this.records = records;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recentle_search_item, null);
        }
        TextView record_tv = (TextView) convertView.findViewById(R.id.record_tv);
        record_tv.setText(records.get(position));
        // The click listener is set on the row view itself and replaced on each bind, so a
        // recycled row always searches for the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does something only when the adapter was built with a Hot_SearchActivity
                // context. With any other context the click is ignored.
                if (context instanceof Hot_SearchActivity) {
                    ((Hot_SearchActivity) context).Hot_Search_Date(records.get(position));
                }
            }
        });
        return convertView;
    }
}
