/*
 * Collects a free-text detailed address and returns it to the launching activity under the extra
 * "addresstwo" with result code RESULT_SEVEN. Confirm rejects a blank entry with a toast; the back
 * key and back icon finish at once with an empty string.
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
 * 功能描述: 填写详细地址
 */
public class Service_AddressTwo_Activity extends Activity implements View.OnClickListener {
    private EditText fill_title_ed;
    private TextView title, complete_tv;
    private ImageView left_img;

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

    /**
     * resultCode 77 is sent on every exit and reaches the caller's onActivityResult.
     */
    private final int RESULT_SEVEN = 77;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key press returns an empty "addresstwo" extra and finishes; the method returns
        // false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            Intent intent = new Intent();
            intent.putExtra("addresstwo", "");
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
                intent.putExtra("addresstwo", "");
                setResult(RESULT_SEVEN, intent);
                finish();

                break;
            case R.id.complete_tv:

                // Only the exact strings "" and " " are rejected; any other text, including two
                // spaces, is returned as typed.
                if (fill_title_ed.getText().toString().equals("")
                        || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写详细地址...", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("addresstwo", fill_title_ed.getText().toString());
                    setResult(RESULT_SEVEN, intent2);
                    finish();

                }

                break;

            default:
                break;
        }

    }

}
