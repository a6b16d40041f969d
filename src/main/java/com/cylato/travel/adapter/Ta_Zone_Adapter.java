/*
 * Binds a list of posts to ListView rows, each showing the poster's avatar, nickname, title,
 * place, relative time and reply count. Rows are recycled through a ViewHolder kept in the view's
 * tag, so every bind sets both the shown and the hidden state of the optional parts. A post's
 * comments, when it has any, go to a nested list with its own adapter. Its picture URLs are joined
 * into one '#'-separated string, which initInfoImages splits again to size and fill a grid.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Ta_Zone_Activity;
import com.cylato.travel.bean.Ta_Zone_Bean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Ta_Zone_Adapter extends BaseAdapter {
    private Activity context;
    /**
     * The list behind every row; getCount and getView read it directly, and setList swaps it out.
     */
    private List<Ta_Zone_Bean.ResultBean.DataBean> dataBeen;
    private ListView zone_list;
    private int wh;
    private FinalBitmap finalImageLoader;

    public Ta_Zone_Adapter(Ta_Zone_Activity zone_rl, List<Ta_Zone_Bean.ResultBean.DataBean> data, ListView lv) {
        this.context = zone_rl;
        this.dataBeen = data;
        this.zone_list = lv;
        // Base cell size in pixels: screen width less a 99dp margin, split three ways. If the
        // screen is 1080 px and the margin converts to 297 px, wh is (1080 - 297) / 3 = 261.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
        finalImageLoader = FinalBitmap.create(context);
    }

    public List<Ta_Zone_Bean.ResultBean.DataBean> getdata() {
        return dataBeen;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setList(List<Ta_Zone_Bean.ResultBean.DataBean> list) {
        this.dataBeen = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, or this throws a NullPointerException.
        return dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position itself as an Integer, not the post bean, so callers must index
        // getdata() themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_zone_item, null);
            holder.User_Photo = convertView.findViewById(R.id.user_photo);
            holder.User_Name = convertView.findViewById(R.id.user_name);
            holder.User_Talk = convertView.findViewById(R.id.user_talk);
            holder.user_rl = convertView.findViewById(R.id.user_rl);
            holder.user_grde = convertView.findViewById(R.id.user_grde);
            holder.user_address = convertView.findViewById(R.id.user_address);
            holder.user_time = convertView.findViewById(R.id.user_time);
            holder.user_reply_num = convertView.findViewById(R.id.user_reply_num);
            holder.comments_list = convertView.findViewById(R.id.comments_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        //头像
        String UserImg = dataBeen.get(position).getMpic().toString();
        ImageLoader.getInstance().displayImage(UserImg, holder.User_Photo, new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        //昵称
        holder.User_Name.setText(dataBeen.get(position).getNickname().toString());
        //标题
        holder.User_Talk.setText(dataBeen.get(position).getTitle().toString());
        //地址
        holder.user_address.setText(dataBeen.get(position).getPlace().toString());
        //时间
        new Computation_Time();
        String Time = dataBeen.get(position).getTime().toString();
        String DataTime = Computation_Time.computation_time(Time);
        holder.user_time.setText(DataTime);
        //回复数
        holder.user_reply_num.setText(dataBeen.get(position).getPlnum().toString());
        //评论
        int Zone_PL = dataBeen.get(position).getPl().size();
        // Visibility is set in both branches because a recycled row may still show the previous
        // post's comments; a new comment adapter is built on each bind.
        if (Zone_PL == 0){
            //不显示listview
            holder.comments_list.setVisibility(View.GONE);
        }else {
            //显示listview
            holder.comments_list.setVisibility(View.VISIBLE);
            Ta_ZoneComment_Adapter ZoneComment_adapter = new Ta_ZoneComment_Adapter(context, dataBeen.get(position).getPl());
            holder.comments_list.setAdapter(ZoneComment_adapter);
        }
        // 判断该条是否存在图片
        if (dataBeen.get(position).getPic().size() != 0) {
            // 此条存在图片
            holder.user_rl.setVisibility(View.VISIBLE);
            List<String> picList = dataBeen.get(position).getPic();
            String array[] = (String[]) picList.toArray(new String[0]); // 字符数组
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                buffer.append(array[i] + "#");
            }
            // Drops the trailing '#' the loop left, so pictures "a" and "b" become "a#b#" and then
            // "a#b". The list is non-empty here, so the buffer always has at least one character.
            // A URL that itself contains '#' would be split into extra entries by initInfoImages.
            String Pic_List = buffer.toString().substring(0, buffer.toString().length() - 1);
            if (Pic_List != null) {
                holder.user_rl.setVisibility(View.VISIBLE);
                initInfoImages(holder.user_grde, Pic_List);
            }
        } else {
            // 此条不存在图片
            holder.user_rl.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Sizes the grid as a w-by-w square from the image count and installs an adapter over the
     * split URLs; a null or empty string leaves the grid untouched.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        // 是否有图片 有图片则显示 无则不显示
        if (imgspath != null && !imgspath.equals("")) {
            String[] imgs = imgspath.split("#"); // 截取字符串 "#"
            ArrayList<String> list = new ArrayList<>();
            for (int y = 0; y < imgs.length; y++) {
                list.add(imgs[y]);
            }
            int w = 0;
            switch (imgs.length) {
                case 1:

                    // One image gets a single column, 261 * 8 / 3 = 696 px wide with the numbers
                    // above.
                    w = wh * 8 / 3;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                case 4:
                    // Two or four images sit two per row; the width is three cells plus one 2dp
                    // gap.
                    w = wh * 3 + SysUtils.Dp2Px(context, 2);
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6:
                    // Three to nine images use three columns with two 2dp gaps, so with a 6 px gap
                    // the square is 261 * 3 + 12 = 795 px.
                    w = wh * 3 + SysUtils.Dp2Px(context, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                case 7:
                case 8:
                case 9:
                    w = wh * 3 + SysUtils.Dp2Px(context, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                default:
                    break;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            gv_images.setLayoutParams(lp);
            // The field is overwritten on every bind, so it only refers to the grid adapter of the
            // most recently bound row.
            itemGridViewAdapter = new ItemGridViewAdapter(context, list,
                    imgs);
            gv_images.setAdapter(itemGridViewAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // arg2 is zero-based, so the first picture is reported as 1.
                    Toast.makeText(context, "点击了第" + (arg2 + 1) + "张图片", Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    private ItemGridViewAdapter itemGridViewAdapter;

    /**
     * One instance per inflated row, stored with setTag so that recycled rows skip the
     * findViewById lookups.
     */
    public class ViewHolder {
        //头像
        public ImageView User_Photo;
        //名字
        public TextView User_Name;
        //说话
        public TextView User_Talk;
        //图片布局
        public RelativeLayout user_rl;
        //图片
        public com.cylato.travel.view.MyGridView user_grde;
        //地址
        public TextView user_address;
        //时间
        public TextView user_time;
        //回复数
        public TextView user_reply_num;
        //评论
        public ListView comments_list;
    }
}
