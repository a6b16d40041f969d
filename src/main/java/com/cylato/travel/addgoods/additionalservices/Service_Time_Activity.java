/*
 * Collects a free-text service time period and returns it to the caller under the "service_time"
 * extra with result code 6. Done accepts the text unless it is exactly "" or a single space; back
 * or the top-left icon finishes with an empty string under the same code.
 */
package com.cylato.travel.addgoods.additionalservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

/**
 * 可服务时间段
 */
public class Service_Time_Activity extends Activity implements View.OnClickListener{
	/**
	 * 左上角 ,完成
	 */
	private ImageView left_img;
	private TextView title,complete_tv;
	/*可服务时间段*/
	private EditText fill_title_ed;
	/**
	 * Every exit path uses this code; an empty "service_time" marks a cancel.
	 */
	private final int RESULT_SIX = 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_time_activity);
		initView();
	}
	private void initView() {
		left_img=(ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("可服务时间段");
		complete_tv=(TextView)findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
		fill_title_ed=(EditText)findViewById(R.id.fill_title_ed);
	}
	/**
	 * Back returns an empty "service_time" and finishes instead of leaving without a result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
    		//这里重写返回键
			Intent intent=new Intent();
			intent.putExtra("service_time", "");
			setResult(RESULT_SIX, intent);
			finish();
        }
        return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://返回按钮
			Intent intent=new Intent();
			intent.putExtra("service_time", "");
			setResult(RESULT_SIX, intent);
			finish();
			break;
		case R.id.complete_tv://完成
			// Only the exact strings "" and " " are rejected; any other text is returned as typed,
			// untrimmed.
			if(fill_title_ed.getText().toString().equals("")||fill_title_ed.getText().toString().equals(" ")){
				Toast.makeText(this,"请填写可服务时间...",0).show();
			}else{
				Intent intent1=new Intent();
				intent1.putExtra("service_time", fill_title_ed.getText().toString());
				setResult(RESULT_SIX, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
