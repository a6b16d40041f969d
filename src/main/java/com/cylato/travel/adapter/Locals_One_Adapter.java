/*
 * Adapter for a GridView of travel-friend cards, each showing an avatar, nickname, country and
 * address, a short intro and up to four service tags. Its data list is replaced wholesale through
 * refresh, which calls notifyDataSetChanged so the grid queries getCount and getView again. Each
 * bind attaches a click listener to the card's info block, which opens Locals_HomePage with that
 * row's userid. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.bean.Locals_One_Bean;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旅友
 */
public class Locals_One_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by reference in refresh and read again on every getView and every click.
     */
    private List<Locals_One_Bean.ResultBean.DataBean> localsBean;
    private String s;
    private GridView locals_grid;

    /**
     * The list and grid are stored as passed in; nothing is copied.
     */
    public Locals_One_Adapter(Context context, List<Locals_One_Bean.ResultBean.DataBean> localsBeanListBeen, GridView locals_grid) {
        this.context = context;
        this.localsBean = localsBeanListBeen;
        this.locals_grid = locals_grid;
    }

    //此方法用来刷新数据
    public void refresh(List<Locals_One_Bean.ResultBean.DataBean> locals){
        // The new reference is kept even when it is null, and getCount reports 0 for it. A toast
        // is shown for null or empty data, then the grid is told to redraw.
        this.localsBean = locals;
        if (localsBean == null || localsBean.size() == 0){
            Toast.makeText(context,"暂无数据...",Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from refresh counts as empty.
        return localsBean == null ? 0 : localsBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the data bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh card is inflated and all ten holder fields are filled and stored in the tag;
        // recycled cards reuse that holder.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_one_item,null);
            viewHolder.Locals_Num_JianJie = (LinearLayout)convertView.findViewById(R.id.locals_num_jianjie);
            viewHolder.Img_Locals = (ImageView)convertView.findViewById(R.id.img_locals);
            viewHolder.Locals_Name = (TextView)convertView.findViewById(R.id.locals_name);
            viewHolder.Locals_Countries = (TextView)convertView.findViewById(R.id.locals_countries);
            viewHolder.Locals_City = (TextView)convertView.findViewById(R.id.locals_city);
            viewHolder.Locals_Introduce = (TextView)convertView.findViewById(R.id.locals_introduce);
            viewHolder.Service_One = (TextView)convertView.findViewById(R.id.service_one);
            viewHolder.Service_Two = (TextView)convertView.findViewById(R.id.service_two);
            viewHolder.Service_Three = (TextView)convertView.findViewById(R.id.service_three);
            viewHolder.Service_Four = (TextView)convertView.findViewById(R.id.service_four);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A new listener replaces the old one on every bind, so a recycled card opens the user of
        // its current position rather than the one it first showed.
        viewHolder.Locals_Num_JianJie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转旅友主页
                Intent intent = new Intent(context,Locals_HomePage.class);
                // Reads the list at click time, so the userid comes from whichever list is current
                // when the card is tapped.
                intent.putExtra("userid",localsBean.get(position).getUserid().toString());
                context.startActivity(intent);
            }
        });

        String locals_pic = localsBean.get(position).getPic().toString();//头像
        // Loads the avatar URL into the ImageView with the shared options from ImageLoaderOption.
        ImageLoader.getInstance().displayImage(locals_pic, viewHolder.Img_Locals, ImageLoaderOption.ImageOptions());

        //获取当地达人昵称
        viewHolder.Locals_Name.setText(localsBean.get(position).getNickname().toString());
        // Alpha 100 of 255 leaves the nickname background about 39% opaque.
        viewHolder.Locals_Name.getBackground().setAlpha(100);// 0~255透明度值
        //获取当地达人国家和地址
        viewHolder.Locals_Countries.setText(localsBean.get(position).getCountry().toString()+"     "+
                localsBean.get(position).getAddress().toString());
        // The city field is filled from the address value, which the country line also shows.
        viewHolder.Locals_City.setText(localsBean.get(position).getAddress().toString());
        viewHolder.Locals_Introduce.setText(localsBean.get(position).getGxtitle().toString());

        //获取当地达人服务介绍个数
        int BiaoqianSize = localsBean.get(position).getBiaoqian().size();
        // Cards are recycled, so every slot beyond the tag count is set to "" to wipe text from an
        // earlier row. For example, with 2 tags slots one and two read "·title" and slots three
        // and four are cleared; with 6 tags only the first four titles are shown.
        if (BiaoqianSize==0){
            viewHolder.Service_One.setText("");
            viewHolder.Service_Two.setText("");
            viewHolder.Service_Three.setText("");
            viewHolder.Service_Four.setText("");
        }if (BiaoqianSize==1){
            //获取当地达人服务介绍
            viewHolder.Service_One.setText("·"+localsBean.get(position).getBiaoqian().get(0).getTitle().toString());
            viewHolder.Service_Two.setText("");
            viewHolder.Service_Three.setText("");
            viewHolder.Service_Four.setText("");
        }else if (BiaoqianSize==2){
            //获取当地达人服务介绍
            viewHolder.Service_One.setText("·"+localsBean.get(position).getBiaoqian().get(0).getTitle().toString());
            viewHolder.Service_Two.setText("·"+localsBean.get(position).getBiaoqian().get(1).getTitle().toString());
            viewHolder.Service_Three.setText("");
            viewHolder.Service_Four.setText("");
        }else if (BiaoqianSize==3){
            //获取当地达人服务介绍
            viewHolder.Service_One.setText("·"+localsBean.get(position).getBiaoqian().get(0).getTitle().toString());
            viewHolder.Service_Two.setText("·"+localsBean.get(position).getBiaoqian().get(1).getTitle().toString());
            viewHolder.Service_Three.setText("·"+localsBean.get(position).getBiaoqian().get(2).getTitle().toString());
            viewHolder.Service_Four.setText("");
        }else if (BiaoqianSize>=4){
            //获取当地达人服务介绍
            viewHolder.Service_One.setText("·"+localsBean.get(position).getBiaoqian().get(0).getTitle().toString());
            viewHolder.Service_Two.setText("·"+localsBean.get(position).getBiaoqian().get(1).getTitle().toString());
            viewHolder.Service_Three.setText("·"+localsBean.get(position).getBiaoqian().get(2).getTitle().toString());
            viewHolder.Service_Four.setText("·"+localsBean.get(position).getBiaoqian().get(3).getTitle().toString());
        }

        // Returns the bound card so the grid can display it.
        return convertView;
    }

    /**
     * Caches the card's child views so each is looked up only once per inflated card.
     */
    public class ViewHolder {
        public LinearLayout Locals_Num_JianJie;
        //当地 -人 图片
        public ImageView Img_Locals;
        //当地 -人昵称
        public TextView Locals_Name;
        //当地 -人国家
        public TextView Locals_Countries;
        //当地 -人城市
        public TextView Locals_City;
        //当地 -人简介
        public TextView Locals_Introduce;
        //当地 -人服务介绍
        public TextView Service_One;
        /**
         * Tag slots two to four are filled in index order after Service_One and cleared when the
         * row has fewer tags.
         */
        public TextView Service_Two;
        public TextView Service_Three;
        public TextView Service_Four;
    }
}
