/*
 * Collects one or more price rows for a travel item and sends them to Cost_Change_Activity
 * together with the fields received from the previous screen. Each row is an inflated
 * pice_item_travel view, held both in more_view_ll and in editViews. One row is added on create,
 * more are added by the more-price button, and each row is removed by its own delete button.
 * Tapping a row's traffic-way field opens Four_TrafficWay_Activity, and the answer comes back
 * through onActivityResult. Every exit reports result code 999 with a "data" extra: "0" when the
 * user backs out, and "1" when the following screen reports completion.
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
import com.cylato.travel.addgoods.Four_TrafficWay_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

public class Add_Four_Travel_Activity extends Activity implements View.OnClickListener{
    private ImageView left_img;//返回
    private TextView title;//标题
    private TextView seng_tv;//添加商品价格键
    /**
     * addView points this at the newest row's field, and a tap repoints it at the tapped field, so
     * it always names one row's view, not a screen-wide one.
     */
    private TextView card_tv;//选择交通方式
    private TextView complete_tv;//完成
    private Button add_people_but, sub_people_but;//增减人数
    private EditText people_ed;//人数
    /**
     * Source of the extras that are copied key by key into the next screen's intent.
     */
    private Intent travel_intent;//上页传过来的intent
    private Button del_but;//删除按钮
    private LinearLayout more_view_ll;//布局
    /**
     * Row views in display order. Index i here becomes index i in each list sent on, so this must
     * stay in step with more_view_ll.
     */
    private ArrayList<View> editViews = new ArrayList<View>();//存放View集合
    /**
     * The five lists below are parallel and hold one entry per row. They are rebuilt on each
     * complete.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();//名称
    private ArrayList<String> goodstRaffic = new ArrayList<String>();//交通方式
    private ArrayList<String> goodsType = new ArrayList<String>();//最多接待人数
    private ArrayList<String> goodsPice = new ArrayList<String>();//价格
    private ArrayList<String> goodsUnit = new ArrayList<String>();//价格单位
    private Context context;
    /**
     * Like people_ed and price_ed, this names only the latest row's field. The handlers look
     * fields up per row instead.
     */
    private EditText service_name_ed;//名称
    private EditText price_ed;//价格
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_travel_activity);
        context = this;
        // Kept so its extras can be forwarded when the user completes.
        travel_intent = getIntent();
        initView();
        // Starts with one empty row, so the empty-list toast on complete appears only after the
        // user deletes every row.
        addView();
    }
    private void initView(){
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
    /**
     * Request 5 writes the picked traffic way into card_tv. card_tv points at the row whose
     * traffic-way field was tapped, so the text lands in that row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5://交通方式
                card_tv.setText(data.getExtras().getString("FourTrafficWay").toString());
                break;
            case 999://接收下页
                // Any value other than "0" means the next screen finished the flow, so this screen
                // passes "1" up and closes too. On "0" the user came back and stays here to edit.
                if(!data.getStringExtra("data").toString().equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back gives the same "0" result as the title-bar arrow, telling the caller the user left
        // without completing.
        if(keyCode == event.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.card_tv:
                // Repoint card_tv before launching, because addView last set it to the newest row.
                card_tv = (TextView) v;
                // This assigns the intent local declared in the left_img case, since all cases of
                // a switch share one scope.
                intent = new Intent(this, Four_TrafficWay_Activity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.complete_tv:
                // With every row deleted, nothing is sent and a toast asks for a price.
                if (editViews.size() > 0) {
                    // Cleared first because an earlier complete may have filled them, fully or
                    // partly before a validation return.
                    goodsName.clear();
                    goodsType.clear();
                    goodsPice.clear();
                    goodsUnit.clear();
                    goodstRaffic.clear();
                    View childView;
                    for (int i = 0; i < editViews.size(); i++) {
                        childView = editViews.get(i);
                        EditText text1 = (EditText) childView.findViewById(R.id.service_name_ed);
                        TextView text2 = (TextView) childView.findViewById(R.id.card_tv);
                        EditText text3 = (EditText) childView.findViewById(R.id.people_ed);
                        EditText text4 = (EditText) childView.findViewById(R.id.price_ed);

                        // Checks run in the order name, traffic way, max guests, price. The first
                        // empty field stops the whole submit with a toast, so nothing is sent
                        // until every row is filled.
                        if (text1.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text2.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择交通方式...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text3.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text4.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: a row with name A, traffic way Bus, 3 guests and price 200 adds
                        // A, 交通方式:Bus, 最多接待:3, 价格:200 and 元/天 at the same index of the five lists.
                        goodsName.add(text1.getText().toString());
                        goodstRaffic.add("交通方式:"+text2.getText().toString());
                        goodsType.add("最多接待:" + text3.getText().toString());
                        goodsPice.add("价格:" + text4.getText().toString());

                        // The unit is fixed per row, because this row layout has no unit field.
                        goodsUnit.add("元/天");
                    }

                    Intent intentstep = new Intent(this,Cost_Change_Activity.class);
                    // A key absent from the incoming intent reads as null from getStringExtra and
                    // is forwarded as null.
                    intentstep.putExtra("type_goods",travel_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic",travel_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title",travel_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld",travel_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq",travel_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy",travel_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy",travel_intent.getStringExtra("tqyy"));
                    intentstep.putStringArrayListExtra("con",travel_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",travel_intent.getStringArrayListExtra("conpic"));
                    intentstep.putStringArrayListExtra("name",goodsName);
                    intentstep.putStringArrayListExtra("jiaotongfangshi",goodstRaffic);
                    intentstep.putStringArrayListExtra("jiedai",goodsType);
                    intentstep.putStringArrayListExtra("jiage",goodsPice);
                    intentstep.putStringArrayListExtra("danwie",goodsUnit);

                    intentstep.putExtra("fuwushichang",travel_intent.getStringExtra("fuwushichang"));
                    intentstep.putExtra("yuanpian",travel_intent.getStringExtra("yuanpian"));
                    intentstep.putExtra("paisheleixing",travel_intent.getStringExtra("paisheleixing"));
                    intentstep.putExtra("xiupian",travel_intent.getStringExtra("xiupian"));
                    intentstep.putExtra("fuwurenshu",travel_intent.getStringExtra("fuwurenshu"));
                    intentstep.putExtra("paishedidian",travel_intent.getStringExtra("paishedidian"));
                    intentstep.putExtra("paishechangjing",travel_intent.getStringExtra("paishechangjing"));
                    intentstep.putExtra("tigongfuzhuang",travel_intent.getStringExtra("tigongfuzhuang"));
                    intentstep.putExtra("houqizhizuoshijian",travel_intent.getStringExtra("houqizhizuoshijian"));
                    intentstep.putExtra("kefuwushijianduan",travel_intent.getStringExtra("kefuwushijianduan"));
                    intentstep.putExtra("shipinchengpianshichang",travel_intent.getStringExtra("shipinchengpianshichang"));
                    intentstep.putExtra("kejiedairenqun",travel_intent.getStringExtra("kejiedairenqun"));
                    // Request 999 brings the next screen's answer back into onActivityResult.
                    startActivityForResult(intentstep, 999);
                } else {
                    Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.del_but:
                // The tag is the button's own row, set in addView, so the same view leaves both
                // the layout and editViews.
                more_view_ll.removeView((View) v.getTag());
                editViews.remove((View) v.getTag());
                break;
            // Both buttons act on the people_ed beside them, in their own row.
            case R.id.sub_people_but:
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract subSubtract = new Add_Subtract();
                subSubtract.add_sub(context,v,people_ed.getText().toString(),people_ed);
                break;
            case R.id.add_people_but:
                people_ed = (EditText) ((View) v.getParent()).findViewById(R.id.people_ed);
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context,v,people_ed.getText().toString(),people_ed);

                break;
            case R.id.seng_tv:
                // Same per-row checks as complete, so a row is added only when every existing row
                // is filled. With no rows the loop is skipped and a row is added at once.
                for (int i = 0; i < editViews.size(); i++) {
                    View childView = editViews.get(i);
                    EditText text1 = (EditText) childView.findViewById(R.id.service_name_ed);
                    TextView text2 = (TextView) childView.findViewById(R.id.card_tv);
                    EditText text3 = (EditText) childView.findViewById(R.id.people_ed);
                    EditText text4 = (EditText) childView.findViewById(R.id.price_ed);
                    if (text1.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text2.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择交通方式...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text3.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text4.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
        }
    }
    /**
     * Inflates one pice_item_travel row, wires its traffic-way field and delete button to this
     * activity, and appends it to both more_view_ll and editViews.
     */
    private void addView(){
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view;
        // Inflated without a parent. Layout params are supplied when it is added below.
        view = inflater.inflate(R.layout.pice_item_travel, null);
        people_ed = (EditText)view.findViewById(R.id.people_ed);
        del_but = (Button)view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        card_tv = (TextView) view.findViewById(R.id.card_tv);
        card_tv.setOnClickListener(this);
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams itemParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, itemParam);
        editViews.add(view);
    }
}
