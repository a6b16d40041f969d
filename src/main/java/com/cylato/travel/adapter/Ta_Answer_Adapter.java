/*
 * Lists answers, one row per AnswerBean data entry. Each row shows the answerer's picture, name,
 * formatted time, answer text, an optional answer image and the question being replied to. getView
 * binds a recycled row through a ViewHolder. On every call it also sets answer_list's item-click
 * listener, so a tap opens WenDao_DetailsActivity for the tapped answer's question id.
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
import com.cylato.travel.bean.AnswerBean;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Ta_Answer_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Rows backing the list: getCount is its size, and positions from getView and the click
     * listener index it directly.
     */
    private List<AnswerBean.ResultBean.DataBean> data;
    private ListView answer_list;

    public Ta_Answer_Adapter(Context context, List<AnswerBean.ResultBean.DataBean> data, ListView answer_list) {
        this.context = context;
        this.data = data;
        this.answer_list = answer_list;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated only when no recycled view is passed in; the holder below is attached as
            // the tag so later binds reuse the found views.
            view = LayoutInflater.from(context).inflate(R.layout.ta_answer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.answer_img = (ImageView) view.findViewById(R.id.answer_img); //用户头像
            viewHolder.answer_username = (TextView) view.findViewById(R.id.answer_username); //用户昵称
            viewHolder.answer_time = (TextView) view.findViewById(R.id.answer_time); //回复时间
            viewHolder.answer_tv = (TextView) view.findViewById(R.id.answer_tv); //回复文字
            viewHolder.answer_wcon_img = (ImageView) view.findViewById(R.id.answer_wcon_img); //回复图片

            viewHolder.answer_askname = (TextView) view.findViewById(R.id.answer_askname); //提问人昵称
            viewHolder.answer_ask_question = (TextView) view.findViewById(R.id.answer_ask_question); //提问问题

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String userPic_Url = data.get(position).getMpic().toString();
        ImageLoader.getInstance().displayImage(userPic_Url, viewHolder.answer_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        viewHolder.answer_username.setText(data.get(position).getNickname().toString());
        Computation_Time computation_time = new Computation_Time();
        // The raw time string is handed to the static Computation_Time.computation_time, and its
        // returned text is shown.
        String DataTime = com.cylato.travel.view.Computation_Time.computation_time(data.get(position).getTime().toString());
        viewHolder.answer_time.setText(DataTime);
        viewHolder.answer_tv.setText(data.get(position).getPcon().toString());

        String WconPic_Url = data.get(position).getImg().toString();

        // An empty img string hides the answer image. A non-empty one makes it visible again
        // before loading, which restores views a recycled row had hidden.
        if (WconPic_Url.equals("")) {
            viewHolder.answer_wcon_img.setVisibility(View.GONE);
        } else {
            viewHolder.answer_wcon_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WconPic_Url, viewHolder.answer_wcon_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        }
        // Each pass overwrites the same two views, so the last tiwen entry is what shows: with two
        // entries, only the second's nickname and question remain. An empty tiwen list leaves both
        // views with their previous content.
        for (int j = 0; j < data.get(position).getTiwen().size(); j++) {
            viewHolder.answer_askname.setText(data.get(position).getTiwen().get(j).getNickname().toString());
            viewHolder.answer_ask_question.setText(data.get(position).getTiwen().get(j).getWcon().toString());
        }


        //跳转详情
        answer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Set again on every bind, so only the latest listener stays on the list. It uses its
            // own position parameter to pick the tapped row's wid.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WenDao_DetailsActivity.class);
                intent.putExtra("WenDaId", data.get(position).getWid().toString());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    class ViewHolder {
        public ImageView answer_img; //用户头像
        public TextView answer_username; //用户昵称
        public TextView answer_time; //回复时间
        public TextView answer_tv; //回复文字
        public ImageView answer_wcon_img; //回复图片

        public TextView answer_askname; //提问人昵称
        public TextView answer_ask_question; //提问问题


    }
}
