/*
 * Binds impression entries (reviewer avatar, name, time, star score and text) to
 * ta_impression_item rows, reusing row views through a ViewHolder tag. Each bind reads the entry
 * at the given position and overwrites every displayed field, so a recycled row keeps nothing from
 * the row it showed before.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.ImpressionBean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Ta_Impression_Adapter extends BaseAdapter {
    private Context context;
    private List<ImpressionBean.ResultBean.DataBean> data;
    private ListView impression_list;

    public Ta_Impression_Adapter(Context context, List<ImpressionBean.ResultBean.DataBean> data, ListView impression_list) {
        this.context = context;
        this.data = data;
        this.impression_list = impression_list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the entry; callers read the entry from the backing list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_impression_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imp_img = convertView.findViewById(R.id.imp_img);
            viewHolder.imp_username = convertView.findViewById(R.id.imp_username);
            viewHolder.imp_time = convertView.findViewById(R.id.imp_time);
            viewHolder.imp_ratingbar = convertView.findViewById(R.id.imp_ratingbar);
            viewHolder.imp_tv = convertView.findViewById(R.id.imp_tv);
            viewHolder.star = convertView.findViewById(R.id.star);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind starts a new image load into the possibly recycled ImageView, using display
        // options built by a fresh ImageLoaderPicture.
        String img = data.get(position).getPic().toString();
        ImageLoader.getInstance().displayImage(img, viewHolder.imp_img,
                new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        viewHolder.imp_username.setText(data.get(position).getMember_name());
        viewHolder.imp_time.setText(data.get(position).getTime().toString());
        // The score arrives as text and is parsed to a float, so "4.5" becomes 4.5f for the star
        // widget. A non-numeric value makes Float.parseFloat throw NumberFormatException and stops
        // the bind.
        String rating = data.get(position).getXingji().toString();
        float startf = Float.parseFloat(rating);
        viewHolder.star.setStar(startf);
        viewHolder.imp_tv.setText(data.get(position).getCon().toString());
        return convertView;
    }

    class ViewHolder {
        public ImageView imp_img;
        public TextView imp_username;
        public TextView imp_time;
        public RatingBar imp_ratingbar;
        /**
         * The project's own rating widget from the tools package; this is the view that receives
         * the parsed score through setStar.
         */
        public com.cylato.travel.utils.tools.RatingBar star;
        public TextView imp_tv;
    }
}
