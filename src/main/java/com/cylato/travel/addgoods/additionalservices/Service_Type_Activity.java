/*
 * Shows eight ticket type labels as a multi-select grid and returns the picked labels to the
 * caller. Each tap toggles the item in a list of selected positions and in a parallel list of
 * selected labels, then refreshes the adapter that was built with those same lists. Done joins the
 * labels with commas and finishes with result code 5 under the "type" extra; back or the top-left
 * icon finishes with an empty "type" under that code. With nothing selected, Done shows a toast
 * and stays.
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
 * 票务类型选择
 */
public class Service_Type_Activity extends Activity implements View.OnClickListener{
	/**
	 * 左上角 ,完成
	 */
	private ImageView left_img;
	private TextView title,complete_tv;
	
	/**
	 * Each label's index here is its grid position and the value stored when it is selected.
	 */
	private String[] tickets={"景点","展览","活动","交通票","演唱会","体育比赛","歌剧话剧","其他"};
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String selectcontext;
    /**
     * Positions of selected cells, shared with the adapter as the same list object.
     */
    private ArrayList<Integer> list;
    /**
     * mlist lists all labels in grid order; mList2 keeps selected labels in tap order, which sets
     * the joined result order.
     */
    private ArrayList<String> mlist,mList2;
    private String[] storage_library;
	private Context context;
	int screenWidth;
	/**
	 * Used as the result code on every exit; the "type" extra is empty on cancel.
	 */
	private final int RESULT_TIVE = 5;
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
		title.setText("类型");
		complete_tv=(TextView)findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
		
		mlist = new ArrayList<String>();
		list = new ArrayList<Integer>();
		mList2=new ArrayList<String>();
		for (int i = 0; i < tickets.length; i++) {
			mlist.add(tickets[i]);
		}
		time_search=(CustomListView)findViewById(R.id.time_search);
		additionalAdapter=new additional_Adapter(context,list,mlist);
		time_search.setAdapter(additionalAdapter);
		// Smaller spacing between grid cells than the other pickers use.
		time_search.setDividerHeight(8);
		time_search.setDividerWidth(8);
		time_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String name=mlist.get(position);
				TextView month_time=(TextView)view.findViewById(R.id.month_time);
				// Toggle: tapping "展览" (position 1) adds 1 and "展览"; tapping it again removes
				// both.
				if(list.contains(position)){
					for(int i=0;i<list.size();i++){ 
		            	  if(position==list.get(i)){ 
		            		  // Removes by index because i is an int.
		            		  list.remove(i);
		            		  mList2.remove(name);
		            		  // Puts the tapped cell back in the unselected style before the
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
	 * Back ends the screen as a cancel, with an empty "type" and code 5.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
    		//这里重写返回键
			Intent intent=new Intent();
			intent.putExtra("type", "");
			setResult(RESULT_TIVE, intent);
			finish();
        }
        return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://返回按钮
			Intent intent=new Intent();
			intent.putExtra("type", "");
			setResult(RESULT_TIVE, intent);
			finish();
			break;
		case R.id.complete_tv://完成
			if(mList2.size()==0){
				Toast.makeText(this,"请选择类型...",0).show();
			}else{
				//用","拼接所选项
			    String[] heightArray = (String[]) mList2.toArray(new String[0]);
			    StringBuffer sb = new StringBuffer();
			    for (int i = 0; i < heightArray.length; i++) {
			           sb.append(heightArray[i] + ",");
			    }
			    // Strips the trailing comma: "景点" then "其他" yields "景点,其他," and returns "景点,其他".
			    selectcontext=sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent1=new Intent();
				intent1.putExtra("type", selectcontext);
				setResult(RESULT_TIVE, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
