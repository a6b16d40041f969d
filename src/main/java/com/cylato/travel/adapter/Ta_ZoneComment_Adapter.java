/*
 * Renders the comments under one zone post as single coloured lines, using
 * locals_friendcomment_item rows that each hold one TextView. Each line is assembled as an HTML
 * string from PublicNums.comHTMLString fragments, each paired with a resolved colour. The string
 * is then parsed by Html.fromHtml before it is set on the view.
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
import com.cylato.travel.bean.Ta_Zone_Bean;
import com.cylato.travel.common.PublicNums;

import java.util.List;

public class Ta_ZoneComment_Adapter extends BaseAdapter {

    private Context context;
    /**
     * A single helper instance is created in the constructor and shared by every bind.
     */
    private PublicNums publicNums;
    private List<Ta_Zone_Bean.ResultBean.DataBean.PlBean> pl;

    /**
     * Takes an Activity but stores it as a plain Context, which is used for layout inflation and
     * colour lookup.
     */
    public Ta_ZoneComment_Adapter(Activity context, List<Ta_Zone_Bean.ResultBean.DataBean.PlBean> pl) {
        this.context = context;
        this.pl = pl;
        this.publicNums = new PublicNums();
    }

    @Override
    public int getCount() {
        return pl.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_friendcomment_item, null);
            viewHolder.tv_comment_reply_writer = convertView.findViewById(R.id.tv_comment_reply_writer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //给评论添加内容
        String plUsername = pl.get(position).getNickname().toString();
        String plCon = pl.get(position).getPlcon().toString();
        // An Hmid of "0" marks a plain comment, shown as "name：text". Any other value marks a
        // reply, shown as "name 回复 repliedName：text", and Hnickname is read only in that branch.
        // Both names use title_color and the rest of the line uses BLACK.
        if (pl.get(position).getHmid().equals("0")) {
            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(
                    publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color)) +
                            publicNums.comHTMLString("：" + plCon, ContextCompat.getColor(context, R.color.BLACK))));
        } else {
            String HFUsername = pl.get(position).getHnickname().toString();
            viewHolder.tv_comment_reply_writer.setText(Html.fromHtml(
                    publicNums.comHTMLString(plUsername, ContextCompat.getColor(context, R.color.title_color)) +
                            publicNums.comHTMLString(" 回复 ", ContextCompat.getColor(context, R.color.BLACK)) +
                            publicNums.comHTMLString(HFUsername, ContextCompat.getColor(context, R.color.title_color)) +
                            publicNums.comHTMLString("：" + plCon, ContextCompat.getColor(context, R.color.BLACK))));
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_comment_reply_writer;
    }

}
