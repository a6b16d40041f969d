package com.cylato.travel.addgoods;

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

public class Attention_Matters_Activity extends Activity implements View.OnClickListener {
    private TextView title, complete_tv;
    private ImageView left_img;
    private EditText fill_title_ed;
    /**
     * Result code shared by every exit path, so the caller can route this reply.
     */
    private final int RESULT_ONE = 3;
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.general_editview_activity);

        initView();

    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("注意事项");

        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);

        // Requires a "content" string extra; without one getStringExtra yields null and toString
        // throws. An empty value leaves the editor blank.
        content = getIntent().getStringExtra("content").toString();

        if (content.equals("")) {
            fill_title_ed.setText("");
        } else {
            fill_title_ed.setText(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the other pickers in this package, back returns whatever is currently typed
        // rather than an empty value, so leaving this way still keeps the edits.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("AttentionMatters",
                    fill_title_ed.getText().toString());
            setResult(RESULT_ONE, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The left image behaves like back: the current text is returned without
                // validation.
                Intent intent = new Intent();
                intent.putExtra("AttentionMatters",
                        fill_title_ed.getText().toString());
                setResult(RESULT_ONE, intent);
                finish();
                break;
            case R.id.complete_tv:
                // Completion rejects only an exact empty string or a single space, showing a toast
                // and staying open; any other text, including several spaces, is returned.
                if (fill_title_ed.getText().toString().equals("")
                        || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(Attention_Matters_Activity.this, "请填写标题...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("AttentionMatters", fill_title_ed.getText()
                            .toString());
                    setResult(RESULT_ONE, intent1);
                    finish();
                }
                break;
        }
    }
}
