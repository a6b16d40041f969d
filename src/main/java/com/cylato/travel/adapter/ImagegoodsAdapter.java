/*
 * Shows one image per entry of the bean's description-image list. getCount reads that list's size
 * from the bean on each call, and getView reuses the row through its holder and gives the URL at
 * that position to Universal Image Loader, which loads it asynchronously with the options from
 * ImageLoaderPicture.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Goods_Data_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImagegoodsAdapter extends BaseAdapter {
    private Context context;
    private Goods_Data_Bean.ResultBean.DataBean.TextBean.CBean pathList;

    public ImagegoodsAdapter(Context context, Goods_Data_Bean.ResultBean.DataBean.TextBean.CBean pathList) {
        this.context = context;
        this.pathList = pathList;
    }

    @Override
    public int getCount() {

        return pathList.getDescriptionImage().size();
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
        ViewHodler viewHodler;
        if (v == null) {
            viewHodler = new ViewHodler();
            v = LayoutInflater.from(context).inflate(R.layout.img_item, null);
            viewHodler.goodsimg = (ImageView) v.findViewById(R.id.goodsimg);
            v.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) v.getTag();
        }

        // The shared ImageLoader has to be initialised with a configuration before this call; each
        // bind builds a new ImageLoaderPicture just to get its display options.
        String ConImg = pathList.getDescriptionImage().get(i).toString();

        ImageLoader.getInstance().displayImage(ConImg, viewHodler.goodsimg, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        return v;
    }

    /**
     * Keeps the row's image view on the row's tag.
     */
    class ViewHodler {
        ImageView goodsimg;
    }
}
