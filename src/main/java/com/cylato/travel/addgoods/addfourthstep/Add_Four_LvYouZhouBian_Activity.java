/*
 * Collects price rows for a travel-surroundings listing, each with a name, a price and a ticket
 * type, and forwards them with the previous step's extras to Cost_Change_Activity. Rows come from
 * pice_item_techan and are kept in editViews in screen order. card_type_tv points at the row last
 * built or tapped, so a value from Add_Price_Activity lands in that row. A new row or the next
 * step is allowed only when every row is filled. Leaving sends result 999 with "data" set to "0",
 * and a reply other than "0" from the next step is passed up as "1" and closes this screen.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.app.Activity;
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
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;

import java.util.ArrayList;

/**
 * 添加商品第四步
 * <p/>
 * 旅游周边
 */
public class Add_Four_LvYouZhouBian_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title, seng_tv, complete_tv, card_type_tv;
    private Button del_but;
    private EditText price_ed, service_name_ed;
    private Intent four_intent;//上个页面传过来的数据，需要继续往下传
    private LinearLayout more_view_ll;
    /**
     * Each row view in on-screen order. The validation loops and the output lists read from it,
     * and the del_but case removes from it.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    /**
     * Name, price and unit lists are refilled per row on each complete_tv tap and sent so that the
     * same index matches the same row.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> goodsType = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_lvyouzhoubian_activity);
        four_intent = getIntent();
        // The title bar is built first, because addView appends the first empty row to
        // more_view_ll.
        initView();
        addView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only bar-level views are set up here. Each row wires its own widgets in addView.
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
            // card_type_tv refers to the row whose ticket type field was tapped, so the picked value
            // is written into that row.
            case 1:
                card_type_tv.setText(data.getExtras().getString("price").toString());
                break;
            case 999:
                // A reply of "0" keeps this screen open for edits. Anything else is passed up as
                // "1", and this screen finishes too.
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
        // Key code 4 is the back key. It reports "0" just as the left_img case does.
        if (4 == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_but:
                // The tag set in addView is the whole row, so the row leaves both the layout and
                // editViews and is no longer checked or sent.
                View delview = (View) v.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.card_type_tv:
                // Remember the tapped row, so the value picked under request code 1 is written
                // into it.
                card_type_tv = (TextView) v;
                Intent intent = new Intent(this, Add_Price_Activity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.seng_tv:
                // Rows are checked in order, and fields as name, price, ticket type. The first
                // empty field shows its toast and returns, so no new row is added. These locals
                // shadow the fields and leave them pointing where they were.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                    EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                    TextView card_type_tv = (TextView) editViews.get(i).findViewById(R.id.card_type_tv);
                    if (service_name_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (price_ed.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (card_type_tv.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写票券类型...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
            case R.id.complete_tv:
                // With every row deleted, a toast asks for a price and nothing is sent.
                if (editViews.size() > 0) {
                    // The lists are cleared before each pass, so a second tap does not repeat
                    // rows. A failed check leaves them partly filled, but nothing is sent.
                    goodsName.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    for (int i = 0; i < editViews.size(); i++) {
                        EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
                        EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                        TextView card_type_tv = (TextView) editViews.get(i).findViewById(R.id.card_type_tv);
                        if (service_name_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (price_ed.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (card_type_tv.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写票券类型...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        goodsName.add(service_name_ed.getText().toString());
                        // The price gets a label prefix, for example "价格:" followed by "80" gives
                        // "价格:80". The unit is the one card_type_tv shows for this row.
                        goodsPice.add("价格:" + price_ed.getText().toString());
                        goodsUnit.add(card_type_tv.getText().toString());
                    }
                    Intent intentstep = new Intent(this, Cost_Change_Activity.class);
                    // The previous steps' extras are copied across unchanged, key by key, before
                    // this step's own lists are added.
                    intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title", four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
                    intentstep.putStringArrayListExtra("con", four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic", four_intent.getStringArrayListExtra("conpic"));
                    // Each list has one entry per row, in editViews order, under the keys name,
                    // jiage and danwie.
                    intentstep.putExtra("name", goodsName);
                    intentstep.putExtra("jiage", goodsPice);
                    intentstep.putExtra("danwie", goodsUnit);
                    // Request code 999 brings the reply back to the 999 branch of
                    // onActivityResult.
                    startActivityForResult(intentstep, 999);
                } else {
                    Toast.makeText(this, "请添加商品价格", Toast.LENGTH_SHORT).show();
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
        // The row is inflated without a parent, and its layout params are given when it is added
        // below. The name hint shows an example entry.
        View view = LayoutInflater.from(this).inflate(R.layout.pice_item_techan, null);
        del_but = (Button) view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        service_name_ed.setHint("如：江南小镇周边游");
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_type_tv.setOnClickListener(this);
        // The delete button carries its own row as its tag, which the del_but case in onClick
        // uses.
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, layout);
        // The row is added last, so list order matches screen order and the order of the output
        // lists.
        editViews.add(view);
    }
}
