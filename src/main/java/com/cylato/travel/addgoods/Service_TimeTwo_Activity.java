/*
 * Collects free text describing the hours when the service is available and returns it under the
 * "service_time" extra with result code 66. The back key and the back image both hide the soft
 * keyboard and return an empty string. The done button returns the typed text only after it passes
 * a blank check.
 */
package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

/**
 * 可服务时间段
 *
 */
public class Service_TimeTwo_Activity extends Activity implements
		View.OnClickListener {

	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;

	private EditText fill_title_ed;

	/**
	 * Shared by all three exit paths, so an empty "service_time" value is the caller's only sign
	 * of a cancel.
	 */
	private final int RESULT_SIX = 66;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_time_activity);
		initView();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("可服务时间段");
		complete_tv = (TextView) findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);

		fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the soft keyboard first, then reports an empty value as a cancel.
		if (event.KEYCODE_BACK == event.getKeyCode()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent = new Intent();
			intent.putExtra("service_time", "");
			setResult(RESULT_SIX, intent);
			finish();
		}
		// Returns false for every key, so no key event is reported as consumed here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			Intent intent = new Intent();
			intent.putExtra("service_time", "");
			setResult(RESULT_SIX, intent);
			finish();
			break;

		case R.id.complete_tv:
			// Only the empty string and a single space are rejected; two spaces, or a value padded
			// with spaces, pass and are returned as typed.
			if (fill_title_ed.getText().toString().equals("")
					|| fill_title_ed.getText().toString().equals(" ")) {
				Toast.makeText(this, "请填写可服务时间...", Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager immag = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (immag != null) {
					immag.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				}
				Intent intent1 = new Intent();
				// The text is returned untrimmed, exactly as entered.
				intent1.putExtra("service_time", fill_title_ed.getText()
						.toString());
				setResult(RESULT_SIX, intent1);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
