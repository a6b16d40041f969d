/*
 * Presents four fixed extra-service labels as a multi-select grid and returns the chosen ones,
 * comma-separated, under the extra "Service_AddService". Taps toggle an item: its position goes
 * into or out of list, which is shared with the adapter, and its label goes into or out of mList2
 * in tap order. Confirm requires at least one pick and otherwise shows a toast. Confirm, the back
 * key and the back icon all finish with result code RESULT_EIGHT; back sends an empty string.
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
 * 功能描述: 选择附加服务
 */
public class Service_AddService_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private CustomListView time_search;
    private ImageView left_img;
    private TextView title, complete_tv;
    private String[] storage_library;
    private ArrayList<String> mlist;
    int screenWidth;
    private additional_Adapter additionalAdapter;
    private ArrayList<Integer> list;
    /**
     * Source of the grid labels; an item's position in the grid is its index in this array,
     * because mlist copies it in order.
     */
    private String[] theme = {"拍照", "接送", "行程规划", "代订服务"};
    private String selectcontext;
    /**
     * Picked labels in tap order, joined into the result on confirm.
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
        title.setText("附加服务");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<String>();
        list = new ArrayList<Integer>();
        mList2 = new ArrayList<String>();


        for (int j = 0; j < theme.length; j++) {
            mlist.add(theme[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // The adapter receives the same list object that the click listener below edits, so each
        // refresh sees the current picks.
        additionalAdapter = new additional_Adapter(context, list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(10);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String name = mlist.get(position);
                TextView month_time = (TextView) view
                        .findViewById(R.id.month_time);

                // contains boxes position and compares with equals; a tap on a picked item removes
                // it rather than adding a duplicate.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Unboxed value comparison; positions are never added twice, so one index
                        // at most matches.
                        if (position == list.get(i)) {
                            // remove(i) drops by index and mList2.remove(name) drops by value,
                            // keeping the two lists in step.
                            list.remove(i);
                            mList2.remove(name);
                            // Restores the unselected background and text colour on the tapped
                            // cell before the adapter redraws.
                            month_time
                                    .setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(
                                    R.color.title_color));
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
     * Every result from this screen carries resultCode 55, which the caller's onActivityResult
     * receives.
     */
    private final int RESULT_EIGHT = 55;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key exit matches the back icon: an empty "Service_AddService" extra; the method
        // returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            Intent intent = new Intent();
            intent.putExtra("Service_AddService", "");
            setResult(RESULT_EIGHT, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:

                Intent intent = new Intent();
                intent.putExtra("Service_AddService", "");
                setResult(RESULT_EIGHT, intent);
                finish();

                break;
            case R.id.complete_tv:

                // No picks: show a toast and stay on the screen without setting a result.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择内容...", Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);

                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }
                    // Appends ", " style separators as a trailing comma per label and strips the
                    // last one; 拍照 then 接送 becomes "拍照,接送,", returned as "拍照,接送". mList2 is
                    // non-empty on this branch.
                    selectcontext = sb.toString().substring(0,
                            sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("Service_AddService", selectcontext);
                    setResult(RESULT_EIGHT, intent2);
                    finish();
                }

                break;

            default:
                break;
        }

    }

}
