/*
 * Shows a fixed set of option labels as a multi-select grid and hands the chosen labels back to
 * the activity that started it. onCreate inflates the layout and calls initView, which copies
 * language into mlist, builds additional_Adapter over mlist and the selected-position list, and
 * installs a tap handler. Each tap toggles one entry, keeping the list of positions and mList2 of
 * labels in step. The header image and the back key both finish with an empty "FourPickupWay"
 * extra. The complete button joins mList2 with commas and returns that instead; every exit handled
 * here uses result code RESULT_FOUR.
 */
package com.cylato.travel.addgoods;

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
 * Activity返回有两种方式点击按钮、按手机自带返回键
 */
public class Four_PickupWay_activity extends Activity implements View.OnClickListener {

    private Context context;
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    int screenWidth;
    private ArrayList<String> mlist;
    /**
     * Positions currently selected, in the order they were tapped; this list is also passed to the
     * adapter.
     */
    private ArrayList<Integer> list;
    /**
     * Labels of the selected entries. Because the labels are distinct and both lists are appended
     * and trimmed together, index k of list and of mList2 describe the same entry.
     */
    private ArrayList<String> mList2;
    private String selectcontext;
    /**
     * Result code 4 passed to setResult on each exit path, alongside the "FourPickupWay" extra.
     */
    private final int RESULT_FOUR = 4;
    private String[] storage_library;
    /**
     * Option labels in display order; a grid position is also an index into this array and into
     * mlist.
     */
    private String[] language = new String[]{"无", "班车定点接送", "专车酒店接送", "自行前往", "定点集合"};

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
        title.setText("接送服务");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        // Selection starts empty each time the view is built.
        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }
        time_search = (CustomListView) findViewById(R.id.time_search);
        additionalAdapter = new additional_Adapter(context, list, mlist);
        // The tap handler below changes list and then calls notifyDataSetChanged, so the grid is
        // redrawn after every toggle.
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mlist directly, because the adapter was built over mlist in the
                // same order.
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // contains boxes position and compares with equals, so tapping an entry that is
                // already selected takes the deselect branch.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // list.get(i) is unboxed here, so this compares int values rather than
                        // Integer references.
                        if (position == list.get(i)) {
                            // With an int argument, remove(int) deletes by index, not by value.
                            // For example, with list [0, 2], tapping 0 removes slot 0 and leaves
                            // [2].
                            list.remove(i);
                            mList2.remove(name);
                            // The tapped cell is put back into its unselected style directly, in
                            // addition to the adapter refresh below.
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // New picks go to the end of both lists, and that order decides the order of
                    // the returned string.
                    list.add(position);
                    mList2.add(name);
                }
                additionalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The back key gives the same result as the header image: an empty string under the key used
     * for a confirmed choice.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("FourPickupWay", "");
            setResult(RESULT_FOUR, intent);
            this.finish();

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("FourPickupWay", "");
                setResult(RESULT_FOUR, intent);
                this.finish();

                break;
            case R.id.complete_tv:
                // At least one entry must be chosen. Otherwise a toast is shown and the activity
                // stays open.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {

                    // Each label is written with a trailing comma, and the last comma is cut off
                    // below. Picking position 3 and then 1 yields "自行前往,班车定点接送". The size check
                    // guarantees at least one comma to remove.
                    String[] heightArray = (String[]) mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }

                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent2 = new Intent();
                    intent2.putExtra("FourPickupWay", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    this.finish();
                }
                break;
        }
    }


}
