/*
 * Builds the pricing step of a goods-entry flow as a growing list of inflated price rows, each
 * holding a service name, duration, traffic mode, maximum guests and price. onCreate inflates the
 * first row, "更多价格" adds another only when every existing row is filled, and each row's delete
 * button removes that row from both the layout and editViews. Completing re-checks every row,
 * turns the rows into six parallel string lists and forwards them, with the extras received from
 * the previous step, to Cost_Change_Activity. Child screens answer through onActivityResult:
 * request 5 fills a row's traffic mode, and request 999 decides whether this screen also closes.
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

/**
 * 第四步：陪游设置价格
 */
public class Add_Four_PeiYou_Activity extends Activity implements View.OnClickListener{
    /**
     * The intent that started this screen; its extras are copied unchanged into the next step's
     * intent when the rows are submitted.
     */
    private Intent four_intent;
    private ImageView left_img;
    private TextView title;
    private TextView seng_tv;
    private LinearLayout more_view_ll;
    private TextView complete_tv;
    private Button del_but;
    /**
     * Points at one row's traffic-mode view: the newest row after addView, or the tapped row after
     * a click. A request-5 result is written into whichever view it holds.
     */
    private TextView card_type_tv;

    /**
     * Root views of the rows, in the order they were added and kept in step with more_view_ll;
     * validation and submission walk this list, not the layout's children.
     */
    private ArrayList<View> editViews = new ArrayList<>();

    /**
     * These widget fields hold only the newest row's controls, because addView overwrites them;
     * onClick reads row data through editViews instead.
     */
    private EditText service_name_ed;//服务名称
    private EditText price_ed;
    private EditText time_ed;//服务时长
    private Button sub_time_but;//-
    private Button add_time_but;//+
    private EditText people_ed;//最多接待
    private Button sub_people_but;//-
    private Button add_people_but;//+

