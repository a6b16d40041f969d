/*
 * Lets the user pick any number of ticket types from a fixed six-item grid and returns the choice
 * to the calling screen. initView fills mlist from language. Its tap listener toggles each item in
 * two lists kept in step: list for selected positions and mList2 for their labels in tap order.
 * The complete button joins mList2 with commas into FourTicketType. Back and the left image send
 * back an empty string.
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

//票券类型
public class Four_TicketType_Activity extends Activity implements View.OnClickListener {

    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    private String[] language = {"成人票", "儿童票", "老人票", "学生票", "联票", "其他"};
    private String[] storage_library;
    private TextView complete_tv, title;
    private ImageView left_img;
    int screenWidth;
    private ArrayList<String> mlist;
    /**
     * Selected positions. The adapter receives this same list object, so it sees each change once
     * notifyDataSetChanged runs.
     */
    private ArrayList<Integer> list;
    /**
     * Selected labels in tap order, which fixes the order of the returned text.
     */
    private ArrayList<String> mList2;
    private Context context;
    private String selectcontext;
    /**
     * Result code used by every setResult on this screen, for both confirming and leaving.
     */
    private final int RESULT_FOUR = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_time_activity);
        context = this;
        //获取屏幕宽度
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        initView();
    }

    private void initView() {

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("票券类型");

        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist = new ArrayList<String>();
        list = new ArrayList<Integer>();
        mList2 = new ArrayList<String>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        additionalAdapter = new additional_Adapter(context, list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);//行间距
        time_search.setDividerWidth(8);//列间距
        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // Selected positions are removed and others are appended. The position is boxed,
                // so contains matches by value.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position == list.get(i)) {
                            // remove(i) removes by index since i is an int, and the label goes by
                            // equal string. The tapped cell's background and text colour are reset
                            // right here.
                            list.remove(i);
                            mList2.remove(name);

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns an empty FourTicketType so the caller always gets a result. The false
        // return leaves other keys unhandled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("FourTicketType", "");
            setResult(RESULT_FOUR, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent backIntent = new Intent();
                backIntent.putExtra("FourTicketType", "");
                setResult(RESULT_FOUR, backIntent);
                finish();
                break;
            case R.id.complete_tv:
                // With nothing selected the screen stays open and only a toast appears.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {
                    String[] HeightArray = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < HeightArray.length; i++) {
                        //依次循环，添加数组中内容到StringBuffer对象中去
                        sb.append(HeightArray[i] + ",");
                    }
                    // Each label gets a trailing comma and the final one is removed. For taps on
                    // 儿童票 then 成人票 the buffer "儿童票,成人票," becomes "儿童票,成人票". The non-empty check
                    // above guarantees length - 1 is at least zero.
                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("FourTicketType", selectcontext);
                    setResult(RESULT_FOUR, intent);
                    finish();
                }
                break;
        }
    }
}
