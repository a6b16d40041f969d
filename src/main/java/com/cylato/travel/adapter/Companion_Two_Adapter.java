/*
 * Feeds a ListView with Companion_Two_Bean entries, reading each entry's public fields directly.
 * Its structure matches the other companion adapter: the constructor derives an image height from
 * the display width, and getView inflates or recycles a row through ViewHodler before binding it.
 * Each row shows the poster's avatar, nickname and title, an optional picture, a shortened time,
 * the place, a reply count and optional text. Tapping the details area opens CompanionTwo_Activity
 * with only the JieBanID. Tapping the avatar opens a profile screen chosen by zhiye, and tapping
 * the picture hands its URL to ImagePagerActivity through imageBrower.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.CompanionTwo_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.Companion_Two_Bean;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Companion_Two_Adapter extends BaseAdapter {


    private Context context;
    private List<Companion_Two_Bean> companion_two_been;
    private ListView companion_list;
    private int getscreenwidth;
    /**
     * Height in pixels forced onto question_img when a row has a picture, not the screen height.
     */
    private int getScreenHeight;
    private Companion_Two_Bean twoBean;


    public Companion_Two_Adapter(Context context,
                                 List<Companion_Two_Bean> companion_two_been, ListView
                                         companion_list) {

        this.context = context;
        this.companion_two_been = companion_two_been;
        this.companion_list = companion_list;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        getscreenwidth = wm.getDefaultDisplay().getWidth();
        // Same sizing rule as the other companion adapter: a 1080 px width gives (1080-120)/2 =
        // 480, and widths of 320 or less subtract 80 instead.
        if(getscreenwidth>320){
            getScreenHeight = (getscreenwidth-120)/2;
        }
        else{
            getScreenHeight = (getscreenwidth-80)/2;
        }
    }

    @Override
    public int getCount() {
        return companion_two_been.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the Companion_Two_Bean at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler = null;
        // Builds the holder only for a new row; recycled rows get it back from the tag set below.
        if (view == null) {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.companion_two_item, null);
            viewHodler.details = (RelativeLayout) view.findViewById(R.id.details);
            /**
             *用户信息
             */
            viewHodler.user_img = (ImageView) view.findViewById(R.id.user_img);
            viewHodler.nickname = (TextView) view.findViewById(R.id.nickname);
            viewHodler.user_question = (TextView) view.findViewById(R.id.user_question);
            viewHodler.question_img = (ImageView) view.findViewById(R.id.question_img);
            /**
             * 随召信息
             */
            viewHodler.spontaneous_time = (TextView) view.findViewById(R.id.spontaneous_time);
            viewHodler.spontaneous_adress = (TextView) view.findViewById(R.id.spontaneous_adress);
            viewHodler.reply_num = (TextView) view.findViewById(R.id.reply_num);
            viewHodler.spontaneous_tv = (TextView) view.findViewById(R.id.spontaneous_tv);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        // Unlike the first adapter, this uses plain startActivity without a request code, so any
        // Context works and no result comes back to the caller.
        viewHodler.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CompanionTwo_Activity.class);
                intent.putExtra("JieBanID",companion_two_been.get(i).jbid.toString());
                context.startActivity(intent);

            }
        });
        final String picUrl = companion_two_been.get(i).member_pic.toString();
        //加载网络图片
        ImageLoader.getInstance().displayImage(picUrl, viewHodler.user_img,new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        final String userID = companion_two_been.get(i).mid.toString();
        final String zhiye = companion_two_been.get(i).zhiye.toString();
        // Re-bound on each call so a recycled row opens the profile of its current entry: "userid"
        // goes to Locals_HomePage when zhiye equals the fixed literal, and "MID" goes to
        // Personal_InformationActivity otherwise.
        viewHodler.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        viewHodler.nickname.setText(companion_two_been.get(i).nickname.toString());
        viewHodler.user_question.setText(companion_two_been.get(i).title.toString());

        // An empty img string means the entry has no picture, and the image view is hidden.
        // Otherwise it is shown, resized to getScreenHeight, loaded and made clickable.
        final String WconPicUrl = companion_two_been.get(i).img.toString();
        if(!WconPicUrl.equals("")){
            // Wrapped in an array because imageBrower and the pager take a list of URLs, even
            // though each row carries one picture.
            final String[] urls = new String[] {WconPicUrl};
            viewHodler.question_img.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams VGLP=viewHodler.question_img.getLayoutParams();

            VGLP.height = getScreenHeight;
            viewHodler.question_img.setLayoutParams(VGLP);
            //加载网络图片
            ImageLoader.getInstance().displayImage(WconPicUrl, viewHodler.question_img,new ImageLoaderPicture(context).getOptions(),
                    new SimpleImageLoadingListener());
            viewHodler.question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 0 is passed, the only entry of the one-element array.
                    imageBrower(0, urls);
                }
            });
        }else{
            // Hiding the view here also clears a picture left visible by the item that last used
            // this recycled row.
            viewHodler.question_img.setVisibility(View.GONE);
        }
        String time = companion_two_been.get(i).time.toString();
        Computation_Time computation_time = new Computation_Time();
        // Only the first 10 characters of the computed time are shown. For example, a 13-character
        // result is cut to characters 0 to 9, and shorter results appear as they are.
        String DataTime = Computation_Time.computation_time(time);
        if(DataTime.length()>10){
            String Time = DataTime.substring(0,10);
            viewHodler.spontaneous_time.setText(Time);
        }else{
            viewHodler.spontaneous_time.setText(DataTime);
        }

        viewHodler.spontaneous_adress.setText(companion_two_been.get(i).place.toString());

        viewHodler.reply_num.setText(companion_two_been.get(i).count.toString());
        // Here an empty string, not the text "null", marks missing reply text; both branches set
        // visibility so recycled rows do not keep stale content.
        if(!companion_two_been.get(i).jiebancon.toString().equals("")){
            viewHodler.spontaneous_tv.setVisibility(View.VISIBLE);
            viewHodler.spontaneous_tv.setText(companion_two_been.get(i).jiebancon.toString());
        }else{
            viewHodler.spontaneous_tv.setVisibility(View.GONE);
        }


        return view;
    }
    String jiebancon;
    /**
     * Holds the row's child views found once at inflation; details is private but is still
     * reachable from getView because the holder is an inner class of the adapter.
     */
    class ViewHodler {

        /**
         * 用户信息
         */
        public ImageView user_img;
        public TextView nickname;
        public TextView user_question;
        public ImageView question_img;

        private RelativeLayout details;

        /**
         * 随召信息
         */
        public TextView spontaneous_time;
        public TextView spontaneous_adress;
        public TextView reply_num;
        public TextView spontaneous_tv;

    }
    /**
     * Starts ImagePagerActivity with the URL array under "image_urls" and the starting position
     * under "image_index"; the position must be a valid index into urls.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

}
