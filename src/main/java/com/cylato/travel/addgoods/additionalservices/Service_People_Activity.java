/*
 * Collects free text naming the groups of people that can be received, and returns it under the
 * extra key service_people with result code 7. Every exit path first asks InputMethodManager to
 * hide the soft keyboard, using the decor view's window token, and then sets the result and
 * finishes. The back arrow and the hardware back key return an empty string. Complete returns the
 * typed text once it passes the emptiness check.
 */
package com.cylato.travel.addgoods.additionalservices;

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

public class Service_People_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title,complete_tv;

    private EditText fill_title_ed;

    /**
     * Result code 7 goes out on both the cancel and the confirm path; only the extra's value
     * differs.
     */
    private final int RESULT_SEVEN=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_people_activity);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title= (TextView) findViewById(R.id.title);
        title.setText("可接待人群");

        complete_tv= (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed= (EditText) findViewById(R.id.fill_title_ed);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(4 == event.getKeyCode()){
            // Key code 4 is KeyEvent.KEYCODE_BACK. getSystemService can return null, hence the
            // check, and the keyboard is hidden before finish() so that it closes together with
            // this screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            Intent intent=new Intent();
            intent.putExtra("service_people","");
            setResult(RESULT_SEVEN,intent);
            finish();
        }
        // False is returned for every key, so none is marked as handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                Intent intent=new Intent();
                intent.putExtra("service_people","");
                setResult(RESULT_SEVEN,intent);
                finish();
                break;
            case R.id.complete_tv:
                // Only the exact strings "" and " " are refused; other blank text such as two
                // spaces passes. Accepted text is returned untrimmed.
                if (fill_title_ed.getText().toString().equals("")||fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写可接待人群...", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden only after validation passes, so after a rejected
                    // entry it stays up for correction.
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1 != null) {
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    Intent intent1 = new Intent();
                    intent1.putExtra("service_people", fill_title_ed.getText().toString());
                    setResult(RESULT_SEVEN, intent1);
                    finish();
                }
                break;
        }
    }
}
