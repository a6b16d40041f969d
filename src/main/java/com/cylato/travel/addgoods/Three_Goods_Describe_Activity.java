/*
 * Edits the text description of a goods item, starting from the text the caller passes in the
 * "wenzi" extra. The result goes back under "goodsDescribe" with result code 8 on every path. The
 * back image returns whatever the editor holds, the done button returns it only if it is neither
 * empty nor a single space, and the hardware back key returns an empty string. Each path hides the
 * soft keyboard before finishing.
 */
package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

/**
 * 商品详情编辑描述
 */
public class Three_Goods_Describe_Activity extends Activity implements
		View.OnClickListener {

	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;

	private EditText fill_title_ed;

	String wenzi = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_people_activity);
		// The launching intent must carry a "wenzi" string extra, because the value is
		// dereferenced directly.
		wenzi = getIntent().getStringExtra("wenzi").toString();
		initView();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("编辑文字描述");
		complete_tv = (TextView) findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);

		fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
		fill_title_ed.setHint("请用简单的话题描述服务...");
		fill_title_ed.setText(wenzi);
		// Limits the editor to 5000 characters; input beyond that is cut off by the filter.
		fill_title_ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5000) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			InputMethodManager immag = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (immag != null) {
				immag.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent = new Intent();
			// Unlike the back key, this path returns the current text, so edits are kept when
			// leaving through the back image.
			intent.putExtra("goodsDescribe", fill_title_ed.getText().toString());
			setResult(8, intent);
			finish();
			break;

		case R.id.complete_tv:
			// Only an empty value or a single space is rejected; anything else, including leading
			// or trailing spaces, is returned unchanged.
			if (fill_title_ed.getText().toString().equals("")
					|| fill_title_ed.getText().toString().equals(" ")) {
				Toast.makeText(this, "请填写内容...", Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				}
				Intent intent2 = new Intent();
				intent2.putExtra("goodsDescribe", fill_title_ed.getText()
						.toString());
				setResult(8, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.KEYCODE_BACK == event.getKeyCode()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 强制隐藏键盘
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent2 = new Intent();
			// Returns an empty description, which drops both the prefilled and the edited text.
			intent2.putExtra("goodsDescribe", "");
			setResult(8, intent2);
			finish();
		}
		return false;
	}
}
