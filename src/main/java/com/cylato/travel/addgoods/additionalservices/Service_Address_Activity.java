/*
 * Collects a free-text detailed address and hands it back to the launching activity as the
 * "address" extra under result code 7. The left image and the back key both finish with an empty
 * "address" under that same code, so the caller can tell a cancel from an entry only by the string
 * being empty. The complete button finishes only when the field holds more than a bare blank;
 * otherwise it shows a toast and stays open.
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

public class Service_Address_Activity extends Activity implements View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;
	private EditText fill_title_ed;
	
	/**
	 * Result code sent on every exit path, whether an address was entered or not.
	 */
	private final int RESULT_SEVEN = 7;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_address_activity);
        
        initView();
    }
    
    private void initView() {
    	left_img = (ImageView) findViewById(R.id.left_img);
    	left_img.setOnClickListener(this);
    	title = (TextView) findViewById(R.id.title);
    	title.setText("详细地址");
    	complete_tv = (TextView) findViewById(R.id.complete_tv);
    	complete_tv.setOnClickListener(this);
    	fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with an empty address under code 7, the same as the left image.
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			Intent intent = new Intent();
			intent.putExtra("address", "");
			setResult(RESULT_SEVEN, intent);
			finish();
		}
		
		return false;
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			Intent intent = new Intent();
			intent.putExtra("address", "");
			setResult(RESULT_SEVEN, intent);
			finish();
			break;
		case R.id.complete_tv:
			// Only "" and exactly one space are refused; two spaces or other whitespace pass and
			// are returned as typed.
			if(fill_title_ed.getText().toString().equals("") || fill_title_ed.getText().toString().equals(" ")){
				Toast.makeText(Service_Address_Activity.this, "请填写详细地址...", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent2 = new Intent();
				intent2.putExtra("address", fill_title_ed.getText().toString());
				setResult(RESULT_SEVEN, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}
    
}
