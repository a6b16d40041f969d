/*
 * Shows a fixed about-us screen: onCreate inflates the layout, makes the top-left image close the
 * screen, and sets the title text.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;

/**
 * 关于我们
 */
public class AboutUs_Activity extends Activity {
    private ImageView left_img;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_activity);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() simply pops this screen back to whichever one started it; no result is
                // set.
                finish();
            }
        });

        title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");


    }
}
