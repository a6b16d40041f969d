/*
 * Binds HomeBean question-and-answer entries into home-feed rows and turns parts of each row into
 * navigation. A tap on the details area opens the Q&A detail screen for a result, a tap on the
 * avatar opens either a traveller's or a verified user's home page depending on the role string,
 * and taps on the question or reply image go through imageBrower to the image pager. The context
 * is cast to Activity for startActivityForResult, so the adapter must be created with an Activity.
 * Rows are recycled through a ViewHolder tag, and listeners are replaced on every bind so they
 * point at the current position.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.activity.WenDao_DetailsActivity;
import com.cylato.travel.bean.HomeBean;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 功能描述：主页问答列表适配器
 */
public class HomePageListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept by reference; the click listeners look their entry up in this list when the tap
     * happens, so changes made after binding affect what a tap opens.
     */
    private List<HomeBean> homeBeanList;
    private Context context;
    public HomePageListViewAdapter(Context context,List<HomeBean>homeBeanList){
        mInflater = LayoutInflater.from(context);
        this.context=context;
        this.homeBeanList=homeBeanList;
    }
    @Override
    public int getCount() {

        return homeBeanList.size();
    }
    @Override
    public Object getItem(int i) {

        // Returns the position, not the HomeBean.
        return i;
    }
    @Override
    public long getItemId(int i) {

        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewholder=null;
        if (convertView==null) {
            viewholder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.home_listview_item,null);
            viewholder.Details= (RelativeLayout) convertView.findViewById(R.id.details);
            viewholder.NickName= (TextView) convertView.findViewById(R.id.nickname);
            viewholder.User_Img= (ImageView) convertView.findViewById(R.id.user_img);
            viewholder.renzheng_img= (ImageView) convertView.findViewById(R.id.renzheng_img);
            viewholder.Question_Money= (TextView) convertView.findViewById(R.id.question_monery);
            viewholder.User_Question= (TextView) convertView.findViewById(R.id.user_question);
            viewholder.Question_Img= (ImageView) convertView.findViewById(R.id.question_img);
            viewholder.User_Label= (TextView) convertView.findViewById(R.id.user_label);
            viewholder.userid_tv=(TextView)convertView.findViewById(R.id.userid_tv);//用户的ID
            viewholder.Reply_Time= (TextView) convertView.findViewById(R.id.reply_time);
            viewholder.Reply_Num= (TextView) convertView.findViewById(R.id.reply_num);
            viewholder.Reply_Tv= (TextView) convertView.findViewById(R.id.reply_tv);
            viewholder.Reply_Img= (ImageView) convertView.findViewById(R.id.reply_img);

            convertView.setTag(viewholder);
        }else{
            viewholder= (ViewHolder) convertView.getTag();
        }
        // A new listener replaces the old one on every bind, and since it captures the final
        // position, a recycled row never opens the entry it showed before.
        viewholder.Details.setOnClickListener(new View.OnClickListener() {//设置问道详情
            @Override
            public void onClick(View view) {
                // Request code 2 sends the detail screen's result to the hosting Activity's
                // onActivityResult; the cast fails if the context is not an Activity.
                Intent intent=new Intent(context,WenDao_DetailsActivity.class);//问道回答详情页面
                intent.putExtra("mid",homeBeanList.get(position).getMid());
                intent.putExtra("WenDaId",homeBeanList.get(position).wendaid);
                intent.putExtra("member_Pic",homeBeanList.get(position).member_Pic);
                intent.putExtra("nickName",homeBeanList.get(position).nickName);
                intent.putExtra("zhiYe",homeBeanList.get(position).zhiye);
                ((Activity)context).startActivityForResult(intent,2);
            }
        });
        String picUrl=homeBeanList.get(position).member_Pic;//加载头像
        ImageLoader.getInstance().displayImage(picUrl, viewholder.User_Img, ImageLoaderOption.ImageOptions());
        viewholder.User_Img.setOnClickListener(new View.OnClickListener() {//查看详情
            @Override
            public void onClick(View view) {
                // Only the exact role "旅行者" opens Personal_InformationActivity with the mid under
                // "MID"; any other role opens Locals_HomePage with the same mid under "userid".
                if(homeBeanList.get(position).getZhiye().toString().equals("旅行者")){//普通用户
                    Intent intent=new Intent(context,Personal_InformationActivity.class);//普通用户主页
                    intent.putExtra("MID",homeBeanList.get(position).mid);
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context,Locals_HomePage.class);//认证用户主页
                    intent.putExtra("userid",homeBeanList.get(position).mid);
                    context.startActivity(intent);
                }
            }
        });
        viewholder.NickName.setText(homeBeanList.get(position).nickName);
        // "当地人" shows the daren icon and the " · 达人" suffix, "导游" shows the daoyou icon and " ·
        // 导游", and any other role hides the badge and appends " · 旅行者". Visibility is set in every
        // branch so a recycled row never keeps another user's badge; the location is the country
        // immediately followed by the address.
        if (homeBeanList.get(position).getZhiye().toString().equals("当地人")) {
            viewholder.renzheng_img.setVisibility(View.VISIBLE);
            viewholder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daren_icon));
            viewholder.userid_tv.setText(homeBeanList.get(position).getUser_country().toString()+homeBeanList.get(position).getUser_address().toString()+" · 达人");
        }else if(homeBeanList.get(position).getZhiye().toString().equals("导游")){
            viewholder.renzheng_img.setVisibility(View.VISIBLE);
            viewholder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daoyou_icon));
            viewholder.userid_tv.setText(homeBeanList.get(position).getUser_country().toString()+homeBeanList.get(position).getUser_address().toString()+" · 导游");
        }else{
            viewholder.renzheng_img.setVisibility(View.GONE);
            viewholder.userid_tv.setText(homeBeanList.get(position).getUser_country().toString()+homeBeanList.get(position).getUser_address().toString()+" · 旅行者");
        }
        viewholder.User_Question.setText(homeBeanList.get(position).wcon);//问答问题
        // Only an exactly empty pic hides the question image; any other value is shown, loaded and
        // made clickable.
        if( "".equals(homeBeanList.get(position).pic)){
            viewholder.Question_Img.setVisibility(View.GONE);
        }else {
            viewholder.Question_Img.setVisibility(View.VISIBLE);
            String Member_picUrl = homeBeanList.get(position).pic;
            ImageLoader.getInstance().displayImage(Member_picUrl, viewholder.Question_Img, ImageLoaderOption.ImageOptions());
            // The viewer receives a one-element URL array, opened at its only URL (index 0).
            final String[] urls = { Member_picUrl};
            viewholder.Question_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, urls);
                }
            });
        }
        // Country, province and city are joined without separators after a leading "#".
        viewholder.User_Label.setText("#"+homeBeanList.get(position).getGuojia()+homeBeanList.get(position).getShengfen()+homeBeanList.get(position).getChengshi());
        new Computation_Time();
        // The computed time text is cut to its first 10 characters when longer, so a 19-character
        // result keeps characters 0 to 9; shorter results are shown as they are.
        String DataTime = Computation_Time.computation_time(homeBeanList.get(position).time);
        if (DataTime.length() > 10) {
            String Time = DataTime.substring(0, 10);
            viewholder.Reply_Time.setText(Time);
        } else {
            viewholder.Reply_Time.setText(DataTime);
        }
        viewholder.Reply_Num.setText(homeBeanList.get(position).count);
        // Same rule as the question image, but loaded with ImageLoaderPicture options instead of
        // ImageLoaderOption.
        if("".equals(homeBeanList.get(position).img)){
            viewholder.Reply_Img.setVisibility(View.GONE);
        }else{
            viewholder.Reply_Img.setVisibility(View.VISIBLE);
            String pl_picUrl = homeBeanList.get(position).img;
            ImageLoader.getInstance().displayImage(pl_picUrl, viewholder.Reply_Img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
            final String[] url = {pl_picUrl};
            viewholder.Reply_Img.setOnClickListener(new View.OnClickListener() {//回复图片
                @Override
                public void onClick(View v) {
                    imageBrower(0, url);
                }
            });
        }
        // Visibility is reset on every bind because a recycled row may come from an entry with or
        // without reply text.
        if("".equals(homeBeanList.get(position).pcon)){
            viewholder.Reply_Tv.setVisibility(View.GONE);
        }else{
            viewholder.Reply_Tv.setVisibility(View.VISIBLE);
            viewholder.Reply_Tv.setText(homeBeanList.get(position).pcon);
        }
        return convertView;
    }
    public final class ViewHolder{
        public RelativeLayout Details;//点击查看详情
        public ImageView User_Img;//用户图片
        public TextView NickName;//昵称
        public ImageView renzheng_img;//用户认证标识
        public TextView Question_Money;//金币
        public TextView User_Question;//用户提问
        public ImageView Question_Img;
        public TextView User_Label;//用户所在地
        public TextView Reply_Time;//回复时间
        public TextView Reply_Num;//回复数量
        public TextView Reply_Tv;//回复文字
        public ImageView Reply_Img;//回复的图片
        public TextView userid_tv;//用户的ID显示国家
    }
    /**
     * Opens the image pager with the URL array under "image_urls" and the start position under
     * "image_index"; both callers pass a one-element array and index 0. It uses plain
     * startActivity, so no result comes back.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
