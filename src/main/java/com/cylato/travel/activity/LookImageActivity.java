/*
 * Shows one image full screen: the address comes from the "photo" intent extra and is loaded into
 * the single ImageView by the Universal Image Loader singleton. A tap anywhere on the image closes
 * the activity.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cylato.travel.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LookImageActivity extends Activity{

    private ImageView image_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookimage_activity);
        String imguri = getIntent().getStringExtra("photo");
        getIntent().getStringExtra("srcpath");
        image_view=(ImageView) this.findViewById(R.id.image_view);
        // SimpleImageLoadingListener overrides nothing, so loading progress and failures trigger
        // no extra action here.
        ImageLoader.getInstance().displayImage(imguri, image_view, new SimpleImageLoadingListener());


        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
