/*
 * Lets the user pick one or more lodging types from four fixed labels and hands the picks back to
 * the caller as a comma-separated string under the extra "Housing". The grid's click listener
 * toggles a tapped item in and out of two lists: list holds positions and mList2 holds labels in
 * tap order. The confirm button refuses an empty selection with a toast. Otherwise it, the back
 * key and the back icon all finish with result code RESULT_FOUR, and both back paths send an empty
 * string.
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
 * 功能描述: 选择住宿类型
 */
public class Housing_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private CustomListView time_search;
    private ImageView left_img;
    private TextView title, complete_tv;
    private ArrayList<String> mlist;
    int screenWidth;
    private additional_Adapter additionalAdapter;
    private ArrayList<Integer> list;
    /**
     * Label order fixes item positions, because mlist copies this array in order and the adapter
     * is built on mlist.
     */
    private String[] language = {"酒店", "民宿", "青旅", "公寓"};
    private String selectcontext;
    /**
     * Selected labels in tap order; this list, not the array, decides the order of the returned
     * string.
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
        // list is passed as the same object the click listener edits, so the adapter refresh
        // reflects the current selection.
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

                // Autoboxed contains means a repeat tap on a selected item deselects it instead of
                // adding it again.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Value comparison after unboxing; because positions are never added
                        // twice, exactly one index matches here.
                        if (position == list.get(i)) {
                            // Index removal from list, then removal by value from mList2, keeps
                            // both lists holding the same selection.
                            list.remove(i);
                            mList2.remove(name);
                            // The tapped cell is restyled as unselected right away, before
                            // notifyDataSetChanged.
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
     * resultCode sent with every result from this screen; the caller's onActivityResult sees 8.
     */
    private final int RESULT_FOUR = 8;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels with an empty "Housing" extra; false is returned for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            Intent intent = new Intent();
            intent.putExtra("Housing", "");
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
                intent.putExtra("Housing", "");
                setResult(RESULT_FOUR, intent);
                finish();

                break;
            case R.id.complete_tv:

                // An empty selection only shows a toast, leaving the screen open and setting no
                // result.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择便利设施...", Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);

                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }
                    // Joins the labels with a trailing comma and drops the final character, e.g.
                    // 酒店 then 公寓 gives "酒店,公寓,", then "酒店,公寓".
                    selectcontext = sb.toString().substring(0,
                            sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("Housing", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    finish();
                }

                break;

            default:
                break;
        }

    }

}
