/*
 * Shows a fixed set of options as tappable items in a CustomListView and returns the user's
 * choices, comma-joined, as the "Service_Browsing" extra under result code 88. Three lists drive
 * it: mlist holds the labels, list holds the selected positions and mList2 holds the selected
 * labels in tap order. The adapter is built over the same list and mlist objects, and
 * notifyDataSetChanged after each tap asks it to redraw. Back and the left image return an empty
 * string under the same code, while the complete button needs at least one choice.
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

public class Service_Browsing_Activity extends Activity implements View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String[] storage_library;
	private String[] month = {"拼团", "包车", "徒步"};
	
	private ArrayList<String> mlist;
	private ArrayList<String> mList2;		//保存选中属性
	/**
	 * Selected positions as boxed Integers; each entry is added or removed together with its label
	 * in mList2.
	 */
	private ArrayList<Integer> list;
	
	private Context context;
    
	private String selectcontext;
	int screenWidth;
	
	/**
	 * Result code 88, used on every exit path.
	 */
	private final int RESULT_FIVE = 88;
	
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
    	title.setText("浏览方式");
    	complete_tv = (TextView) findViewById(R.id.complete_tv);
    	complete_tv.setOnClickListener(this);
    	
    	mlist = new ArrayList<>();
    	list = new ArrayList<>();
    	mList2 = new ArrayList<>();
    	
    	// Copies the labels into mlist so the adapter and the click handler can look them up by
    	// list position.
    	for (int i = 0; i < month.length; i++) {
    		mlist.add(month[i]);
		}
    	time_search = (CustomListView)findViewById(R.id.time_search);
    	additionalAdapter = new additional_Adapter(context, list, mlist);
    	time_search.setAdapter(additionalAdapter);
    	time_search.setDividerHeight(10);
    	time_search.setDividerWidth(10);
    	
    	time_search.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    			final String name = mlist.get(position);
    			final TextView month_time = (TextView) view.findViewById(R.id.month_time);
    			// contains compares boxed Integers by value, so a second tap on an already chosen
    			// position takes this deselect branch.
    			if (list.contains(position)) {	
    				for (int i = 0; i < list.size(); i++) {	
    					if (position == list.get(i)) {
    						// Removes by the index i where the position was found, because
    						// remove(int) takes an index, not the stored value.
    						list.remove(i);	
    						// The labels are distinct, so removing the first equal string drops
    						// exactly this item's label.
    						mList2.remove(name);	
    						
    						// Only the deselect branch restyles the tapped view directly; the
    						// select branch just records the choice before the adapter refresh.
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
			// Back returns an empty selection under code 88, the same as the left image.
			intent.putExtra("Service_Browsing", "");
			setResult(RESULT_FIVE, intent);
			finish();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			Intent intent = new Intent();
			intent.putExtra("Service_Browsing", "");
			setResult(RESULT_FIVE, intent);
			finish();
			break;
		case R.id.complete_tv:
			// An empty mList2 means nothing is selected; the toast keeps the screen open.
			if(mList2.size()==0){
				Toast.makeText(Service_Browsing_Activity.this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
			}else{
				String[] heightArray = mList2.toArray(new String[0]);
		        StringBuffer sb = new StringBuffer();
				for (int i = 0; i < heightArray.length; i++) {
		                sb.append(heightArray[i]+",");
		        }
				// Joins the labels in tap order and cuts off the trailing comma, so tapping 包车
				// then 拼团 yields "包车,拼团". The substring cannot go negative because the size check
				// above ensures at least one label.
				selectcontext = sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent2 = new Intent();
				intent2.putExtra("Service_Browsing", selectcontext);
				setResult(RESULT_FIVE, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}
    
}
