/*
 * Shows a list of labelled checkboxes and keeps which rows are checked in checkedMap, keyed by row
 * position. setNewData must be called before the adapter is shown, since it sets the list getCount
 * reads and builds the map getView reads for each row. Callers change a row with setisCheck and
 * read the selection back through getisCheck, which returns the map object itself.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.LikeMovementBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeMovementAdapter extends BaseAdapter {
    private Context context;
    private List<LikeMovementBean> likemovementBean;
    public Map<Integer, Boolean> checkedMap;
    private String[] selectLike = null;

    public LikeMovementAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the map from scratch: rows whose label equals one of selectTexts start checked, the
     * rest unchecked. For labels A, B, C and selectTexts {B} the map becomes {0=false, 1=true,
     * 2=false}; a null or empty array leaves every row false.
     */
    public void setNewData(List<LikeMovementBean> lbb, String[] selectTexts) {
        this.likemovementBean = lbb;
        this.selectLike = selectTexts;
        checkedMap = new HashMap<Integer, Boolean>();
        //初始化checkedMap
        for (int i = 0; i < lbb.size(); i++) {
            if (selectTexts != null && selectTexts.length > 0) {
                // A row is marked true on the first label that matches and false otherwise.
                for (int j = 0; j < selectLike.length; j++) {
                    if (lbb.get(i).getLikerun().toString().equals(selectLike[j])) {
                        setisCheck(i, true);
                        break;
                    } else {
                        setisCheck(i, false);
                    }
                }

            } else {
                //默认没有选中
                checkedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each call refreshes the list, so setNewData triggers a refresh for every label comparison
     * before its own final one.
     */
    public void setisCheck(int index, boolean bo) {
        checkedMap.put(index, bo);
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getisCheck() {
        return checkedMap;
    }

    @Override
    public int getCount() {
        return likemovementBean.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.radiotext_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkbox_cb = (CheckBox) view.findViewById(R.id.checkbox_cb);
            viewHolder.text_tv = (TextView) view.findViewById(R.id.text_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.text_tv.setText(likemovementBean.get(position).getLikerun().toString());
        // The stored flag is unboxed, so every position up to getCount needs an entry; setNewData
        // puts one for each row.
        viewHolder.checkbox_cb.setChecked(checkedMap.get(position));
        return view;
    }

    class ViewHolder {
        TextView text_tv;
        CheckBox checkbox_cb;
    }
}
