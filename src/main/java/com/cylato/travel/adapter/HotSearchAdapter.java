/*
 * Shows each hot keyword's title in a grid cell, recycling cells through a ViewHolder tag that
 * holds the single TextView.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Hot_KeyWord_Bean;

import java.util.List;

/**
 * 项目名称：Travel
 * 类描述：热门搜索栏-适配器
 */
public class HotSearchAdapter extends BaseAdapter{
    private List<Hot_KeyWord_Bean.ResultBean.DataBean> data;
    private Context context;
    private GridView hot_Search;
    public HotSearchAdapter(Context context,List<Hot_KeyWord_Bean.ResultBean.DataBean> data,GridView hot_Search){
        this.data=data;
        this.context=context;
        this.hot_Search=hot_Search;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the keyword record, so callers must look the title up
        // in the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewhodler=null;
        if (convertView==null){
            viewhodler=new ViewHolder();
            // View.inflate with a null root inflates the cell without parent layout params;
            // recycled cells skip inflation and reuse the tagged holder.
            convertView= View.inflate(context, R.layout.hot_search_item,null);
            viewhodler.hot_key_tv= (TextView) convertView.findViewById(R.id.hot_key_tv);
            convertView.setTag(viewhodler);
        }else{
            viewhodler= (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites the text, so a recycled cell never keeps an old title; getTitle()
        // must not be null because toString() is called on it.
        viewhodler.hot_key_tv.setText(data.get(i).getTitle().toString());
        return convertView;
    }

    public class ViewHolder {
        public TextView hot_key_tv;
    }
}
