/*
 * Renders a list of user records. Each row has an avatar loaded asynchronously by the image
 * loader, plus text for nickname, zhiye, location and con. Rows are recycled, and their child
 * views are cached in a holder stored as the row's tag, so binding only reassigns content.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.MyFoausFans_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 用户列表（附近的人、我的关注、我的粉丝）：头像、昵称、身份、地址、简介
 */
public class NearAdapter extends BaseAdapter {
    private Context context;
    private List<MyFoausFans_Bean.ResultBean.DataBean> data;

    public NearAdapter(Context context, List<MyFoausFans_Bean.ResultBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row, and later binds reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.near_item, null);
            viewHolder = new ViewHolder();
            viewHolder.header_img = (ImageView) convertView.findViewById(R.id.header_img);
            viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            viewHolder.zhiye_tv = (TextView) convertView.findViewById(R.id.zhiye_tv);
            viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            viewHolder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyFoausFans_Bean.ResultBean.DataBean user = data.get(position);
        // The avatar is fetched from the pic URL, with a new ImageLoaderPicture created on each
        // bind to supply the display options.
        ImageLoader.getInstance().displayImage(user.getPic(), viewHolder.header_img,
                new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHolder.nickname_tv.setText(user.getNickname());
        viewHolder.zhiye_tv.setText(user.getZhiye());
        // Country and address are joined with one space. A null part appears as the text "null",
        // so null and "X" give "null X".
        viewHolder.address_tv.setText(user.getCountry() + " " + user.getAddress());
        viewHolder.con_tv.setText(user.getCon());
        return convertView;
    }

    /**
     * One instance per inflated row, holding the five views that the bind step writes to.
     */
    class ViewHolder {
        ImageView header_img;
        TextView nickname_tv;
        TextView zhiye_tv;
        TextView address_tv;
        TextView con_tv;
    }
}
