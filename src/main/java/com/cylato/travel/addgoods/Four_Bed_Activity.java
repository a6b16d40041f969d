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

public class Four_Bed_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private TextView title;
    private TextView complete_tv;
    private ImageView left_img;
    int screenWidth;
    private CustomListView time_search;
    private additional_Adapter additionalAdapter;
    private ArrayList<String> mlist;
    /**
     * Positions of the selected rows, handed to the adapter together with mlist.
     */
    private ArrayList<Integer> list;
    /**
     * Labels of the selected rows in the order they were chosen; this order decides the returned
     * string.
     */
    private ArrayList<String> mList2;
    private String selectcontext;
    private String[] language = {"双人床", "单人床", "沙发床"};
    private final int RESULT_FOUR = 7;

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
        title.setText("床型");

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
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(8);
        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String name = mlist.get(position);
                TextView month_time = (TextView) view.findViewById(R.id.month_time);
                // Toggle: a selected position is removed, an unselected one appended. Because i is
                // an int, list.remove(i) picks the remove-by-index overload rather than
                // remove-by-value, which is why the loop searches for the index first.
                if (list.contains(position)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (position == list.get(i)) {
                            list.remove(i);
                            mList2.remove(name);
                            // On deselection the tapped view is reset here to the outline
                            // background and title-colored text before the adapter refresh.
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
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            // Back returns an empty "Bed" regardless of what was selected.
            intent.putExtra("Bed", "");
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
                intent.putExtra("Bed", "");
                setResult(RESULT_FOUR, intent);
                finish();
                break;
            case R.id.complete_tv:
                // An empty selection shows a toast and keeps the screen open.
                if (mList2.size() == 0) {
                    Toast.makeText(Four_Bed_Activity.this, "请选择内容...", Toast.LENGTH_SHORT).show();
                } else {
                    // Joins the labels with a trailing comma, then drops the last character.
                    // Example: choosing 沙发床 then 双人床 gives "沙发床,双人床," and returns "沙发床,双人床". The
                    // size check above guarantees at least one comma, so the substring end is
                    // never negative.
                    String[] heightArray = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();

                    for (int i = 0; i < heightArray.length; i++) {
                        sb.append(heightArray[i]).append(",");
                    }

                    selectcontext = sb.toString().substring(0, sb.toString().length() - 1);

                    Intent intent1 = new Intent();
                    intent1.putExtra("Bed", selectcontext);
                    setResult(RESULT_FOUR, intent1);
                    finish();
                }
                break;
        }
    }
}
