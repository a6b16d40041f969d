/*
 * Collects one or more room price rows for a listing and forwards them, together with the extras
 * this screen was started with, to Cost_Change_Activity. addView inflates each row from
 * pice_item_tesemin and tracks it in editViews. Each row holds a name, a bed type, a price, a room
 * type and three count fields. Bed type and room type are chosen in Four_Bed_Activity and
 * Four_Rooms_Activity under request codes 7 and 8, and each result goes into whichever row's field
 * was tapped last. Request code 999 returns "1" up the chain when the next step reports
 * completion, and back navigation returns "0".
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
import com.cylato.travel.addgoods.Four_Bed_Activity;
import com.cylato.travel.addgoods.Four_Rooms_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

public class Add_Four_TeSeMin_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private TextView seng_tv;
    private LinearLayout more_view_ll;
    private EditText service_name_ed;
    private Button del_but;
    private TextView complete_tv;
    private EditText price_ed;
    /**
     * Bed-type field of the row whose pick is pending. addView points it at the newest row and a
     * tap repoints it, so the request-7 result lands in the tapped row.
     */
    private TextView card_tv;
    /**
     * Room-type field awaiting the request-8 result, retargeted the same way as card_tv.
     */
    private TextView service_tv;
    /**
     * Count fields of one row. addView sets them to the newest row, and each plus or minus press
     * resets the one it needs to its own row before use.
     */
    private EditText people_ed;
    private EditText zuo_ed;
    private EditText man_ed;
    private Button sub_people_but;
    private Button add_people_but;
    private Button sub_zuo_but;
    private Button add_zuo_but;
    private Button sub_man_but;
    private Button add_man_but;
    private Intent four_intent;


    /**
     * The activity itself, handed to Add_Subtract and used for the empty-list toast.
     */
    private Context context;
    /**
     * Rows in display order. This order is also the index order shared by all eight output lists.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    /**
     * Eight parallel lists filled on completion. Entry i of each comes from row i of editViews, so
     * every list ends up the same length.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();
    private ArrayList<String> goodsType = new ArrayList<String>();
    private ArrayList<String> goodsPice = new ArrayList<String>();
    private ArrayList<String> goodsUnit = new ArrayList<String>();
    private ArrayList<String> goodsRoom = new ArrayList<String>();
    private ArrayList<String> goodsToilet = new ArrayList<String>();
    private ArrayList<String> goodsPeople= new ArrayList<String>();
    private ArrayList<String> goodsBed= new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_tesemin_activity);
        context = this;
        // Kept so completion can pass the earlier steps' extras forward.
        four_intent=this.getIntent();
        initView();
        // One empty row is present from the start.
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
    public void onClick(View v) {
        switch (v.getId()) {

            // Leaving by the header's left image reports "0", the same as the back key.
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.card_tv:
                // the chosen bed type goes into the row that was tapped
                card_tv = (TextView) v;
                // The request code picks which field onActivityResult fills: 7 for the bed type, 8
                // for the room type.
                Intent card=new Intent(Add_Four_TeSeMin_Activity.this,Four_Bed_Activity.class);
                startActivityForResult(card,7);
                break;
            case R.id.service_tv:
                // the chosen room type goes into the row that was tapped
                service_tv = (TextView) v;
                Intent service=new Intent(Add_Four_TeSeMin_Activity.this,Four_Rooms_Activity.class);

                startActivityForResult(service,8);
                break;
            case R.id.del_but:
                // The delete button's tag holds its own row, set in addView. Removing that row
                // from both the layout and editViews keeps the two in step.
                View delview = (View) v.getTag();
                more_view_ll.removeView(delview);
                editViews.remove(delview);
                break;
            case R.id.seng_tv:

                // A new row is added only when every existing row is complete. Fields are checked
                // in the fixed order name, bed type, price, room type and then the three counts,
                // and the first empty one ends the handler with its own toast.
                for (int i = 0; i < editViews.size(); i++) {
                    EditText serviceNameEd = (EditText) editViews.get(i).findViewById(
                            R.id.service_name_ed);
                    TextView cardtv=(TextView)editViews.get(i).findViewById(
                            R.id.card_tv);
                    EditText priceEd = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                    TextView servicetv=(TextView)editViews.get(i).findViewById(
                            R.id.service_tv);
                    EditText peopleEd = (EditText) editViews.get(i).findViewById(R.id.people_ed);
                    EditText zuoEd = (EditText) editViews.get(i).findViewById(R.id.zuo_ed);
                    EditText manEd = (EditText) editViews.get(i).findViewById(R.id.man_ed);

                    if (serviceNameEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (cardtv.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请选择床型...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (priceEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (servicetv.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请选择房间类型...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (peopleEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写卫生间数...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (zuoEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写可住人数...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (manEd.getText().toString().equals("")) {
                        Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写床位数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
            // The plus/minus buttons below act on the fields of their own row: people_ed, zuo_ed
            // and man_ed are first pointed at the field beside the pressed button.
            case R.id.sub_people_but:
                // The field is looked up through the button's direct parent, so the button and its
                // field must share a parent in the row layout. The pressed view goes to
                // Add_Subtract along with the current text, and the direction of the change is
                // left to Add_Subtract.
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract rensub=new Add_Subtract();
                rensub.add_sub(context,v, people_ed.getText().toString(), people_ed);
                break;
            case R.id.add_people_but:
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract renadd=new Add_Subtract();
                renadd.add_sub(context,v, people_ed.getText().toString(), people_ed);
                break;
            case R.id.sub_zuo_but:
                zuo_ed = (EditText) ((View) v.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuosub=new Add_Subtract();
                zuosub.add_sub(context,v, zuo_ed.getText().toString(), zuo_ed);
                break;
            case R.id.add_zuo_but:
                zuo_ed = (EditText) ((View) v.getParent()).findViewById(R.id.zuo_ed);
                Add_Subtract zuoadd=new Add_Subtract();
                zuoadd.add_sub(context,v, zuo_ed.getText().toString(), zuo_ed);
                break;
            case R.id.sub_man_but:
                man_ed = (EditText) ((View) v.getParent()).findViewById(R.id.man_ed);
                Add_Subtract mansub=new Add_Subtract();
                mansub.add_sub(context,v, man_ed.getText().toString(), man_ed);
                break;
            case R.id.add_man_but:
                man_ed = (EditText) ((View) v.getParent()).findViewById(R.id.man_ed);
                Add_Subtract manadd=new Add_Subtract();
                manadd.add_sub(context,v, man_ed.getText().toString(), man_ed);
                break;
            case R.id.complete_tv:
                // With no rows there is nothing to send, so completion stops here with a toast.
                if (editViews.size() <= 0) {
                    Toast.makeText(context, "请添加商品价格",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // All eight lists are cleared first so that a repeated attempt, for example
                    // after the next step replies "0", starts from empty.
                    goodsName.clear();
                    goodsType.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    goodsRoom.clear();
                    goodsToilet.clear();
                    goodsPeople.clear();
                    goodsBed.clear();
                    // Validation and collection share one pass. A failure on a later row returns
                    // after earlier rows were appended, and those entries are discarded by the
                    // clearing on the next attempt.
                    for (int i = 0; i < editViews.size(); i++) {

                        EditText serviceNameEd = (EditText) editViews.get(i).findViewById(
                                R.id.service_name_ed);
                        TextView cardtv=(TextView)editViews.get(i).findViewById(
                                R.id.card_tv);
                        EditText priceEd = (EditText) editViews.get(i).findViewById(R.id.price_ed);
                        TextView servicetv=(TextView)editViews.get(i).findViewById(
                                R.id.service_tv);
                        EditText peopleEd = (EditText) editViews.get(i).findViewById(R.id.people_ed);
                        EditText zuoEd = (EditText) editViews.get(i).findViewById(R.id.zuo_ed);
                        EditText manEd = (EditText) editViews.get(i).findViewById(R.id.man_ed);


                        if (serviceNameEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (cardtv.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请选择床型...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (priceEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (servicetv.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请选择房间类型...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (peopleEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写卫生间数...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (zuoEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写可住人数...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (manEd.getText().toString().equals("")) {
                            Toast.makeText(Add_Four_TeSeMin_Activity.this, "请填写床位数...", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // Only the name is stored bare. Every other entry carries a label
                            // prefix, for example a room type picked as "A" is stored as "房间类型:A".
                            goodsName.add(serviceNameEd.getText().toString());
                            goodsType.add("床型:"+cardtv.getText().toString());
                            goodsPice.add("价格:" + priceEd.getText().toString());
                            // The unit isn't read from the row: every row gets the fixed per-night
                            // label "元/每晚".
                            goodsUnit.add("元/每晚");
                            goodsRoom.add("房间类型:"+servicetv.getText().toString());
                            // people_ed's value is stored under the toilet-count label, zuo_ed's
                            // under the occupant-count label and man_ed's under the bed-count
                            // label, matching the toasts shown in validation.
                            goodsToilet.add("卫生间数:"+peopleEd.getText().toString());
                            goodsPeople.add("可住人数:"+zuoEd.getText().toString());
                            goodsBed.add("床位数:"+manEd.getText().toString());

                        }


                    }


                    Intent intentstep = new Intent(Add_Four_TeSeMin_Activity.this,
                            Cost_Change_Activity.class);


                    // Extras from earlier steps are copied unchanged, including the
                    // lodging-specific strings that the goods variant doesn't send.
                    intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));

                    intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title", four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy", four_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy", four_intent.getStringExtra("tqyy"));
                    intentstep.putStringArrayListExtra("con",
                            four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",
                            four_intent.getStringArrayListExtra("conpic"));

                    intentstep.putExtra("shiherenqun", four_intent.getStringExtra("shiherenqun"));
                    intentstep.putExtra("ruzhushijian", four_intent.getStringExtra("ruzhushijian"));
                    intentstep.putExtra("tuifangshijian", four_intent.getStringExtra("tuifangshijian"));
                    intentstep.putExtra("bianlisheshi", four_intent.getStringExtra("bianlisheshi"));

                    intentstep.putExtra("fangyuanleixing", four_intent.getStringExtra("fangyuanleixing"));
                    intentstep.putExtra("xiangxidizhi", four_intent.getStringExtra("xiangxidizhi"));

                    // Keys name, jiage and danwie are the same ones the goods variant uses. The
                    // five lodging lists follow under their own keys, all sent as string array
                    // lists.
                    intentstep.putStringArrayListExtra("name", goodsName);
                    intentstep.putStringArrayListExtra("chuangxing", goodsType);
                    intentstep.putStringArrayListExtra("jiage", goodsPice);
                    intentstep.putStringArrayListExtra("danwie", goodsUnit);
                    intentstep.putStringArrayListExtra("fangjianleixin", goodsRoom);
                    intentstep.putStringArrayListExtra("weishengjianshu", goodsToilet);
                    intentstep.putStringArrayListExtra("kezhurenshu", goodsPeople);
                    intentstep.putStringArrayListExtra("chuangweishu", goodsBed);



                    // Started with 999 so that the next step's reply reaches the case 999 branch
                    // below.
                    startActivityForResult(intentstep, 999);

                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the platform's back key. Returning "0" tells the caller this step wasn't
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 7:
                // The bed picker replies under the "Bed" key and the room picker under
                // "FourRooms". Each value goes into the row field that was tapped last.
                card_tv.setText(data.getExtras().getString("Bed").toString());
                break;
            case 8:
                service_tv.setText(data.getExtras().getString("FourRooms").toString());
                break;
            case 999:
                // A reply other than "0" means the later step finished, so this screen reports "1"
                // upward with result code 999 and closes. A "0" reply leaves the user here with
                // the rows intact.
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;


        }
    }

    private void addView() {
        // Inflated without a parent; layout params are given when the row is added to
        // more_view_ll.
        View view = LayoutInflater.from(this).inflate(R.layout.pice_item_tesemin, null);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        // Only the two picker fields and the delete button get this activity as their listener
        // here. Each widget lookup overwrites a shared field, so those fields now refer to the
        // newest row.
        card_tv = (TextView) view.findViewById(R.id.card_tv);
        card_tv.setOnClickListener(this);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        service_tv=(TextView) view.findViewById(R.id.service_tv);
        service_tv.setOnClickListener(this);
        people_ed=(EditText) view.findViewById(R.id.people_ed);
        zuo_ed=(EditText) view.findViewById(R.id.zuo_ed);
        man_ed=(EditText) view.findViewById(R.id.man_ed);
        del_but = (Button) view.findViewById(R.id.del_but);


        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, params);
        // Appending after the layout insert keeps editViews in the same order as the rows on
        // screen.
        editViews.add(view);
    }
}
