/*
 * Binds a list of SortModel rows to sort_item views, writing each row's name into the title and
 * showing a catalog header with the letter only on the first row of each letter group. getView
 * asks getPositionForSection which row comes first for the current letter, so both methods read
 * the same shared list.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.SortModel;

import java.util.List;

/**
 * 按首字母分组的地名列表，每组第一行上方显示字母
 */
public class SortAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so the caller's later edits appear once the
     * adapter is told to refresh.
     */
    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are looked up by position on every bind, and header visibility is set in both branches
     * so a recycled view never keeps an old header.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, null);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        SortModel model = list.get(position);
        String letter = model.getSortLetters();
        // Row 0 with letters A, A, B gets 0 back for 'A' and shows "A". Row 1 also gets 0, so its
        // header is hidden. Row 2 gets 2 for 'B' and shows "B". An empty sort letter throws at
        // charAt(0).
        if (position == getPositionForSection(letter.charAt(0))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(letter);
        } else {
            catalog.setVisibility(View.GONE);
        }
        title.setText(model.getName());
        return convertView;
    }

    /** 首字母为 section 的第一行的位置，没有时为 -1 */
    public int getPositionForSection(int section) {
        // The scan starts at index 0 on every call, so binding n rows costs about n² steps. Rows
        // sharing a letter must be adjacent, or a later run of that letter gets no header.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
