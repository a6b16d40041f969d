/*
 * Shows wallet records as rows of content, time and coin amount. On first inflation the three
 * TextViews are found once and cached in a ViewHolder tagged on the row, so recycled rows skip the
 * lookups. The data list is held by reference and read by position on each bind.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Wallet_Record_Bean;

import java.util.List;

/**
 * 钱包记录列表：内容、时间、金币变动
 */
public class Wallet_Record_Adapter extends BaseAdapter {
    private Context context;
    private List<Wallet_Record_Bean.ResultBean.DataBean> data;

    public Wallet_Record_Adapter(Context context, List<Wallet_Record_Bean.ResultBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_record_item, null);
            holder = new ViewHolder();
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            // The tag lets the else branch recover the same holder when this row comes back as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Wallet_Record_Bean.ResultBean.DataBean record = data.get(position);
        // Content, time and money must each be non-null, since toString on null throws
        // NullPointerException.
        holder.content_tv.setText(record.getContent().toString());
        holder.time_tv.setText(record.getTime().toString());
        // A money value of 50 is shown as "50 金币".
        holder.money_tv.setText(record.getMoney().toString() + " 金币");
        return convertView;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView content_tv, time_tv, money_tv;
    }
}
