/*
 * Adapter that lists the goods reviews carried inside one Locals_HomePage_Bean. Each row shows the
 * reviewer's avatar, star rating, nickname, text, goods title and the first ten characters of the
 * review time. Every count and bind walks getResult().getData().getGoods_pl() on the stored bean,
 * and row views are recycled through a ViewHolder kept in the view tag.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Locals_HomePage_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 评论 的 列表适配器
 */

public class Locals_PingJia_List_Adapter extends BaseAdapter {
    /**
     * The whole page bean is held, and review rows are always reached through the same chain of
     * getters.
     */
    private Locals_HomePage_Bean homePageBean;
    private Context context;

    public Locals_PingJia_List_Adapter(Context context , Locals_HomePage_Bean homePageBean){
        this.context = context;
        this.homePageBean = homePageBean;
    }


    @Override
    public int getCount() {
        // A null at any step of the getter chain throws here.
        return homePageBean.getResult().getData().getGoods_pl().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the review bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHolder = null;
        // A fresh row is inflated and its holder is stored in the tag; recycled rows reuse that
        // holder.
        if (convertView == null ){
            viewHolder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_more_evaluation_tem,null);
            viewHolder.header_img = (ImageView) convertView.findViewById(R.id.pinglun_pic);
            viewHolder.nicname = (TextView) convertView.findViewById(R.id.nicname);
            viewHolder.staing_num = (RatingBar) convertView.findViewById(R.id.staing_num);
            viewHolder.evaluation = (TextView) convertView.findViewById(R.id.evaluation);
            viewHolder.goods_state = (TextView) convertView.findViewById(R.id.goods_state);
            viewHolder.buy_time = (TextView) convertView.findViewById(R.id.buy_time);
            viewHolder.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            // Stars are drawn by this project RatingBar type, which is separate from the
            // android.widget.RatingBar field above.
            viewHolder.star= (com.cylato.travel.utils.tools.RatingBar) convertView.findViewById(R.id.star);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHodler) convertView.getTag();
        }

        /**加载图片**/
        String user_img= homePageBean.getResult().getData().getGoods_pl().get(position).getPic().toString();
        // A new ImageLoaderPicture supplies the display options on every bind, and the listener
        // passed in only has SimpleImageLoadingListener's default behaviour.
        ImageLoader.getInstance().displayImage(user_img, viewHolder.header_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        /**星级**/
        float nums = Float.parseFloat(homePageBean.getResult().getData().getGoods_pl().get(position).getXingji().toString());
        // The rating text is parsed with Float.parseFloat, so "4.5" gives setStar(4.5f) and a
        // non-numeric value throws NumberFormatException.
        viewHolder.star.setStar(nums);
        /**昵称*/
        viewHolder.nicname.setText(homePageBean.getResult().getData().getGoods_pl().get(position).getNickname().toString());
        /**评论*/
        viewHolder.evaluation.setText(homePageBean.getResult().getData().getGoods_pl().get(position).getCon().toString());
        /**商品属性*/
        viewHolder.goods_state.setText(homePageBean.getResult().getData().getGoods_pl().get(position).getTitle().toString());
        /**购买时间*/
        String Date = homePageBean.getResult().getData().getGoods_pl().get(position).getTime().toString().substring(0, 10);
        // The time string is cut to its first ten characters, and a string shorter than ten throws
        // StringIndexOutOfBoundsException.
        viewHolder.buy_time.setText(Date);

        // The same getTitle value also fills goods_state.
        viewHolder.goods_name_tv.setText( homePageBean.getResult().getData().getGoods_pl().get(position).getTitle().toString());

        return convertView;
    }

    /**
     * Caches one review row's child views so they are looked up once per inflated row.
     */
    class ViewHodler {
        public ImageView header_img;
        public TextView nicname;
        public RatingBar staing_num;
        public TextView evaluation;
        public TextView goods_state;
        public TextView buy_time;
        public TextView goods_name_tv;
        public com.cylato.travel.utils.tools.RatingBar star;

    }
}
