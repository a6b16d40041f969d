/*
 * Offers a short fixed list of room-type labels as a multi-select grid and reports the chosen
 * labels back to the activity that started it. onCreate sets the layout and runs initView, which
 * copies language into mlist, binds additional_Adapter to mlist and the selected-position list,
 * and attaches a tap handler. A tap toggles one entry in both list and mList2 in lockstep. The
 * header image and the back key return an empty "FourRooms" extra. The complete button returns the
 * labels joined by commas, all under result code RESULT_FOUR.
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
public class Four_Rooms_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    int screenWidth;
    private ArrayList<String> mlist;
    /**
     * Positions chosen so far, in tap order; passed to the adapter together with the labels.
     */
    private ArrayList<Integer> list;
    /**
     * Chosen labels, kept index-aligned with list because both are appended together and labels
     * are unique.
     */
    private ArrayList<String> mList2;
    private String selectcontext;
    /**
     * Result code 8, used in each setResult call here.
     */
    private final int RESULT_FOUR = 8;
    private String[] storage_library;
    /**
     * Labels in display order; grid position k is element k of this array.
     */
    private String[] language = new String[]{"独立房间", "合住房间", "整套房间/公寓"};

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
        title.setText("服务语言");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        // Selection is empty whenever the view is built.
        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }
        time_search = (CustomListView) findViewById(R.id.time_search);
        additionalAdapter = new additional_Adapter(context, list, mlist);
        // The handler below changes list and then calls notifyDataSetChanged, so the grid redraws
        // after each tap.
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mlist directly, because the grid shows mlist in order.
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // The boxed position is matched by equals, so a second tap on an entry takes the
                // deselect branch.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Unboxing makes this an int comparison, not a reference check.
                        if (position == list.get(i)) {
                            // remove(int) deletes by index. With list [2, 0], tapping 2 removes
                            // slot 0 and leaves [0].
                            list.remove(i);
                            mList2.remove(name);
                            // The tapped cell is restyled as unselected right away, alongside the
                            // adapter refresh.
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // Appending keeps tap order, which becomes the order of the returned string.
                    list.add(position);
                    mList2.add(name);
                }
                additionalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Back has the same effect as the header image: an empty string under the normal extra key,
     * then finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("FourRooms", "");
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
                intent.putExtra("FourRooms", "");
                setResult(RESULT_FOUR, intent);
                this.finish();

                break;
            case R.id.complete_tv:
                // Without any selection, a toast appears and the activity stays open.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {

                    // Every label gets a trailing comma, and the final one is trimmed. Picking 2
                    // and then 0 returns "整套房间/公寓,独立房间". The size check ensures the buffer ends in
                    // a comma.
                    String[] heightArray = (String[]) mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }

                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
                    Intent intent2 = new Intent();
                    intent2.putExtra("FourRooms", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    this.finish();
                }
                break;
        }
    }


}
