/*
 * Shows a list of answers in ta_answer_item rows. Each row shows the answerer's avatar and
 * nickname, a time string from Computation_Time cut to ten characters, the answer text, an
 * optional answer image, and the nickname and text of the question that was answered. Tapping the
 * answer image calls imageBrower, which opens ImagePagerActivity on that one URL. Tapping a row
 * opens WenDao_DetailsActivity with the record's wid as "WenDaId". Rows reuse their child views
 * through a ViewHorder kept as the view tag.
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
import com.cylato.travel.bean.AnswersBean;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ReceiveAnswerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Indexed by position in getView and in the row-click listener, with no bounds check.
     */
    private List<AnswersBean.ResultBean.DataBean> dataBean;
    /**
     * Used only to attach the row-click listener in getView.
     */
    private ListView receiveanswer_list;   //他人回复列表

    public ReceiveAnswerAdapter(Context context, List<AnswersBean.ResultBean.DataBean> dataBean, ListView receiveanswer_list){
        this.context = context;
        this.dataBean = dataBean;

        this.receiveanswer_list=receiveanswer_list;
    }

    @Override
    public int getCount() {
        return dataBean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHorder viewHolder;
        // A new row is inflated and its children are cached in a ViewHorder on the tag; a recycled
        // row reads them back.
        if (view == null) {
            viewHolder = new ViewHorder();
            view = LayoutInflater.from(context).inflate(R.layout.ta_answer_item,null);
            viewHolder.answer_img = (ImageView) view.findViewById(R.id.answer_img);		//他人回复头像
            viewHolder.answer_username = (TextView) view.findViewById(R.id.answer_username);		//他人回复用户名
            viewHolder.answer_time=(TextView)view.findViewById(R.id.answer_time); 	//时间
            viewHolder.answer_tv=(TextView)view.findViewById(R.id.answer_tv);		//他人回复内容
            viewHolder.answer_wcon_img=(ImageView)view.findViewById(R.id.answer_wcon_img);	//他人回复评论图片
            viewHolder.answer_askname=(TextView)view.findViewById(R.id.answer_askname);  //他人提问用户名
            viewHolder.answer_ask_question=(TextView)view.findViewById(R.id.answer_ask_question);//他人提问内容
            view.setTag(viewHolder);
        }else{
            //取出holder
            viewHolder = (ViewHorder) view.getTag();
        }

        //异步加载网络图片
        String userPic_Url = dataBean.get(i).getMember_pic().toString();															//头像
        ImageLoader.getInstance().displayImage(userPic_Url, viewHolder.answer_img,new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.answer_username.setText(dataBean.get(i).getNickname().toString());																	//用户名
        Computation_Time computation_time =new Computation_Time();
        // A new Computation_Time is made on each bind to turn the record's time value into display
        // text.
        String DataTime= computation_time.computation_time(dataBean.get(i).getTime().toString());
        // Output longer than ten characters keeps only its first ten; for example, a 16-character
        // result shows characters 0 to 9, while a 6-character result is shown whole.
        if(DataTime.length()>10){
            viewHolder.answer_time.setText(DataTime.substring(0,10));																	//时间
        }else {
            viewHolder.answer_time.setText(DataTime);																	//时间
        }

        viewHolder.answer_tv.setText(dataBean.get(i).getPcon().toString());															//他人回复内容
        // 评论图片
        String WconPic_Url = dataBean.get(i).getImg().toString();
        // An empty URL hides the image. The else branch must set VISIBLE again, because a recycled
        // row may have been hidden by an earlier record.
        if(WconPic_Url.equals("")){
            viewHolder.answer_wcon_img.setVisibility(View.GONE);
        }else{
            viewHolder.answer_wcon_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WconPic_Url, viewHolder.answer_wcon_img, new ImageLoaderPicture(context).getOptions(),new SimpleImageLoadingListener());

            // The viewer takes an array of URLs, so the single URL is wrapped in a one-element
            // array.
            final String[] url={WconPic_Url};
            viewHolder.answer_wcon_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes index 0, the only valid index of the one-element array.
                    imageBrower(0, url);
                }
            });
        }
        // getWenda() must not be null, or binding this row throws.
        viewHolder.answer_askname.setText(dataBean.get(i).getWenda().getNickname().toString());
        viewHolder.answer_ask_question.setText(dataBean.get(i).getWenda().getWcon().toString());

        //问来内容详情
        receiveanswer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                Intent intent = new Intent(context, WenDao_DetailsActivity.class);
                intent.putExtra("WenDaId",dataBean.get(positions).getWid().toString());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class ViewHorder {
        public ImageView answer_img;		//他人回复头像
        public TextView answer_username;		//他人回复用户名
        public TextView answer_time; 	//时间
        public TextView answer_tv;		//他人回复内容
        public ImageView answer_wcon_img;	//他人回复评论图片
        public TextView answer_askname;  //他人提问用户名
        public TextView answer_ask_question;//他人提问内容


    }

    /**
     * 图片查看器查看图片
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // Passes the URL array and the starting index as the image_urls and image_index extras.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
