/*
 * Lets the user pick any number of in-car facilities from six fixed labels and returns them,
 * comma-joined, as the "Service_Card" extra under result code 5. mlist holds the labels, list the
 * chosen positions and mList2 the chosen labels in the order tapped. The adapter receives the same
 * list and mlist objects and is refreshed after every toggle. An empty string under code 5 comes
 * back when the user leaves by back or the left image. The complete button returns only when
 * something is chosen.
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

public class Service_Card_Activity extends Activity implements View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String[] storage_library;
	private String[] language = {"Wi-Fi", "车载充电", "儿童安全座椅", "水", "雨伞", "晕车药物"};
	
	private ArrayList<String> mlist;
	/**
	 * Chosen labels in tap order; this list is what gets joined into the result.
	 */
	private ArrayList<String> mList2;		//保存选中属性
	/**
	 * Chosen positions, handed to the adapter and kept in step with mList2.
	 */
	private ArrayList<Integer> list;
	
	private Context context;
    
	private String selectcontext;
	int screenWidth;
	
	/**
	 * Despite the name, the value is 5; every exit path reports it.
	 */
	private final int RESULT_FOUR = 5;
	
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
    	title.setText("车内设施");
    	complete_tv = (TextView) findViewById(R.id.complete_tv);
    	complete_tv.setOnClickListener(this);
    	
    	mlist = new ArrayList<>();
    	list = new ArrayList<>();
    	mList2 = new ArrayList<>();
    	
    	// The order of language decides each label's position in the list view.
    	for (int i = 0; i < language.length; i++) {
    		mlist.add(language[i]);
		}
    	time_search = (CustomListView)findViewById(R.id.time_search);
    	additionalAdapter = new additional_Adapter(context, list, mlist);
    	time_search.setAdapter(additionalAdapter);
    	time_search.setDividerHeight(10);
    	// The horizontal gap is 8 here, while the vertical gap between items is 10.
    	time_search.setDividerWidth(8);
    	
    	time_search.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    			final String name = mlist.get(position);
    			final TextView month_time = (TextView) view.findViewById(R.id.month_time);
    			// A second tap on a chosen position is a deselect, because contains matches the
    			// boxed Integer by value.
    			if (list.contains(position)) {	
    				for (int i = 0; i < list.size(); i++) {	
    					if (position == list.get(i)) {
    						// Passes the found index i to remove(int); passing position would be
    						// read as an index as well, but not the right one.
    						list.remove(i);	
    						// The six labels differ, so removing the first match is enough.
    						mList2.remove(name);	
    						
    						// The tapped TextView is restyled here on deselect; selection itself
    						// only updates the two lists.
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
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			Intent intent = new Intent();
			// Back reports an empty facilities value under code 5.
			intent.putExtra("Service_Card", "");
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
			intent.putExtra("Service_Card", "");
			setResult(RESULT_FOUR, intent);
			finish();
			break;
		case R.id.complete_tv:
			// Nothing selected: show a toast and stay on the screen.
			if(mList2.size()==0){
				Toast.makeText(Service_Card_Activity.this, "请选择内容...", Toast.LENGTH_SHORT).show();
			}else{
				String[] heightArray = mList2.toArray(new String[0]);
		        StringBuffer sb = new StringBuffer();
				for (int i = 0; i < heightArray.length; i++) {
		            	sb.append(heightArray[i]+",");
		        }
				// For example, tapping Wi-Fi and then 水 gives "Wi-Fi,水". mList2 is non-empty here,
				// so trimming one character removes exactly the trailing comma.
				selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent2 = new Intent();
				intent2.putExtra("Service_Card", selectcontext);
				setResult(RESULT_FOUR, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}
    
}
