/*
 * Hosts a two-tab destination picker: a ViewPager with a domestic fragment at index 0 and a
 * foreign fragment at index 1. Tapping a tab label moves the pager, and every page change
 * recolours the labels and underlines through the page listener. A city arriving from a child
 * activity under request code 1 is relayed to this activity's own caller with result code 1. The
 * back arrow and back key return an empty "city" instead.
 */
package com.cylato.travel.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapter;
import com.cylato.travel.fragment.Destination_Domestic_Fragment;
import com.cylato.travel.fragment.Destination_Foreign_Fragment;

import java.util.ArrayList;
import java.util.List;

public class Destination_Activity extends FragmentActivity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;

    private TextView domestic_tv, foreign_tv;
    private View domestic_v, foreign_v;
    /**
     * Fetched in onCreate before initView, and later read by resetTextView and onPageSelected to
     * look up tab colours.
     */
    private Resources res;//颜色，字体，字符串
    private ViewPager city_viewpager;

    private FragmentAdapter mAdapter;
    /**
     * List order defines page indices, 0 domestic and 1 foreign, which the TabOnClickListener
     * indices and the onPageSelected cases depend on.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_activity);
        res = getResources();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择目的地");
        domestic_tv = (TextView) findViewById(R.id.domestic_tv);
        domestic_v = (View) findViewById(R.id.domestic_v);
        // The index given here must match the fragment's position in the fragments list.
        domestic_tv.setOnClickListener(new TabOnClickListener(0));

        foreign_tv = (TextView) findViewById(R.id.foreign_tv);
        foreign_v = (View) findViewById(R.id.foreign_v);
        foreign_tv.setOnClickListener(new TabOnClickListener(1));

        city_viewpager = (ViewPager) findViewById(R.id.city_viewpager);

        fragments.add(new Destination_Domestic_Fragment());//国内
        fragments.add(new Destination_Foreign_Fragment());//国外
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        city_viewpager.setAdapter(mAdapter);
        // setCurrentItem from a tab click also fires onPageSelected when the page changes, so one
        // listener keeps the tab styling in step for both taps and swipes.
        city_viewpager.setOnPageChangeListener(new TabOnPageChangeListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("city", "");
            // An empty "city" with result code 1 tells the caller that nothing was chosen.
            setResult(1, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(!data.getExtras().getString("city").toString().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("city", data.getExtras().getString("city").toString());
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("city", "");
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * 两个标签设置为不选中
     */
    private void resetTextView() {
        // Clears both tabs to the unselected look, so onPageSelected only has to highlight the one
        // that is now current.
        domestic_tv.setTextColor(res.getColor(R.color.six));
        domestic_v.setBackgroundColor(res.getColor(R.color.WHITE));
        foreign_tv.setTextColor(res.getColor(R.color.six));
        foreign_v.setBackgroundColor(res.getColor(R.color.WHITE));
    }

    /**
     * 点击跳转到相应的ViewPager
     */
    public class TabOnClickListener implements View.OnClickListener {
        /**
         * ViewPager page this label switches to.
         */
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            city_viewpager.setCurrentItem(index);
        }
    }

    /**
     * 左右滑动跳转ViewPager页面
     */
    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int index) {

            // Example: swiping to page 1 greys both labels, then turns the foreign label black and
            // gives its underline the title colour.
            resetTextView();
            switch (index) {
                case 0:
                    domestic_tv.setTextColor(res.getColor(R.color.BLACK));
                    domestic_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;

                case 1:
                    foreign_tv.setTextColor(res.getColor(R.color.BLACK));
                    foreign_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
            }
        }
    }


}
