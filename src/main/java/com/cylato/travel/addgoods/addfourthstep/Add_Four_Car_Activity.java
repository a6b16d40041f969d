/*
 * Builds the car-rental pricing step: a list of editable price rows that are checked, gathered and
 * passed on to the next step. addView inflates one row at a time into more_view_ll and records it
 * in editViews. Taps on a row's car-type or service-range selector open a picker with request code
 * 2 or 3, and onActivityResult writes the reply into the selector that was tapped. "Complete"
 * checks every row, flattens them into ten parallel string lists and starts Cost_Change_Activity
 * with request 999. Its reply, like the back key and the left image, ends this screen with result
 * 999 and a "0" or "1" flag.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.Four_PointPoint_Activity;
import com.cylato.travel.addgoods.Four_ServiceFang_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

/**
 * A single OnClickListener serves the title bar and every view inside the inflated rows,
 * dispatching on view id. Because each row reuses the same ids, the handlers locate the right row
 * through the clicked view itself, its parent or its tag, never through the id alone.
 */
public class Add_Four_Car_Activity extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * Holds the car-type selector that was tapped last, so the picker reply in onActivityResult
     * knows which row to fill; addView also points it at each new row.
     */
    private TextView card_tv;
    private TextView service_tv;
    private ImageView left_img;
    private TextView title;
    private TextView seng_tv;
    private LinearLayout more_view_ll;
    private Button del_but;
    private EditText time_ed;
    private Button sub_time_but;
    private Button add_time_but;
    private EditText people_ed;
    private Button sub_people_but;
    private Button add_people_but;
    private EditText zuo_ed;
    private Button sub_zuo_but;
    private Button add_zuo_but;
    private EditText man_ed;
    private Button sub_man_but;
    private Button add_man_but;
    private TextView complete_tv;
    /**
     * Root views of the price rows in the order they were added. Row i here supplies index i of
     * every list sent by "complete", and this list must stay in step with more_view_ll.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    private EditText service_name_ed;
    private EditText price_ed;
    private EditText card_type_ed;
    /**
     * The ten lists below are rebuilt in parallel by "complete". Entry i of each describes the
     * same row, and each entry except the name carries a label prefix.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> serverTime = new ArrayList<String>();
    private ArrayList<String> goodsPeople = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();
    private ArrayList<String> carSeat = new ArrayList<String>();
    private ArrayList<String> carLuggage = new ArrayList<String>();
    private ArrayList<String> carType = new ArrayList<String>();
    private ArrayList<String> serverType = new ArrayList<String>();
    private ArrayList<String> carNum = new ArrayList<String>();
    /**
     * The intent that started this step; its extras are copied onto the next step's intent.
     */
    private Intent four_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before addView, because addView appends to more_view_ll, which
        // initView looks up. The screen therefore opens with one empty row.
        setContentView(R.layout.add_goods_four_activity);
        context = this;
        four_intent = getIntent();
        initView();
        addView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this step with result 999 and data "0". This is the same flag that this
        // activity, in its own case 999, treats as "stay open".
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        // Every key, back included, returns false, so the event is reported as not handled by this
        // override.
        return false;
    }
    /**
     * Looks up the title bar and footer only. The row widgets and their listeners are wired per
     * row in addView.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Sets the title to "Set price" and the right-hand button to "More prices".
        title.setText("设置价格");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setOnClickListener(this);
        seng_tv.setText("更多价格");
        more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);
        complete_tv = (TextView)findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on requestCode alone; resultCode is not read.
        switch (requestCode) {
            case 999:
                // A reply other than "0" from the next step is passed back as "1" and this screen
                // finishes too, so completion unwinds the chain. With "0" the user stays here with
                // the rows still filled in.
                if (!data.getStringExtra("data").toString().equals("0") ){
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            case 2:
                // card_tv is set to the tapped selector in onClick. The chosen car type therefore
                // lands in the price row whose selector was tapped.
                card_tv.setText(data.getExtras().getString("FourPointPoint").toString());
                break;
            case 3:
                // Like case 2, the chosen service range goes into the service_tv of the row that
                // opened the picker.
                service_tv.setText(data.getExtras().getString("FourServiceFang").toString());
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's back image behaves exactly like the back key.
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.card_tv:
                // Only the most recently tapped selector is remembered. Request code 2 is what
                // routes the picker's answer to the matching case in onActivityResult.
                card_tv = (TextView) view;
                Intent intent2 = new Intent(this, Four_PointPoint_Activity.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.complete_tv:
                // When every row has been deleted there is nothing to submit, and the user is
                // asked to add a price instead.
                if (editViews.size()>0){
                    // The lists are cleared first because "complete" can be pressed again after
                    // the next step returns "0". Without this, rows from the earlier attempt would
                    // be sent twice.
                    goodsName.clear();
                    serverTime.clear();
                    goodsPeople.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    carSeat.clear();
                    carLuggage.clear();
                    carType.clear();
                    serverType.clear();
                    carNum.clear();
                    // Stops at the first empty field of the first incomplete row and shows one
                    // toast. The lists may already hold entries for earlier rows, but the next
                    // press clears them.
                    for (int i = 0; i < editViews.size(); i++) {
                        EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                        EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
                        EditText people_ed = (EditText) editViews.get(i).findViewById(R.id.people_ed);
                        EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                        EditText zuo_ed = (EditText) editViews.get(i).findViewById(R.id.zuo_ed);
                        EditText man_ed = (EditText) editViews.get(i).findViewById(R.id.man_ed);
                        TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
                        TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
                        TextView card_type_ed = (TextView) editViews.get(i).findViewById(R.id.card_type_ed);
                        // The order of the checks fixes which message appears. A row missing both
                        // its name and its price reports only the name.
                        if (service_name_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (time_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (people_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (price_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (zuo_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写车座数...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (man_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写可带行李数...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (card_tv.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择车型...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (service_tv.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择服务类型...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (card_type_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择车辆品牌型号...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Only a fully filled row reaches this branch, and it appends exactly
                            // one entry to each of the ten lists. A price typed as 300 becomes
                            // "价格:300", and the unit is always the per-day text.
                            goodsName.add(service_name_ed.getText().toString());
                            serverTime.add("服务时长:" + time_ed.getText().toString());
                            goodsPeople.add("最多接待:" + people_ed.getText().toString());
                            goodsPice.add("价格:" + price_ed.getText().toString());
                            goodsUnit.add("元/天");
                            carSeat.add("车座(含司机):" + zuo_ed.getText().toString());
                            carLuggage.add("满座时行李数:" + man_ed.getText().toString());
                            carType.add("车型:" + card_tv.getText().toString());
                            serverType.add("服务范围:" + service_tv.getText().toString());
                            carNum.add("车辆品牌型号:" + card_type_ed.getText().toString());
                        }
                    }
                    // The earlier steps' data is forwarded unchanged under its original keys; any
                    // extra absent from four_intent is put as null. The ten row lists follow under
                    // their own keys.
                    Intent intentstep = new Intent(this, Cost_Change_Activity.class);
                    intentstep.putExtra("type_goods",four_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic",four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title",four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld",four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq",four_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy",four_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy",four_intent.getStringExtra("tqyy"));
                    intentstep.putStringArrayListExtra("con",four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",four_intent.getStringArrayListExtra("conpic"));
                    intentstep.putExtra("facilities",four_intent.getStringExtra("facilities"));
                    intentstep.putExtra("Driving",four_intent.getStringExtra("Driving"));
                    intentstep.putExtra("service",four_intent.getStringExtra("service"));
                    intentstep.putExtra("kejiedairenqun",four_intent.getStringExtra("kejiedairenqun"));
                    intentstep.putStringArrayListExtra("name",goodsName);
                    intentstep.putStringArrayListExtra("fuwushichang",serverTime);
                    intentstep.putStringArrayListExtra("jiedai",goodsPeople);
                    intentstep.putStringArrayListExtra("jiage",goodsPice);
                    intentstep.putStringArrayListExtra("danwie",goodsUnit);
                    intentstep.putStringArrayListExtra("chezuo",carSeat);
                    intentstep.putStringArrayListExtra("xinglishu",carLuggage);
                    intentstep.putStringArrayListExtra("chexing",carType);
                    intentstep.putStringArrayListExtra("fuwufanwei",serverType);
                    intentstep.putStringArrayListExtra("cheliangpingpai",carNum);
                    // Request 999 pairs with case 999 in onActivityResult, which decides from the
                    // reply whether this screen closes.
                    startActivityForResult(intentstep, 999);
                }else {
                    Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.del_but:
                // The tag is the row root stored by addView, so one tap removes the whole row from
                // the screen and from editViews together. That keeps the row indices used by
                // "complete" aligned with what is shown.
                View delview = (View) view.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.sub_time_but:
                // The add and subtract cases first point the field at the one beside the clicked
                // button, in its own row. add_sub gets the clicked button as well, presumably to
                // decide the direction.
                time_ed = (EditText) ((View) view.getParent()).findViewById(R.id.time_ed);
                Add_Subtract timesubSubtract = new Add_Subtract();
                timesubSubtract.add_sub(context, view, time_ed.getText().toString(), time_ed);
                break;
            case R.id.add_time_but:
                // The add and subtract cases for each counter share the same lookup and call; only
                // the clicked button passed to add_sub tells them apart.
                time_ed = (EditText) ((View) view.getParent()).findViewById(R.id.time_ed);
                Add_Subtract timeaddSubtract = new Add_Subtract();
                timeaddSubtract.add_sub(context, view, time_ed.getText().toString(), time_ed);
                break;
            case R.id.sub_people_but:
                // Reassigns people_ed to the field in the clicked row, replacing whatever addView
                // or an earlier click stored.
                people_ed = (EditText) ((View) view.getParent()).findViewById(R.id.people_ed);
                Add_Subtract subSubtract = new Add_Subtract();
                subSubtract.add_sub(context, view, people_ed.getText().toString(), people_ed);
                break;
            case R.id.add_people_but:
                people_ed = (EditText) ((View) view.getParent()).findViewById(R.id.people_ed);
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, view, people_ed.getText().toString(), people_ed);
                break;
            case R.id.sub_zuo_but:
                // The seat count is handled the same way as the other counters.
                zuo_ed = (EditText) ((View) view.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuosubSubtract = new Add_Subtract();
                zuosubSubtract.add_sub(context, view, zuo_ed.getText().toString(), zuo_ed);
                break;
            case R.id.add_zuo_but:
                zuo_ed = (EditText) ((View) view.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuoaddSubtract = new Add_Subtract();
                zuoaddSubtract.add_sub(context, view, zuo_ed.getText().toString(), zuo_ed);
                break;
            case R.id.sub_man_but:
                // The luggage count is handled the same way as the other counters.
                man_ed = (EditText) ((View) view.getParent()).findViewById(R.id.man_ed);
                Add_Subtract manSubtract = new Add_Subtract();
                manSubtract.add_sub(context, view, man_ed.getText().toString(), man_ed);
                break;
            case R.id.add_man_but:
                man_ed = (EditText) ((View) view.getParent()).findViewById(R.id.man_ed);
                Add_Subtract manaddSubtract = new Add_Subtract();
                manaddSubtract.add_sub(context, view, man_ed.getText().toString(), man_ed);
                break;
            case R.id.service_tv:
                // Remembers the tapped service selector, and request 3 routes the picker reply to
                // case 3.
                service_tv = (TextView) view;
                Intent intent3 = new Intent(this, Four_ServiceFang_Activity.class);
                startActivityForResult(intent3, 3);
                break;
            case R.id.seng_tv:
                // "More prices" runs the same empty-field checks as "complete" but gathers
                // nothing. A new row is added only when every existing row is filled; with no
                // rows, the loop is skipped and a row is added straight away.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                    EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
                    EditText people_ed = (EditText) editViews.get(i).findViewById(R.id.people_ed);
                    EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                    EditText zuo_ed = (EditText) editViews.get(i).findViewById(R.id.zuo_ed);
                    EditText man_ed = (EditText) editViews.get(i).findViewById(R.id.man_ed);
                    TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
                    TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
                    TextView card_type_ed = (TextView) editViews.get(i).findViewById(R.id.card_type_ed);
                    if (service_name_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (time_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (people_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (price_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (zuo_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写车座数...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (man_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写可带行李数...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (card_tv.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择车型...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (service_tv.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择服务类型...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (card_type_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择车辆品牌型号...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
        }
    }
    /**
     * This inflates one price row, wires its pickers and delete button, and records it in both
     * more_view_ll and editViews. The fields assigned here are overwritten on every call, so they
     * refer to the last row added, except card_tv, service_tv and the counter fields, which follow
     * the tapped picker or button.
     */
    private void addView() {
        // Inflated with no parent, so the layout attributes of the row root are not applied; the
        // size comes from the WRAP_CONTENT params given when it is added to more_view_ll.
        View view = LayoutInflater.from(this).inflate(R.layout.pice_item_car, null);
        time_ed = (EditText) view.findViewById(R.id.time_ed);
        people_ed = (EditText) view.findViewById(R.id.people_ed);
        zuo_ed = (EditText) view.findViewById(R.id.zuo_ed);
        man_ed = (EditText) view.findViewById(R.id.man_ed);
        service_tv = (TextView) view.findViewById(R.id.service_tv);
        service_tv.setOnClickListener(this);
        card_type_ed = (EditText) view.findViewById(R.id.card_type_ed);
        del_but = (Button) view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        card_tv = (TextView) view.findViewById(R.id.card_tv);
        card_tv.setOnClickListener(this);
        // Storing the row root on its own delete button lets the shared del_but case find which
        // row to remove.
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, params);
        // Appending last keeps editViews in the same order as the rows on screen.
        editViews.add(view);
    }
}
