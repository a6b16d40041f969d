/*
 * Shows local image files in a list, one full-width, fixed-height picture per path. Each picture
 * is decoded from disk every time its row is bound.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 本地图片列表，每行显示一张路径对应的图片
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;

    public ImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always the ImageViews created below, so this cast holds. On null, a
        // new view is built and styled once.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Rows are as wide as the list and 400 pixels tall. Center crop fills that box and
            // trims whatever overflows it.
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height. A 4000x3000 photo becomes
        // about 1000x750 pixels, one sixteenth of the memory.
        options.inSampleSize = 4;
        // If the file cannot be decoded, decodeFile returns null and the row shows no picture.
        image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return image;
    }
}
