/*
 * Full-screen viewer for a list of image URLs passed in the intent. The pager's adapter creates
 * one ImageView per page and loads its URL through the image loader. A page listener and one
 * direct call keep the indicator text in step with the current page.
 */
package com.cylato.travel.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 全屏查看大图，左右滑动切换，底部显示 当前页/总页数
 */
public class ImagePagerActivity extends Activity {

    /** 图片地址数组（String[]） */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /** 第一次显示的图片下标（int） */
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager pager;
    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_pager_activity);

        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty array, so getCount returns 0 and the indicator stays
        // blank instead of failing on null.
        if (urls == null) {
            urls = new String[0];
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter(new ImageLoaderPicture(this).getOptions()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        // 下标超出范围时 ViewPager 会停在最近的一页
        pager.setCurrentItem(index);
        // Called directly because setCurrentItem(0) on a new pager changes nothing and fires no
        // onPageSelected, which would leave the text empty.
        updateIndicator();
    }

    /** 显示 n/m */
    private void updateIndicator() {
        // Pages are counted from zero, so item 2 of 5 URLs shows 3/5.
        indicator.setText(urls.length == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + urls.length);
    }

    /**
     * 每页一张图片
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private DisplayImageOptions options;

        ImagePagerAdapter(DisplayImageOptions options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads into the view asynchronously; the ImageLoader singleton must be initialized
            // before this screen opens.
            ImageLoader.getInstance().displayImage(urls[position], imageView, options, new SimpleImageLoadingListener());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so pages that leave the screen do
            // not pile up in the container.
            container.removeView((View) object);
        }
    }
}
