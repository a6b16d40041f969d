/*
 * Presents a fixed list of vehicle-type labels as a multi-select grid and returns the chosen
 * labels to the activity that started it. onCreate inflates the layout, then initView loads
 * language into mlist, attaches additional_Adapter over mlist and the selected-position list, and
 * registers a tap handler. Each tap either adds or removes an entry in both list and mList2
 * together. Leaving by the header image or the back key returns an empty "FourPointPoint" extra.
 * The complete button returns the comma-joined selection instead, always with result code
 * RESULT_FOUR.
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
public class Four_PointPoint_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    int screenWidth;
    private ArrayList<String> mlist;
    /**
     * Selected grid positions in tap order; the same list is handed to the adapter.
     */
    private ArrayList<Integer> list;
    /**
     * Selected labels, appended and removed together with list. Since no label repeats, their
     * indices stay aligned.
     */
    private ArrayList<String> mList2;
    private String selectcontext;
    /**
     * Result code 2 sent by every setResult call in this activity.
     */
    private final int RESULT_FOUR = 2;
    private String[] storage_library;
    /**
     * Labels in display order. A tapped position is an index into this array and into mlist.
     */
    private String[] language = new String[]{"标准轿车", "经济型轿车", "舒适型轿车", "跑车", "豪华型轿车", "奢华型轿车", "经济型SUV", "舒适型SUV", "豪华型SUV", "中巴", "大巴", "面包车", "皮卡", "其他"};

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
        title.setText("点对点车型");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        // The selection is always empty when the view is built.
        mlist = new ArrayList<>();
        list = new ArrayList<>();
        mList2 = new ArrayList<>();

        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }
        time_search = (CustomListView) findViewById(R.id.time_search);
        additionalAdapter = new additional_Adapter(context, list, mlist);
        // After each toggle, the tap handler calls notifyDataSetChanged so the grid redraws from
        // the updated list.
        time_search.setAdapter(additionalAdapter);
        // Spacing of 15 between cells in both directions.
        time_search.setDividerHeight(15);
        time_search.setDividerWidth(15);
        time_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows mlist in order, so position maps straight to its label.
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // contains compares the boxed position by equals, which routes a tap on a selected
                // entry to the deselect branch.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // The Integer from the list is unboxed, making this an int comparison.
                        if (position == list.get(i)) {
                            // remove(int) deletes by index. For example, with list [0, 10],
                            // tapping 10 removes slot 1 and leaves [0].
                            list.remove(i);
                            mList2.remove(name);
                            // The tapped cell is reset to the unselected background and text
                            // colour directly, besides the adapter refresh.
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // New picks are appended, so the returned string follows tap order.
                    list.add(position);
                    mList2.add(name);
                }
                additionalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The back key sends an empty string under the same extra key a real choice would use, then
     * finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("FourPointPoint", "");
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
                intent.putExtra("FourPointPoint", "");
                setResult(RESULT_FOUR, intent);
                this.finish();

                break;
            case R.id.complete_tv:
                // An empty selection only shows a toast; nothing is returned and the activity
                // stays open.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择适内容...", Toast.LENGTH_SHORT).show();
                } else {
                    // Labels are joined with a trailing comma and the last character is dropped.
                    // Picking positions 0 and then 10 gives "标准轿车,大巴". The non-empty check
                    // guarantees there is a comma to drop.
                    String[] heightArray = (String[]) mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }
                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("FourPointPoint", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    this.finish();

                }
                break;
        }
    }

}
