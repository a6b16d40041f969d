/*
 * Shows a fixed list of amenity labels as a tappable multi-select grid and returns the chosen
 * labels to the launching activity as one comma-separated string under the extra "Convenient".
 * initView fills the grid, and its click listener keeps two selections in step: list holds tapped
 * positions and mList2 holds the matching labels. Confirming with nothing chosen only shows a
 * toast. Confirming with a selection, pressing back or tapping the back icon sets result code
 * RESULT_FOUR and finishes; both back paths send an empty string.
 */
package com.cylato.travel.addgoods.additionalservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.cylato.travel.R;
import com.cylato.travel.adapter.additional_Adapter;

import java.util.ArrayList;

/**
 * 功能描述: 选择便利设施
 */
public class Convenient_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private CustomListView time_search;
    private ImageView left_img;
    private TextView title, complete_tv;
    private ArrayList<String> mlist;
    int screenWidth;
    private additional_Adapter additionalAdapter;
    private ArrayList<Integer> list;
    /**
     * Amenity labels in display order; mlist is filled from this array in the same order, so an
     * index here equals the position the click listener receives.
     */
    private String[] language = {"无线网络", "游泳池", "厨房", "24小时随时入住",
            "一氧化碳报警器", "健身房", "允许吸烟", "允许宠物", "免费停车", "卧室门装锁",
            "大厦内电梯", "安全卡", "室内壁炉", "急救包", "可以使用笔记本电脑工作区", "无障碍设施",
            "早餐", "暖气", "有线电视", "欢迎家庭/儿童入住", "洗发水", "洗衣机", "灭火器",
            "烘干机", "烟雾报警器", "热水浴缸", "熨斗", "电视", "空调",
            "网络", "门卫", "适合举办活动", "蜂鸣器/无线对讲机"};
    private String selectcontext;
    /**
     * Chosen labels in the order they were tapped; this tap order, not the array order, decides
     * the order of the returned string.
     */
    private ArrayList<String> mList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_time_activity);
        context = this;
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("便利设施");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<String>();
        list = new ArrayList<Integer>();
        mList2 = new ArrayList<String>();


        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // The same list object that holds the selected positions is handed to the adapter, so the
        // notifyDataSetChanged call below redraws with the current selection.
        additionalAdapter = new additional_Adapter(context, list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);

                // contains autoboxes position and compares with equals, so a second tap on an
                // already selected item takes this branch and deselects it.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // int == Integer unboxes, so this compares values; a position is only
                        // added in the else branch when it is absent, so at most one index
                        // matches.
                        if (position == list.get(i)) {
                            // remove(int) removes by index here, while mList2.remove(name) removes
                            // the first String equal to name.
                            list.remove(i);
                            mList2.remove(name);
                            // Puts the tapped cell straight back to the unselected look before the
                            // adapter refresh.
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    list.add(position);
                    mList2.add(name);
                }

                additionalAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Passed to setResult as the resultCode that the launching activity's onActivityResult
     * receives; every exit from this screen uses 7.
     */
    private final int RESULT_FOUR = 7;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key press exits like the back icon, with an empty "Convenient" extra; the
        // method returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            Intent intent = new Intent();
            intent.putExtra("Convenient", "");
            setResult(RESULT_FOUR, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:

                Intent intent = new Intent();
                intent.putExtra("Convenient", "");
                setResult(RESULT_FOUR, intent);
                finish();

                break;
            case R.id.complete_tv:

                // Nothing selected: the screen stays open and no result is set.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择便利设施...", Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);

                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }
                    // Each label gets a trailing comma, then the last character is cut; taps on 厨房
                    // then 早餐 build "厨房,早餐," and return "厨房,早餐". mList2 is non-empty here, so
                    // length - 1 is never negative.
                    selectcontext = sb.toString().substring(0,
                            sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("Convenient", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    finish();
                }

                break;

            default:
                break;
        }

    }

}
