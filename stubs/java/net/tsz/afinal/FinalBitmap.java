// Stand-in for afinal's FinalBitmap (net.tsz.afinal): hands image loading on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmap {

    private final Context context;
    private int loadingImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Builds a new instance on every call, unlike afinal, which hands back one shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** Drawable resource shown while an image loads. */
    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Shows the image at uri: as the picture of an ImageView, as the background of any other view. */
    public void display(final View view, String uri) {
        // Loading and caching go to Universal Image Loader's shared loader, set up with its
        // defaults on first use, not to afinal's own caches.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (loadingImage != 0) {
            builder.showImageOnLoading(loadingImage);
        }
        DisplayImageOptions options = builder.build();
        if (view instanceof ImageView) {
            loader.displayImage(uri, (ImageView) view, options);
        } else if (view != null) {
            loader.loadImage(uri, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            });
        }
    }
}
