/*
 * Builds a price form of repeatable rows, each describing one priced vehicle offer, and hands all
 * rows on to the next step. onCreate inflates the first row through addView. A row's three
 * tappable fields open picker activities whose answers come back through onActivityResult, and its
 * plus and minus buttons change its counter fields. The more-price button adds a row only while
 * every existing row is complete; the complete button checks every row, copies the rows into nine
 * parallel lists and starts Cost_Change_Activity with the extras this screen received. Result code
 * 999 carries "0" to mean leaving and "1" to mean finished.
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
import com.cylato.travel.addgoods.Add_Price_Activity;
import com.cylato.travel.addgoods.Four_PointPoint_Activity;
import com.cylato.travel.addgoods.Four_ServiceFang_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own header views and for every view inside every inflated
 * row, telling them apart by view id in onClick.
 */
public class Add_Four_Pointpoint_Activity extends Activity implements
        View.OnClickListener {
    private LinearLayout more_view_ll;
    private Button del_but;
    /**
     * Only people_ed, zuo_ed and man_ed are read in onClick, and each is looked up again from the
     * pressed button first; the other fields here are assigned in addView but never read.
     */
    private EditText service_name_ed, people_ed, zuo_ed,
            man_ed, card_type_ed, price_ed;
    private TextView price_tv, card_tv, service_tv, title, seng_tv,
            complete_tv;
    private Button add_people_but, sub_people_but, add_zuo_but, sub_zuo_but,
            add_man_but, sub_man_but;
    /**
     * Root views of the rows currently shown, in display order. Both validation loops and the
     * submit step walk this list, so it must stay in step with more_view_ll's children.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    private ImageView left_img;
    private Context context;
    private Intent four_intent;
    /**
     * Nine parallel lists filled by the complete handler: index i of every list describes row i of
     * editViews. All but goodsName and goodsUnit hold their value behind a fixed label prefix.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> peopleNum = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();
    private ArrayList<String> carSeat = new ArrayList<String>();
    private ArrayList<String> carLuggage = new ArrayList<String>();
    private ArrayList<String> carType = new ArrayList<String>();
    private ArrayList<String> serverType = new ArrayList<String>();
    private ArrayList<String> carNum = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply left_img, title, seng_tv, more_view_ll and complete_tv, or
        // initView fails on a null view.
        setContentView(R.layout.add_four_pointpoint_activity);
        context = this;
        // Kept for the complete handler, which forwards this intent's extras from earlier steps to
        // the next screen.
        four_intent = getIntent();
        initView();
        // Starts the form with one empty row, so complete has something to check even before
        // more-price is pressed.
        addView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("设置价格");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setOnClickListener(this);
        seng_tv.setText("更多价格");
        // Container that each row from addView is appended to and that del_but removes rows from.
        more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 3 are the pickers opened from a row. The returned text always goes
        // into price_tv, card_tv or service_tv. onClick points those fields at the row whose
        // field opened the picker.
        switch (requestCode) {
            // Request codes 1, 2 and 3 match the startActivityForResult calls in onClick for
            // price_tv, card_tv and service_tv; each reads its text from a different extra key.
            case 1:
                price_tv.setText(data.getExtras().getString("price").toString());
                break;
            case 2:
                card_tv.setText(data.getExtras().getString("FourPointPoint")
                        .toString());
                break;
            case 3:
                service_tv.setText(data.getExtras().getString("FourServiceFang")
                        .toString());
                break;
            // 999 is the request code for Cost_Change_Activity. If that screen answers with
            // anything other than "0", this screen reports "1" to its own caller and closes, so
            // finishing there also closes this step; an answer of "0" leaves this form open for
            // editing.
            case 999:
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The back key is handled like left_img: the caller receives result code 999 with "0" before
     * this screen finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Row controls share their ids across rows, so one case serves that control in every row;
        // the view passed in, or its tag or parent, tells which row was used.
        switch (v.getId()) {
            case R.id.left_img:
                // Answers the caller with "0", the value onActivityResult here also treats as "not
                // finished" when it comes back from the next step.
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.price_tv:
                // Repointing the field at the tapped view is what lets the picker's answer land in
                // that row; without it, a pick made from an older row would be written into the
                // newest row's price_tv.
                price_tv = (TextView) v;
                Intent intent1 = new Intent(Add_Four_Pointpoint_Activity.this,
                        Add_Price_Activity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.del_but:
                // addView stores each row's root as its delete button's tag. Removing it from
                // editViews as well keeps a deleted row out of later validation and out of the
                // submitted lists.
                View delview = (View) v.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.card_tv:
                card_tv = (TextView) v;
                Intent intent2 = new Intent(Add_Four_Pointpoint_Activity.this,
                        Four_PointPoint_Activity.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.sub_people_but:
                // The field is found through the pressed button's parent, which works only while
                // the layout places each button and its counter field under the same parent. For
                // example, pressing the plus button of the second row edits the second row's
                // people_ed, not the newest row's.
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract subSubtract = new Add_Subtract();
                // Passes the pressed button, the field's current text and the field itself, so
                // add_sub can tell the add case from the subtract case by the view it receives.
                subSubtract.add_sub(context, v, people_ed.getText().toString(),
                        people_ed);
                break;
            case R.id.add_people_but:
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, v, people_ed.getText().toString(),
                        people_ed);
                break;
            case R.id.sub_zuo_but:
                zuo_ed = (EditText) ((View) v.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuosubSubtract = new Add_Subtract();
                zuosubSubtract.add_sub(context, v, zuo_ed.getText().toString(),
                        zuo_ed);
                break;
            case R.id.add_zuo_but:
                zuo_ed = (EditText) ((View) v.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuoaddSubtract = new Add_Subtract();
                zuoaddSubtract.add_sub(context, v, zuo_ed.getText().toString(),
                        zuo_ed);
                break;
            case R.id.sub_man_but:
                man_ed = (EditText) ((View) v.getParent()).findViewById(R.id.man_ed);
                Add_Subtract mansubSubtract = new Add_Subtract();
                mansubSubtract
                        .add_sub(context, v, man_ed.getText().toString(), man_ed);
                break;
            case R.id.add_man_but:
                man_ed = (EditText) ((View) v.getParent()).findViewById(R.id.man_ed);
                Add_Subtract manaddSubtract = new Add_Subtract();
                manaddSubtract.add_sub(context, v, man_ed.getText().toString(),
                        man_ed);
                break;
            case R.id.service_tv:
                service_tv = (TextView) v;
                Intent intent3 = new Intent(Add_Four_Pointpoint_Activity.this,
                        Four_ServiceFang_Activity.class);
                startActivityForResult(intent3, 3);
                break;
            // A new row is added only when every existing row passes the same nine checks, in the
            // same order, as the complete handler.
            case R.id.seng_tv:
                // Rows are checked top to bottom and the first empty field stops the loop with a
                // toast. With three rows where the second has no name, the user sees the name
                // message and no row is added, even if the third row is also incomplete.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText service_name_ed_sc, people_ed_sc, zuo_ed_sc, man_ed_sc, card_type_ed_sc, price_ed_sc;
                    TextView price_tv_sc, card_tv_sc, service_tv_sc;

                    service_name_ed_sc = (EditText) editViews.get(i).findViewById(
                            R.id.service_name_ed);
                    people_ed_sc = (EditText) editViews.get(i).findViewById(
                            R.id.people_ed);
                    price_ed_sc = (EditText) editViews.get(i).findViewById(
                            R.id.price_ed);
                    price_tv_sc = (TextView) editViews.get(i)
                            .findViewById(R.id.price_tv);
                    zuo_ed_sc = (EditText) editViews.get(i).findViewById(R.id.zuo_ed);
                    man_ed_sc = (EditText) editViews.get(i).findViewById(R.id.man_ed);
                    card_tv_sc = (TextView) editViews.get(i).findViewById(
                            R.id.card_tv);
                    service_tv_sc = (TextView) editViews.get(i).findViewById(
                            R.id.service_tv);
                    card_type_ed_sc = (EditText) editViews.get(i).findViewById(
                            R.id.card_type_ed);
                    // A field counts as missing only when its text is exactly empty; a value made
                    // only of spaces passes.
                    if (service_name_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (people_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (price_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (price_tv_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请选择价格单位...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (zuo_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写车座座位数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (man_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写满座时可放行李数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (card_tv_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请选择车型...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (service_tv_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请选择服务范围...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (card_type_ed_sc.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                "请填写车辆品牌型号...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only when every row passed, or when there are no rows after deletions,
                // in which case this restores a first row.
                addView();
                break;
            case R.id.complete_tv:
                // With zero rows nothing is validated or sent; the user is asked to add a price
                // instead.
                if (editViews.size() > 0) {
                    // The lists are fields reused on every tap, so they are emptied first.
                    // Otherwise a second press, or a press after one that stopped on a bad row,
                    // would send stale entries. For example, if row 1 passed and row 2 failed, row
                    // 1 is already in the lists, and clearing here stops it from appearing twice
                    // on the next attempt.
                    goodsName.clear();
                    peopleNum.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    carSeat.clear();
                    carLuggage.clear();
                    carType.clear();
                    serverType.clear();
                    carNum.clear();
                    // Checks and copies each row in one pass, so rows before a failing row are
                    // already in the lists when the handler returns; nothing is sent in that case.
                    for (int i = 0; i < editViews.size(); i++) {
                        EditText service_name_ed_com, people_ed_com, zuo_ed_com, man_ed_com, card_type_com, price_ed_com;
                        TextView price_tv_com, card_tv_com, service_tv_com;

                        service_name_ed_com = (EditText) editViews.get(i)
                                .findViewById(R.id.service_name_ed);
                        people_ed_com = (EditText) editViews.get(i).findViewById(
                                R.id.people_ed);
                        price_ed_com = (EditText) editViews.get(i).findViewById(
                                R.id.price_ed);
                        price_tv_com = (TextView) editViews.get(i).findViewById(
                                R.id.price_tv);
                        zuo_ed_com = (EditText) editViews.get(i).findViewById(
                                R.id.zuo_ed);
                        man_ed_com = (EditText) editViews.get(i).findViewById(
                                R.id.man_ed);
                        card_tv_com = (TextView) editViews.get(i).findViewById(
                                R.id.card_tv);
                        service_tv_com = (TextView) editViews.get(i).findViewById(
                                R.id.service_tv);
                        card_type_com = (EditText) editViews.get(i).findViewById(
                                R.id.card_type_ed);

                        if (service_name_ed_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (people_ed_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (price_ed_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (price_tv_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请选择价格单位...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (zuo_ed_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写车座座位数...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (man_ed_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写满座时可放行李数...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (card_tv_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请选择车型...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (service_tv_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请选择服务范围...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (card_type_com.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_Pointpoint_Activity.this,
                                    "请填写车辆品牌型号...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each row adds exactly one entry to each of the nine lists in row order,
                        // which keeps index i aligned across all of them.
                        goodsName.add(service_name_ed_com.getText().toString());
                        // Numeric counts and text values are sent with a display label in front;
                        // only the name and the price unit are sent as bare text.
                        peopleNum.add("最多接待:"
                                + people_ed_com.getText().toString());
                        goodsPice
                                .add("价格:" + price_ed_com.getText().toString());
                        goodsUnit.add(price_tv_com.getText().toString());
                        carSeat.add("车座(含司机):" + zuo_ed_com.getText().toString());
                        carLuggage.add("满座时行李数:"
                                + man_ed_com.getText().toString());
                        carType.add("车型:" + card_tv_com.getText().toString());
                        serverType.add("服务范围:" + service_tv_com.getText().toString());
                        carNum.add("车辆品牌型号:" + card_type_com.getText().toString());
                    }
                    // The next step gets this screen's row data together with every value gathered
                    // by earlier steps, passed along under the same keys.
                    Intent intentstep = new Intent(
                            Add_Four_Pointpoint_Activity.this,
                            Cost_Change_Activity.class);
                    // Each value is forwarded unchanged; a key that the incoming intent does not
                    // carry is forwarded as null.
                    intentstep.putExtra("type_goods",
                            four_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic",
                            four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title",
                            four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld",
                            four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq",
                            four_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy",
                            four_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy",
                            four_intent.getStringExtra("tqyy"));
                    // Text and picture lists from an earlier step are forwarded as string lists,
                    // not as single strings.
                    intentstep.putStringArrayListExtra("con", four_intent
                            .getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic", four_intent
                            .getStringArrayListExtra("conpic"));
                    intentstep.putExtra("facilities",
                            four_intent.getStringExtra("facilities"));
                    intentstep.putExtra("jiesongjichang",
                            four_intent.getStringExtra("jiesongjichang"));
                    intentstep.putExtra("Driving",
                            four_intent.getStringExtra("Driving"));
                    intentstep.putExtra("service",
                            four_intent.getStringExtra("service"));
                    intentstep.putExtra("kefuwushijianduan",
                            four_intent.getStringExtra("kefuwushijianduan"));
                    intentstep.putExtra("kejiedairenqun",
                            four_intent.getStringExtra("kejiedairenqun"));
                    // The lists are put under new keys, one per row field; the receiving screen
                    // must read them as parallel lists of equal length.
                    intentstep.putExtra("name", goodsName);
                    intentstep.putExtra("jiedai", peopleNum);
                    intentstep.putExtra("jiage", goodsPice);
                    intentstep.putExtra("danwie", goodsUnit);
                    intentstep.putExtra("chezuo", carSeat);
                    intentstep.putExtra("xinglishu", carLuggage);
                    intentstep.putExtra("chexing", carType);
                    intentstep.putExtra("fuwufanwei", serverType);
                    intentstep.putExtra("cheliangpingpai", carNum);
                    // Request code 999 routes the next step's answer into the 999 case of
                    // onActivityResult.
                    startActivityForResult(intentstep, 999);
                } else {
                    Toast.makeText(Add_Four_Pointpoint_Activity.this, "请添加商品价格",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 添加商品价格
     */
    private void addView() {
        // Inflated without a parent, so the layout params set below decide how the row is sized in
        // more_view_ll.
        View view = LayoutInflater.from(this).inflate(
                R.layout.pice_item_pointpoint, null);
        // These fields are reassigned on every call, so they refer to the newest row, except that
        // onClick repoints price_tv, card_tv and service_tv at the row that opens a picker, and
        // people_ed, zuo_ed and man_ed at the row whose +/- button is pressed.
        // Older rows are otherwise reached only through editViews.
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        people_ed = (EditText) view.findViewById(R.id.people_ed);
        zuo_ed = (EditText) view.findViewById(R.id.zuo_ed);
        man_ed = (EditText) view.findViewById(R.id.man_ed);
        price_tv = (TextView) view.findViewById(R.id.price_tv);
        // Each row's three picker fields use this activity as their click listener; onClick tells
        // them apart by id and by the view passed in.
        price_tv.setOnClickListener(this);
        service_tv = (TextView) view.findViewById(R.id.service_tv);
        service_tv.setOnClickListener(this);
        card_type_ed = (EditText) view.findViewById(R.id.card_type_ed);
        del_but = (Button) view.findViewById(R.id.del_but);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        card_tv = (TextView) view.findViewById(R.id.card_tv);
        card_tv.setOnClickListener(this);
        // The tag is how the delete handler finds which row to remove, since every row's delete
        // button has the same id.
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        // Both dimensions use WRAP_CONTENT, so each row takes its own measured size inside the
        // container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, params);
        // Adding to the layout and to editViews together keeps the list index equal to the row's
        // position on screen, which the submit loop relies on for row order.
        editViews.add(view);
    }
}
