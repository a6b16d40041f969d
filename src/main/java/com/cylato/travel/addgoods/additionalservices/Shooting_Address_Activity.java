/*
 * Collects a free-text shooting address and returns it under the "service_address" extra with
 * result code 5. Done accepts any text except exactly "" or a single space; back or the top-left
 * icon finishes with an empty address under the same code.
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
 * 拍摄地址
 */
public class Shooting_Address_Activity extends Activity implements View.OnClickListener{
	/**
	 * 左上角 ,完成
	 */
	private ImageView left_img;
	private TextView title,complete_tv;
	/*拍摄地址*/
	private EditText fill_title_ed;
	/**
	 * Shared by every exit path; an empty "service_address" marks a cancel.
	 */
	private final int RESULT_FIVE = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_people_activity);
		initView();
	}
	private void initView() {
		left_img=(ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("拍摄地址");
		complete_tv=(TextView)findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
		fill_title_ed=(EditText)findViewById(R.id.fill_title_ed);
	}
	/**
	 * Back returns an empty "service_address" and finishes, like the top-left icon.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
    		//这里重写返回键
			Intent intent=new Intent();
			intent.putExtra("service_address", "");
			setResult(RESULT_FIVE, intent);
			finish();
        }
        return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img://返回按钮
			Intent intent=new Intent();
			intent.putExtra("service_address", "");
			setResult(RESULT_FIVE, intent);
			finish();
			break;
		case R.id.complete_tv://完成
			// Only "" and a single space are refused; other input is returned exactly as typed.
			if(fill_title_ed.getText().toString().equals("")||fill_title_ed.getText().toString().equals(" ")){
				Toast.makeText(this,"请填写拍摄地址...",0).show();
			}else{
				Intent intent1=new Intent();
				intent1.putExtra("service_address", fill_title_ed.getText().toString());
				setResult(RESULT_FIVE, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
