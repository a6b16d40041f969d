/*
 * Shows seven payment or handover options as a tappable grid and lets the user pick any number of
 * them, then returns the picks as one comma-joined string. initView copies the labels into mlist
 * and passes it to additional_Adapter together with list, the selected positions. Each tap toggles
 * a position in list and its label in mList2 together, keeping them paired and in tap order.
 * Complete, the back arrow and the hardware back key all finish with result code 5 under the extra
 * key pay; the last two send an empty string.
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

public class Service_Pay_Activity extends Activity implements View.OnClickListener{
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
     * Grid position i shows pays[i]; mlist is filled from this array in the same order.
     */
    private String[] storage_library,pays={"电子凭证","协商","自取","邮寄","护照","姓名","手机号"};
    private String selectcontext;
    /**
     * Result code 5 is used on every exit path; only the extra's value tells a confirmed choice
     * from a cancel, where it is empty.
     */
    private final int RESULT_SIX=5;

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
        title.setText("支付方式");

        complete_tv= (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        mlist=new ArrayList<String>();
        list=new ArrayList<Integer>();
        mList2=new ArrayList<String>();

        for (int j=0;j < pays.length;j++){
            mlist.add(pays[j]);
        }

        time_search= (CustomListView) findViewById(R.id.time_search);
        // The adapter gets the same list and mlist objects the click handler changes, and
        // notifyDataSetChanged after each tap asks it to redraw from them.
        additionalAdapter=new additional_Adapter(context,list, mlist);
        time_search.setAdapter(additionalAdapter);
        time_search.setDividerHeight(8);
        time_search.setDividerWidth(8);

        time_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name=mlist.get(position);

                TextView month_time= (TextView) view.findViewById(R.id.month_time);

                // contains autoboxes position and compares by value. A tapped position is removed
                // if already selected and appended if not, so no position is stored twice.
                if (list.contains(position)){
                    for (int i=0;i<list.size();i++){
                        if (position==list.get(i)){
                            // remove(i) takes the int index, not the Integer value.
                            // mList2.remove(name) drops the matching label so both lists stay the
                            // same length, and the tapped cell is reset to the unselected style
                            // here.
                            list.remove(i);
                            mList2.remove(name);
                            month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
                            month_time.setTextColor(getResources().getColor(R.color.title_color));
                        }
                    }
                } else {
                    // Tapping 邮寄 (position 3) then 协商 (position 1) gives list [3, 1] and mList2
                    // [邮寄, 协商].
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
            intent.putExtra("pay","");
            setResult(RESULT_SIX,intent);
            finish();
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent=new Intent();
                intent.putExtra("pay","");
                setResult(RESULT_SIX,intent);
                finish();
                break;
            case R.id.complete_tv:
                // With no option chosen the screen stays open and shows a hint.
                if (mList2.size()==0){
                    Toast.makeText(this,"请选择支付类型...",Toast.LENGTH_SHORT).show();
                } else {
                    String[] heightArray = mList2.toArray(new String[0]);
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < heightArray.length; j++) {
                        sb.append(heightArray[j] + ",");
                    }
                    // Each label was appended with a trailing comma, so removing the last
                    // character strips only the final one. For example, [邮寄, 协商] builds "邮寄,协商,"
                    // and this gives "邮寄,协商". mList2 is non-empty here, so the cut never goes
                    // below zero.
                    selectcontext=sb.toString().substring(0,sb.toString().length()-1);

                    Intent intent1=new Intent();
                    intent1.putExtra("pay",selectcontext);
                    setResult(RESULT_SIX,intent1);
                    finish();
                }
                break;

        }
    }
}
