/*
 * Lists a small fixed set of service-area labels as a multi-select grid and sends the chosen
 * labels back to the activity that started it. onCreate inflates the layout and calls initView,
 * which fills mlist from language, wires additional_Adapter to mlist and the selected-position
 * list, and sets a tap handler. Each tap toggles one entry across list and mList2 together.
 * Exiting by the header image or the back key returns an empty "FourServiceFang" extra. Confirming
 * with the complete button returns the comma-joined labels, always with result code RESULT_FOUR.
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
public class Four_ServiceFang_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    int screenWidth;
    private ArrayList<String> mlist;
    /**
     * Positions tapped into the selection, in order; the adapter receives this list too.
     */
    private ArrayList<Integer> list;
    /**
     * Labels for the same selection. Unique labels and paired appends and removals keep its
     * indices matching list.
     */
    private ArrayList<String> mList2;
    private String selectcontext;
    /**
     * Result code 3, attached to every result this activity sets.
     */
    private final int RESULT_FOUR = 3;
    private String[] storage_library;
    /**
     * Labels in display order. A tapped position indexes both this array and mlist.
     */
    private String[] language = new String[]{"市内", "周边区域", "不限"};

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
        title.setText("服务范围");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        // The view is always built with nothing selected.
        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }
        time_search = (CustomListView) findViewById(R.id.time_search);
        additionalAdapter = new additional_Adapter(context, list, mlist);
        // After each toggle, notifyDataSetChanged is called so the grid redraws from the updated
        // list.
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows mlist in order, so position leads straight to the label.
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // The boxed position is compared with equals, so tapping a selected entry goes to
                // the removal branch.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // The Integer is unboxed, so this compares int values.
                        if (position == list.get(i)) {
                            // remove(int) removes by index. With list [1, 2], tapping 1 deletes
                            // slot 0 and leaves [2].
                            list.remove(i);
                            mList2.remove(name);
                            // Restores the unselected look on the tapped cell immediately, in
                            // addition to the adapter refresh.
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // New picks are appended to both lists, which fixes the output order.
                    list.add(position);
                    mList2.add(name);
                }
                additionalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Back returns the same empty-string result as the header image, then closes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("FourServiceFang", "");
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
                intent.putExtra("FourServiceFang", "");
                setResult(RESULT_FOUR, intent);
                this.finish();

                break;
            case R.id.complete_tv:
                // A toast is the only response to an empty selection; no result is set.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
                } else {

                    // Labels are joined with trailing commas and the last is removed. Selecting
                    // only position 1 gives "周边区域", and selecting 1 then 2 gives "周边区域,不限". The
                    // earlier check ensures there is a comma to remove.
                    String[] heightArray = (String[]) mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }

                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("FourServiceFang", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    this.finish();

                }
                break;
        }

    }

}
