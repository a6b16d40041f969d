/*
 * Binds a user's questions to ta_quiz_item rows: asker avatar, question text, an optional attached
 * picture, address, a time text computed by Computation_Time, and the comment count. Tapping the
 * picture opens ImagePagerActivity on that single image, and tapping a row opens
 * WenDao_DetailsActivity for that question's WenDaid. The row click listener is set on the
 * ListView from inside getView, so it only exists after the first bind.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.WenDao_DetailsActivity;
import com.cylato.travel.bean.Ta_Bean;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Ta_Quiz_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Ta_Bean is read through its public fields: getView uses the Ta_Ask_* ones, and the row click
     * uses WenDaid.
     */
    private List<Ta_Bean> data;
    private ListView quiz_list;

    public Ta_Quiz_Adapter(Context context, List<Ta_Bean> data, ListView quiz_list) {
        this.context = context;
        this.data = data;
        this.quiz_list = quiz_list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_quiz_item, null);
            viewHolder = new ViewHolder();
            viewHolder.quiz_img = convertView.findViewById(R.id.quiz_img);
            viewHolder.quiz_talk = convertView.findViewById(R.id.quiz_talk);
            viewHolder.wcon_img = convertView.findViewById(R.id.wcon_img);
            viewHolder.quiz_address = convertView.findViewById(R.id.quiz_address);
            viewHolder.quiz_time = convertView.findViewById(R.id.quiz_time);
            viewHolder.quiz_num = convertView.findViewById(R.id.quiz_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String userPic_Url = data.get(position).Ta_Ask_UserPic.toString();
        ImageLoader.getInstance().displayImage(userPic_Url, viewHolder.quiz_img,
                new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        viewHolder.quiz_talk.setText(data.get(position).Ta_Ask_AskWcon.toString());
        final String wconPic_Url = data.get(position).Ta_Ask_AskWconImg.toString();
        // An empty URL hides the picture. Both branches set visibility because a recycled row may
        // still be showing an earlier row's picture; a click listener left from that row cannot
        // fire while the view is GONE, since GONE views take no touches.
        if (wconPic_Url.equals("")) {
            viewHolder.wcon_img.setVisibility(View.GONE);
        } else {
            viewHolder.wcon_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(wconPic_Url, viewHolder.wcon_img,
                    new ImageLoaderPicture(context).getOptions(),
                    new SimpleImageLoadingListener());
            // imageBrower sends a String array as image_urls, so the one URL is wrapped in an
            // array; the array is final so the click listener can capture it.
            final String[] url = {wconPic_Url};
            viewHolder.wcon_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The index 0 is passed, the only valid index of the one-element array.
                   imageBrower(0, url);
                }
            });
        }
        viewHolder.quiz_address.setText(data.get(position).Ta_Ask_AskAdress.toString());
        // A new Computation_Time is created on every bind to turn the raw time string into the
        // displayed text.
        Computation_Time time = new Computation_Time();
        String DataTime = time.computation_time(data.get(position).Ta_Ask_AskTime.toString());
        viewHolder.quiz_time.setText(DataTime);
        viewHolder.quiz_num.setText(data.get(position).Ta_Ask_CommentsNum.toString());
        // This listener is set again on every bind with the same behaviour. Its own position
        // parameter shadows the bound row's position, so it opens the question of the row that was
        // actually clicked and passes its WenDaid under the key "WenDaId".
        quiz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WenDao_DetailsActivity.class);
                intent.putExtra("WenDaId", data.get(position).WenDaid);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    //点击图片查看大图
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    class ViewHolder {
        public ImageView quiz_img;
        public TextView quiz_talk;
        public ImageView wcon_img;
        public TextView quiz_address;
        public TextView quiz_time;
        public TextView quiz_num;
    }
}
