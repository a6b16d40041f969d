/*
 * Shows comment rows that carry only the coloured name-and-text line, using the same PlBean list
 * and the same formatting as Locals_FriendComment_Adapter, but with its own layout and no avatar,
 * badge, address, time or click handling. getView reuses the single TextView through ViewHolder
 * and rebuilds the HTML string on every bind.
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

public class Locals_FriendComment_Adapter_Focus extends BaseAdapter {
    private Context context;
    List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl;
    private PublicNums publicNums;

    public Locals_FriendComment_Adapter_Focus(Activity activity, List<Locals_Two_Bean.ResultBean.DataBean.PlBean> pl) {
        this.context = activity;
        this.pl = pl;
        this.publicNums = new PublicNums();
    }

    /**
     * The row count follows the list passed in; the adapter keeps that reference, so later changes
     * to the list show once notifyDataSetChanged is called.
     */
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.locals_friendcomment_item_focus, null);
            viewHolder.tv_comment_reply_writer = (TextView) v.findViewById(R.id.tv_comment_reply_writer);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        //评论人名字，评论内容
        String plUsername = pl.get(i).getPlnickname().toString();
        String plCon = pl.get(i).getPlcon().toString();
        // With hmid equal to "0" the line is the commenter's name, then a colon and the comment;
        // otherwise the reply marker and the nickname from getHnickname come between them. Names
        // use title_color and the rest black, each fragment is wrapped by comHTMLString, and the
        // joined string is parsed by Html.fromHtml.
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

    public class ViewHolder {
        private TextView tv_comment_reply_writer;
    }
}
