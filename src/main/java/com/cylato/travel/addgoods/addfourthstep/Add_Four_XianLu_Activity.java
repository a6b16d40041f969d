/*
 * Collects one or more price rows for a route item and sends them to Cost_Change_Activity with the
 * fields received from the previous screen. Rows are pice_item_xianlu views held both in
 * more_view_ll and in editViews. One row is added on create and more by the more-price button once
 * all existing rows are filled; each is removed by its own delete button. A row's unit field opens
 * Add_Price_Activity under request 1, and the chosen unit returns through onActivityResult.
 * Results go up under code 999, with "data" set to "0" for backing out and "1" once the next
 * screen reports completion.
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
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

public class Add_Four_XianLu_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;//返回
    private TextView title;//标题
    private TextView seng_tv;//添加商品价格键
    private TextView complete_tv;//完成
    /**
     * addView points this at the newest row's unit field, and a tap on any unit field repoints it
     * there before the picker opens.
     */
    private TextView card_type_tv;//价格单位
    private Button add_people_but, sub_people_but;//增减人数
    private EditText people_ed;//人数
    private Button del_but;//删除按钮
    private LinearLayout more_view_ll;//布局
    private Context context;
    private EditText service_name_ed;//名称
    private EditText price_ed;//价格
    /**
     * Its extras are copied unchanged into the intent for the next screen.
     */
    private Intent four_intent;//上页传递的intent
    /**
     * Row views in display order. Position i matches entry i of each list built on complete.
     */
    private ArrayList<View> editViews = new ArrayList<View>();//存放View集合
    /**
     * The four lists below are parallel, and each complete clears and rebuilds them.
     */
    private ArrayList<String> goodsName = new ArrayList<String>();//名称
    private ArrayList<String> goodsPice = new ArrayList<String>();//价格
    private ArrayList<String> peopleNum = new ArrayList<String>();//最多接待人数
    private ArrayList<String> goodsUnit = new ArrayList<String>();//价格单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_xianlu_activity);
        context = this;
        four_intent = getIntent();
        initView();
        // The screen opens with one empty row to fill in.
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

    /**
     * Request 1 writes the chosen unit into card_type_tv. That field points at the row whose unit
     * field opened the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://价格单位
                card_type_tv.setText(data.getExtras().getString("price").toString());
                break;
            case 999://接收下页
                // A value other than "0" means the next screen completed, so "1" is passed up and
                // this screen closes. "0" leaves the user here to edit.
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
        // The back key and the title-bar arrow both report "0" to the caller.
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
            case R.id.complete_tv:
                Intent intentstep;
                // With no rows left after deletions, nothing is sent and a toast asks for a price.
                if (editViews.size() > 0) {
                    // Cleared so that an earlier complete, including one stopped partway by an
                    // empty field, leaves no stale entries.
                    goodsName.clear();
                    goodsPice.clear();
                    peopleNum.clear();
                    goodsUnit.clear();
                    View childView;
                    for (int i = 0; i < editViews.size(); i++) {
                        childView = editViews.get(i);
                        EditText text1 = (EditText) childView.findViewById(R.id.service_name_ed);
                        EditText text2 = (EditText) childView.findViewById(R.id.price_ed);
                        TextView text3 = (TextView) childView.findViewById(R.id.people_ed);
                        TextView text4 = (TextView) childView.findViewById(R.id.card_type_tv);

                        // Checks run in the order name, price, max guests, unit. The first empty
                        // field shows a toast and ends the submit.
                        if (text1.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text2.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text3.getText().toString().equals("")) {
                            Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (text4.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: name A, price 80, 2 guests and unit U add A, 价格:80, 最多接待:2 and
                        // U. The unit is stored as picked, without a prefix.
                        goodsName.add(text1.getText().toString());
                        goodsPice.add("价格:"+text2.getText().toString());
                        peopleNum.add("最多接待:" + text3.getText().toString());
                        goodsUnit.add(text4.getText().toString());
                    }

                    intentstep = new Intent(this,Cost_Change_Activity.class);
                    intentstep.putExtra("type_goods",four_intent.getStringExtra("type_goods"));
                    intentstep.putExtra("titlepic",four_intent.getStringExtra("titlepic"));
                    intentstep.putExtra("title",four_intent.getStringExtra("title"));
                    intentstep.putExtra("fwld",four_intent.getStringExtra("fwld"));
                    intentstep.putExtra("szdq",four_intent.getStringExtra("szdq"));
                    intentstep.putExtra("fwyy",four_intent.getStringExtra("fwyy"));
                    intentstep.putExtra("tqyy",four_intent.getStringExtra("tqyy"));
                    intentstep.putStringArrayListExtra("con",four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",four_intent.getStringArrayListExtra("conpic"));
                    // Route-specific extras, forwarded as strings; a missing key is forwarded as
                    // null.
                    intentstep.putExtra("xianluleixing",four_intent.getStringExtra("xianluleixing"));
                    intentstep.putExtra("shihechuxingshijian",four_intent.getStringExtra("shihechuxingshijian"));
                    intentstep.putExtra("jiesongfuwu",four_intent.getStringExtra("jiesongfuwu"));
                    intentstep.putExtra("youlanfangshi",four_intent.getStringExtra("youlanfangshi"));
                    intentstep.putExtra("youwudaoyou",four_intent.getStringExtra("youwudaoyou"));
                    intentstep.putExtra("zhuti",four_intent.getStringExtra("zhuti"));
                    // Passing an ArrayList to putExtra picks the Serializable overload, so these
                    // lists travel as serialized values.
                    intentstep.putExtra("name",goodsName);
                    intentstep.putExtra("jiage",goodsPice);
                    intentstep.putExtra("jiedai",peopleNum);
                    intentstep.putExtra("danwie",goodsUnit);
                    // The next screen answers under request 999, which onActivityResult handles.
                    startActivityForResult(intentstep, 999);
                } else {
                    Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.del_but:
                // The button's tag is its own row, so the same view is dropped from the layout and
                // from editViews, keeping them in step.
                more_view_ll.removeView((View) v.getTag());
                editViews.remove((View) v.getTag());
                break;
            // The plus and minus buttons act on the people_ed beside them, in their own row.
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
            case R.id.card_type_tv:
                // Repoint card_type_tv at the tapped field, since addView left it on the newest
                // row. The intent local comes from the left_img case because switch cases share
                // one scope.
                card_type_tv = (TextView) v;
                intent = new Intent(this, Add_Price_Activity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.seng_tv:
                // A new row is added only when every existing row passes the same checks as
                // complete. An empty list adds a row at once.
                for (int i = 0; i < editViews.size(); i++) {
                    View childView = editViews.get(i);
                    EditText text1 = (EditText) childView.findViewById(R.id.service_name_ed);
                    EditText text2 = (EditText) childView.findViewById(R.id.price_ed);
                    TextView text3 = (TextView) childView.findViewById(R.id.people_ed);
                    TextView text4 = (TextView) childView.findViewById(R.id.card_type_tv);

                    if (text1.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text2.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text3.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (text4.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addView();
                break;
        }
    }
    /**
     * Inflates one pice_item_xianlu row, wires its unit field and delete button to this activity,
     * and appends it to both more_view_ll and editViews.
     */
    private void addView(){
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view;
        view = inflater.inflate(R.layout.pice_item_xianlu, null);
        people_ed = (EditText)view.findViewById(R.id.people_ed);
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_type_tv.setOnClickListener(this);
        del_but = (Button)view.findViewById(R.id.del_but);
        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        price_ed = (EditText) view.findViewById(R.id.price_ed);
        // The tag lets the delete handler find the whole row from the clicked button.
        del_but.setTag(view);
        del_but.setOnClickListener(this);
        ViewGroup.LayoutParams itemParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view, itemParam);
        editViews.add(view);
    }
}
