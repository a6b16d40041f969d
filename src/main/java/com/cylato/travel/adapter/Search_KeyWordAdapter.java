/*
 * Shows keyword search results for questions in a ListView, taken from a raw JSON string that Gson
 * parses into a Search_KeyWord. getCount reparses that string on every call and stores the result
 * in searchKeyWord, and getView reads that field. getView therefore relies on getCount having run
 * first, which ListView does before binding rows. Each row shows the asker, reward, question text,
 * an optional picture, place, formatted time and reply count. Tapping the row's details area opens
 * WenDao_DetailsActivity for that question.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.WenDao_DetailsActivity;
import com.cylato.travel.bean.Search_KeyWord;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class Search_KeyWordAdapter extends BaseAdapter {
    private Context context;
    private Search_KeyWord searchKeyWord;
    /**
     * Raw JSON response; nothing reads it until getCount parses it.
     */
    private String data;
    private ListView hot_keyword_list;

    public Search_KeyWordAdapter(Context context, String data, ListView hot_keyword_list) {
        this.context = context;
        this.data = data;
        this.hot_keyword_list = hot_keyword_list;
    }

    @Override
    public int getCount() {
        Gson gson = new Gson();
        // Each call parses the whole string again and replaces searchKeyWord. If result or data is
        // missing from the JSON, the getter chain below throws NullPointerException.
        searchKeyWord = gson.fromJson(data, Search_KeyWord.class);
        return searchKeyWord.getResult().getData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        // A new row is inflated and its child views are cached in a ViewHolder kept as the view's
        // tag, so recycled rows skip the lookups.
        if (view == null) {
            viewholder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_listview_item, null);

            viewholder.Details = (RelativeLayout) view.findViewById(R.id.details); //详情
            viewholder.NickName = (TextView) view.findViewById(R.id.nickname); //用户昵称
            viewholder.User_Img = (ImageView) view.findViewById(R.id.user_img); //用户头像
            viewholder.Question_Money = (TextView) view.findViewById(R.id.question_monery); //悬赏金额
            viewholder.User_Question = (TextView) view.findViewById(R.id.user_question); //问题
            viewholder.Question_Img = (ImageView) view.findViewById(R.id.question_img); //问题图片
            viewholder.User_Label = (TextView) view.findViewById(R.id.user_label); //问题标签
            viewholder.Reply_Time = (TextView) view.findViewById(R.id.reply_time); //问题时间
            viewholder.Reply_Num = (TextView) view.findViewById(R.id.reply_num); //回复条数
            viewholder.PinLun_LL = (LinearLayout) view.findViewById(R.id.pinlun_ll); //评论布局


            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // The comment block of this layout is hidden for every search row.
        viewholder.PinLun_LL.setVisibility(View.GONE); //隐藏

        String userpicUrl = searchKeyWord.getResult().getData().get(position).getMember_pic().toString();
        ImageLoader.getInstance().displayImage(userpicUrl, viewholder.User_Img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewholder.NickName.setText(searchKeyWord.getResult().getData().get(position).getNickname().toString());
        viewholder.Question_Money.setText(searchKeyWord.getResult().getData().get(position).getMoney().toString());
        viewholder.User_Question.setText(searchKeyWord.getResult().getData().get(position).getWcon().toString());

        String wcon_img = searchKeyWord.getResult().getData().get(position).getPic().toString();

        // An empty pic string means the question has no image, so the view is removed from the
        // layout. Otherwise it is made visible again, which matters when a recycled row had hidden
        // it.
        if (wcon_img.equals("")) {
            viewholder.Question_Img.setVisibility(View.GONE);
        } else {
            viewholder.Question_Img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(wcon_img, viewholder.Question_Img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        }

        viewholder.User_Label.setText(searchKeyWord.getResult().getData().get(position).getPlace().toString());
        String time = searchKeyWord.getResult().getData().get(position).getTime().toString();
        Computation_Time computation_time = new Computation_Time();
        // The raw time string goes to the static Computation_Time.computation_time, and its
        // returned text is shown as is.
        String DataTime = com.cylato.travel.view.Computation_Time.computation_time(time);
        viewholder.Reply_Time.setText(DataTime);


        viewholder.Reply_Num.setText(searchKeyWord.getResult().getData().get(position).getCount().toString());

        //问答--》详情
        viewholder.Details.setOnClickListener(new View.OnClickListener() {
            // The handler captures this bind's final position and reads the entry from
            // searchKeyWord at click time. It passes the asker's mid, question id, picture and
            // nickname to WenDao_DetailsActivity.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WenDao_DetailsActivity.class);
                intent.putExtra("mid", searchKeyWord.getResult().getData().get(position).getMid().toString());
                intent.putExtra("WenDaId", searchKeyWord.getResult().getData().get(position).getWendaid().toString());
                intent.putExtra("member_Pic", searchKeyWord.getResult().getData().get(position).getMember_pic().toString());
                intent.putExtra("nickName", searchKeyWord.getResult().getData().get(position).getNickname().toString());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holder for one row's views, created once per inflated row.
     */
    public final class ViewHolder {
        public RelativeLayout Details; //详情
        public TextView NickName; //用户昵称
        public ImageView User_Img; //用户头像
        public TextView Question_Money; //悬赏金额
        public TextView User_Question; //问题
        public ImageView Question_Img; //问题图片
        public TextView User_Label; //问题标签
        public TextView Reply_Time; //问题时间
        public TextView Reply_Num; //回复条数
        public LinearLayout PinLun_LL; //评论布局


    }
}
