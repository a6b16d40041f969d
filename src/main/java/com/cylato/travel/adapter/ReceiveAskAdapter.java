/*
 * Lists follow-up questions on the user's answers. Each row shows the asker's avatar, nickname,
 * time and text, an optional attached image, and the nickname and text of the question the
 * follow-up belongs to. Rows are recycled through a holder in the view tag. Tapping a row opens
 * the question detail screen for that entry's wid.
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
import com.cylato.travel.bean.AskBean;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 收到的提问：他人对我的回答的追问，带所在的问题，点击进入问答详情
 */
public class ReceiveAskAdapter extends BaseAdapter {

    private Context context;
    private List<AskBean.ResultBean.DataBean> dataBean;
    /**
     * Kept so getView can install the item click listener on the list.
     */
    private ListView receiveask_list;

    public ReceiveAskAdapter(Context context, List<AskBean.ResultBean.DataBean> dataBean, ListView receiveask_list) {
        this.context = context;
        this.dataBean = dataBean;
        this.receiveask_list = receiveask_list;
    }

    @Override
    public int getCount() {
        return dataBean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean, so a caller of getItem receives an
        // Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses the ta_answer_item layout, and its child views are looked up only once per
        // inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ta_answer_item, null);
            viewHolder.answer_img = (ImageView) view.findViewById(R.id.answer_img);
            viewHolder.answer_username = (TextView) view.findViewById(R.id.answer_username);
            viewHolder.answer_time = (TextView) view.findViewById(R.id.answer_time);
            viewHolder.answer_tv = (TextView) view.findViewById(R.id.answer_tv);
            viewHolder.answer_wcon_img = (ImageView) view.findViewById(R.id.answer_wcon_img);
            viewHolder.answer_askname = (TextView) view.findViewById(R.id.answer_askname);
            viewHolder.answer_ask_question = (TextView) view.findViewById(R.id.answer_ask_question);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AskBean.ResultBean.DataBean item = dataBean.get(i);
        ImageLoader.getInstance().displayImage(item.getMember_pic(), viewHolder.answer_img,
                new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.answer_username.setText(item.getNickname());
        // The formatted time is cut to its first 10 characters when it is longer. A 16-character
        // value keeps only its first 10, and a shorter one is shown whole.
        String DataTime = Computation_Time.computation_time(item.getTime());
        viewHolder.answer_time.setText(DataTime.length() > 10 ? DataTime.substring(0, 10) : DataTime);
        viewHolder.answer_tv.setText(item.getPcon());
        // An empty img hides the image view, and any other value is loaded as a URL. Visibility is
        // set in both branches because the row may be recycled from an entry that had an image. A
        // null img throws here.
        if (item.getImg().equals("")) {
            viewHolder.answer_wcon_img.setVisibility(View.GONE);
        } else {
            viewHolder.answer_wcon_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg(), viewHolder.answer_wcon_img,
                    new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        }
        // getWenda() must not return null, since the parent question's author and text are read
        // from it.
        viewHolder.answer_askname.setText(item.getWenda().getNickname());
        viewHolder.answer_ask_question.setText(item.getWenda().getWcon());
        //问答详情
        receiveask_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WenDao_DetailsActivity.class);
                intent.putExtra("WenDaId", dataBean.get(position).getWid());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the seven views of one row so that binding avoids repeated lookups.
     */
    class ViewHolder {
        public ImageView answer_img;
        public TextView answer_username;
        public TextView answer_time;
        public TextView answer_tv;
        public ImageView answer_wcon_img;
        public TextView answer_askname;
        public TextView answer_ask_question;
    }
}
