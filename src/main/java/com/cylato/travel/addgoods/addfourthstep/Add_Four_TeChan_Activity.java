/*
 * Collects one or more price rows for a goods listing and forwards them, with the extras this
 * screen was started with, to Cost_Change_Activity. addView inflates each row from
 * pice_item_techan and tracks it in editViews. onClick adds a row only when every existing row has
 * a name, price and unit, and it deletes a row through the view stored in that row's delete button
 * tag. The unit is picked in Add_Price_Activity, and the result is written into whichever row's
 * unit field was tapped last, held in card_type_tv. Request code 999 chains results: a returned
 * "data" other than "0" makes this screen return "1" and close, while back navigation returns "0".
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

public class Add_Four_TeChan_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private TextView seng_tv;
    private LinearLayout more_view_ll;
    private EditText service_name_ed;
    private EditText price_ed;
    /**
     * Unit field of the row whose unit pick is pending. addView points it at the newest row and a
     * tap on any row's unit field repoints it, so the request-1 result lands in that row.
     */
    private TextView card_type_tv;
    private Button del_but;
    private TextView complete_tv;
    /**
     * The launching intent, kept so that completion can copy the earlier steps' extras onward.
     */
    private Intent four_intent;

    /**
     * Row views in the order they were added, which becomes the index order of the lists sent on
     * completion. Delete removes a row both here and from more_view_ll, so the two stay in step.
     */
    private ArrayList<View> editViews = new ArrayList<View>();

    /**
     * Parallel lists rebuilt on each completion attempt. Entry i of goodsName, goodsPice and
     * goodsUnit all come from row i of editViews.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> goodsType = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_four_techan_activity);

        // Read before any click can happen, so the extras are ready whenever completion runs.
        four_intent = this.getIntent();
        initView();
        // Starts with one empty row, so there is always a row to fill before "more prices" is
        // tapped.
        addView();
    }

    private void initView() {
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
        // Request 999 comes back from Cost_Change_Activity and request 1 from Add_Price_Activity.
        switch (requestCode) {
            case 999:
                // Any reply other than "0" means the later step finished. This screen then passes
                // "1" up with result code 999 and closes. A "0" reply leaves the user here to edit
                // rows.
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            case 1:
                // The picked unit arrives under the "price" key and goes into the row last tapped.
                // Case 1 is the final case, so the missing break has no effect.
                card_type_tv.setText(data.getExtras().getString("price").toString());
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the platform's back key. The result "0" tells the caller that nothing was
        // completed.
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
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.del_but:
                // Each delete button's tag holds its own row, set in addView, so the button
                // removes exactly the row it sits in.
                View delview = (View) v.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.card_type_tv:
                // the chosen unit goes into the row that was tapped
                card_type_tv = (TextView) v;
                Intent pinn = new Intent(Add_Four_TeChan_Activity.this, Add_Price_Activity.class);
                startActivityForResult(pinn, 1);


                break;
            case R.id.seng_tv:
                // Every existing row must be filled before another is added. The first empty field
                // found stops the handler with a toast naming that field, so only one message
                // shows per tap.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText serviceNameEd = (EditText) editViews.get(i).findViewById(
                            R.id.service_name_ed);
                    EditText priceEd = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                    TextView cardTypeTv = (TextView) editViews.get(i).findViewById(
                            R.id.card_type_tv);

                    if (serviceNameEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeChan_Activity.this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (priceEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeChan_Activity.this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (cardTypeTv.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeChan_Activity.this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
            case R.id.complete_tv:
                // Completion needs at least one row, so after deleting every row the user must add
                // one again.
                if (editViews.size() <= 0) {
                    Toast.makeText(Add_Four_TeChan_Activity.this, "请添加商品价格",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Cleared first so that a later attempt, for example after the next step
                    // replies "0", doesn't append to the lists of the previous attempt.
                    goodsName.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    // Validates and collects in a single pass. If row 2 of 3 lacks a price, row 1
                    // is already in the lists when the handler returns without launching, and the
                    // next attempt clears them again.
                    for (int i = 0; i < editViews.size(); i++) {

                        EditText serviceNameEd = (EditText) editViews.get(i).findViewById(
                                R.id.service_name_ed);
                        EditText priceEd = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                        TextView cardTypeTv = (TextView) editViews.get(i).findViewById(
                                R.id.card_type_tv);

                        if (serviceNameEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeChan_Activity.this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (priceEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeChan_Activity.this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (cardTypeTv.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeChan_Activity.this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            goodsName.add(serviceNameEd.getText().toString());
                            // Prices are stored with a label prefix, so 88 becomes "价格:88". Names
                            // and units go in as typed or picked.
                            goodsPice.add("价格:" + priceEd.getText().toString());
                            goodsUnit.add(cardTypeTv.getText().toString());

                        }

                    }

                    Intent intentstep = new Intent(Add_Four_TeChan_Activity.this,
                            Cost_Change_Activity.class);

                    // Extras from earlier steps are copied unchanged, so the next step receives
                    // the whole listing.
                    intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));

                    intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title", four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
                    intentstep.putStringArrayListExtra("con",
                            four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",
                            four_intent.getStringArrayListExtra("conpic"));

                    // These ArrayList<String> values resolve to putExtra's Serializable overload.
                    intentstep.putExtra("name", goodsName);
                    intentstep.putExtra("jiage", goodsPice);
                    intentstep.putExtra("danwie", goodsUnit);
                    // Started for result with 999 so that the reply reaches the case 999 branch of
                    // onActivityResult.
                    startActivityForResult(intentstep, 999);
                }
                break;

        }
    }


    private void addView() {
        // Inflated with no parent; the layout params are supplied when the row is added to
        // more_view_ll.
        View view = LayoutInflater.from(this).inflate(R.layout.pice_item_techan, null);
        // The row's widgets are stored in the shared fields, so after this call they refer to the
        // newest row. Validation and completion instead reach every row through editViews.
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_type_tv.setOnClickListener(this);
        del_but = (Button) view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        service_name_ed.setHint("挪威冰鲜三文鱼");
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, params);
        editViews.add(view);
    }
}
