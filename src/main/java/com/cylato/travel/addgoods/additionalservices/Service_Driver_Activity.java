/*
 * Offers three fixed driving-experience ranges and returns the chosen ones, comma-joined, as the
 * "Service_Driver" extra under result code 6. Nothing limits the choice to one, so several ranges
 * can be sent together. Selection state lives in two parallel lists, positions in list and labels
 * in mList2, which the item click handler toggles together. The adapter is built over list and
 * mlist and redrawn after each tap. Back and the left image both finish with an empty string under
 * code 6.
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

public class Service_Driver_Activity extends Activity implements View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String[] storage_library;
	private String[] language = {"1~2年", "3~5年", "5年以上"};
	
	private ArrayList<String> mlist;
	/**
	 * Selected labels in the order they were tapped; joined on completion.
	 */
	private ArrayList<String> mList2;		//保存选中属性
	/**
	 * Selected positions, shared with the adapter by reference.
	 */
	private ArrayList<Integer> list;
	
	private Context context;
    
	private String selectcontext;
	int screenWidth;
	
	/**
	 * Value 6, sent on every exit path.
	 */
	private final int RESULT_FOUR = 6;
	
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
    	title.setText("司机驾龄");
    	complete_tv = (TextView) findViewById(R.id.complete_tv);
    	complete_tv.setOnClickListener(this);
    	
    	mlist = new ArrayList<>();
    	list = new ArrayList<>();
    	mList2 = new ArrayList<>();
    	
    	// Labels go into mlist in array order, so position 0 is the first range.
    	for (int i = 0; i < language.length; i++) {
    		mlist.add(language[i]);
		}
    	time_search = (CustomListView)findViewById(R.id.time_search);
    	additionalAdapter = new additional_Adapter(context, list, mlist);
    	time_search.setAdapter(additionalAdapter);
    	time_search.setDividerHeight(10);
    	// Items sit 8 apart horizontally and 10 apart vertically.
    	time_search.setDividerWidth(8);
    	
    	time_search.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    			final String name = mlist.get(position);
    			final TextView month_time = (TextView) view.findViewById(R.id.month_time);
    			// A position already in list is being deselected; contains matches the boxed
    			// value.
    			if (list.contains(position)) {	
    				for (int i = 0; i < list.size(); i++) {	
    					if (position == list.get(i)) {
    						// Removes the entry at index i, where the position was found, rather
    						// than treating position as an index.
    						list.remove(i);	
    						// The three labels are unique, so removing the first equal string
    						// removes this item's label.
    						mList2.remove(name);	
    						
    						// Deselect resets the tapped item's look directly; select only updates
    						// the lists before notifyDataSetChanged.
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
			// Back finishes with an empty "Service_Driver" value under code 6.
			intent.putExtra("Service_Driver", "");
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
			intent.putExtra("Service_Driver", "");
			setResult(RESULT_FOUR, intent);
			finish();
			break;
		case R.id.complete_tv:
			// Requires at least one range before finishing.
			if(mList2.size()==0){
				Toast.makeText(Service_Driver_Activity.this, "请选择内容...", Toast.LENGTH_SHORT).show();
			}else{
				String[] heightArray = mList2.toArray(new String[0]);
		        StringBuffer sb = new StringBuffer();
				for (int i = 0; i < heightArray.length; i++) {
		            	sb.append(heightArray[i]+",");
		        }
				// Tapping the third range and then the first gives "5年以上,1~2年", in tap order
				// rather than list order. The trailing comma is cut, which is safe because the
				// list is non-empty here.
				selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent2 = new Intent();
				intent2.putExtra("Service_Driver", selectcontext);
				setResult(RESULT_FOUR, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}
    
}
