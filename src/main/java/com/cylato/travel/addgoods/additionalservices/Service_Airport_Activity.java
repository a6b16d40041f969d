/*
 * Asks for the airport pick-up or drop-off wanted and returns the text as the "Service_Airport"
 * extra under result code 777. The screen uses the service_people_activity layout, and its title
 * and input hint are set here in code. Leaving by the left image or the back key still reports
 * code 777, but with an empty string. The caller therefore has to check for an empty value to spot
 * a cancel.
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

public class Service_Airport_Activity extends Activity implements View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private TextView complete_tv;
	private EditText fill_title_ed;
	
	/**
	 * Despite the name, the value is 777; every exit path reports it.
	 */
	private final int RESULT_SEVEN = 777;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_people_activity);
        
        initView();
    }
    
    private void initView() {
    	left_img = (ImageView) findViewById(R.id.left_img);
    	left_img.setOnClickListener(this);
    	title = (TextView) findViewById(R.id.title);
    	title.setText("接送机场");
    	complete_tv = (TextView) findViewById(R.id.complete_tv);
    	complete_tv.setOnClickListener(this);
    	fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
    	// The hint only shows while the field is empty; it is never returned as content.
    	fill_title_ed.setHint("如：上海／苏州／南京机场接送");
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with an empty "Service_Airport" value under code 777.
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			Intent intent = new Intent();
			intent.putExtra("Service_Airport", "");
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
			intent.putExtra("Service_Airport", "");
			setResult(RESULT_SEVEN, intent);
			finish();
			break;
		case R.id.complete_tv:
			// Refuses only "" and a single space; a longer run of spaces is accepted and returned
			// unchanged.
			if(fill_title_ed.getText().toString().equals("") || fill_title_ed.getText().toString().equals(" ")){
				Toast.makeText(Service_Airport_Activity.this, "请填写内容...", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent2 = new Intent();
				// The raw text is returned untrimmed.
				intent2.putExtra("Service_Airport", fill_title_ed.getText().toString());
				setResult(RESULT_SEVEN, intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}
    
}
