/*
 * Collects a self-pickup address typed into one text field and returns it to the calling activity
 * under the extra key myself_address with result code 8. The back arrow and the hardware back key
 * return an empty string. Complete returns the typed text only when it is neither empty nor a
 * single space; otherwise it shows a hint and stays open.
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

public class Service_MySelfAddress_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private TextView title,complete_tv;
    /**
     * Result code 8 goes out on both the cancel and the confirm path; only the extra's value
     * differs.
     */
    private final int RESULT_EIGHT=8;

    private EditText fill_title_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_myselfaddress_activity);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title= (TextView) findViewById(R.id.title);
        title.setText("自取地址");

        complete_tv= (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

        fill_title_ed= (EditText) findViewById(R.id.fill_title_ed);
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. False is returned for every key, so the event is never
     * marked as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(4 == event.getKeyCode()){
            Intent intent=new Intent();
            intent.putExtra("myself_address","");
            setResult(RESULT_EIGHT,intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent=new Intent();
                intent.putExtra("myself_address","");
                setResult(RESULT_EIGHT,intent);
                finish();
                break;
            case R.id.complete_tv:
                // Only the exact strings "" and " " are refused; two spaces or a tab pass.
                // Accepted text is returned exactly as typed, with no trimming.
                if (fill_title_ed.getText().toString().equals("")||fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写自取地址...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("myself_address", fill_title_ed.getText().toString());
                    setResult(RESULT_EIGHT, intent1);
                    finish();
                }
                break;
        }
    }
}
