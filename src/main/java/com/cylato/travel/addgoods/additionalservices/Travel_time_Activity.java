/*
 * Lets the user pick any set of the twelve months as suitable travel times and returns them to the
 * calling activity as a comma-joined string. initView fills the month labels, attaches the adapter
 * and installs a click listener. Each tap toggles a month in two parallel lists: list holds
 * positions and mList2 holds labels. complete_tv sends the joined labels under "month" with result
 * code 5. The back key and left_img send an empty string under "month" with the same code.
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
 * 时间表的选择
 */

public class Travel_time_Activity extends Activity implements View.OnClickListener{

    private Context context;
    private ImageView left_img;//返回按钮
    private TextView title;//标题
    private TextView complete_tv;//完成

    private String selectcontext;//选中的时间
    private CustomListView time_search;
    private ArrayList<String> mlist;
    private additional_Adapter additionalAdapter;
    /**
     * Filled in tap order, so the result string lists months in the order they were picked, not
     * calendar order.
     */
    private ArrayList<String> mList2;//选中的月份列表
    private ArrayList<Integer> list;//选中的条目位置

    /**
     * Index 0 is "1月", so the click position equals the month number minus one.
     */
    private String month[]={"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    private String storage_library[];
    private final int RESULT_FIVE = 5;

    int screenWidth;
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
        title.setText("适合出行时间");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < month.length; j++) {
            mlist.add(month[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // The adapter receives the selected-position list as well as the labels, and is told to
        // redraw after every tap.
        additionalAdapter = new additional_Adapter(context,list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(10);
        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // A second tap on a month deselects it. For example, with list [4, 0], tapping
                // position 0 finds it at index 1, removes it and drops "1月" from mList2.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position == list.get(i)) {
                            // Calls the int-index remove, taking out slot i; passing position
                            // itself would remove by index, not by value.
                            list.remove(i);
                            mList2.remove(name);
                            // Only deselection resets the tapped view's background and text colour
                            // here; selection styling comes from the adapter refresh.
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
        // A back key finishes with an empty "month" value; false is returned for all keys.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("month", "");
            setResult(RESULT_FIVE, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("month", "");
                setResult(RESULT_FIVE, intent);
                finish();
                break;
            case R.id.complete_tv:
                // No month chosen shows a toast and sets no result. It also keeps the substring
                // below from running on an empty buffer.
                if (mList2.size() == 0) {
                    Toast.makeText(Travel_time_Activity.this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {

                    String selectlist[] = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < selectlist.length; i++) {
                        sb.append(selectlist[i] + ",");
                    }
                    // Strips the trailing comma. For example, picking 3月 and then 1月 gives
                    // "3月,1月," and then "3月,1月".
                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent1 = new Intent();
                    intent1.putExtra("month", selectcontext);
                    setResult(RESULT_FIVE, intent1);
                    finish();
                }
                break;
        }
    }

}