    /**
     * Parallel output lists with one entry per row at the same index; they are cleared and rebuilt
     * on each submit.
     */
    private ArrayList<String> goodsName = new ArrayList<>();
    private ArrayList<String> serverTime = new ArrayList<>();
    private ArrayList<String> trafficType = new ArrayList<>();
    private ArrayList<String> goodsType = new ArrayList<>();
    private ArrayList<String> goodsPice = new ArrayList<>();
    private ArrayList<String> goodsUnit = new ArrayList<>();

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_four_peiyou_activity);
        context=this;
        four_intent=getIntent();
        initView();
        addView();
    }

    /**
     * Finds the header controls and registers this activity as their click handler; the right-hand
     * header text serves as the "更多价格" button.
     */
    private void initView(){
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("设置价格");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setOnClickListener(this);
        seng_tv.setText("更多价格");
        more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);

        //返回结果
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request 999 comes from the next step. A returned "0" means the user backed out
            // there, so this screen stays open for editing. Any other value sends "1" upward with
            // result 999 and closes this screen too, so a finished flow unwinds step by step.
            case 999:
                if(!(data.getStringExtra("data").toString()).equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("data","1");
                    setResult(999,intent);
                    finish();
                }
                break;
            // Request 5 is the traffic-mode picker; its "FourTrafficWay" text goes into the row
            // view stored in card_type_tv when the picker was opened.
            case 5:
                card_type_tv.setText(data.getExtras().getString("FourTrafficWay").toString());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回到第三步
        if(KeyEvent.KEYCODE_BACK==event.getKeyCode()){
            Intent intent = new Intent();
            intent.putExtra("data","0");
            setResult(999,intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.card_type_tv:
                //交通方式选择，结果写回被点击的item
                card_type_tv = (TextView) view;
                Intent intent = new Intent(Add_Four_PeiYou_Activity.this,Four_TrafficWay_Activity.class);
                startActivityForResult(intent,5);
                break;
            case R.id.left_img:
                //返回到第三步
                Intent backIntent = new Intent();
                backIntent.putExtra("data","0");
                setResult(999,backIntent);
                finish();
                break;
            case R.id.seng_tv:
                //点击“更多价格”进行判断页面布局是否为空
                for (int i = 0; i <editViews.size() ; i++) {
                    View itemView = editViews.get(i);

                    EditText service_name_ed = (EditText) itemView.findViewById(R.id.service_name_ed);
                    EditText time_ed = (EditText) itemView.findViewById(R.id.time_ed);
                    TextView card_type_tv = (TextView) itemView.findViewById(R.id.card_type_tv);
                    EditText people_ed = (EditText) itemView.findViewById(R.id.people_ed);
                    TextView price_ed = (TextView) itemView.findViewById(R.id.price_ed);

                    String servicename = service_name_ed.getText().toString();
                    String timeti = time_ed.getText().toString();
                    String cartype = card_type_tv.getText().toString();
                    String people = people_ed.getText().toString();
                    String price = price_ed.getText().toString();

                    if(servicename.equals("")){
                        Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(timeti.equals("")){
                        Toast.makeText(this, "请填写服务时长..", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(cartype.equals("")){
                        Toast.makeText(this, "请选择交通方式...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(people.equals("")){
                        Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(price.equals("")){
                        Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached only when every row passed, which includes the case where all rows were
                // deleted and editViews is empty.
                addView();
                break;
            case R.id.complete_tv:
                //第四步完毕，进第五步
                if(editViews.size()<= 0){
                    Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
                }else{

                    // Clearing first keeps entries from an earlier submit, including one cut short
                    // by an empty field partway through the loop, out of this one.
                    goodsName.clear();
                    serverTime.clear();
                    trafficType.clear();
                    goodsType.clear();
                    goodsPice.clear();
                    goodsUnit.clear();

                    for (int i = 0; i <editViews.size() ; i++) {
                        View itemView = editViews.get(i);

                        EditText service_name_ed = (EditText) itemView.findViewById(R.id.service_name_ed);
                        EditText time_ed = (EditText) itemView.findViewById(R.id.time_ed);
                        TextView card_type_tv = (TextView) itemView.findViewById(R.id.card_type_tv);
                        EditText people_ed = (EditText) itemView.findViewById(R.id.people_ed);
                        TextView price_ed = (TextView) itemView.findViewById(R.id.price_ed);

                        String servicename = service_name_ed.getText().toString();
                        String timeti = time_ed.getText().toString();
                        String cartype = card_type_tv.getText().toString();
                        String people = people_ed.getText().toString();
                        String price = price_ed.getText().toString();

                        if(servicename.equals("")){
                            Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(timeti.equals("")){
                            Toast.makeText(this, "请填写服务时长..", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(cartype.equals("")){
                            Toast.makeText(this, "请选择交通方式...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(people.equals("")){
                            Toast.makeText(this, "请填写最多接待人数...", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(price.equals("")){
                            Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Each valid row adds exactly one labelled entry to each list, so index i
                        // of all six lists describes row i. For example, duration 3 and price 200
                        // become "服务时长:3" and "价格:200", and the unit is always "元/天".
                        goodsName.add(servicename);
                        serverTime.add("服务时长:"+timeti);
                        trafficType.add("交通方式:"+cartype);
                        goodsType.add("最多接待:"+people);
                        goodsPice.add("价格:"+price);
                        goodsUnit.add("元/天");

                    }
                    // Values gathered by earlier steps are re-sent under the same keys, since each
                    // step passes the accumulated state forward through intent extras.
                    Intent intentstep = new Intent(this, Cost_Change_Activity.class);
                    intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));

                    //1.1:商品标题
                    intentstep.putExtra("titlepic",four_intent.getStringExtra("titlepic"));
                    //1.2:订单标题
                    intentstep.putExtra("title",four_intent.getStringExtra("title"));
                    //1.3:服务领地
                    intentstep.putExtra("fwld",four_intent.getStringExtra("fwld"));
                    //1.4:所在地区
                    intentstep.putExtra("szdq",four_intent.getStringExtra("szdq"));
                    //2.1:服务语言
                    intentstep.putExtra("fwyy",four_intent.getStringExtra("fwyy"));
                    //2.2:陪同语言
                    intentstep.putExtra("tqyy",four_intent.getStringExtra("tqyy"));
                    //3.0:上传图片
                    intentstep.putStringArrayListExtra("con",four_intent.getStringArrayListExtra("con"));
                    intentstep.putStringArrayListExtra("conpic",four_intent.getStringArrayListExtra("conpic"));
                    //4.0:设置价格
                    intentstep.putExtra("kefuwushijianduan",four_intent.getStringExtra("kefuwushijianduan"));
                    intentstep.putExtra("kejiedairenqun",four_intent.getStringExtra("kejiedairenqun"));

                    intentstep.putExtra("zhuti",four_intent.getStringExtra("zhuti"));
                    intentstep.putExtra("service",four_intent.getStringExtra("service"));
                    //4.1:商品名称
                    intentstep.putExtra("name",goodsName);
                    //4.2:服务时长
                    intentstep.putExtra("fuwushichang",serverTime);
                    //4.3:交通方式
                    intentstep.putExtra("jiaotongfangshi",trafficType);
                    //4.4:最多接待
                    intentstep.putExtra("jiedai",goodsType);
                    //4.5:价格
                    intentstep.putExtra("jiage",goodsPice);
                    //4.6:单位
                    intentstep.putExtra("danwie",goodsUnit);
                    // Request 999 routes the next step's reply back through onActivityResult,
                    // where it decides whether this screen closes as well.
                    startActivityForResult(intentstep,999);
                }
                break;
            case R.id.del_but:
                //删除布局
                View delview = (View) view.getTag();//删除相应item布局
                more_view_ll.removeView(delview);
                editViews.remove(delview);//删除数据容器
                break;
            case R.id.sub_time_but:
                //-服务时长
                Add_Subtract subSubtract=new Add_Subtract();
                // Each +/- button sits beside its own row's field, so the field of the tapped row is
                // changed; the button's "+"/"-" tag tells Add_Subtract the direction.
                EditText subTimeEd = (EditText) ((View) view.getParent()).findViewById(R.id.time_ed);
                subSubtract.add_sub(context,view,subTimeEd.getText().toString(),subTimeEd);
                break;
            case R.id.add_time_but:
                //+服务时长
                Add_Subtract addSubtract=new Add_Subtract();
                // The button and its field are expected to share a direct parent in the row
                // layout; the clicked button, the field's current text and the field itself are
                // handed to Add_Subtract.
                EditText addTimeEd = (EditText) ((View) view.getParent()).findViewById(R.id.time_ed);
                addSubtract.add_sub(context,view,addTimeEd.getText().toString(),addTimeEd);
                break;
            case R.id.sub_people_but:
                //-最多接待
                Add_Subtract peoplesubSubtract=new Add_Subtract();
                EditText subPeopleEd = (EditText) ((View) view.getParent()).findViewById(R.id.people_ed);
                peoplesubSubtract.add_sub(context,view,subPeopleEd.getText().toString(),subPeopleEd);
                break;
            case R.id.add_people_but:
                //+最多接待
                Add_Subtract peopleaddSubtract=new Add_Subtract();
                EditText addPeopleEd = (EditText) ((View) view.getParent()).findViewById(R.id.people_ed);
                peopleaddSubtract.add_sub(context,view,addPeopleEd.getText().toString(),addPeopleEd);
                break;
            default:
                break;
        }
    }

    //添加item
    private void addView() {
        //加载item布局
        View view=LayoutInflater.from(this).inflate(R.layout.pice_item_peiyou,null);

        // Each call creates a fresh row and repoints the widget fields at it.
        time_ed = (EditText) view.findViewById(R.id.time_ed);
        people_ed = (EditText) view.findViewById(R.id.people_ed);

        // Clicks on the traffic view reach onClick with that view, which is how a picker result is
        // routed back to its own row.
        card_type_tv = (TextView) view.findViewById(R.id.card_type_tv);
        card_type_tv.setOnClickListener(this);//点击item，交通方式选择

        //1.item控件加载
        del_but = (Button) view.findViewById(R.id.del_but);

        service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
        price_ed = (EditText) view.findViewById(R.id.price_ed);

        // Tagging the delete button with its row root lets onClick remove the right row without
        // tracking any index.
        del_but.setTag(view);
        del_but.setOnClickListener(this);

        sub_time_but = (Button) view.findViewById(R.id.sub_time_but);
        sub_time_but.setOnClickListener(this);
        add_time_but = (Button) view.findViewById(R.id.add_time_but);
        add_time_but.setOnClickListener(this);
        sub_people_but = (Button) view.findViewById(R.id.sub_people_but);
        sub_people_but.setOnClickListener(this);
        add_people_but = (Button) view.findViewById(R.id.add_people_but);
        add_people_but.setOnClickListener(this);

        // The row was inflated with no parent, so it gets its layout params here, wrapping content
        // in both directions.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        more_view_ll.addView(view,params);
        // Adding to editViews right after the layout keeps both in the same order, which the
        // validation and submit loops follow.
        editViews.add(view);
    }
}
