/*
 * Binds trip entries to ta_trip_item rows, showing the trip text and a start-to-end date range cut
 * from the two timestamps. Row views are reused through a ViewHolder tag, and both fields are
 * rewritten on every bind.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Ta_Bean;

import java.util.List;

public class Ta_Trip_Adapter extends BaseAdapter {
    private Context context;
    private List<Ta_Bean> data;
    private ListView trip_list;

    public Ta_Trip_Adapter(Context context, List<Ta_Bean> data, ListView trip_list) {
        this.context = context;
        this.data = data;
        this.trip_list = trip_list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_trip_item, null);
            viewHolder = new ViewHolder();
            viewHolder.trip_tv = convertView.findViewById(R.id.trip_tv);
            // The holder field trip_time is filled from the view whose id is trip_date.
            viewHolder.trip_time = convertView.findViewById(R.id.trip_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.trip_tv.setText(data.get(position).Ta_Trip_TripWcon.toString());
        String startTime = data.get(position).Ta_Trip_StartTime.toString();
        String endTime = data.get(position).Ta_Trip_EndTime.toString();
        // Keeps the first ten characters of each timestamp, so a value laid out as yyyy-MM-dd
        // HH:mm:ss shows only its yyyy-MM-dd part, and the two parts are joined by " ~ ". A value
        // shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
        String TripTime = startTime.substring(0, 10) + " ~ " + endTime.substring(0, 10);
        viewHolder.trip_time.setText(TripTime);
        return convertView;
    }

    class ViewHolder {
        public TextView trip_tv;
        public TextView trip_time;
    }
}
