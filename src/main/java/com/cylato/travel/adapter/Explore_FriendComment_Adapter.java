/*
 * Renders the comments under a post as list rows, each showing an avatar, a relative time, a
 * rich-text line with the commenter, an optional reply target and the content, and a role line
 * with an optional badge. Each getView binds one PlBean from pl through a reused ViewHolder.
 * Tapping the avatar opens a profile screen chosen by the commenter's role. The ListView's item
 * click, registered again on every bind, opens Explore_Comments_Activity for the tapped comment
 * once the login check and the self-reply check pass.
 */
package com.cylato.travel.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Explore_Comments_Activity;
import com.cylato.travel.activity.Explore_itemInfo_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.PengYouBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Explore_FriendComment_Adapter extends BaseAdapter {
    List<PengYouBean.ResultBean.DataBean.PlBean> pl;
    String username;
    ListView friend_comments_list;
    String userid;
    private Explore_itemInfo_Activity explore_itemInfo_activity;
    private PublicNums publicNums;
    /**
     * pl is kept by reference, so rows show whatever the caller's list holds when the ListView
     * asks. userid is compared with each comment's getPlmid, and an empty userid blocks replying.
     */
    public Explore_FriendComment_Adapter(Explore_itemInfo_Activity explore_itemInfo_activity, List<PengYouBean.ResultBean.DataBean.PlBean> pl, ListView friend_comments_list,String username,String userid) {
        this.explore_itemInfo_activity = explore_itemInfo_activity;
        this.pl=pl;
        this.friend_comments_list=friend_comments_list;
        this.username=username;
        this.userid=userid;
        publicNums=new PublicNums();
    }

    @Override
    public int getCount() {
        return pl.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns the position itself rather than the bean, so callers must index pl
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(explore_itemInfo_activity).inflate(R.layout.locals_friendcomment_item, null);
            holder.tv_comment_reply_writer = (TextView) contentView.findViewById(R.id.tv_comment_reply_writer);
            holder.tv_comment_reply_address = (TextView) contentView.findViewById(R.id.tv_comment_reply_address);
            holder.tv_comment_reply_time = (TextView) contentView.findViewById(R.id.tv_comment_reply_time);
            holder.pluser_img = (ImageView) contentView.findViewById(R.id.pluser_img);
            holder.renzheng_img = (ImageView) contentView.findViewById(R.id.renzheng_img);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        String plimg = pl.get(position).getMemberpic().toString();
        ImageLoader.getInstance().displayImage(plimg, holder.pluser_img, new ImageLoaderPicture(explore_itemInfo_activity).getOptions(), new SimpleImageLoadingListener());
        String time = pl.get(position).getPltime().toString();
        // The raw pltime text is passed to Computation_Time.computation_time, and the string it
        // returns is shown unchanged.
        Computation_Time computation_time = new Computation_Time();
        String DataTime = computation_time.computation_time(time);
        holder.tv_comment_reply_time.setText(DataTime);
        // The listener is rebuilt on every bind, so a recycled row opens the profile of the
        // comment it now holds.
        holder.pluser_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact role text 当地人 leads to Locals_HomePage, with the id under
                // "userid"; every other role goes to Personal_InformationActivity with the same id
                // under "MID", so the two screens receive it under different extra keys.
                if (pl.get(position).getPlzhiye().toString().equals("当地人")){
                    Intent intent=new Intent(explore_itemInfo_activity,Locals_HomePage.class);
                    intent.putExtra("userid",pl.get(position).getPlmid().toString());
                    explore_itemInfo_activity.startActivity(intent);
                }else {
                        Intent intent = new Intent(explore_itemInfo_activity, Personal_InformationActivity.class);
                    intent.putExtra("MID",pl.get(position).getPlmid().toString());
                    explore_itemInfo_activity.startActivity(intent);
                    }
            }
        });


        String plUsername=pl.get(position).getPlnickname().toString();
        String plCon=pl.get(position).getPlcon().toString();
        // A Hmid of "0" marks a top-level comment, shown as name：content, and any other value adds
        // the reply target. Example: nickname A, Hnickname B and content hi give "A 回复 B：hi", with
        // A and B in title_color and the rest in BLACK. Each piece is built by comHTMLString and
        // the pieces are parsed together by Html.fromHtml.
        if (pl.get(position).getHmid().equals("0")){
            holder.tv_comment_reply_writer.setText(Html.fromHtml(publicNums.comHTMLString(plUsername, ContextCompat.getColor(explore_itemInfo_activity, R.color.title_color))+publicNums.comHTMLString("："+plCon, ContextCompat.getColor(explore_itemInfo_activity, R.color.BLACK))));
        }else {
            String HFUsername=pl.get(position).getHnickname().toString();
            holder.tv_comment_reply_writer.setText(Html.fromHtml(publicNums.comHTMLString(plUsername, ContextCompat.getColor(explore_itemInfo_activity, R.color.title_color)) + publicNums.comHTMLString(" 回复 ", ContextCompat.getColor(explore_itemInfo_activity, R.color.BLACK))+publicNums.comHTMLString(HFUsername, ContextCompat.getColor(explore_itemInfo_activity, R.color.title_color))+publicNums.comHTMLString("："+plCon, ContextCompat.getColor(explore_itemInfo_activity, R.color.BLACK))));
        }


        // Every branch sets both the badge visibility and the suffix text, which matters because
        // recycled rows keep the previous row's state. 旅行者 hides the badge, 当地人 shows daren_icon
        // with suffix 达人, and any other role, including unexpected values, shows daoyou_icon with
        // 导游.
        if (pl.get(position).getPlzhiye().toString().equals("旅行者")){
            holder.renzheng_img.setVisibility(View.GONE);
            holder.tv_comment_reply_address.setText(pl.get(position).getPlmember_addr().toString() + " · 旅行者");
        }else if (pl.get(position).getPlzhiye().toString().equals("当地人")){
            holder.renzheng_img.setVisibility(View.VISIBLE);
            holder.renzheng_img.setImageDrawable(explore_itemInfo_activity.getResources().getDrawable(R.mipmap.daren_icon));
            holder.tv_comment_reply_address.setText(pl.get(position).getPlmember_addr().toString() + " · 达人");
        }else {
            holder.renzheng_img.setVisibility(View.VISIBLE);
            holder.renzheng_img.setImageDrawable(explore_itemInfo_activity.getResources().getDrawable(R.mipmap.daoyou_icon));
            holder.tv_comment_reply_address.setText(pl.get(position).getPlmember_addr().toString() + " · 导游");
        }
        // The listener belongs to the whole ListView, so each bind replaces it with an equivalent
        // one. It reads pl.get(i) with the clicked index rather than the captured position, so it
        // works no matter which row was bound last.
        friend_comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The login check comes first, then the self-reply check on getPlmid; the reply
                // screen starts only when both pass.
                if (userid.equals("")){
                    Toast.makeText(explore_itemInfo_activity,"亲，请登陆后再来哦...",Toast.LENGTH_SHORT).show();
                }else{
                    if (pl.get(i).getPlmid().equals(userid)){
                        Toast.makeText(explore_itemInfo_activity,"自己不能评论自己！",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent=new Intent(explore_itemInfo_activity,Explore_Comments_Activity.class);
                        intent.putExtra("type","1");
                        intent.putExtra("getNickname",username);
                        intent.putExtra("getHFname",pl.get(i).getPlnickname().toString());
                        intent.putExtra("pyqId",pl.get(i).getPldtid().toString());
                        intent.putExtra("HFid",pl.get(i).getPlmid().toString());
                        explore_itemInfo_activity.startActivity(intent);
                    }
                }
            }
        });
        return contentView;
    }

    /**
     * Caches the row's five child views so that findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        ImageView pluser_img, renzheng_img;
        private TextView tv_comment_reply_address, tv_comment_reply_writer, tv_comment_reply_time;
    }
}
