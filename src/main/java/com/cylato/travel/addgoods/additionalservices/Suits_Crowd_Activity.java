/*
 * Offers six target-group labels as a multi-select grid and returns the chosen ones to the calling
 * activity, joined with commas. initView fills the label list and wires the adapter. Each tap
 * toggles an item in two lists kept in step: list holds positions and mList2 holds labels.
 * complete_tv returns the joined labels under "suitsCrowd" with result code 5. The back key and
 * left_img return an empty string under the same key and code, so the caller sees a cancel only as
 * an empty value.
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
 * 适合人群
 */

public class Suits_Crowd_Activity extends Activity implements View.OnClickListener{

    private Context context;
    private ImageView left_img;//返回按钮
    private TextView title;//标题
    private TextView complete_tv;//完成

    private String selectcontext;//选中的内容
    private CustomListView time_search;
    private ArrayList<String> mlist;
    private additional_Adapter additionalAdapter;
    /**
     * Labels are appended in tap order, not grid order, so the returned string follows the order
     * in which the user chose them.
     */
    private ArrayList<String> mList2;//选中的名称列表
    private ArrayList<Integer> list;//选中的条目位置

    int screenWidth;
    private final int RESULT_FOUR = 5;
    /**
     * The position of each label here is the position the click listener receives, since mlist is
     * filled from this array in order.
     */
    private String suitsCrowd[]={"不限","女性","男性","情侣","亲子","残疾人士"};//适合人群
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_time_activity);
        context = this;
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        initView();//初始化布局
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < suitsCrowd.length; j++) {
            mlist.add(suitsCrowd[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // The same selected-position list object is handed to the adapter, and
        // notifyDataSetChanged below triggers a redraw after every change.
        additionalAdapter = new additional_Adapter(context,list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // Example: with positions [0, 3] selected, a tap on 3 finds it at index 1 in list,
                // removes it there and drops "情侣" from mList2.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position == list.get(i)) {
                            list.remove(i);
                            // Removes the first equal string. The labels in suitsCrowd are all
                            // distinct, so this is the label for this position.
                            mList2.remove(name);
                            // Only deselection restyles the tapped view directly; a newly selected
                            // item gets its look from the adapter refresh.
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
     * 返回按键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//当点击返回键时销毁刚进入的界面
        // A back key closes the screen with an empty "suitsCrowd" value; false is returned
        // whatever the key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("suitsCrowd", "");
            setResult(RESULT_FOUR, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("suitsCrowd", "");
                setResult(RESULT_FOUR, intent);
                finish();
                break;
            case R.id.complete_tv:
                // With nothing chosen, a toast is shown and no result is set, which keeps the
                // comma-trimming below away from an empty buffer.
                if (mList2.size() == 0) {
                    Toast.makeText(Suits_Crowd_Activity.this, "请选择适合人群...", Toast.LENGTH_SHORT).show();
                } else {
                    String selectlist[] = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < selectlist.length; i++) {
                        sb.append(selectlist[i] + ",");
                    }
                    // Cuts the last comma. For example, choosing 不限 and then 亲子 gives "不限,亲子," and
                    // then "不限,亲子".
                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent1 = new Intent();
                    intent1.putExtra("suitsCrowd", selectcontext);
                    setResult(RESULT_FOUR, intent1);
                    finish();
                }
                break;
        }
    }

}
