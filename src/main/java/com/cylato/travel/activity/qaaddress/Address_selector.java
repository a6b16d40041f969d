/*
 * Shows a two-page ViewPager (domestic and foreign destination fragments) with a pair of tab
 * labels, and returns a chosen place to the caller. Tapping a label moves the pager to that
 * label's index, and each page change recolours both labels and their underline views. Leaving by
 * the back key or the left image finishes with result code 111 and an empty "city" extra. When a
 * result arrives under request code 111 with a non-empty "city", the guojia, shenfen and city
 * extras are copied into a new intent and returned with result code 111.
 */
package com.cylato.travel.activity.qaaddress;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class Address_selector extends FragmentActivity implements View.OnClickListener {

	private ImageView left_img;
	private TextView title;
	private TextView domestic_tv, foreign_tv;
	private View domestic_v, foreign_v;
	private ViewPager city_viewpager;
	private FragmentAdapter mAdapter;
	/**
	 * Page order in this list is the index used by TabOnClickListener and by the cases in
	 * onPageSelected: 0 is domestic, 1 is foreign.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.destination_activity);

		// Cached before initView because resetTextView and the page listener read colours from it.
		res = getResources();
		initView();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择目的地");// 设置顶部标题名称

		domestic_tv = (TextView) findViewById(R.id.domestic_tv);
		domestic_v = (View) findViewById(R.id.domestic_v);
		// The index passed here must match the fragment's position in the fragments list, or the
		// tap opens the other page.
		domestic_tv.setOnClickListener(new TabOnClickListener(0));
		foreign_tv = (TextView) findViewById(R.id.foreign_tv);
		foreign_v = (View) findViewById(R.id.foreign_v);
		foreign_tv.setOnClickListener(new TabOnClickListener(1));

		city_viewpager = (ViewPager) findViewById(R.id.city_viewpager);

		// 国内，国外
		fragments.add(new DestinationDomestic_Fragment());
		// Adding domestic first and foreign second fixes them at pager positions 0 and 1.
		fragments.add(new DestinationForeign_Fragment());

		mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		city_viewpager.setAdapter(mAdapter);
		// Tab colours change only in onPageSelected, so until the first page change the labels
		// keep the look set in the layout.
		city_viewpager.setOnPageChangeListener(new TabOnPageChangeListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both the back key and the left image finish with result 111 and an empty "city", so the
		// caller can read an empty string as nothing chosen.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			Intent intent = new Intent();
			intent.putExtra("city", "");
			setResult(111, intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// An empty "city" leaves this screen open so another choice can be made; only a non-empty
		// one is passed back and ends the activity.
		case 111:// 把所在地传回去
			if (!data.getExtras().getString("city").toString().equals("")) {
				Intent intent = new Intent();
				intent.putExtra("guojia", data.getExtras().getString("guojia").toString());
				intent.putExtra("shenfen", data.getExtras().getString("shenfen").toString());
				intent.putExtra("city", data.getExtras().getString("city").toString());
				setResult(111, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) { // 这里重写了OnClickListener接口
		switch (v.getId()) {
		case R.id.left_img:
			Intent intent = new Intent();
			intent.putExtra("city", "");
			setResult(111, intent);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		// Both tabs go back to the unselected look first, so exactly one tab is highlighted after
		// onPageSelected applies the selected colours.
		domestic_tv.setTextColor(res.getColor(R.color.six));
		domestic_v.setBackgroundColor(res.getColor(R.color.WHITE));

		foreign_tv.setTextColor(res.getColor(R.color.six));
		foreign_v.setBackgroundColor(res.getColor(R.color.WHITE));

	}

	/**
	 * Holds the pager position to show on a click; it is set once in the constructor.
	 */
	public class TabOnClickListener implements View.OnClickListener {

		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			city_viewpager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int i, float v, int j) {
		}

		/**
		 * For example, swiping to page 1 resets both tabs, then gives foreign_tv BLACK text and
		 * foreign_v a title_color background; an index other than 0 or 1 leaves both tabs reset.
		 */
		public void onPageSelected(int i) {
			resetTextView();
			switch (i) {
			case 0:
				domestic_tv.setTextColor(res.getColor(R.color.BLACK));
				domestic_v.setBackgroundColor(res.getColor(R.color.title_color));

				break;
			case 1:
				foreign_tv.setTextColor(res.getColor(R.color.BLACK));
				foreign_v.setBackgroundColor(res.getColor(R.color.title_color));

				break;
			}
		}

		public void onPageScrollStateChanged(int i) {
		}
	}
}
