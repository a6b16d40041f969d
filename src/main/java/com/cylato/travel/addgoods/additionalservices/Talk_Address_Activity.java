/*
 * Collects a free-text chat location from a single EditText and returns it to the calling activity
 * under the extra "talk_address" with result code 5. initView binds the views. onClick either
 * returns the typed text or shows a toast when the field counts as empty. The back key and
 * left_img return an empty string with the same code, so the caller can tell a cancel only by the
 * empty value.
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
 * 聊天地点
 */

public class Talk_Address_Activity extends Activity implements View.OnClickListener{

    private ImageView left_img;//返回按钮
    private TextView title;//标题
    private TextView complete_tv;//完成
    private EditText fill_title_ed;//填写聊天地点

    /**
     * Shared by every exit path; the extra's content, not the code, separates cancel from confirm.
     */
    private final int RESULT_FIVE = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_address_activity);
        initView();//初始化布局
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("聊天地点");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);
        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
    }

    /**
     * 返回按键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//当点击返回键时销毁刚进入的界面
        // Any back-key event ends the screen with an empty address. The method returns false for
        // every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("talk_address", "");
            setResult(RESULT_FIVE, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("talk_address", "");
                setResult(RESULT_FIVE, intent);
                finish();
                break;
            case R.id.complete_tv:
                // Only the empty string and a single space are rejected. Text such as two spaces,
                // or a word with leading spaces, passes and is returned as typed.
                if (!fill_title_ed.getText().toString().equals("") && !fill_title_ed.getText().toString().equals(" ")) {
                    Intent it = new Intent();
                    // The text is read again here and sent without trimming, so surrounding spaces
                    // reach the caller unchanged.
                    it.putExtra("talk_address", fill_title_ed.getText().toString());
                    setResult(RESULT_FIVE, it);
                    finish();
                }else{
                    Toast.makeText(Talk_Address_Activity.this, "请填写聊天地点...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
