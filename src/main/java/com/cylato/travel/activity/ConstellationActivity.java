/*
 * Lets the user pick a constellation from PublicNums.CONSTELLATION and returns the choice to the
 * caller. The current value comes in the "type" extra and is matched to a list index so the
 * adapter can highlight it. Tapping a row moves the highlight and takes that row's text as the new
 * value. Leaving through the back key or the left icon returns it under the key "xinzuo" with
 * result code 11.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.adapter.ConstellationAdapter;
import com.cylato.travel.common.PublicNums;

public class ConstellationActivity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title;
    private ListView constellation_lv;
    private String xingzuo;
    private ConstellationAdapter constllationAdapter;
    /**
     * A value of -1 means no row is selected. It stays -1 when the incoming value is empty or not
     * found in the array.
     */
    int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.constellationactivity);
        initView();
        initEvent();
    }

    private void initView() {
        // The caller must supply the "type" extra, because toString is called on it directly.
        xingzuo = getIntent().getStringExtra("type").toString();
        left_img = (ImageView) findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);
        constellation_lv = (ListView) findViewById(R.id.constellation_lv);
    }

    private void initEvent() {
        left_img.setOnClickListener(this);
        title.setText("星座选择");

        if (!xingzuo.equals("")) {
            // The loop scans the whole array, so if the value appeared twice the last matching
            // index would be used.
            for (int i = 0; i < PublicNums.CONSTELLATION.length; i++) {
                if (PublicNums.CONSTELLATION[i].toString().equals(xingzuo)){
                    position = i;
                }
            }
        } else {
            position = -1;
        }
        constllationAdapter = new ConstellationAdapter(this, PublicNums.CONSTELLATION, PublicNums.CONSTELLATION_IMG,position);
        constllationAdapter.setSelect(position);
        constellation_lv.setAdapter(constllationAdapter);
        constellation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView constellation_text = (TextView) view.findViewById(R.id.constellation_text);
                // The row's clicked position, not the outer position field, sets the highlight.
                // The text is read from the tapped row's view, so the result matches what the user
                // saw.
                constllationAdapter.setSelect(position);
                xingzuo = constellation_text.getText().toString();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent data = new Intent();
                // The result key is spelled "xinzuo", so the caller must read that exact key with
                // result code 11.
                data.putExtra("xinzuo", xingzuo);
                setResult(11, data);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent data = new Intent();
            data.putExtra("xinzuo", xingzuo);
            setResult(11, data);
            finish();
        }
        return false;
    }

}
