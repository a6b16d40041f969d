/*
 * Hosts a two-tab region picker. A ViewPager holds Domestic_Fragment at index 0 and
 * Foreign_Fragment at index 1. Tapping a tab label moves the pager, and page changes recolour the
 * labels and underlines. The screen always closes with result code 333 and a city extra. Back
 * navigation sends an empty city. A non-empty city returned to this activity under request code
 * 333 is passed on to the caller.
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
import com.cylato.travel.fragment.Domestic_Fragment;
import com.cylato.travel.fragment.Foreign_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class City_Choose_Activity extends FragmentActivity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title ;


    private TextView domestic_tv ;
    private View domestic_v ;
    private TextView foreign_tv ;
    private View foreign_v ;
    private ViewPager city_viewpager;
    /**
     * The list order is the page index that TabOnClickListener and onPageSelected rely on.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter mAdapter;

    private Resources res;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_choose_activity);
        res = getResources();
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择地区");

        domestic_tv = (TextView) findViewById(R.id.domestic_tv);
        domestic_v = findViewById(R.id.domestic_v);
        // Each tab gets its own listener holding the page index it jumps to.
        domestic_tv.setOnClickListener(new TabOnClickListener(0));
        foreign_tv = (TextView) findViewById(R.id.foreign_tv);
        foreign_v = findViewById(R.id.foreign_v) ;
        foreign_tv.setOnClickListener(new TabOnClickListener(1));

        city_viewpager = (ViewPager) findViewById(R.id.city_viewpager);
        fragments.add(new Domestic_Fragment());
        fragments.add(new Foreign_Fragment());

        mAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        city_viewpager.setAdapter(mAdapter);
        // Tab colours change only in onPageSelected, which setAdapter does not trigger, so the
        // starting highlight comes from the layout.
        city_viewpager.setOnPageChangeListener(new TabOnPageChangeListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An empty city extra with code 333 tells the caller nothing was chosen.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            Intent intent = new Intent() ;
            intent.putExtra("city", "");
            setResult(333,intent) ;
            finish();
        }
        // false is returned for every key, so keys other than back keep their default handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 333:
                // Only a non-empty city is forwarded, again with code 333, and closes this screen;
                // an empty one keeps the picker open for another choice.
                if (!data.getExtras().getString("city").toString().equals("")){
                    Intent intent = new Intent() ;
                    intent.putExtra("city",data.getExtras().getString("city").toString());
                    setResult(333,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                Intent intent = new Intent() ;
                // Same result as the back key, so both exits look the same to the caller.
                intent.putExtra("city", "");
                setResult(333,intent) ;
                finish();
                break;
        }
    }


    /**
     * 重置顶部导航菜单字体显示颜色
     */
    private void resetTextView(){
        // Puts both tabs back to the unselected look before onPageSelected highlights one.
        domestic_tv.setTextColor(res.getColor(R.color.six));
        domestic_v.setBackgroundColor(res.getColor(R.color.WHITE)) ;
        foreign_tv.setTextColor(res.getColor(R.color.six));
        foreign_v.setBackgroundColor(res.getColor(R.color.WHITE)) ;
    }

    /**
     * 监听页面改变事件
     */
    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Runs both after a swipe and after a tab click's setCurrentItem, so both paths share
            // this recolouring.
            resetTextView();
            switch (position) {
                case 0:
                    domestic_tv.setTextColor(res.getColor(R.color.BLACK));
                    domestic_v.setBackgroundColor(res.getColor(R.color.title_color)) ;
                    break;
                case 1:
                    foreign_tv.setTextColor(res.getColor(R.color.BLACK));
                    foreign_v.setBackgroundColor(res.getColor(R.color.title_color)) ;
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class TabOnClickListener implements View.OnClickListener{

        /**
         * 0 selects domestic and 1 foreign, matching the order of the fragments list.
         */
        private int index = 0;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // When index differs from the current page, the pager scrolls there and fires
            // onPageSelected, which updates the tab colours.
            city_viewpager.setCurrentItem(index);
        }
    };

}
