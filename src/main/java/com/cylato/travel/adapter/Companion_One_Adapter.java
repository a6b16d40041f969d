/*
 * Feeds a ListView with companion posts, one row per Companion_Bean.ResultBean.DataBean in the
 * list given to the constructor. The constructor reads the display width once and works out the
 * height given to each row's goods image. getView inflates or reuses a row through the ViewHodler
 * holder. It then binds the poster's avatar, nickname, title, shortened time, reply count,
 * optional reply text and goods block, and attaches two click handlers. Tapping the avatar opens
 * one of two profile screens depending on zhiye; tapping the details area starts
 * CompanionOne_Activity for a result, with the row's fields copied into the Intent.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.CompanionOne_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.Companion_Bean;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Companion_One_Adapter extends BaseAdapter {


    private Context context;
    /**
     * The constructor stores this reference rather than a copy, so changes the caller makes to the
     * list show up once the adapter is told its data changed.
     */
    private List<Companion_Bean.ResultBean.DataBean> data;
    private ListView companion_list;
    /**
     * Display width in pixels, read once in the constructor; a later rotation does not update it.
     */
    private int getscreenwidth;
    /**
     * Despite its name, this holds the height in pixels forced onto each row's goods image in
     * getView; it is not the screen height.
     */
    private int getScreenHeight;


    public Companion_One_Adapter(Context context,
                                 List<Companion_Bean.ResultBean.DataBean> data, ListView
                                         companion_list) {

        this.context = context;
        this.data = data;
        this.companion_list = companion_list;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        getscreenwidth = wm.getDefaultDisplay().getWidth();

        // Wider displays subtract a larger margin: a 720 px width gives (720-120)/2 = 300, while a
        // width of exactly 320 takes the else branch and gives (320-80)/2 = 120.
        if(getscreenwidth>320){
            getScreenHeight = (getscreenwidth-120)/2;
        }else{
            getScreenHeight = (getscreenwidth-80)/2;
        }
    }


    @Override
    public int getCount() {
        // The row count follows the stored list's current size, so an empty list shows no rows.
        return data.size();


    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not the bean, so a caller of getItem has to index
        // data on its own.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler = null;
        // Inflation and findViewById lookups happen only when the ListView has no row to recycle;
        // the holder is kept in the view's tag so a reused row skips those lookups.
        if (view == null) {
            viewHodler = new ViewHodler();
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // it after getView returns.
            view = LayoutInflater.from(context).inflate(R.layout.companion_one_item, null);

            /**
             * 点击事件
             */
            viewHodler.details = (RelativeLayout) view.findViewById(R.id.details);
            /**
             *问题答案
             */
            viewHodler.user_img = (ImageView) view.findViewById(R.id.user_img);
            viewHodler.nickname = (TextView) view.findViewById(R.id.nickname);
            viewHodler.question_monery = (TextView) view.findViewById(R.id.question_monery);
            viewHodler.user_question = (TextView) view.findViewById(R.id.user_question);
            viewHodler.goods_img = (ImageView) view.findViewById(R.id.question_img);
            viewHodler.seller_price = (TextView) view.findViewById(R.id.seller_price);
            /**
             * 商品信息
             */
            viewHodler.seller_pic = (ImageView) view.findViewById(R.id.seller_pic);
            viewHodler.seller_wcon = (TextView) view.findViewById(R.id.seller_wcon);
            viewHodler.seller_name = (TextView) view.findViewById(R.id.seller_name);
            /**
             * 留言
             */
            viewHodler.reply_time = (TextView) view.findViewById(R.id.reply_time);
            viewHodler.reply_num = (TextView) view.findViewById(R.id.reply_num);
            viewHodler.reply_tv = (TextView) view.findViewById(R.id.reply_tv);
            viewHodler.PL_LL = (LinearLayout) view.findViewById(R.id.pl_LL);




            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        // Everything from here on runs on every bind, fresh or recycled, so each widget must be
        // set again or it would keep the previous item's content.
        final String User_Pic = data.get(i).getMember_pic().toString();
        //加载网络图片
        ImageLoader.getInstance().displayImage(User_Pic, viewHodler.user_img,new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());

        final String userID = data.get(i).getMid().toString();
        final String zhiye = data.get(i).getZhiye().toString();

        // The listener is replaced on each bind, so a recycled row opens the profile of the item
        // it now shows, using the final copies of userID and zhiye captured above.
        viewHodler.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same member id is sent under different extra keys: "userid" for
                // Locals_HomePage when zhiye equals the fixed literal, and "MID" for
                // Personal_InformationActivity otherwise.
                if(zhiye.equals("当地人")){
                    Intent intent = new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid",userID);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID",userID);
                    context.startActivity(intent);
                }

            }
        });

        viewHodler.nickname.setText(data.get(i).getNickname().toString());
        viewHodler.user_question.setText(data.get(i).getTitle().toString());
        /**
         * 获取当前时间 和 返回数据库时间
         */
        Computation_Time computation_time = new Computation_Time();
        // The raw time string is turned into display text by the static computation_time; the
        // untruncated result is kept in DataTime because the details intent sends it whole.
        final String DataTime = Computation_Time.computation_time(data.get(i).getTime().toString());
        // Only the first 10 characters are shown in the list: a 16-character result keeps
        // characters 0 to 9, while anything of 10 characters or fewer is shown unchanged.
        if(DataTime.length()>10){
            String Time = DataTime.substring(0,10);
            viewHodler.reply_time.setText(Time);
        }else{
            viewHodler.reply_time.setText(DataTime);
        }

        viewHodler.reply_num.setText(data.get(i).getCount().toString());
        // The check is against the four-letter text "null", not a null reference; visibility is
        // set in both branches because a recycled row keeps whatever state its last item left.
        if(data.get(i).getPl().getJiebancon().toString().equals("null")){
           viewHodler.PL_LL.setVisibility(View.GONE);
        }else {
            viewHodler.PL_LL.setVisibility(View.VISIBLE);
            viewHodler.reply_tv.setText(data.get(i).getPl().getJiebancon().toString());
        }

        // The height is applied on every bind so that recycled rows keep the same image height
        // worked out in the constructor.
        ViewGroup.LayoutParams VGLP=viewHodler.goods_img.getLayoutParams();
        VGLP.height = getScreenHeight;
        viewHodler.goods_img.setLayoutParams(VGLP);
        final String goods_pic = data.get(i).getGoods().getMember_pic().toString();
        //加载网络图片
        ImageLoader.getInstance().displayImage(goods_pic, viewHodler.goods_img,new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        // The price is shown after a yen sign and a space, e.g. a price of 88 becomes "￥ 88".
        viewHodler.seller_price.setText("￥ "+data.get(i).getGoods().getPrice().toString());




        final String Goods_User_Pic = data.get(i).getGoods().getMember_pic().toString();
        //加载网络图片
        ImageLoader.getInstance().displayImage(Goods_User_Pic,viewHodler.seller_pic,new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        viewHodler.seller_wcon.setText(data.get(i).getGoods().getTitle().toString());
        viewHodler.seller_name.setText(data.get(i).getGoods().getNickname().toString());

        //点击事件



        viewHodler.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packs the row's ids, texts, image URLs and the untruncated DataTime into extras.
                // It then starts the screen with request code 22 through a cast to Activity, so
                // the adapter must be built with an Activity as its context or the tap throws
                // ClassCastException.
                Intent intent = new Intent(context, CompanionOne_Activity.class);

                intent.putExtra("MID",data.get(i).getMid().toString());
                intent.putExtra("JieBanID",data.get(i).getJbid().toString());

                intent.putExtra("mUserPic",User_Pic);
                intent.putExtra("mName",data.get(i).getNickname().toString());
                intent.putExtra("mContent",data.get(i).getTitle().toString());

                intent.putExtra("goodsId",data.get(i).getGoods().getGid().toString());
                intent.putExtra("mGoodsImg",goods_pic);
                intent.putExtra("mGoodsUPic",Goods_User_Pic);
                intent.putExtra("mGoodsUser",data.get(i).getGoods().getNickname().toString());
                intent.putExtra("mGoodsMon",data.get(i).getGoods().getPrice().toString());
                intent.putExtra("mGoodsState",data.get(i).getGoods().getTitle().toString());

                intent.putExtra("mTime",DataTime);
                intent.putExtra("mReplyNum",data.get(i).getCount().toString());
                intent.putExtra("zhiye",data.get(i).getZhiye().toString());

                ((Activity)context).startActivityForResult(intent, 22);
            }
        });


        return view;
    }

    /**
     * Caches the row's child views, found once in getView, so binding a recycled row needs no
     * further lookups.
     */
    class ViewHodler {

        /**
         * 点击事件
         */
        public RelativeLayout details;
        /**
         * 问题答案信息
         */
        public ImageView user_img;
        public TextView nickname;
        public TextView question_monery;
        public TextView user_question;
        public ImageView goods_img;
        public TextView seller_price;
        public LinearLayout PL_LL;

        /**
         * 商家信息
         */
        public ImageView seller_pic;
        public TextView seller_wcon;
        public TextView seller_name;

        /**
         * 留言信息
         */
        public TextView reply_time;
        public TextView reply_num;
        public TextView reply_tv;


    }
}
