/*
 * Collects a free-text service highlight and returns it under the "bright" extra with result code
 * 22. The editor starts empty on every launch. The back key and the back image hide the soft
 * keyboard and return an empty string. The done button returns the typed text only when it is
 * neither empty nor a single space, hiding the keyboard first.
 */
package com.cylato.travel.addgoods.addfifthstep;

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

public class Bright_Spot_Activity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;

    private EditText fill_title_ed;

    /**
     * Result code 22 is used on every exit path, so the caller can tell cancel from done only by
     * an empty "bright" value.
     */
    private static final int RESULT_TWO = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_view);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写服务亮点");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is read from the event rather than the keyCode parameter; both name the
        // same key for one press.
        if (event.KEYCODE_BACK == event.getKeyCode()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 强制隐藏键盘
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
            Intent intent = new Intent();
            intent.putExtra("bright", "");
            setResult(RESULT_TWO, intent);
            finish();
        }
        // Returns false for every key, so no key event is reported as consumed here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 强制隐藏键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
                Intent intent = new Intent();
                // Any typed text is dropped; leaving through the back image behaves the same as
                // the back key.
                intent.putExtra("bright", "");
                setResult(RESULT_TWO, intent);
                finish();
                break;

            case R.id.complete_tv:
                // A value of two or more spaces passes this check and is returned as a highlight.
                if (fill_title_ed.getText().toString().equals("")
                        || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写服务亮点...", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager immag = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (immag != null) {
                        immag.hideSoftInputFromWindow(getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }
                    Intent intent1 = new Intent();
                    // Returns the raw editor text, untrimmed.
                    intent1.putExtra("bright", fill_title_ed.getText().toString());
                    setResult(RESULT_TWO, intent1);
                    finish();
                }

                break;

            default:
                break;
        }
    }
}
