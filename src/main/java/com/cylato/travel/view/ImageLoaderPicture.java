/*
 * Builds one Universal Image Loader DisplayImageOptions that shows the same placeholder while
 * loading, for an empty address and on failure. Images are cached in memory and on disk.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylato.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 网络图片显示配置，加载中、地址为空、加载失败都显示默认图
 */
public class ImageLoaderPicture {

    private DisplayImageOptions options;

    public ImageLoaderPicture(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.img_wuzhuangtai)
                .showImageForEmptyUri(R.mipmap.img_wuzhuangtai)
                .showImageOnFail(R.mipmap.img_wuzhuangtai)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public DisplayImageOptions getOptions() {
        return options;
    }
}
