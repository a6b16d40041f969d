/*
 * Hosts three tab fragments in one container, plus a "+" button that opens Add_Project_Activity
 * for a result. onCreate recovers any fragments already held by the FragmentManager under their
 * tags and then selects tab 0. Each tab click first resets every tab's colours and then calls
 * setSelect, which hides all existing fragments and then adds or shows the chosen one and
 * highlights it. The "+" button asks for the camera permission on API 23 and above before opening
 * the add screen. onActivityResult shows a toast when that screen returns data "1".
 */
package com.cylato.travel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.Add_Project_Activity;
import com.cylato.travel.fragment.TabOne_Fragment;
import com.cylato.travel.fragment.TabThree_Fragment;
import com.cylato.travel.fragment.TabTwo_Fragment;
import com.cylato.travel.utils.SysUtils;

import java.util.TimerTask;

/**
 * The annotation marks the class as needing API 23, the level at which requestPermissions below
 * exists.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class MyGoodsActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title, seng_tv;
    private LinearLayout id_tab1, id_tab2, id_tab3;
    private View id_tab1_img, id_tab2_img, id_tab3_img;
    private TextView id_tab1_text, id_tab2_text, id_tab3_text;
    /**
     * Each tab field stays null until its tab is first selected or its fragment is found by tag,
     * and setSelect uses that null check to choose between add and show.
     */
    private Fragment mTab1;
    private Fragment mTab2;
    private Fragment mTab3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygoodsactivity);
        initView();
        initEvents();
        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the FragmentManager still holds the fragments, so
        // looking them up by tag reuses them and avoids adding a second copy.
        mTab1 = fm.findFragmentByTag("tab1");
        mTab2 = fm.findFragmentByTag("tab2");
        mTab3 = fm.findFragmentByTag("tab3");
        // Tab 0 is selected on start, which creates the first fragment if it does not exist yet.
        setSelect(0);
    }

    /**
     * 初始化
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的商品");

        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setText("+");
        seng_tv.setTextSize(30);

        id_tab1 = (LinearLayout) findViewById(R.id.tab_1);
        id_tab2 = (LinearLayout) findViewById(R.id.tab_2);
        id_tab3 = (LinearLayout) findViewById(R.id.tab_3);

        id_tab1_img = (View) findViewById(R.id.view_1);
        id_tab2_img = (View) findViewById(R.id.view_2);
        id_tab3_img = (View) findViewById(R.id.view_3);

        id_tab1_text = (TextView) findViewById(R.id.text_1);
        id_tab2_text = (TextView) findViewById(R.id.text_2);
        id_tab3_text = (TextView) findViewById(R.id.text_3);
    }

    private void initEvents() {
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        seng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 there is no runtime permission request, so the add screen is opened
                // directly.
                if (SysUtils.getPhoneSDKVersion() >= Build.VERSION_CODES.M) {
                    // Request code 400 is the one matched in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CAMERA},400);

                } else {
                    Intent intent = new Intent(MyGoodsActivity.this, Add_Project_Activity.class);
                    // Request code 999 is the one matched in onActivityResult to check the add
                    // screen's result.
                    startActivityForResult(intent, 999);
                }
            }
        });

        id_tab1.setOnClickListener(this);
        id_tab2.setOnClickListener(this);
        id_tab3.setOnClickListener(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 400:
                 // Only the first result is read, and both branches open the add screen with code
                 // 999, so it opens whichever answer is given; the denied branch posts the launch
                 // through runOnUiThread.
                 if (grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, Add_Project_Activity.class);
                    startActivityForResult(intent, 999);
                }else {
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MyGoodsActivity.this, Add_Project_Activity.class);
                            startActivityForResult(intent, 999);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置选中的tab
     */
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment first keeps only the fragment chosen below visible in the
        // shared container.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mTab1 == null) {
                    mTab1 = new TabOne_Fragment();
                    // The tag given here is the one onCreate looks up after recreation.
                    transaction.add(R.id.id_fragment, mTab1, "tab1");
                } else {
                    transaction.show(mTab1);
                }
                // Only the chosen tab is highlighted here; clearing the others is left to
                // resetImg, which onClick calls first.
                id_tab1_img.setBackgroundColor(getResources().getColor(R.color.title_color));
                id_tab1_text.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 1:
                if (mTab2 == null) {
                    mTab2 = new TabTwo_Fragment();
                    transaction.add(R.id.id_fragment, mTab2, "tab2");
                } else {
                    transaction.show(mTab2);
                }
                id_tab2_img.setBackgroundColor(getResources().getColor(R.color.title_color));
                id_tab2_text.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case 2:
                if (mTab3 == null) {
                    mTab3 = new TabThree_Fragment();
                    transaction.add(R.id.id_fragment, mTab3, "tab3");
                } else {
                    transaction.show(mTab3);
                }
                id_tab3_img.setBackgroundColor(getResources().getColor(R.color.title_color));
                id_tab3_text.setTextColor(getResources().getColor(R.color.title_color));
                break;
        }
        // Hide, add and show steps take effect together when this transaction commits.
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mTab1 != null) {
            transaction.hide(mTab1);
        }
        if (mTab2 != null) {
            transaction.hide(mTab2);
        }
        if (mTab3 != null) {
            transaction.hide(mTab3);
        }

    }

    @Override
    public void onClick(View view) {
        // resetImg runs before setSelect, otherwise the previously chosen tab would stay
        // highlighted next to the new one.
        resetImg();
        switch (view.getId()){
            case R.id.tab_1:setSelect(0);break;
            case R.id.tab_2:setSelect(1);break;
            case R.id.tab_3:setSelect(2);break;
        }
    }

    private void resetImg() {
        id_tab1_img.setBackgroundColor(getResources().getColor(R.color.white));
        id_tab2_img.setBackgroundColor(getResources().getColor(R.color.white));
        id_tab3_img.setBackgroundColor(getResources().getColor(R.color.white));

        id_tab1_text.setTextColor(getResources().getColor(R.color.BLACK));
        id_tab2_text.setTextColor(getResources().getColor(R.color.BLACK));
        id_tab3_text.setTextColor(getResources().getColor(R.color.BLACK));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                // data is null when the add screen closes without setting a result, so the null
                // check comes first, and comparing from the "1" literal also copes with a missing
                // extra.
                if (data != null && "1".equals(data.getStringExtra("data"))) {
                    Toast.makeText(this, "发布成功，请等待后台确认...", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
