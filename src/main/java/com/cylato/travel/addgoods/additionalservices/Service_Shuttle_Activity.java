/*
 * Shows three pickup-service options as a tappable grid and lets the user select any number of
 * them, then returns the selection as one comma-joined string. initView copies the labels into
 * mlist and passes it to additional_Adapter together with list, the selected positions. Each tap
 * toggles a position in list and its label in mList2 together, keeping them paired and in tap
 * order. Complete, the back arrow and the hardware back key all finish with result code 44 under
 * the extra key Service_Shuttle; the last two send an empty string.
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

public class Service_Shuttle_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private TextView title,complete_tv;

    private Context context;

    int screenWidth;
    private CustomListView time_search;
    private ArrayList<String> mlist;
    private ArrayList<String> mList2;
    private ArrayList<Integer> list;
    private additional_Adapter additionalAdapter;
    /**
     * Grid position i shows month[i]. 无 is an ordinary entry here: the click handler lets it be
     * selected together with the other options, and it is returned like any other label.
     */
    private String[] storage_library,month={"无","班车定点接送","专车酒店接送"};
    private String selectcontext;
    /**
     * Despite its name, this holds 44. It is the result code on every exit path, and only the
     * extra's value separates a choice from a cancel, where it is empty.
     */
    private final int RESULT_FIVE=44;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_time_activity);
        context=this;
        Display display =getWindowManager().getDefaultDisplay();
        screenWidth=display.getWidth();
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title= (TextView) findViewById(R.id.title);
        title.setText("接送服务");

        complete_tv= (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist=new ArrayList<String>();
        list=new ArrayList<Integer>();
        mList2=new ArrayList<String>();

        for (int j=0;j < month.length;j++){
            mlist.add(month[j]);
        }

        time_search= (CustomListView) findViewById(R.id.time_search);
        // The adapter gets the same list and mlist objects the click handler edits, and
        // notifyDataSetChanged after each tap asks it to redraw.
        additionalAdapter=new additional_Adapter(context,list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(10);
        time_search.setDividerWidth(10);

        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name=(String)mlist.get(position);

                TextView month_time= (TextView) view.findViewById(R.id.month_time);

                // contains autoboxes position and compares by value. A tapped position is removed
                // if already present and appended otherwise, so none is stored twice.
                if (list.contains(position)){
                    for (int i=0;i<list.size();i++){
                        if (position==list.get(i)){
                            // remove(i) removes by int index, not by Integer value.
                            // mList2.remove(name) drops the same label so both lists stay aligned,
                            // and the tapped cell is set back to the unselected style here.
                            list.remove(i);
                            mList2.remove(name);
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // Tapping 专车酒店接送 (position 2) then 无 (position 0) gives list [2, 0] and mList2
                    // [专车酒店接送, 无].
                    list.add(position);
                    mList2.add(name);
                }

                additionalAdapter.notifyDataSetChanged();
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK and means cancel. Returning false leaves every key
        // unconsumed.
        if(4 == event.getKeyCode()){
            Intent intent=new Intent();
            intent.putExtra("Service_Shuttle","");
            setResult(RESULT_FIVE,intent);

            finish();
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent=new Intent();
                intent.putExtra("Service_Shuttle","");
                setResult(RESULT_FIVE,intent);
                finish();
                break;
            case R.id.complete_tv:
                // With nothing selected the screen stays open and only shows a hint.
                if (mList2.size()==0){
                    Toast.makeText(this,"请选择适合出行时间...",Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < heightArray.length; j++) {
                        sb.append(heightArray[j] + ",");
                    }
                    // Each label carries a trailing comma, so cutting the last character strips
                    // only the final one. For example, [专车酒店接送, 无] builds "专车酒店接送,无," and this
                    // gives "专车酒店接送,无". mList2 is non-empty here, so the cut never goes below
                    // zero.
                    selectcontext=sb.toString().substring(0,sb.toString().length()-1);

                    Intent intent1=new Intent();
                    intent1.putExtra("Service_Shuttle",selectcontext);
                    setResult(RESULT_FIVE,intent1);
                    finish();
                }
                break;

        }
    }
}
