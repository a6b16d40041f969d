/*
 * Backs a ListView of posts held in Beandata, filling each recycled row with the author's avatar
 * and role badge, text, place, relative time, comment count, picture grid and like state. The user
 * id and name are read once from the userInfo preferences at construction. UserID decides whether
 * a row offers deletion and whether liking is allowed or leads to the login screen. Deleting asks
 * for confirmation, calls the delete endpoint, and on status "1" removes the entry, refreshes the
 * list and sends a local broadcast carrying the post id. Liking flips the entry's flag and count
 * in place, repaints the row, then posts the change.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.ErrorBean;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import okhttp3.Call;

public class Locals_Two_Adapter_Remmended extends BaseAdapter {
    private Context context;
    /**
     * Public and mutated in place: deleteExplore removes entries and the like handler rewrites
     * islike and likesnum, so callers sharing this list see those changes.
     */
    public List<Locals_Two_Bean.ResultBean.DataBean> Beandata;

    private ListView locals_list;
    /**
     * Side length in pixels of one picture cell, derived from screen width and used by
     * initInfoImages to size the grid.
     */
    private int wh;
    private FinalBitmap finalImageLoader;
    private ItemGridViewAdapter itemGridViewAdapter;
    private int data;
    private SharedPreferences sp;
    private String UserID;
    private PopupWindow popuWin;
    private String huiquID;
    private String pyqId;
    private ProgressDialog dialog = null;
    private String userName;
    private EditText input_comment;
    private Locals_FriendComment_Adapter friendComment_adapter;
    private PublicNums publicNums;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * The context is cast to Activity here and in initInfoImages, so it must be an Activity.
     */
    public Locals_Two_Adapter_Remmended(Context context, List<Locals_Two_Bean.ResultBean.DataBean> Beandata, ListView locals_list) {
        this.context = context;
        this.Beandata = Beandata;
        this.locals_list = locals_list;
        data = Beandata.size();
        // For example, a screen width of 1080 with Dp2Px returning 297 gives (1080 - 297) / 3 =
        // 261.
        wh = (SysUtils.getScreenWidth((Activity) context) - SysUtils.Dp2Px((Activity) context, 99)) / 3;
        finalImageLoader = FinalBitmap.create(context);
        sp = context.getSharedPreferences("userInfo",
                Context.MODE_APPEND);
        // An empty UserID means no stored login; it never matches a post's mid, so no row then
        // shows the delete action, and the like handler shows the login prompt instead.
        UserID = sp.getString("UserID", "");
        userName = sp.getString("MyName", "");
        dialog = new ProgressDialog(context);
        publicNums = new PublicNums();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.travel.DELETE");
    }

    /**
     * Reads the live list size, so it reflects removals made by deleteExplore.
     */
    public int getdata() {
        return Beandata.size();
    }

    //添加列表的时候更新data
    public void setList(int data) {
        this.data = data;
    }

    /**
     * Public wrapper so code outside the adapter can trigger a redraw after changing Beandata.
     */
    public void setNotifyDataSetChanged() {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return Beandata.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Listeners and visibility are set again on every bind because rows are recycled and the
     * captured position i changes each time.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Holder pattern: views are looked up once per inflated row and stored as its tag for
        // reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.locals_two_item, null);
            viewHolder.finde_details = (LinearLayout) view.findViewById(R.id.finde_details);
            viewHolder.Finde_Photo = (ImageView) view.findViewById(R.id.finde_photo);
            viewHolder.renzheng_img = (ImageView) view.findViewById(R.id.renzheng_img);
            viewHolder.finde_name = (TextView) view.findViewById(R.id.finde_name);
            viewHolder.finde_talk = (TextView) view.findViewById(R.id.finde_talk);
            viewHolder.userid_tv = (TextView) view.findViewById(R.id.userid_tv);
            viewHolder.delete_myself = (TextView) view.findViewById(R.id.delete_myself);
            viewHolder.finde_rl = (RelativeLayout) view.findViewById(R.id.finde_rl);
            viewHolder.friend_grde = (MyGridView) view.findViewById(R.id.friend_grde);
            viewHolder.finde_address = (TextView) view.findViewById(R.id.finde_address);
            viewHolder.finde_time = (TextView) view.findViewById(R.id.finde_time);
            viewHolder.pending_tv = (TextView) view.findViewById(R.id.pending_tv);
            viewHolder.finde_reply_num = (TextView) view.findViewById(R.id.finde_reply_num);
            viewHolder.thumb_up_ll = (LinearLayout) view.findViewById(R.id.thumb_up_ll);
            viewHolder.thumb_up_img = (ImageView) view.findViewById(R.id.thumb_up_img);
            viewHolder.thumb_up_tv = (TextView) view.findViewById(R.id.thumb_up_tv);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //头像点击事件
        viewHolder.Finde_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Authors whose role string is 旅行者 open the personal information screen keyed by
                // "MID"; every other role opens the homepage screen keyed by "userid".
                if (Beandata.get(i).getZhiye().equals("旅行者")) {
                    Intent intent = new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID", Beandata.get(i).getMid().toString());
                    context.startActivity(intent);
                } else {
                    //跳转个人主页
                    Intent intent = new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid", Beandata.get(i).getMid().toString());
                    context.startActivity(intent);
                }
            }
        });
        // Only the logged-in user's own posts get the delete action; the else branch must hide it
        // again, or a recycled row could keep a previous row's visible button.
        if (UserID.equals(Beandata.get(i).getMid().toString())) {
            // 是自己,则可删除此条探索
            viewHolder.delete_myself.setVisibility(View.VISIBLE);
            viewHolder.delete_myself.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("您确定要删除这条探索及其评论吗？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the position captured at bind time, which deleteExplore uses
                            // to remove the entry once the server confirms.
                            deleteExplore(Beandata.get(i).getI_d().toString(), i);
                        }
                    });
                    builder.show();
                }
            });
        } else {
            // 不是自己
            viewHolder.delete_myself.setVisibility(View.GONE);
        }
        //先获取头像信息
        String pic_url = Beandata.get(i).getMpic().toString();
        ImageLoader.getInstance().displayImage(pic_url, viewHolder.Finde_Photo, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        // Three badge cases: 当地人 shows the daren icon with the member address plus " · 达人", 旅行者
        // hides the badge and clears the label, and any other role shows the daoyou icon with " ·
        // 导游".
        if (Beandata.get(i).getZhiye().toString().equals("当地人")) {
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daren_icon));
            viewHolder.userid_tv.setText(Beandata.get(i).getMember_addr().toString() + " · 达人");
        } else if (Beandata.get(i).getZhiye().toString().equals("旅行者")) {
            viewHolder.renzheng_img.setVisibility(View.GONE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daren_icon));
            viewHolder.userid_tv.setText("");

        } else {
            viewHolder.renzheng_img.setVisibility(View.VISIBLE);
            viewHolder.renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daoyou_icon));
            viewHolder.userid_tv.setText(Beandata.get(i).getMember_addr().toString() + " · 导游");
        }

        viewHolder.finde_name.setText(Beandata.get(i).getNickname().toString());
        // An empty title hides the text view, so no blank gap is left in the row.
        if (Beandata.get(i).getTitle().toString().equals("")) {
            viewHolder.finde_talk.setVisibility(View.GONE);
        } else {
            viewHolder.finde_talk.setVisibility(View.VISIBLE);
            viewHolder.finde_talk.setText(Beandata.get(i).getTitle().toString());
        }
        viewHolder.finde_address.setText(Beandata.get(i).getPlace().toString());
        String time = Beandata.get(i).getTime().toString();
        Computation_Time computation_time = new Computation_Time();
        // Computation_Time reformats the raw time string before it is shown.
        time = computation_time.computation_time(time);
        viewHolder.finde_time.setText(time);

        // Zero comments leaves the count blank instead of showing 0.
        if (Beandata.get(i).getPl().size() == 0) {
            viewHolder.finde_reply_num.setText("");
        } else {
            viewHolder.finde_reply_num.setText("" + Beandata.get(i).getPl().size());
        }
        // Rows without pictures hide the whole grid container; visibility is set in both branches
        // because of recycling.
        if (Beandata.get(i).getPic().size() == 0) {
            viewHolder.finde_rl.setVisibility(View.GONE);
        } else {
            viewHolder.finde_rl.setVisibility(View.VISIBLE);
            List<String> picList = Beandata.get(i).getPic();
            String[] heightArray = picList.toArray(new String[0]);
            StringBuffer sb = new StringBuffer();
            for (int iiii = 0; iiii < heightArray.length; iiii++) {
                sb.append(heightArray[iiii] + "#");
            }
            // The pictures are joined with "#" and the trailing separator is cut off, e.g. ["a",
            // "b"] becomes "a#b#" and then "a#b", which initInfoImages splits back into two paths.
            String selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
            if (selectcontext != null) {
                viewHolder.finde_rl.setVisibility(View.VISIBLE);
                initInfoImages(viewHolder.friend_grde, selectcontext);
            }
        }
        // islike "0" means not liked: grey text and icon; any other value draws the liked colour
        // and icon.
        if (Beandata.get(i).getIslike().toString().equals("0")) {
            viewHolder.thumb_up_tv.setText(Beandata.get(i).getLikesnum().toString());
            viewHolder.thumb_up_tv.setTextColor(context.getResources().getColor(R.color.BLUE_GARY));
            viewHolder.thumb_up_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianzan_hui));
        } else {
            viewHolder.thumb_up_tv.setText(Beandata.get(i).getLikesnum().toString());
            viewHolder.thumb_up_tv.setTextColor(context.getResources().getColor(R.color.title_color));
            viewHolder.thumb_up_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianzan_cheng));
        }
        // Final copy so the click listener can repaint the same holder's views.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.thumb_up_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserID.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("该操作需要进行登录，是否前往登录？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Login_Activity.class);
                            context.startActivity(intent);
                        }
                    });
                    builder.show();
                } else {
                    //改变图片状态同时+1或-1
                    if (Beandata.get(i).getIslike().toString().equals("0")) {
                        Beandata.get(i).setIslike("1");
                        int thumbnum = Integer.parseInt(Beandata.get(i).getLikesnum()) + 1;
                        Beandata.get(i).setLikesnum(String.valueOf(thumbnum));
                        finalViewHolder.thumb_up_tv.setText(String.valueOf(thumbnum));
                        finalViewHolder.thumb_up_tv.setTextColor(context.getResources().getColor(R.color.title_color));
                        finalViewHolder.thumb_up_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianzan_cheng));
                        setThumbup(Beandata.get(i).getI_d().toString());
                    } else {
                        Beandata.get(i).setIslike("0");
                        int thumbnum = Integer.parseInt(Beandata.get(i).getLikesnum()) - 1;
                        Beandata.get(i).setLikesnum(String.valueOf(thumbnum));
                        finalViewHolder.thumb_up_tv.setText(String.valueOf(thumbnum));
                        finalViewHolder.thumb_up_tv.setTextColor(context.getResources().getColor(R.color.BLUE_GARY));
                        finalViewHolder.thumb_up_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianzan_hui));
                        setThumbup(Beandata.get(i).getI_d().toString());
                    }
                    // Redraws the list so every row bound to this entry shows the updated state.
                    setNotifyDataSetChanged();
                }

            }
        });
        return view;
    }

    public class ViewHolder {
        public LinearLayout finde_details;
        public ImageView Finde_Photo;
        public ImageView renzheng_img;
        public TextView finde_name;
        public TextView finde_talk;
        public TextView userid_tv;
        public TextView delete_myself;
        public RelativeLayout finde_rl;
        public MyGridView friend_grde;
        public TextView finde_address;
        public TextView finde_time;
        public TextView pending_tv;
        public TextView finde_reply_num;
        public LinearLayout thumb_up_ll;
        public ImageView thumb_up_img;
        public TextView thumb_up_tv;

    }

    /**
     * Sizes a square grid by picture count and attaches a new ItemGridViewAdapter; null or empty
     * input leaves the grid untouched.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        if (imgspath != null && !imgspath.equals("")) {
            String[] imgs = imgspath.split("#");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
            }
            int w = 0;
            // With wh = 261, one picture gives a 696 px single-column grid and two give 1044 px
            // across two columns. Three to nine use three columns of 783 px plus one or two 2 dp
            // gaps. Counts above nine leave w at 0.
            switch (imgs.length) {
                case 1:
                    w = wh * 8 / 3;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                    w = wh * 8 / 2;
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6:
                    w = (wh * 3) + (SysUtils.Dp2Px(context, 2) * 2);
                    gv_images.setNumColumns(3);
                    break;
                case 4:
                    w = (wh * 3) + SysUtils.Dp2Px(context, 2);
                    gv_images.setNumColumns(3);
                    break;
                case 7:
                case 8:
                case 9:
                    w = (wh * 3) + (SysUtils.Dp2Px(context, 2) * 2);
                    gv_images.setNumColumns(3);
                    break;

                default:
                    break;
            }
            // The same value is used for width and height, so the grid is always square.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            gv_images.setLayoutParams(lp);
            // A fresh adapter is created on every bind, and the field keeps only the last one.
            itemGridViewAdapter = new ItemGridViewAdapter((Activity) context, list, imgs);
            gv_images.setAdapter(itemGridViewAdapter);
        }

    }

    /*删除探索*/
    private void deleteExplore(String dtid, final int position) {

        // Removes a post on the server by its dtid; the list only changes after a successful
        // response.
        OkHttpUtils
                .get()
                .url("https://www.travel-api.example/home/pyq/dtdel")
                .addParams("dtid", dtid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any transport failure shows the timeout toast, and the list is left
                        // unchanged.
                        Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        Gson gson = new Gson();
                        ErrorBean errorBean = gson.fromJson(s, ErrorBean.class);
                        // Only status "1" counts as success; any other status shows the failure
                        // toast and keeps the entry.
                        if (errorBean.getResult().getStatus().equals("1")) {

                            Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                            //刷新列表
                            Beandata.remove(Beandata.get(position));
                            setNotifyDataSetChanged();
                            // Sends the deleted post id under the extra "success" to local
                            // receivers of this action, so other screens can drop the same post.
                            Intent intent = new Intent("com.cylato.travel.DELETE");
                            intent.putExtra("success", dtid);
                            localBroadcastManager.sendBroadcast(intent);

                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    //点赞

    public void setThumbup(String dtid) {
        // Sends the same request for both liking and unliking, with only mid and dtid and no
        // direction flag.
        OkHttpUtils
                .post()
                .url("https://www.travel-api.example/Home/Likes/change")
                .addParams("mid", UserID)
                .addParams("dtid", dtid)
                .build()
                .execute(new StringCallback() {
                    // Failures and responses are only printed, so the locally flipped like state
                    // stays as it is whatever the server answers.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        System.out.println("点赞返回结果" + e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        System.out.println("点赞返回结果" + s);
                    }
                });
    }


}
