/*
 * Shows text labels from mList in a CustomAdapter-backed group and highlights the labels whose
 * positions appear in list, giving them a rounded background and white text.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.cylato.travel.R;

import java.util.ArrayList;

public class additional_Adapter extends CustomAdapter {

    private Context c;
    /**
     * Positions in mList to highlight. It may be empty, and duplicate entries just apply the same
     * styling again.
     */
    private ArrayList<Integer> list;
    private ArrayList<String> mList;


    public additional_Adapter(Context context, ArrayList<Integer> list, ArrayList<String> mlist) {
        c = context;
        this.list = list;
       this.mList = mlist;
    }

    @Override
    public int getCount() {
        // The row count comes from mList alone, so entries in list at or beyond its size never
        // match a row.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if (view == null) {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(c ).inflate(R.layout.titlecolor_text_item, null);
            viewHodler.month_time = (TextView) view.findViewById(R.id.month_time);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        viewHodler.month_time.setText(mList.get(i).toString());
        // Every entry is scanned for each row. A match sets the highlight; with no match, the view
        // keeps whatever background and text colour it already had. A null entry throws
        // NullPointerException when it is unboxed for the comparison.
        for (int ii = 0; ii < list.size(); ii++) {
            if (i == list.get(ii)) {
                viewHodler.month_time.setBackgroundResource(R.drawable.round_xiantwo_sixcolor);
                viewHodler.month_time.setTextColor(c.getResources().getColor(R.color.WHITE));
            }
        }

        return view;
    }

    class ViewHodler {
        public TextView month_time;

    }
}
