/*
 * Binds a list of posts to a ListView. Each row shows the poster's avatar, name, text, place and a
 * relative time, plus an optional photo grid and an optional comment list. Tapping a row's reply
 * icon, or a comment in its list, builds a fresh full-screen popup with an input box. The publish
 * button sends the post id, the user id, the reply target and the text in a GET request, and on
 * status "1" writes the new comment into that row's pending line. The row count comes from the
 * field data rather than from the list size, and the popup, its input box and the latest comment
 * adapter are shared fields that each new build overwrites.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.imageviewer.ImagePagerActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Locals_Two_Adapter extends BaseAdapter {

    private Context context;
    /**
     * Rows to show; getView reads it by position, so it must hold at least as many entries as data
     * says.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> Beandata;
    private FinalBitmap finalImageLoader;
    /**
     * Side length in pixels of one photo cell, used by initInfoImages to size the square grid.
     */
    private int itemWidth;
    private ItemGridViewAdapter itemGridViewAdapter;
    private ProgressDialog dialog = null;
    private ListView locals_list;
    private PopupWindow popuWin;
    private EditText input_comment;
    /**
     * Replaced each time getView binds a row that has comments, so it holds the adapter of the
     * most recently bound such row.
     */
    private Locals_FriendComment_Adapter friendComment_adapter;
    private SharedPreferences sp;
    private String UserID;
    private String userName;
    private PublicNums publicNums;
    /**
     * Row count that getCount reports. The constructor and refresh set it from the list size, and
     * setList can set it to any value.
     */
    private int data;

    public Locals_Two_Adapter(Context context, List<Locals_Two_Bean.ResultBean.DataBean> beandata, ListView locals_list) {
        super();
        this.context = context;
        this.Beandata = beandata;
        this.locals_list = locals_list;
        // Screen width less SysUtils.Dp2Px's value for 99, split in three with integer division;
        // for a 1080 px screen and a Dp2Px result of 297, itemWidth is (1080 - 297) / 3 = 261.
        itemWidth = (SysUtils.getScreenWidth((Activity) this.context) - SysUtils.Dp2Px((Activity) this.context, 99)) / 3;
        finalImageLoader = FinalBitmap.create(context);
        data=Beandata.size();
        sp = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        // The logged-in user's id and name are read once here; missing keys give empty strings,
        // and later changes to the preferences are not seen by this adapter.
        UserID = sp.getString("UserID", "");
        userName = sp.getString("MyName", "");
        publicNums = new PublicNums();
        dialog = new ProgressDialog(context);
    }



    /**
     * Any list, empty or not, replaces Beandata and resets the row count to its size; an empty
     * list also shows the "暂无更多..." toast. A non-empty list triggers notifyDataSetChanged twice.
     */
    public void refresh(List<Locals_Two_Bean.ResultBean.DataBean> beandata) {
        if (beandata.size()!=0){
            if (beandata.size()>0){
                Beandata=beandata;
                notifyDataSetChanged();
            }
            Beandata=beandata;
        }
        else {
            Beandata=beandata;
            Toast.makeText(context,"暂无更多...",Toast.LENGTH_SHORT).show();
        }
        data=beandata.size();
        notifyDataSetChanged();

    }

    public int getdata(){
        return data;
    }
    /**
     * Changes only the count getCount returns and leaves the list alone; a value above Beandata's
     * size makes getView call Beandata.get past the end.
     */
    public void setList(int data){
        this.data=data;
    }
    @Override
    public int getCount() {
        return data;
    }

    /**
     * Returns the position itself, not the bean; getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row view is inflated once and its holder kept in the tag; recycled views arrive with
        // another row's content, so every text, visibility and listener below is set again on each
        // call.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.locals_two_item_select, null);
            viewHolder.finde_details = (LinearLayout) view.findViewById(R.id.finde_details);//布局
            viewHolder.Finde_Photo = (ImageView) view.findViewById(R.id.finde_photo);//头像
            viewHolder.finde_name = (TextView) view.findViewById(R.id.finde_name);//名字
            viewHolder.finde_talk = (TextView) view.findViewById(R.id.finde_talk);//说说内容
            viewHolder.finde_rl = (RelativeLayout) view.findViewById(R.id.finde_rl);//说说图片布局
            viewHolder.friend_grde = (MyGridView) view.findViewById(R.id.friend_grde);//说说图片
            viewHolder.finde_address = (TextView) view.findViewById(R.id.finde_address);//说说地址
            viewHolder.finde_time = (TextView) view.findViewById(R.id.finde_time);//说说时间
            viewHolder.finde_reply_num = (ImageView) view.findViewById(R.id.finde_reply_num);//说说回复
            viewHolder.friend_comments_list = (ListView)view.findViewById(R.id.friend_comments_list);//说说回复列表
            viewHolder.pending_tv = (TextView) view.findViewById(R.id.pending_tv);//刚发的评论
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //跳转页面
        viewHolder.Finde_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posters whose zhiye is "当地人" open the locals home page, which takes the
                // poster's id as "userid". Everyone else opens the personal information page,
                // which takes it as "MID".
                if (Beandata.get(i).getZhiye().equals("当地人")){
                    Intent intent = new Intent(context,Locals_HomePage.class);
                    intent.putExtra("userid",Beandata.get(i).getMid().toString());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,Personal_InformationActivity.class);
                    intent.putExtra("MID",Beandata.get(i).getMid().toString());
                    context.startActivity(intent);
                }
            }
        });

        // 显示头像
        String pic_url = Beandata.get(i).getMpic().toString();
        ImageLoader.getInstance().displayImage(pic_url, viewHolder.Finde_Photo, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.finde_name.setText(Beandata.get(i).getNickname().toString());
        //显示状态
        viewHolder.finde_talk.setText(Beandata.get(i).getTitle().toString());
        //地址
        viewHolder.finde_address.setText(Beandata.get(i).getPlace().toString());
        //时间处理
        String time = Beandata.get(i).getTime().toString();
        // Computation_Time turns the post's raw time string into the text shown in the time line.
        Computation_Time com = new Computation_Time();
        String DataTime = com.computation_time(time);
        viewHolder.finde_time.setText(DataTime);
        // Clears any comment that was just posted on whatever row this recycled view showed
        // before.
        viewHolder.pending_tv.setText("");
        // A final copy so the anonymous listeners below can reach this row's pending line.
        final ViewHolder holder = viewHolder;
        viewHolder.finde_reply_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A direct comment on the post, with "0" as the reply target. PopuWin must run
                // first because it creates the popuWin and input_comment these lines use.
                String pyqId = Beandata.get(i).getI_d().toString();
                String hmid = "0";
                PopuWin(pyqId,UserID,hmid,holder.pending_tv);
                // popuWin has just been rebuilt and not yet shown, so the show branch is the one
                // taken.
                if (popuWin.isShowing()) {
                    backgroundAlpha((Activity) context, 1f);
                    popuWin.dismiss();
                } else {
                    popuWin.showAsDropDown(view);//弹出位置
                    // The transparent background is set after showing; backgroundAlpha with 1f
                    // keeps the window fully opaque while adding the dim flag.
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    popuWin.setBackgroundDrawable(dw);
                    backgroundAlpha((Activity) context, 1f);
                    // Toggles the soft keyboard so it comes up for the new input box.
                    InputMethodManager imm = (InputMethodManager) input_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        });
        //说说无图
        if (Beandata.get(i).getPic().size() == 0) {
            viewHolder.finde_rl.setVisibility(View.GONE);
        } else {
            viewHolder.finde_rl.setVisibility(View.VISIBLE);
            List<String> info_photos = Beandata.get(i).getPic();
            String[] heightArray = (String[]) info_photos.toArray(new String[0]);
            StringBuffer sb = new StringBuffer();
            for (int iiii = 0; iiii < heightArray.length; iiii++) {
                sb.append(heightArray[iiii] + "#");
            }
            String selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
            if (selectcontext != null) {
                viewHolder.finde_rl.setVisibility(View.VISIBLE);
                initInfoImages(viewHolder.friend_grde, selectcontext);
            }
        }
        //是否有评论
        if (Beandata.get(i).getPl().size()==0){
            viewHolder.friend_comments_list.setVisibility(View.GONE);
        }else {
            viewHolder.friend_comments_list.setVisibility(View.VISIBLE);
            friendComment_adapter = new Locals_FriendComment_Adapter((Activity) context,Beandata.get(i).getPl());
            viewHolder.friend_comments_list.setAdapter(friendComment_adapter);
            //adapter操作点击事件
            viewHolder.friend_comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int ii, long l) {
                    // A tap on a comment replies to that comment's author. If the author is the
                    // current user, a toast refuses and no popup opens.
                    String huiquID = Beandata.get(i).getPl().get(ii).getMid().toString();
                    String pyqId = Beandata.get(i).getI_d().toString();
                    if (huiquID.equals(UserID)){
                        Toast.makeText(context,"自己不能评论自己",Toast.LENGTH_SHORT).show();
                    }else {
                        PopuWin(pyqId,UserID,huiquID,holder.pending_tv);
                        if (popuWin.isShowing()) {
                            backgroundAlpha((Activity) context, 1f);
                            popuWin.dismiss();
                        } else {
                            popuWin.showAsDropDown(view);//弹出位置
                            ColorDrawable dw = new ColorDrawable(0x00000000);
                            popuWin.setBackgroundDrawable(dw);
                            backgroundAlpha((Activity) context, 1f);
                            InputMethodManager imm = (InputMethodManager) input_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                    }

                }
            });
        }
        return view;
    }


    //列表项的ViewHolder
    public class ViewHolder {
        public LinearLayout finde_details;
        public RelativeLayout finde_rl;
        public ImageView Finde_Photo;
        public TextView finde_name, finde_talk, finde_address, finde_time;
        public MyGridView friend_grde;
        public ImageView finde_reply_num;
        public ListView friend_comments_list;
        public TextView pending_tv;
    }

    /**
     * Splits the "#"-joined URLs and makes the grid a square of side w with three columns. With
     * itemWidth 261, one photo gives 261 * 8 / 3 = 696; two or four photos give 783 plus Dp2Px of
     * 2; three, five to nine photos give 783 plus twice that. Ten or more fall to default, leaving
     * w at 0. An empty or null string leaves the grid untouched.
     */
    public void initInfoImages(MyGridView gv_images, String imgspath) {
        if (imgspath != null && !imgspath.equals("")) {
            // Declared final so the click listener can pass the same array to the image viewer.
            final String[] imgs = imgspath.split("#");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
            }
            int w = 0;
            switch (imgs.length) {
                case 1:
                    w = itemWidth * 8 / 3;
                    gv_images.setNumColumns(3);
                    break;
                case 2:
                case 4:
                    w = itemWidth * 3 + SysUtils.Dp2Px(context, 2);
                    gv_images.setNumColumns(3);
                    break;
                case 3:
                case 5:
                case 6:
                    w = itemWidth * 3 + SysUtils.Dp2Px(context, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                case 7:
                case 8:
                case 9:
                    w = itemWidth * 3 + SysUtils.Dp2Px(context, 2) * 2;
                    gv_images.setNumColumns(3);
                    break;
                default:
                    break;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            gv_images.setLayoutParams(lp);
            // A new grid adapter for each bind; the field keeps only the last one.
            itemGridViewAdapter = new ItemGridViewAdapter((Activity) context, list, imgs);
            gv_images.setAdapter(itemGridViewAdapter);
            // 添加点击事件
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    imageBrower(arg2, imgs);
                }
            });

        }

    }

    /**
     * Opens ImagePagerActivity with every URL of the post under "image_urls" and the tapped cell's
     * position under "image_index".
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Parameters: pyqId is the post id, userID is the commenting user, and huiquID is the user
     * being replied to, or "0" for a direct comment. pending_tv is the row's line that shows the
     * comment once it is posted.
     */
    private void PopuWin(final String pyqId, final String userID, final String huiquID, final TextView pending_tv) {

        // Each call inflates a new popup view and overwrites input_comment, so the shared field
        // always points at the input box of the latest popup.
        View view_two = LayoutInflater.from(context).inflate(
                R.layout.view_input_comment, null);
        TextView btn_publish_comment = (TextView) view_two.findViewById(R.id.btn_publish_comment);
        input_comment = (EditText) view_two.findViewById(R.id.input_comment);
        //发送评论
        btn_publish_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared progress dialog is non-cancelable, so only getPinglun's callbacks
                // close it, and each callback path dismisses it.
                dialog.setMessage("正在加载，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                // The text is read when publish is tapped; an empty box is sent as an empty plcon.
                getPinglun(pyqId, userID, huiquID, input_comment.getText().toString(), pending_tv);

            }
        });
        // Tapping the popup's background layout closes it without sending.
        LinearLayout input_comment_dialog_bg = (LinearLayout) view_two.findViewById(R.id.input_comment_dialog_bg);
        input_comment_dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuWin.dismiss();
            }
        });

        // Full-screen and focusable, so the EditText inside can take keyboard input while the
        // popup is shown.
        popuWin = new PopupWindow(view_two,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//高度和宽度
        popuWin.setBackgroundDrawable(new BitmapDrawable());
        popuWin.setOutsideTouchable(true);
        popuWin.setFocusable(true);
        // Whatever closes the popup resets the activity window's alpha to 1.
        popuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }
    /*
    * 设置背景透明度
    * @param context绑定该弹出窗口的Activity
    * @param bgAlpha背景的透明度
    * */

    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the activity window's alpha and adds FLAG_DIM_BEHIND. Every call in this adapter
        // passes 1f, so the window stays fully opaque.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void getPinglun(String pyqId, String userID, String huiquID, final String plcon, final TextView pending_tv) {
        // Sends the comment as GET query parameters: dtid is the post, mid the sender, hmid the
        // reply target and plcon the text.
        OkHttpUtils.get()
                .url("https://www.travel-app.example/index.php/home/pyq/dtpl")
                .addParams("dtid", pyqId)
                .addParams("mid", userID)
                .addParams("hmid", huiquID)
                .addParams("plcon", plcon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On request failure only the dialog is closed and "评论超时" is shown; the
                        // popup stays open with the text still in it.
                        dialog.dismiss();
                        Toast.makeText(context, "评论超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Expects a body like {"result":{"status":"1"}}. A missing key or
                            // non-JSON body throws JSONException, caught below, which closes the
                            // dialog without a toast.
                            String status = jsonObject.getJSONObject("result").getString("status").toString();
                            if (status.equals("1")) {
                                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                                // Closes whichever popup the shared field holds when the response
                                // arrives, which is the one built most recently.
                                popuWin.dismiss();
                                dialog.dismiss();
                                // The commented row shows "name ： text" until the list is
                                // loaded again.
                                pending_tv.setText(Html.fromHtml(publicNums.comHTMLString(userName, ContextCompat.getColor(context, R.color.title_color)) + publicNums.comHTMLString(" ： ", ContextCompat.getColor(context, R.color.BLACK)) + publicNums.comHTMLString(plcon, ContextCompat.getColor(context, R.color.BLACK))));
                                // Only the last-built comment adapter is notified; the bean's
                                // comment list is not changed here, so the new comment appears
                                // only in the pending line.
                                if (friendComment_adapter != null) {
                                    friendComment_adapter.notifyDataSetChanged();
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }


}
