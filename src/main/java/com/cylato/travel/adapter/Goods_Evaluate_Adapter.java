/*
 * Binds each comment record into a review row showing the reviewer's avatar, nickname, star
 * rating, comment text and purchase time. Rows are recycled through a ViewHodler tag, and each of
 * these fields is overwritten on every bind, so a recycled row shows only the current record.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Goods_DataComm_Bean;
import com.cylato.travel.utils.tools.RatingBar;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 项目名称：Travel
 * 类描述：商品评价-适配器
 */
public class Goods_Evaluate_Adapter extends BaseAdapter{
    private Context context;
    private List<Goods_DataComm_Bean.ResultBean.DataBean>goodsCommBean;
    public Goods_Evaluate_Adapter(Context context, List<Goods_DataComm_Bean.ResultBean.DataBean> goodsDataCommBean) {
        this.context = context;
        this.goodsCommBean=goodsDataCommBean;
    }

    @Override
    public int getCount() {
        return goodsCommBean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the record; callers must index goodsCommBean themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.locals_pingjia_item, null);
            viewHolder.header_img= (ImageView) view.findViewById(R.id.pinglun_pic);
            viewHolder.nicname= (TextView) view.findViewById(R.id.nicname);
            viewHolder.star= (RatingBar) view.findViewById(R.id.star);
            viewHolder.evaluation= (TextView) view.findViewById(R.id.evaluation);
            viewHolder.goods_state= (TextView) view.findViewById(R.id.goods_state);
            viewHolder.buy_time= (TextView) view.findViewById(R.id.buy_time);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHodler) view.getTag();
        }
        String user_img = goodsCommBean.get(i).getPic().toString();
        // Loads the avatar asynchronously through the Universal Image Loader singleton, which must
        // be configured before the first call; the options come from a new ImageLoaderPicture per
        // bind, and the SimpleImageLoadingListener reacts to no loading events.
        ImageLoader.getInstance().displayImage(user_img, viewHolder.header_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        viewHolder.nicname.setText(goodsCommBean.get(i).getMember_name().toString());
        // getXingji() must hold a numeric string: "4.5" becomes 4.5f for setStar, while a
        // non-numeric value makes parseFloat throw NumberFormatException.
        float nums = Float.parseFloat(goodsCommBean.get(i).getXingji().toString());
        viewHolder.star.setStar(nums);//赋值  用户评定的星级
        viewHolder.evaluation.setText(goodsCommBean.get(i).getCon().toString());//用户评语
        viewHolder.buy_time.setText(goodsCommBean.get(i).getTime().toString());//购买时间
        return view;
    }

    class ViewHodler {
        public ImageView header_img;//用户头像
        public TextView nicname;//用户昵称
        public RatingBar star;//用户评定的星级
        public TextView evaluation;//用户评语
        public TextView goods_state;//服务状态
        public TextView buy_time;//购买时间
    }
}
