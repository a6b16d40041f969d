/*
 * Presents a fixed set of theme labels as a multi-select grid and returns the chosen labels to the
 * calling activity. The click handler keeps two lists in step: the grid positions that are
 * selected and the matching labels in the order they were tapped. Done joins the labels with
 * commas and finishes with result code 8 under the "theme" extra. Back or the top-left icon
 * finishes with the same code and an empty "theme" string, and Done with nothing selected only
 * shows a toast.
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
 * 主题选择
 */
public class Service_Theme_Activity extends Activity implements View.OnClickListener{
	/**
	 * 左上角 ,完成
	 */
	private ImageView left_img;
	private TextView title,complete_tv;
	
	/**
	 * Array order fixes each label's grid position, which is what the selection list stores.
	 */
	private String[] theme={"美食","文艺","购物","休闲","摄影","自驾","户外","艺术","旅拍","民宿","翻译","导购","历史","游学","诱惑","文化","浪漫","温馨","景观","酒店","体验","娱乐","包车"};
	private CustomListView time_search;
	private additional_Adapter additionalAdapter;
	private String selectcontext;
    /**
     * Grid positions currently selected; the adapter is built with this same list object.
     */
    private ArrayList<Integer> list;
    /**
     * mlist holds every label in grid order; mList2 holds the selected labels in tap order, which
     * is the order they are joined on Done.
     */
    private ArrayList<String> mlist,mList2;
    private String[] storage_library;
	private Context context;
	int screenWidth;
	/**
	 * Every exit path uses this result code; only the "theme" extra tells a cancel (empty) from a
	 * choice.
	 */
	private final int RESULT_EIGHT = 8;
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
		title.setText("主题");
		complete_tv=(TextView)findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
		
		mlist = new ArrayList<String>();
		list = new ArrayList<Integer>();
		mList2=new ArrayList<String>();
		for (int i = 0; i < theme.length; i++) {
			mlist.add(theme[i]);
		}
		time_search=(CustomListView)findViewById(R.id.time_search);
		// The adapter receives the same list objects the click handler later changes, then is
		// refreshed with notifyDataSetChanged.
		additionalAdapter=new additional_Adapter(context,list,mlist);
		time_search.setAdapter(additionalAdapter);
		time_search.setDividerHeight(10);
		time_search.setDividerWidth(10);
		time_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String name=mlist.get(position);
				TextView month_time=(TextView)view.findViewById(R.id.month_time);
				// Tapping toggles an item: position 2 ("购物") tapped once adds 2 and "购物"; tapped
				// again removes both and restores the unselected look.
				if(list.contains(position)){
					for(int i=0;i<list.size();i++){ 
		            	  if(position==list.get(i)){ 
		            		  // i is an int, so this removes by index, not by the Integer value.
		            		  list.remove(i);
		            		  mList2.remove(name);
		            		  // Resets the tapped cell to the unselected style directly, before
		            		  // the adapter refresh.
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
	 * Back finishes like the top-left icon, returning an empty "theme" under result code 8.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
    		//这里重写返回键
			Intent intent=new Intent();
			intent.putExtra("theme", "");
			setResult(RESULT_EIGHT, intent);
			finish();
        }
        return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://返回按钮
			Intent intent=new Intent();
			intent.putExtra("theme", "");
			setResult(RESULT_EIGHT, intent);
			finish();
			break;
		case R.id.complete_tv://完成
			// With no selection the screen stays open and only a toast is shown.
			if(mList2.size()==0){
				Toast.makeText(this,"请选择主题...",0).show();
			}else{
				//用","拼接所选项
			    String[] heightArray = (String[]) mList2.toArray(new String[0]);
			    StringBuffer sb = new StringBuffer();
			    for (int i = 0; i < heightArray.length; i++) {
			           sb.append(heightArray[i] + ",");
			    }
			    // Drops the trailing comma: picking "美食" then "购物" builds "美食,购物," and returns
			    // "美食,购物".
			    selectcontext=sb.toString().substring(0, sb.toString().length() - 1);
				Intent intent1=new Intent();
				intent1.putExtra("theme", selectcontext);
				setResult(RESULT_EIGHT, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
