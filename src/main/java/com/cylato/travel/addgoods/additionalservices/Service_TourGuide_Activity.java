/*
 * Offers two choices, "无" and "有", as a multi-select grid and returns the chosen ones to the
 * caller. Taps toggle a position in one list and its label in a second list, kept in step, and the
 * adapter is refreshed after each tap. Done joins the selected labels with commas and finishes
 * with result code 888 under the "Service_TourGuide" extra; back or the top-left icon returns an
 * empty string under the same code. Both choices can be selected together, giving "无,有" or "有,无"
 * by tap order.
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
 * 有无导游选择
 */
public class Service_TourGuide_Activity extends Activity implements View.OnClickListener{
	/**
	 * 左上角 ,完成
	 */
	private ImageView left_img;
	private TextView title,complete_tv;
	
	/**
	 * Index 0 is "无" and index 1 is "有"; these indices are what the selection list stores.
	 */
	private String[] month={"无","有"};
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String selectcontext;
    /**
     * Selected grid positions; handed to the adapter as the same list object.
     */
    private ArrayList<Integer> list;
    /**
     * mlist holds all labels in grid order; mList2 holds selected labels in the order tapped.
     */
    private ArrayList<String> mlist,mList2;
    private String[] storage_library;
	private Context context;
	int screenWidth;
	/**
	 * Result code for every exit of this screen, whatever the extra holds.
	 */
	private final int RESULT_FIVE = 888;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_time_activity);
		context=this;
		Display display = ((Activity) this).getWindowManager().getDefaultDisplay();  
		screenWidth = display.getWidth(); 
		initView();

	}
	private void initView() {
		left_img=(ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("有无导游");
		complete_tv=(TextView)findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
		
		mlist = new ArrayList<String>();
		list = new ArrayList<Integer>();
		mList2=new ArrayList<String>();
		for (int i = 0; i < month.length; i++) {
			mlist.add(month[i]);
		}
		time_search=(CustomListView)findViewById(R.id.time_search);
		// The adapter gets the lists the click handler mutates, then notifyDataSetChanged redraws
		// it.
		additionalAdapter=new additional_Adapter(context,list,mlist);
		time_search.setAdapter(additionalAdapter);
		time_search.setDividerHeight(10);
		time_search.setDividerWidth(10);
		time_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String name=mlist.get(position);
				TextView month_time=(TextView)view.findViewById(R.id.month_time);
				// Second tap on a selected item deselects it: tapping "有" twice adds then removes
				// position 1 and "有".
				if(list.contains(position)){
					for(int i=0;i<list.size();i++){ 
		            	  if(position==list.get(i)){ 
		            		  // Index-based remove, since i is an int.
		            		  list.remove(i);
		            		  mList2.remove(name);
		            		  // Restores the unselected look on the tapped cell before the adapter
		            		  // refresh.
		            		  month_time.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
		            		  month_time.setTextColor(getResources().getColor(R.color.title_color));
		            		  
		            	  } 
		            }
				}else{
					list.add(position);
					mList2.add(name);
				}
				additionalAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Back is treated as cancel: empty "Service_TourGuide" value and result code 888.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
    		//这里重写返回键
			Intent intent=new Intent();
			intent.putExtra("Service_TourGuide", "");
			setResult(RESULT_FIVE, intent);
			finish();
        }
        return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://返回按钮
			Intent intent=new Intent();
			intent.putExtra("Service_TourGuide", "");
			setResult(RESULT_FIVE, intent);
			finish();
			break;
		case R.id.complete_tv://完成
			// Nothing selected keeps the screen open with only a toast.
			if(mList2.size()==0){
				Toast.makeText(this,"请选择适合出行时间...",0).show();
			}else{
				//用","拼接所选项
			    String[] heightArray = (String[]) mList2.toArray(new String[0]);
			    StringBuffer sb = new StringBuffer();
			    for (int i = 0; i < heightArray.length; i++) {
			           sb.append(heightArray[i] + ",");
			    }
			    // Cuts the final comma: selecting "有" gives "有," then "有".
			    selectcontext=sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent1=new Intent();
				intent1.putExtra("Service_TourGuide", selectcontext);
				setResult(RESULT_FIVE, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
