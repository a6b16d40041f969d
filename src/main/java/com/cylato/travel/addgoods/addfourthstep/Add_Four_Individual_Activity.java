/*
 * Collects one or more price rows for an individual-service listing and hands them, with the
 * extras received from the previous step, to Cost_Change_Activity. Each row is a view inflated
 * from pice_item_individual and kept in editViews in the order it sits in more_view_ll. The shared
 * fields, such as service_tv and card_type_tv, point at one row at a time: the one built or tapped
 * last. Adding a row and finishing both walk editViews and stop at the first empty field. Leaving
 * returns result code 999 with "data" set to "0"; a "data" other than "0" coming back from the
 * next step is passed up as "1" and closes this screen too.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.cylato.travel.addgoods.Four_PickupWay_activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

/**
 * 添加商品第四步
 * 个人
 */
public class Add_Four_Individual_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title, seng_tv, complete_tv, service_tv, card_type_tv;
    private Button hours_time_but, min_time_but, sub_time_but,
            add_time_but, del_but;
    private EditText time_ed, price_ed, service_name_ed;
    private String danwei = "分钟";
    private Context context;
    private Intent four_intent;//上个页面传过来的数据，需要继续往下传   个人
    private LinearLayout more_view_ll;
    /**
     * Every live row view, in the order it was added. Both validation loops and the lists sent on
     * read from here, so a row taken off the screen must also leave this list.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    /**
     * These are parallel output lists, rebuilt on each tap of complete_tv. Index i of each list
     * describes row i of editViews.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> serverTime = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();
    private ArrayList<String> goodsType = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_individual_activity);
        context = this;
        four_intent = getIntent();
        // initView must run first, because addView appends to more_view_ll, which initView looks
        // up. The screen then opens with one empty row.
        initView();
        addView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only the title bar and the two action texts are wired here. Each row finds and wires its
        // own widgets in addView.
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("设置价格");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setOnClickListener(this);
        seng_tv.setText("更多价格");
        more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // service_tv and card_type_tv point to the field that was last tapped, so a picked
            // value is written into that row.
            case 1:
                // Closing a picker without a result leaves data null, and the row's text stays as
                // it was.
                if (data != null) {
                    service_tv.setText(data.getExtras().getString("price").toString());
                }
                break;
            case 4:
                if (data != null) {
                    card_type_tv.setText(data.getExtras().getString("FourPickupWay").toString());
                }
                break;
            case 999:
                // Cost_Change_Activity reports back in "data". A "0" keeps this screen open for
                // edits. Any other value is passed up as "1" and this screen closes as well, so
                // the finished steps close one after another.
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Going back reports "0" in the same way as the left_img case.
        if (4 == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.min_time_but:
                min_time_but.setTextColor(getResources().getColor(R.color.title_color));
                min_time_but.setBackground(getResources().getDrawable(R.drawable.round_xian_titlecolor));
                hours_time_but.setTextColor(getResources().getColor(R.color.six));
                hours_time_but.setBackground(getResources().getDrawable(R.drawable.round_xian_sixcolor));
                danwei = "分钟";
                break;
            case R.id.hours_time_but:
                hours_time_but.setTextColor(getResources().getColor(R.color.title_color));
                hours_time_but.setBackground(getResources().getDrawable(R.drawable.round_xian_titlecolor));
                min_time_but.setTextColor(getResources().getColor(R.color.six));
                min_time_but.setBackground(getResources().getDrawable(R.drawable.round_xian_sixcolor));
                danwei = "小时";
                break;
            case R.id.sub_time_but:
                // The same helper serves both buttons. It is given the clicked view, and time_ed,
                // which is first pointed at the field beside that button, in its own row.
                time_ed = (EditText) ((View) v.getParent()).findViewById(R.id.time_ed);
                Add_Subtract subSubtract = new Add_Subtract();
                subSubtract.add_sub(context, v, time_ed.getText().toString(), time_ed);
                break;
            case R.id.add_time_but:
                time_ed = (EditText) ((View) v.getParent()).findViewById(R.id.time_ed);
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, v, time_ed.getText().toString(), time_ed);
                break;
            case R.id.service_tv:
                // Remember which row's unit field was tapped. The pick comes back through
                // onActivityResult with request code 1 and is written into that row.
                service_tv = (TextView) v;
                Intent intent = new Intent(this, Add_Price_Activity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.del_but:
                // The tag set in addView holds the whole row. Removing it from both the layout and
                // editViews drops it from later checks and from the output. With every row
                // deleted, complete_tv shows its "add a price" toast instead of moving on.
                View delview = (View) v.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.card_type_tv:
                // Same pattern as service_tv, but with request code 4 and the pickup-way picker.
                card_type_tv = (TextView) v;
                Intent intent4 = new Intent(this, Four_PickupWay_activity.class);
                startActivityForResult(intent4, 4);
                break;
            case R.id.seng_tv:
                // A new row is added only when every existing row is filled. Rows are checked in
                // order, and fields as name, duration, price, unit, pickup; the first empty one
                // shows its toast and returns. For example, with row 1 complete and row 2 missing
                // only its price, the price toast appears and no third row is made. These locals
                // shadow the shared fields, so the fields keep pointing where they were.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                    EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
                    EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                    TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
                    TextView card_type_tv = (TextView) editViews.get(i).findViewById(R.id.card_type_tv);
                    if (service_name_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (time_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (price_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (service_tv.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (card_type_tv.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择接送服务...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
            case R.id.complete_tv:
                // With no rows left, a toast asks for a price and nothing is sent.
                if (editViews.size() > 0) {
                    // Clearing first keeps repeated taps from adding the same rows twice. If a
                    // later row fails the check, the lists hold only the rows before it, but
                    // nothing is sent.
                    goodsName.clear();
                    serverTime.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    goodsType.clear();
                    for (int i = 0; i < editViews.size(); i++) {
                        EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                        EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
                        EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                        TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
                        TextView card_type_tv = (TextView) editViews.get(i).findViewById(R.id.card_type_tv);
                        if (service_name_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (time_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (price_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (service_tv.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (card_type_tv.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择接送服务...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        goodsName.add(service_name_ed.getText().toString());
                        // Duration, price and pickup get a label prefix, so a duration of "30"
                        // becomes "服务时长:30". The name and the unit are stored as typed or picked.
                        serverTime.add("服务时长:" + time_ed.getText().toString());
                        goodsPice.add("价格:" + price_ed.getText().toString());
                        goodsUnit.add(service_tv.getText().toString());
                        goodsType.add("接送服务:" + card_type_tv.getText().toString());
                    }
                    Intent intentstep = new Intent(this, Cost_Change_Activity.class);
                    // The earlier steps' extras are copied across unchanged, key by key, so
                    // Cost_Change_Activity receives them alongside this step's lists.
                    intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title", four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy", four_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy", four_intent.getStringExtra("tqyy"));
                    intentstep.putStringArrayListExtra("con", four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic", four_intent.getStringArrayListExtra("conpic"));
                    intentstep.putExtra("shihechuxingshijian", four_intent.getStringExtra("shihechuxingshijian"));
                    intentstep.putExtra("kefuwushijianduan", four_intent.getStringExtra("kefuwushijianduan"));
                    intentstep.putExtra("xiangxidizhi", four_intent.getStringExtra("xiangxidizhi"));
                    intentstep.putExtra("kejiedairenqun", four_intent.getStringExtra("kejiedairenqun"));
                    intentstep.putExtra("duihuanfangshi", four_intent.getStringExtra("duihuanfangshi"));
                    intentstep.putExtra("zhuti", four_intent.getStringExtra("zhuti"));
                    // The five lists go out under the keys name, fuwushichang, jiage, danwie and
                    // jiesongfuwu, each with one entry per row in editViews order.
                    intentstep.putExtra("name", goodsName);
                    intentstep.putExtra("fuwushichang", serverTime);
                    intentstep.putExtra("jiage", goodsPice);
                    intentstep.putExtra("danwie", goodsUnit);
                    intentstep.putExtra("jiesongfuwu", goodsType);
                    // Request code 999 routes the reply to the 999 branch of onActivityResult.
                    startActivityForResult(intentstep, 999);
                } else {
                    Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.left_img:
                // Same result as the back key: code 999 with "data" set to "0".
                Intent intent2 = new Intent();
                intent2.putExtra("data", "0");
                setResult(999, intent2);
                finish();
                break;
        }
    }

    private void addView() {
        // The row layout is inflated without a parent, and the layout params are given when it is
        // added. The shared fields are pointed at this new row; +/- clicks and picker results
        // repoint them at the row that was tapped.
        View view = LayoutInflater.from(this).inflate(R.layout.pice_item_individual, null);
        time_ed = (EditText) view.findViewById(R.id.time_ed);
        service_tv = (TextView) view.findViewById(R.id.service_tv);
        service_tv.setOnClickListener(this);
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_type_tv.setOnClickListener(this);
        del_but = (Button) view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        // The delete button carries its own row as its tag, so the del_but case can remove the
        // right row without searching.
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, layout);
        // The row is appended last, so its index in editViews matches its position on screen and
        // in the output lists.
        editViews.add(view);
    }
}
