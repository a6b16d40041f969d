/*
 * Binds a list of comments written by one user to ta_comments_item rows. Each row shows the
 * commenter's avatar, nickname and time, the comment text, and the goods entry attached to the
 * comment (its picture, nickname and title). The constructor fixes the commenter id and role once,
 * and every avatar click reads them to choose which profile screen opens. getView also installs
 * the list-wide item click listener that opens the attached goods entry, so row clicks only work
 * once at least one row has been bound.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.LocalsOne_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.MyComments_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Ta_Comments_Adapter extends BaseAdapter {
    /**
     * Backing list, read by index on every bind and every click; the adapter holds the caller's
     * list reference, so changes to it appear after notifyDataSetChanged.
     */
    private List<MyComments_Bean.ResultBean.DataBean> data;
    private String ZhiYe;
    private String UserId;
    private Context context;
    private SharedPreferences SP;
    private ListView comments_list;

    public Ta_Comments_Adapter(Context context, List<MyComments_Bean.ResultBean.DataBean> data, ListView comments_list, String mid) {
        this.context = context;
        this.data = data;
        this.comments_list = comments_list;
        // Every row is a comment by mid, the user whose list this is. Only the logged-in user's
        // role is stored; another user's list is opened from the traveller page, so that user is
        // taken as a traveller.
        SP = context.getSharedPreferences("userInfo", context.MODE_APPEND);
        UserId = mid;
        ZhiYe = mid.equals(SP.getString("UserID", "")) ? SP.getString("Myzhiye", "") : "旅行者";
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so code that needs the row data must
        // index data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its views cached in a ViewHolder tag; recycled rows
        // reuse those lookups, so every field below is set again on each bind to replace the
        // previous row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_comments_item, null);
            viewHolder = new ViewHolder();
            viewHolder.comment_img = convertView.findViewById(R.id.comment_img);
            viewHolder.comment_username = convertView.findViewById(R.id.comment_username);
            viewHolder.comment_time = convertView.findViewById(R.id.comment_time);
            viewHolder.comment_tv = convertView.findViewById(R.id.comment_tv);
            viewHolder.comment_ask_question_img = convertView.findViewById(R.id.comment_ask_question_img);
            viewHolder.comment_askname = convertView.findViewById(R.id.comment_askname);
            viewHolder.comment_ask_question = convertView.findViewById(R.id.comment_ask_question);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String userimg = data.get(position).getPic().toString();
        ImageLoader.getInstance().displayImage(userimg, viewHolder.comment_img,
                new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.comment_username.setText(data.get(position).getNickname().toString());
        viewHolder.comment_time.setText(data.get(position).getTime().toString());
        // Every row is by the same commenter, so every avatar opens that commenter's profile.
        viewHolder.comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored role picks both the target screen and the extra key: a traveller gets
                // Personal_InformationActivity with the id under "MID", any other role gets
                // Locals_HomePage with it under "userid".
                if (ZhiYe.equals("旅行者")) {
                    Intent intent = new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID", UserId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid", UserId);
                    context.startActivity(intent);
                }
            }
        });
        // Visibility is set in both branches because a recycled row may have hidden the text for
        // an earlier empty comment.
        if (data.get(position).getCon().toString().equals("")) {
            viewHolder.comment_tv.setVisibility(View.GONE);
        } else {
            viewHolder.comment_tv.setVisibility(View.VISIBLE);
            viewHolder.comment_tv.setText(data.get(position).getCon().toString());
        }
        String goodsimg = data.get(position).getGoods().getTitlepic().toString();
        ImageLoader.getInstance().displayImage(goodsimg, viewHolder.comment_ask_question_img,
                new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.comment_askname.setText(data.get(position).getGoods().getNickname().toString());
        viewHolder.comment_ask_question.setText(data.get(position).getGoods().getTitle().toString());
        // Replaces the single ListView-wide listener on every bind, so the last one set is the one
        // used. They all behave alike because the listener's own position parameter shadows the
        // bound row's position and names the clicked row, whose goods id is sent as "goodsId".
        comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", data.get(position).getGoods().getGid().toString());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView comment_img;
        public TextView comment_username;
        public TextView comment_time;
        public TextView comment_tv;
        public ImageView comment_ask_question_img;
        public TextView comment_askname;
        public TextView comment_ask_question;
    }
}
