package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.addsecondstep.Add_CharterTransportation_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Consulting_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_HomeStay_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_IndividualExperience_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_LinePlanning_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_LineTour_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_LocalSpecialty_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Local_PeiYou_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Pointpoint_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_TeamCustomize_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Ticket_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_TravelAround_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_TravelWith_Information_Acvitity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Add_Project_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private ListView add_list;
    private Button next_step;
    private SimpleAdapter simpleAdapter;
    /**
     * Category labels shown in the list. onClick compares sortNum against these exact strings, so
     * renaming one here needs the same change in its branch; every label currently has a branch.
     */
    String[] sort = {"当地陪游", "单项体验", "团队定制", "包车接送",
            "特色民宿", "旅游跟拍", "咨询翻译", "线路规划","线路游","点对点接送(接送机)", "票券", "当地特产","旅游周边"};
    /**
     * Label of the last tapped row; it stays empty until the first tap, which keeps next_step
     * inactive.
     */
    private String sortNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_project);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("选择项目");

        add_list = (ListView) findViewById(R.id.add_list);

        simpleAdapter = new SimpleAdapter(this, getDate(),
                R.layout.goods_sort_item, new String[]{"sort"},
                new int[]{R.id.goods_sort});
        add_list.setAdapter(simpleAdapter);

        // Row taps go to the inner AddSortItemOnclick, while clicks on left_img and next_step go
        // to this activity's onClick.
        add_list.setOnItemClickListener(new AddSortItemOnclick());

        next_step = (Button) findViewById(R.id.next_step);
    }

    /**
     * Refreshes next_step for the current sortNum: gray with no listener while nothing is chosen,
     * title color with this activity as click listener once a label is set. The listener is only
     * attached here, so taps on next_step before any selection do nothing.
     */
    private void isno() {
        if (sortNum.equals("")) {
            next_step.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        } else {
            next_step.setBackgroundColor(getResources().getColor(R.color.title_color));
            next_step.setOnClickListener(this);
        }

    }

    private class AddSortItemOnclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Reads the label from the row's text view rather than from sort[position]; both give
            // the same string because the adapter binds sort entries into goods_sort.
            TextView title = (TextView) view.findViewById(R.id.goods_sort);

            sortNum = title.getText().toString();
            isno();
        }
    }

    /**
     * Wraps each label in a map under the key "sort", the key the adapter in initView binds to
     * goods_sort.
     */
    private List<Map<String, Object>> getDate() {
        List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < sort.length; i++) {
            Map<String, Object> listem = new HashMap<String, Object>();
            listem.put("sort", sort[i]);
            listems.add(listem);
        }
        return listems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result 999 and returns false; other keys are not handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            // "0" tells the caller nothing was added; the same value is sent from the left image.
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.next_step:
                // Dispatches on the label text: each of the thirteen categories opens its own
                // information activity, all with request code 999 so onActivityResult handles them
                // in one case. Example: tapping "票券" and then next_step starts
                // Add_Ticket_Information_Acvitity.
                if (sortNum.equals("票券")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_Ticket_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("咨询翻译")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_Consulting_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("旅游跟拍")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_TravelWith_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("特色民宿")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_HomeStay_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("团队定制")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_TeamCustomize_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("线路规划")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_LinePlanning_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("包车接送")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_CharterTransportation_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("单项体验")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_IndividualExperience_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("当地特产")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_LocalSpecialty_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("当地陪游")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_Local_PeiYou_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("线路游")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_LineTour_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("旅游周边")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_TravelAround_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                } else if (sortNum.equals("点对点接送(接送机)")) {
                    Intent againAdd_itent = new Intent(Add_Project_Activity.this, Add_Pointpoint_Information_Acvitity.class);
                    startActivityForResult(againAdd_itent, 999);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultData = "";
        switch (requestCode) {
            case 999:
                // Only the request code is checked, not resultCode. The child must return an
                // intent carrying a "data" string; a null intent or a missing extra throws here.
                // Example: a child returning "0" leaves this screen open for another choice, while
                // any other value, such as "1", closes it and passes "1" up.
                resultData = data.getStringExtra("data").toString();
                if (!resultData.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
        }

    }
}
