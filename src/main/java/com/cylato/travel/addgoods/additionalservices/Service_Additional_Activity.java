/*
 * Offers seven fixed add-on service labels in a multi-select grid and sends the chosen labels
 * back, comma-joined, under the extra "Service_Additional". Each tap either records the position
 * in list and the label in mList2, or removes both if the item was already chosen, then refreshes
 * the adapter built on list and mlist. Confirm with no choice shows a toast. Otherwise confirm,
 * back key and back icon finish with result code RESULT_FOUR, and both back paths return an empty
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
 * 功能描述: 选择附加服务
 */
public class Service_Additional_Activity extends Activity implements View.OnClickListener {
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
     * Display order of the labels; positions from the grid index into mlist, which copies this
     * array in order.
     */
    private String[] language = {"行李搬运", "帮忙办理入住", "中文客服", "随行当地翻译", "购物陪同导购", "赠乘客险", "举牌接机"};
    private String selectcontext;
    /**
     * Chosen labels in tap order, which becomes the order in the returned string.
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


        for (int j = 0; j < language.length; j++) {
            mlist.add(language[j]);
        }

        time_search = (CustomListView) findViewById(R.id.time_search);
        // list is shared by reference with the adapter, so changes made in the click listener show
        // after notifyDataSetChanged.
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

                // A tap on a chosen item is detected by the boxed contains check and deselects it.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Compares values after unboxing; a position is only added when absent, so
                        // at most one index matches.
                        if (position == list.get(i)) {
                            // list removes by index and mList2 removes by value, so both drop the
                            // same selection.
                            list.remove(i);
                            mList2.remove(name);
                            // Resets the tapped cell to the unselected style immediately.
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
     * resultCode 6 is set on every exit and arrives in the caller's onActivityResult.
     */
    private final int RESULT_FOUR = 6;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns an empty "Service_Additional" extra; false is returned for every
        // key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            Intent intent = new Intent();
            intent.putExtra("Service_Additional", "");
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
                intent.putExtra("Service_Additional", "");
                setResult(RESULT_FOUR, intent);
                finish();

                break;
            case R.id.complete_tv:

                // An empty choice keeps the screen open with a toast and sets no result.
                if (mList2.size() == 0) {
                    Toast.makeText(this, "请选择内容...", Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);

                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i] + ",");
                    }
                    // Adds a comma after each label, then cuts the last character; 中文客服 then 举牌接机
                    // gives "中文客服,举牌接机".
                    selectcontext = sb.toString().substring(0,
                            sb.toString().length() - 1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("Service_Additional", selectcontext);
                    setResult(RESULT_FOUR, intent2);
                    finish();
                }

                break;

            default:
                break;
        }

    }

}
