/*
 * Shows a list of goods from a locals' home page. The seller picture and name come from the
 * constructor and are the same on every row; the type, picture, title, address, star average,
 * price, booking count and comment count come from the GoodsBean at each position. getView looks
 * up the row views once per inflated view, then reuses them through the view tag.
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
import com.cylato.travel.bean.Locals_HomePage_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TwoGoodsDataAdapter extends BaseAdapter{
    /**
     * Avatar URL shown on every row, so each row loads the same image into vendor_header_img.
     */
    private String user_pic;
    /**
     * Shown as the seller name on every row, whatever item is shown.
     */
    private String userName;

    public TwoGoodsDataAdapter(Context context, List<Locals_HomePage_Bean.ResultBean.DataBean.GoodsBean> goods, String user_pic, String userName) {
        this.context = context;
        this.goods = goods;
        this.user_pic=user_pic;
        this.userName=userName;
    }

    private Context context;
    private List<Locals_HomePage_Bean.ResultBean.DataBean.GoodsBean> goods;

    @Override
    public int getCount() {
        // The row count is the goods list size. The list is held by reference, so the caller must
        // call notifyDataSetChanged after changing it.
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if (view == null)
        {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.item_twogoodsdata, null);
            viewHodler.type_text = (TextView) view.findViewById(R.id.type_text);
            viewHodler.goods_main_pic= (ImageView) view.findViewById(R.id.goods_main_pic);
            viewHodler.goods_introduce= (TextView) view.findViewById(R.id.goods_introduce);
            viewHodler.vendor_header_img= (ImageView) view.findViewById(R.id.vendor_header_img);
            viewHodler.vendor_username= (TextView) view.findViewById(R.id.vendor_username);
            viewHodler.vendor_adress= (TextView) view.findViewById(R.id.vendor_adress);
            viewHodler.vendor_price= (TextView) view.findViewById(R.id.vendor_price);
            viewHodler.goods_subscribe_num= (TextView) view.findViewById(R.id.goods_subscribe_num);
            viewHodler.goods_evaluate_num= (TextView) view.findViewById(R.id.goods_evaluate_num);
            viewHodler.goods_evaluate_num= (TextView) view.findViewById(R.id.goods_evaluate_num);
            viewHodler.star= (com.cylato.travel.utils.tools.RatingBar) view.findViewById(R.id.star);

            view.setTag(viewHodler);
        } else
        {
            viewHodler = (ViewHodler) view.getTag();
        }

        // The star value comes from getPingjunxingji; setClickable(false) keeps the bar
        // display-only.
        viewHodler.star.setStar(goods.get(i).getPingjunxingji());
        viewHodler.star.setClickable(false);
        viewHodler.type_text.setText(goods.get(i).getType().toString());

        String goodsimg = goods.get(i).getTitlepic().toString();

        // A new ImageLoaderPicture is built for each image to supply display options. The
        // SimpleImageLoadingListener adds no callbacks of its own.
        ImageLoader.getInstance().displayImage(goodsimg, viewHodler.goods_main_pic, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        viewHodler.goods_introduce.setText(goods.get(i).getTitle().toString());
        ImageLoader.getInstance().displayImage(user_pic, viewHodler.vendor_header_img,  new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHodler.vendor_username.setText(userName);
        viewHodler.vendor_adress.setText(goods.get(i).getXxdz().toString());

        String price=goods.get(i).getPrice().toString();
        // Keeps the price from its fourth character onward. For example, "abc85" becomes "85" and
        // is shown as "￥ 85" followed by pricedw. A price shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String pricejq= price.substring(3,price.length());
        String pricedw=goods.get(i).getPricedw().toString();
        viewHodler.vendor_price.setText("￥ "+pricejq+pricedw);
        // Booking and comment counts are shown after fixed labels. Calling toString means a null
        // count throws NullPointerException.
        viewHodler.goods_subscribe_num.setText("预约数 "+goods.get(i).getTqyy().toString());
        viewHodler.goods_evaluate_num.setText("评论数 "+goods.get(i).getPlnum().toString());
        return view;
    }

    class ViewHodler {
        private TextView type_text;
        public ImageView goods_main_pic;
        public TextView goods_introduce;
        public ImageView vendor_header_img;
        public TextView vendor_username;
        public TextView vendor_adress;
        public TextView vendor_price;
        public TextView goods_subscribe_num;
        public TextView goods_evaluate_num;
        public com.cylato.travel.utils.tools.RatingBar star;
    }
}
