/*
 * Builds the shared Universal Image Loader display settings. One placeholder image covers loading,
 * empty URIs and failures, images are cached in memory and on disk, and they are decoded at full
 * ARGB_8888 quality.
 */
package com.cylato.travel.utils.tools;

import android.graphics.Bitmap;

import com.cylato.travel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOption {
    /**
     * Builds a new options object on each call. FadeInBitmapDisplayer(0) sets a zero-millisecond
     * fade, so images appear with no visible animation.
     */
    public static DisplayImageOptions ImageOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.img_wuzhuangtai)
                .showImageForEmptyUri(R.mipmap.img_wuzhuangtai).showImageOnFail(R.mipmap.img_wuzhuangtai)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(0))//是否图片加载好后渐入的动画时间
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)//8888解码质量较高
                .build();
        return options;
    }
}
