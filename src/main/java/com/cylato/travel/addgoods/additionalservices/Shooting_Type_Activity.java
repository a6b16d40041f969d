/*
 * Lets the user pick one or more shooting types from a fixed list of three and returns the choice
 * to the calling activity as one comma-joined string. onCreate builds the grid through initView.
 * Each tap on an item toggles it in two parallel selection lists, and the adapter is refreshed.
 * Tapping complete_tv joins the chosen labels and sends them under the extra "shooting_type" with
 * result code 8. The back key and left_img send an empty string under the same key and code, so
 * only the empty value tells a cancel apart from a confirm.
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
 * 拍摄类型
 */

public class Shooting_Type_Activity extends Activity implements View.OnClickListener{

    private Context context;
    private ImageView left_img;//返回按钮
    private TextView title;//标题
    private TextView complete_tv;//完成

    private String selectcontext;//选中的内容
    private CustomListView time_search;
    /**
     * Labels shown in the grid, in the same order as language; a click position indexes straight
     * into this list.
     */
    private ArrayList<String> mlist;
    private additional_Adapter additionalAdapter;
    /**
     * mList2 and list are changed together on every tap, so each position in list has its label in
     * mList2. mList2 keeps tap order, and that order becomes the order of the returned text.
     */
    private ArrayList<String> mList2;//选中的名称列表
    private ArrayList<Integer> list;//选中的条目位置

    private String language[]={"数码照片","胶片","视频"};//拍摄类型
    private final int RESULT_FOUR = 8;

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
        title.setText("拍摄类型");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // The adapter gets the selected-position list along with the labels; notifyDataSetChanged
        // after each tap asks it to redraw the items.
        additionalAdapter = new additional_Adapter(context,list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(8);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // A tap on a selected item deselects it, and a tap on any other item selects it.
                // contains compares boxed Integers by value, so position 2 matches a stored 2.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position == list.get(i)) {
                            // remove(i) uses the int-index overload, so it removes the entry at
                            // slot i rather than searching for the value i.
                            list.remove(i);
                            mList2.remove(name);
                            // The tapped view is given the unselected look right away; selecting
                            // has no such direct step and relies on the adapter refresh below.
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
        // Any back-key event closes the screen with an empty result. The method returns false for
        // every key, including back.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("shooting_type", "");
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
                intent.putExtra("shooting_type", "");
                setResult(RESULT_FOUR, intent);
                finish();
                break;
            case R.id.complete_tv:
                // An empty selection shows a toast and leaves the screen open. This also stops the
                // substring below from getting an end index of -1.
                if (mList2.size() == 0) {
                    Toast.makeText(Shooting_Type_Activity.this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {
                    String selectlist[] = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < selectlist.length; i++) {
                        sb.append(selectlist[i] + ",");
                    }
                    // Drops the trailing comma. For example, tapping 视频 and then 胶片 builds
                    // "视频,胶片," and leaves "视频,胶片".
                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent1 = new Intent();
                    intent1.putExtra("shooting_type", selectcontext);
                    setResult(RESULT_FOUR, intent1);
                    finish();
                }
                break;
        }
    }

}
