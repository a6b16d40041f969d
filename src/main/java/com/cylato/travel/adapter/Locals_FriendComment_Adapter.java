/*
 * Shows comment rows, each built from the PlBean at its position: avatar, a badge picked from the
 * zhiye value, address, time and one coloured line of names and comment text. getView reuses views
 * through ViewHolder and rebinds every field and the avatar listener on each call. Tapping the
 * avatar opens a profile screen chosen by zhiye, and the text line is made by joining HTML
 * fragments from PublicNums.comHTMLString and parsing them with Html.fromHtml.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Locals_FriendComment_Adapter extends BaseAdapter {
    private Context context;
    List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl;
    private PublicNums publicNums;

    /**
     * The Activity is kept as the Context used for inflating rows, reading colours and starting
     * screens.
     */
    public Locals_FriendComment_Adapter(Activity activity, List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl) {
        this.context = activity;
        this.pl = pl;
        this.publicNums = new PublicNums();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pl.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.locals_friendcomment_item, null);
            viewHolder.tv_comment_reply_writer = (TextView) v.findViewById(R.id.tv_comment_reply_writer);
            viewHolder.tv_comment_reply_address = (TextView) v.findViewById(R.id.tv_comment_reply_address);
            viewHolder.tv_comment_reply_time = (TextView) v.findViewById(R.id.tv_comment_reply_time);
            viewHolder.pluser_img = (ImageView) v.findViewById(R.id.pluser_img);
            viewHolder.renzheng_img = (ImageView) v.findViewById(R.id.renzheng_img);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // The avatar URL is loaded asynchronously by Universal Image Loader, with options from a
        // new ImageLoaderPicture on every bind.
        String plimg = pl.get(i).getMemberpic().toString();
        ImageLoader.getInstance().displayImage(plimg, viewHolder.pluser_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        // Only the two exact zhiye strings tested here get a badge; any other value hides it.
        // Visibility is set in every branch because a recycled row may still show the previous
        // row's badge.
        if (pl.get(i).getZhiye().toString().equals("当地人")) {
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(
                    R.mipmap.daren_icon));
        } else if (pl.get(i).getZhiye().toString().equals("导游")) {
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(
                    R.mipmap.daoyou_icon));
        } else {
            viewHolder.renzheng_img.setVisibility(View.GONE);
        }

        //评论地址位置
        viewHolder.tv_comment_reply_address.setText(pl.get(i).getMember_addr().toString());

        //评论时间
        viewHolder.tv_comment_reply_time.setText(pl.get(i).getTime().toString());

        //评论人头像
        viewHolder.pluser_img.setOnClickListener(new View.OnClickListener() {
            // Reads the bean again at click time through the final index i. A zhiye of 旅行者 opens
            // Personal_InformationActivity with the member id under MID; any other value opens
            // Locals_HomePage with the same id under userid.
            @Override
            public void onClick(View view) {
                if (pl.get(i).getZhiye().toString().equals("旅行者")) {
                    Intent plIntent = new Intent(context, Personal_InformationActivity.class);
                    plIntent.putExtra("MID", pl.get(i).getMid().toString());
                    context.startActivity(plIntent);
                } else {
                    Intent plIntent = new Intent(context, Locals_HomePage.class);
                    plIntent.putExtra("userid", pl.get(i).getMid().toString());
                    context.startActivity(plIntent);
                }


            }
        });
        //评论人名字，评论内容
        String plUsername = pl.get(i).getPlnickname().toString();
        String plCon = pl.get(i).getPlcon().toString();
        // A hmid equal to "0" renders the name in title_color followed by a colon and the text in
        // black; any other hmid renders name, the reply marker, the nickname from getHnickname,
        // then the text. Each fragment gets its own colour from ContextCompat.getColor.
        if (pl.get(i).getHmid().equals("0")) {

            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color)) +
                    publicNums.comHTMLString("：" + plCon, ContextCompat.getColor(context, R.color.BLACK))));
        } else {

            String HFUsername = pl.get(i).getHnickname().toString();
            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color)) +
                    publicNums.comHTMLString(" 回复 ", ContextCompat.getColor(context, R.color.BLACK)) +
                    publicNums.comHTMLString(HFUsername, ContextCompat.getColor(context, R.color.title_color)) + publicNums.comHTMLString("：" + plCon, ContextCompat.getColor(context, R.color.BLACK))));
        }
        return v;
    }

    /**
     * Keeps the row's five views on the row's tag so rebinding skips findViewById.
     */
    public class ViewHolder {
        private TextView tv_comment_reply_writer;
        TextView tv_comment_reply_address;
        TextView tv_comment_reply_time;
        ImageView renzheng_img;
        ImageView pluser_img;

    }
}
