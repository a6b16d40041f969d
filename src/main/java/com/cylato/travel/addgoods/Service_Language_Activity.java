/*
 * Lets the user pick one or more service languages from a fixed list of tappable tags and returns
 * the choice to the calling activity. initView fills mlist from the language array and wires the
 * tag list; each tap toggles a position in list and a name in mList2. The done button joins mList2
 * into one comma-separated "language" extra. The back image and the back key return an empty
 * string instead. Every exit uses result code 4 and finishes.
 */
package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
 * 服务语言
 *
 */
public class Service_Language_Activity extends Activity implements
		View.OnClickListener {

	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;

	private CustomListView time_search;// 选择标签
	private ArrayList<String> mlist;
	/**
	 * Positions of the selected tags, in tap order; handed to the adapter together with mlist, and
	 * the adapter is refreshed after every change.
	 */
	private ArrayList<Integer> list;
	/**
	 * Names of the selected tags, in tap order; this list, not the positions, is what the done
	 * button sends back.
	 */
	private ArrayList<String> mList2;

	private Context context;
	private additional_Adapter additionalAdapter;
	int screenWidth;
	private String selectcontext;

	private final int RESULT_FOUR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_time_activity);
        context=this;
		
		// 获取Window管理器
		WindowManager wm = getWindowManager();
		// 获取屏幕分辨率
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		initView();
	}

	/**
	 * Eleven display names; a name's index here is the tag position stored in list.
	 */
	private String[] language = { "中文", "英语", "西班牙语", "法语", "韩语",
			"葡萄牙语", "泰语", "日语", "意大利语", "德语", "加泰罗尼亚语" };
	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("服务语言");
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = mlist.get(position);
				TextView month_time = (TextView) view
						.findViewById(R.id.month_time);
				// A tap on a selected tag unselects it and restores the unselected background and
				// title-colored text on the tapped view. A tap on an unselected tag only records
				// it in both lists.
				if (list.contains(position)) {
					for (int i = 0; i < list.size(); i++) {
						if (position == list.get(i)) {
							// The int argument makes remove take an index, so i is passed rather
							// than position. mList2 is removed by value, which finds the right
							// entry because the names are distinct.
							list.remove(i);
							mList2.remove(name);
							month_time
									.setBackgroundResource(R.drawable.round_xiantwo_titlecolor);
							month_time.setTextColor(getResources().getColor(
									R.color.title_color));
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
		// A back press returns an empty selection with the same result code as done, so the caller
		// can tell cancel from done only by the empty string.
		if (event.KEYCODE_BACK == event.getKeyCode()) {
			Intent intent = new Intent();
			intent.putExtra("language", "");
			setResult(RESULT_FOUR, intent);
			finish();
		}
		// Returns false for every key, so no key event is reported as consumed here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://	返回
			Intent intent = new Intent();
			intent.putExtra("language", "");
			setResult(RESULT_FOUR, intent);
			finish();
			break;

		case R.id.complete_tv://	完成
			// Done with nothing selected shows a toast and stays on screen.
			if (mList2.size() == 0) {
				Toast.makeText(this, "请选择适合出行时间...", Toast.LENGTH_SHORT).show();
			}else {
				// 把选中的语言用逗号拼接
				String[] temp =mList2.toArray(new String[0]);
				StringBuffer sb = new StringBuffer();
				for(int j=0;j<temp.length;j++){
					sb.append(temp[j]+",");
				}
				// Drops the trailing comma; the buffer is never empty here because mList2 has at
				// least one entry. Example: tapping 英语 then 中文 builds "英语,中文," and trims it to
				// "英语,中文".
				selectcontext = sb.toString().substring(0,sb.toString().length()-1);
				Intent intent1 = new Intent();
				intent1.putExtra("language", selectcontext);
				setResult(RESULT_FOUR, intent1);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
