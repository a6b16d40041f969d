/*
 * Renders the comments under a question-and-answer post, one WenDaDetailsBean per row. For each
 * row it loads the commenter's avatar and picks a badge and profession label from zhiye. It shows
 * the comment either as plain text or as an HTML reply of the form "回复 name：text", shows any
 * attached image, which opens a full-screen pager when tapped, and trims the formatted time.
 * Tapping the avatar opens a locals home page or a personal page, depending on zhiye. One
 * PublicNums instance, made in the constructor, builds the coloured HTML pieces for replies.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.WenDaDetailsBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class WenDaDetails_Adapter extends BaseAdapter {

    private PublicNums publicNums;
    private ListView wenDa_Details;

    public WenDaDetails_Adapter(Context context, List<WenDaDetailsBean> WDBeanList, ListView wenDa_Details) {
        this.context = context;
        this.WDBeanList = WDBeanList;
        this.wenDa_Details=wenDa_Details;
        publicNums =new PublicNums();
    }

    private Context context;
    private List<WenDaDetailsBean> WDBeanList;


    @Override
    public int getCount() {
        return WDBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up only when a row is inflated. Recycled rows take the holder from the
        // tag, so each branch below sets visibility both ways.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.wendai_comments_item,null);
            viewHolder.Comment_User_Img= (ImageView) convertView.findViewById(R.id.comment_user_img);
            viewHolder.renzheng_img= (ImageView) convertView.findViewById(R.id.renzheng_img);
            viewHolder.Comment_NickName= (TextView) convertView.findViewById(R.id.comment_nickname);
            viewHolder.Chick_Reply= (LinearLayout) convertView.findViewById(R.id.chick_reply);
            viewHolder.Comment_User_Pro= (TextView) convertView.findViewById(R.id.comment_user_pro);
            viewHolder.Comment_NeiRong= (TextView) convertView.findViewById(R.id.comment_neirong);
            viewHolder.Comment_HuiFu_Img= (ImageView) convertView.findViewById(R.id.comment_huifu_img);
            viewHolder.Comment_Time= (TextView) convertView.findViewById(R.id.comment_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        final String Comment_User_Img=WDBeanList.get(position).pl_member_pic;
        ImageLoader.getInstance().displayImage(Comment_User_Img,viewHolder.Comment_User_Img,new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        // zhiye decides both the avatar's click target and the badge; calling toString means it
        // must not be null.
        final String zhiye =WDBeanList.get(position).zhiye.toString();


        viewHolder.Comment_User_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any zhiye other than "旅行者" opens Locals_HomePage with the extra "userid"; only
                // "旅行者" opens Personal_InformationActivity with the extra "MID". Both extras carry
                // pmid.
                if (!zhiye.equals("旅行者")){
                    Intent intent=new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid",WDBeanList.get(position).pmid.toString());
                    context.startActivity(intent);
                }else {
                    Intent intent=new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID",WDBeanList.get(position).pmid.toString());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.Comment_NickName.setText(WDBeanList.get(position).pl_nickname);


        // Only "当地人" and "导游" get a badge image and their own label. Any other value hides the
        // badge and is labelled "旅行者", including values that open Locals_HomePage on click. The
        // label is country, then address, then " · " and the role; for example, country "A" and
        // address "B" give "AB · 导游".
        if (zhiye.equals("当地人")){
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daren_icon));
            viewHolder.Comment_User_Pro.setText(WDBeanList.get(position).user_country.toString()+WDBeanList.get(position).user_address.toString()+" · "+"达人");
        }else
         if (zhiye.equals("导游")){
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daoyou_icon));
            viewHolder.Comment_User_Pro.setText(WDBeanList.get(position).user_country.toString()+WDBeanList.get(position).user_address.toString()+" · "+"导游");
        }
         else {
             viewHolder.renzheng_img.setVisibility(View.GONE);
             viewHolder.Comment_User_Pro.setText(WDBeanList.get(position).user_country.toString()+WDBeanList.get(position).user_address.toString()+" · "+"旅行者");
         }


        // An empty pcon hides the text view. Otherwise, ask "0" shows pcon as it is, and any other
        // ask value shows it as a reply: "回复 " in BLACK, askname in title_color, then "：" and pcon
        // in BLACK. Each piece comes from comHTMLString, and Html.fromHtml parses them together.
        if (WDBeanList.get(position).pcon.equals("")){
            viewHolder.Comment_NeiRong.setVisibility(View.GONE);
        }else {
            viewHolder.Comment_NeiRong.setVisibility(View.VISIBLE);
            if (WDBeanList.get(position).ask.equals("0")){
                viewHolder.Comment_NeiRong.setText(WDBeanList.get(position).pcon);
            }else {
                String askName=WDBeanList.get(position).askname.toString();
                String jiebancon=WDBeanList.get(position).pcon;
                viewHolder.Comment_NeiRong.setText(Html.fromHtml(publicNums.comHTMLString("回复 ", ContextCompat.getColor(context, R.color.BLACK)) + publicNums.comHTMLString(askName, ContextCompat.getColor(context, R.color.title_color)) + publicNums.comHTMLString("：" + jiebancon, ContextCompat.getColor(context, R.color.BLACK))));
            }

        }
        // The image is hidden only when img is the text "null". Any other value is loaded as a URL
        // and made tappable.
        if (WDBeanList.get(position).img.equals("null")){
            viewHolder.Comment_HuiFu_Img.setVisibility(View.GONE);
        }else {
            viewHolder.Comment_HuiFu_Img.setVisibility(View.VISIBLE);
            final String Comment_Img=WDBeanList.get(position).img;
            ImageLoader.getInstance().displayImage(Comment_Img,viewHolder.Comment_HuiFu_Img,new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
            // The viewer gets a one-element URL array and starts at index 0.
            final String[] url=new String[]{Comment_Img};
            viewHolder.Comment_HuiFu_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageBrower(0, url);
                }
            });
        }
       // computation_time formats the pltime stamp. A result longer than 10 characters keeps only
       // its first 10, so a 16-character result loses its last 6.
       Computation_Time computation_time=new Computation_Time();
       String timeStamp= WDBeanList.get(position).pltime;
       String DataTime= computation_time.computation_time(timeStamp);
        if (DataTime.length()>10){
            String Time= DataTime.substring(0,10);
            viewHolder.Comment_Time.setText(Time);
        }else {
            viewHolder.Comment_Time.setText(DataTime);
        }

        return convertView;
    }
    /**
     * position is the start index in urls.
     */
    private void imageBrower(int position, String[] urls) {
        // The URL array goes in as "image_urls" and the start index as "image_index", so any
        // caller must use these same keys.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Caches one comment row's views. Chick_Reply is looked up but not otherwise used in this
     * adapter.
     */
    public final class ViewHolder {

        public ImageView Comment_User_Img;
        public ImageView renzheng_img;
        public TextView Comment_NickName;
        public LinearLayout Chick_Reply;
        public TextView Comment_User_Pro;
        public TextView Comment_NeiRong;
        public ImageView Comment_HuiFu_Img;
        public TextView Comment_Time;
    }
}
