package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

public class Fill_Title_Activity extends Activity implements View.OnClickListener {
    private TextView title, complete_tv, sub_font_num;
    private ImageView left_img;
    private EditText fill_title_ed;
    private final int RESULT_ONE = 11;
    /**
     * Limit used by both the counter and the over-length toast.
     */
    private final int charMaxNum = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fill_title_activity);

        initView();
        // Must run after initView, because the watcher writes to sub_font_num and is attached to
        // fill_title_ed, both looked up there.
        setEdittextListent();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("标题");

        sub_font_num = (TextView) findViewById(R.id.sub_font_num);

        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Back dismisses the keyboard and returns an empty title, the same reply the left
            // image gives.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(Fill_Title_Activity.this.getWindow().getDecorView().getWindowToken(),
                        0); // 强制隐藏键盘
            }
            Intent intent = new Intent();
            intent.putExtra("title", "");
            setResult(RESULT_ONE, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                InputMethodManager immag = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (immag != null) {
                    immag.hideSoftInputFromWindow(Fill_Title_Activity.this.getWindow().getDecorView().getWindowToken(),
                            0); // 强制隐藏键盘
                }
                Intent intent = new Intent();
                intent.putExtra("title", "");
                setResult(RESULT_ONE, intent);
                finish();
                break;
            case R.id.complete_tv:
                // Only an empty string or a single space is refused with a toast; anything else,
                // such as two spaces, is returned.
                if (fill_title_ed.getText().toString().equals("")
                        || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(Fill_Title_Activity.this, "请填写标题...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The manager can be null, in which case hiding the keyboard is skipped and
                    // the result is still sent.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(Fill_Title_Activity.this.getWindow().getDecorView().getWindowToken(),
                                0); // 强制隐藏键盘
                    }
                    Intent intent1 = new Intent();
                    intent1.putExtra("title", fill_title_ed.getText().toString());
                    setResult(RESULT_ONE, intent1);
                    finish();
                }
                break;
        }
    }


    public void setEdittextListent() {
        fill_title_ed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts down from charMaxNum using the new length: with 12 characters it shows 18
                // left, and with 32 it shows -2, since nothing clamps the value.
                sub_font_num.setText("剩余" + (charMaxNum - s.length()) + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Fires on every edit while the text is over the limit, so each extra
                    // keystroke past 30 characters shows another long toast.
                    if (s.length() > charMaxNum) {
                        Toast.makeText(getApplicationContext(),
                                "你输入的字数已经超过" + charMaxNum + "了限制！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });

    }
}
