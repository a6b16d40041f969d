/*
 * Edits the buying-process text for a goods item and returns it under the "BuyingProcess" extra
 * with result code 1. The editor is prefilled either with text passed by the caller or, when that
 * is empty, with a default string resource. The back key and the back image both return whatever
 * the editor holds. The done button does the same only after rejecting an empty value or a single
 * space.
 */
package com.cylato.travel.addgoods.addfifthstep;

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

public class Buying_Process_Activity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;

    private EditText fill_title_ed;

    private final int RESULT_ONE = 1;

    private String content = "";
    private String type_goods = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_editview_activity);
        initView();
    }

    private void initView() {
        // Both the "content" and "type_goods" extras must be present, since each is dereferenced
        // directly.
        content = getIntent().getStringExtra("content").toString();
        type_goods = getIntent().getStringExtra("type_goods").toString();
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("购买流程");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
        // An empty content prefills the editor with the shuomingtwo string resource; otherwise the
        // caller's earlier text is shown for editing.
        if (content.equals("")) {
            fill_title_ed.setText(getResources().getText(R.string.shuomingtwo));
        } else {
            fill_title_ed.setText(content);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            // Returns the current editor text rather than an empty string, so an untouched default
            // text also comes back as the result.
            intent.putExtra("BuyingProcess", fill_title_ed.getText()
                    .toString());
            setResult(RESULT_ONE, intent);
            finish();
        }
        // Returns false for every key, so no key event is reported as consumed here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("BuyingProcess", fill_title_ed.getText()
                        .toString());
                setResult(RESULT_ONE, intent);
                finish();
                break;

            case R.id.complete_tv:
                // Rejects only the empty string and a single space; the prefilled default passes
                // unchanged.
                if (fill_title_ed.getText().toString().equals("")
                        || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写内容...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("BuyingProcess", fill_title_ed.getText()
                            .toString());
                    setResult(RESULT_ONE, intent1);
                    finish();
                }

                break;

            default:
                break;
        }
    }
}
