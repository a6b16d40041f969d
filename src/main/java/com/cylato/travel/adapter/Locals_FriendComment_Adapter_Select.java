/*
 * Adapter that shows one comment per row in a list, with all of a row's text in a single TextView.
 * getView reads nickname, content and reply target from the bean at that position. It concatenates
 * PublicNums.comHTMLString fragments, each tinted with a color resolved through ContextCompat, and
 * passes the joined markup to Html.fromHtml. Row views are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.common.PublicNums;

import java.util.List;

/**
 * 旅友评论列表适配器
 */
public class Locals_FriendComment_Adapter_Select extends BaseAdapter {

    /**
     * Used both to inflate each row and to resolve the title and black colors for the HTML
     * fragments.
     */
    private Context context;
    /**
     * Created once in the constructor and reused for every row's markup.
     */
    private PublicNums publicNums;
    /**
     * Kept by reference as passed in, so a null list makes getCount throw.
     */
    List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl;

    public Locals_FriendComment_Adapter_Select(Activity context, List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl){
        this.context = context;
        this.pl = pl;
        publicNums = new PublicNums();
    }

    @Override
    public int getCount() {
        return pl.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its holder is stored in the tag, so findViewById runs once
        // per row view and recycled rows reuse that holder.
        if (convertView == null ){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_friendcomment_item_select,null);

            viewHolder.tv_comment_reply_writer = (TextView) convertView.findViewById(R.id.tv_comment_reply_writer);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /** 评价回复文字展示 */
        String plUsername = pl.get(position).getPlnickname().toString();
        String plCon = pl.get(position).getPlcon().toString();
        // equals is called on getHmid(), so a null value throws; with nickname "A" and content
        // "hi" this branch renders "A：hi", with "A" in title_color and the rest in black.
        if (pl.get(position).getHmid().equals("0")){ //0未回复
            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(
                    publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color))+
                            publicNums.comHTMLString("："+plCon, ContextCompat.getColor(context, R.color.BLACK))));
        }else { //回复他人
            // Reply form: for replier "A", target "B" and content "hi" the text becomes "A 回复
            // B：hi", with both names in title_color.
            String HFUsername = pl.get(position).getHnickname().toString();
            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(
                    publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color))+
                            publicNums.comHTMLString( " 回复 ", ContextCompat.getColor(context, R.color.BLACK))+
                            publicNums.comHTMLString(HFUsername, ContextCompat.getColor(context, R.color.title_color))+
                            publicNums.comHTMLString("："+plCon, ContextCompat.getColor(context, R.color.BLACK))));

        }


        return convertView;
    }

    public class ViewHolder {
        private TextView tv_comment_reply_writer;
    }

}
