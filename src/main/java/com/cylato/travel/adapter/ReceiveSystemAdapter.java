/*
 * Shows system messages as rows of title, time and content. Each row's three text views are cached
 * in a holder kept in the view tag, so recycled rows are refilled without lookups.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.SystemBean;
import com.cylato.travel.view.Computation_Time;

import java.util.List;

/**
 * 系统信息列表：标题、时间、内容
 */
public class ReceiveSystemAdapter extends BaseAdapter {

    private Context context;
    private List<SystemBean.ResultBean.DataBean> data;

    public ReceiveSystemAdapter(Context context, List<SystemBean.ResultBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the message bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A holder is created only for newly inflated rows, and recycled rows get theirs back from
        // the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.receivesystem_item, null);
            viewHolder.system_title = (TextView) view.findViewById(R.id.system_title);
            viewHolder.system_time = (TextView) view.findViewById(R.id.system_time);
            viewHolder.system_con = (TextView) view.findViewById(R.id.system_con);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.system_title.setText(data.get(i).getTitle());
        // Computation_Time turns the raw time into display text. Only its first 10 characters are
        // kept when it is longer, so a 16-character result shows 10.
        String DataTime = Computation_Time.computation_time(data.get(i).getTime());
        viewHolder.system_time.setText(DataTime.length() > 10 ? DataTime.substring(0, 10) : DataTime);
        viewHolder.system_con.setText(data.get(i).getCon());
        return view;
    }

    /**
     * One instance per inflated row, reattached through getTag on reuse.
     */
    class ViewHolder {
        public TextView system_title;
        public TextView system_time;
        public TextView system_con;
    }
}
