/*
 * Fills compainion_one_details_item rows from a list of comment records, reusing each row's views
 * through a ViewHodler kept in the row's tag. For each row it loads the commenter's avatar, then
 * shows the nickname and zhiye. The comment text is either plain or formatted as a reply to
 * askname. The time is shown after it passes through Computation_Time. Clicking the avatar opens a
 * profile screen picked by zhiye and passes the commenter id (plmid) to it.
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
import com.cylato.travel.bean.Compainion_One_Details_Bean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Compainion_One_Details_Adapter extends BaseAdapter {
    private Context context;
    private List<Compainion_One_Details_Bean.ResultBean.DataBean.PlBean> data;
    private PublicNums publicNums;
    public ListView companion_one_item_list;

    public Compainion_One_Details_Adapter(Context context, List<Compainion_One_Details_Bean.ResultBean.DataBean.PlBean> data, ListView companion_one_item_list) {
        this.context = context;
        this.data = data;
        this.companion_one_item_list = companion_one_item_list;
        // One PublicNums instance serves every bind; getView uses it only to build coloured HTML
        // fragments for replies.
        publicNums = new PublicNums();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself rather than the record, and getItemId likewise uses
        // the position as the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewhodler;
        // Views are looked up only when a new row is inflated; a recycled row gets them back from
        // its tag.
        if (convertView == null) {
            viewhodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.compainion_one_details_item, null);
            viewhodler.ask_comment = (LinearLayout) convertView.findViewById(R.id.ask_comment);
            viewhodler.comment_user_img = (ImageView) convertView.findViewById(R.id.comment_user_img);

            viewhodler.comment_nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            viewhodler.comment_user_pro = (TextView) convertView.findViewById(R.id.comment_user_pro);
            viewhodler.comment_neirong = (TextView) convertView.findViewById(R.id.comment_neirong);
            viewhodler.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (ViewHodler) convertView.getTag();
        }

        // 评论人头像
        String picUrl = data.get(position).getMember_pic().toString();
        // The avatar URL is loaded asynchronously with options from a new ImageLoaderPicture built
        // on each bind.
        ImageLoader.getInstance().displayImage(picUrl, viewhodler.comment_user_img,
                new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        // Copied into a final local so the click listener below keeps this row's value.
        final String zhiye = data.get(position).getZhiye().toString();

        // The listener is replaced on every bind so a recycled row opens the profile for its
        // current position.
        viewhodler.comment_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zhiye of exactly "当地人" opens the locals page, and any other value opens the
                // personal page, each with the commenter id under the name it reads.
                if (zhiye.equals("当地人")) {
                    Intent intent = new Intent(context, Locals_HomePage.class);
                    intent.putExtra("userid", data.get(position).getPlmid().toString());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Personal_InformationActivity.class);
                    intent.putExtra("MID", data.get(position).getPlmid().toString());
                    context.startActivity(intent);
                }
            }
        });

        viewhodler.comment_nickname.setText(data.get(position).getNickname().toString());
        viewhodler.comment_user_pro.setText(data.get(position).getZhiye().toString());

        // askid "0" shows jiebancon as plain text; any other askid builds a reply from three
        // pieces, each paired with a colour and joined before Html.fromHtml. For example, askname
        // "A" and jiebancon "ok" read as "回复 A：ok", with A in title_color and the rest in BLACK.
        if (data.get(position).getAskid().toString().equals("0")) {
            viewhodler.comment_neirong.setText(data.get(position).getJiebancon().toString());
        } else {
            String jiebanCon = data.get(position).getJiebancon().toString();
            String askName = data.get(position).getAskname().toString();

            viewhodler.comment_neirong.setText(Html.fromHtml(
                    publicNums.comHTMLString("回复 ", ContextCompat.getColor(context, R.color.BLACK)) +
                            publicNums.comHTMLString(askName, ContextCompat.getColor(context, R.color.title_color)) +
                            publicNums.comHTMLString("：" + jiebanCon, ContextCompat.getColor(context, R.color.BLACK))));
        }
        new Computation_Time();
        // computation_time is static and turns the raw time string into display text.
        String DataTime = Computation_Time.computation_time(data.get(position).getTime().toString());
        // Only the first 10 characters are shown; for example, a 16-character result keeps
        // characters 0 to 9, while one of 10 or fewer is shown whole.
        if (DataTime.length() > 10) {
            String Time = DataTime.substring(0, 10);
            viewhodler.comment_time.setText(Time);
        } else {
            viewhodler.comment_time.setText(DataTime);
        }

        return convertView;
    }

    /**
     * Caches the row views found at inflate time.
     */
    class ViewHodler {
        public LinearLayout ask_comment;
        public ImageView comment_user_img;
        public TextView comment_nickname;
        public TextView comment_user_pro;
        public TextView comment_neirong;
        public TextView comment_time;
    }
}
