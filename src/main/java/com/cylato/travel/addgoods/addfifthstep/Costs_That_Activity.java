/*
 * Lets the user edit a cost description for a product and hands the text back to the calling
 * screen. On start it reads the product type and any earlier text from the launching intent. If no
 * earlier text was passed, it fills the editor with a fixed default for the matching type. Back
 * paths return the earlier text unchanged, while the complete button returns the edited text.
 * Every path uses the same result code and the "CostsThat" extra.
 */
package com.cylato.travel.addgoods.addfifthstep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

/**
 * 费用说明
 */
public class Costs_That_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    private EditText fill_title_ed;

    /**
     * Result code sent on every exit, whether the user saves or backs out, so the caller has to
     * read the "CostsThat" extra to get the text.
     */
    private final int RESULT_ONE = 1;

    /**
     * Text passed in by the caller; the back paths return it as is, dropping any edits made here.
     */
    private  String content="";
    private String type_goods="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_editview_activity);
        initView();
    }
    private void initView(){
        // Both extras must be present: a missing type_goods or content extra makes the toString or
        // equals call below throw a NullPointerException.
        type_goods=getIntent().getStringExtra("type_goods").toString();
        content=getIntent().getStringExtra("content");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("费用说明");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);
        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
        // An empty incoming text means nothing was written yet, so a default template is offered;
        // otherwise the earlier text is shown for editing.
        if (content.equals("")){
            // Types are matched by exact string, so a type outside this chain leaves the field as
            // the layout set it.
            if (type_goods.equals("票券")){
                fill_title_ed.setText("费用包含：1.票券本身费用  \n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("线路游")){
                // Only this type takes its default from a string resource instead of an inline
                // literal.
                fill_title_ed.setText(getResources().getText(R.string.shuomingone));
            }else if (type_goods.equals("当地特产")){
                fill_title_ed.setText("费用包含：1.特产详情所描述的内容；\n" +
                        " 费用不含：1.详情描述之外的其他费用。");
            }else if (type_goods.equals("点对点接送")){
                fill_title_ed.setText("费用包含：车辆使用费，司机服务费，燃油费，停车费，高速费 \n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用）");
            }else if (type_goods.equals("旅游周边")){
                fill_title_ed.setText("费用包含：1.详情描述的服务费  \n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用");
            }else if (type_goods.equals("线路规划")){
                fill_title_ed.setText("费用包含：1.单日行程制作的价格（总价请在预约后，与当地达人确认行程天数后，要求当地达人改价）。 \n" +
                        " 2.一条完整的行程路线（包含交通／景点的游玩时长及游玩建议等信息）。\n" +
                        " 3.列明的免费修改次数。 \n" +
                        " 费用不含：1.未列明的其他费用。\n" +
                        " 2.超出免费修改次数的额外费用。\n" +
                        " 3.行程中所涉及的景点门票餐厅用餐酒店住宿的费用。 \n" +
                        " 4.行程中的景点餐厅酒店代订费用。");
            }else if (type_goods.equals("当地陪游")){
                fill_title_ed.setText("费用包含：1.当地陪游服务的服务费； \n" +
                        " 费用不含：1.因游玩产生的相关消费，如景点的门票费用／交通费／餐费等（陪游过程中的花费需用户提前和当地达人协商好）； \n" +
                        " 2.服务超时费，如超时，请于当地达人具体协商。 \n" +
                        " 3.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("单项体验")){
                fill_title_ed.setText("费用包含：1.活动的服务费；\n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("包车接送")){
                fill_title_ed.setText("费用包含：车辆使用费，司机服务费，燃油费，停车费，高速费  \n" +
                        "  费用不含：1.用户个人消费及未列明的其他费用");
            }else if (type_goods.equals("团队定制")){
                fill_title_ed.setText("费用包含：1.路线规划，当地交通，酒店住宿，签证费用，景点门票，代订产品，往返机票  \n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("特色民宿")){
                fill_title_ed.setText("费用包含：1.所选房间一晚费用  \n" +
                        " 费用不含：1.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("旅游跟拍")){
                fill_title_ed.setText("费用包含：1.旅行跟拍的服务费。\n" +
                        " 费用不含：1.因游玩产生的相关消费，如景点的门票费用／交通费／餐费等（跟拍过程中的花费需用户提前和当地达人协商好） \n" +
                        " 2.服务超时费：如当地达人免费延长时间，则不予收取额外费用。\n" +
                        " 3.用户个人消费及未列明的其他费用。");
            }else if (type_goods.equals("咨询翻译")){
                fill_title_ed.setText("费用包含：1.规定时间内的咨询／翻译费  \n" +
                        "  费用不含；1.用户个人消费及未列明的其他费用。");
            }
        }else{
            // Restores the caller's earlier text so the user edits it rather than starting over.
            fill_title_ed.setText(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen the same way as the top-left image, returning the original content
        // rather than what is typed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("CostsThat", content);
            setResult(RESULT_ONE, intent);
            finish();
        }
        // Returns false for every key, including back after finish() has already been called.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Top-left image: leaves without saving and returns the incoming content.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("CostsThat", content);
                setResult(RESULT_ONE, intent0);
                finish();
                break;
            case R.id.complete_tv:
                // Only an empty string or a single space is rejected; for example, two spaces "  "
                // pass the check and are returned as the content.
                if (fill_title_ed.getText().toString().equals("")||fill_title_ed.getText().toString().equals(" ")){
                    Toast.makeText(Costs_That_Activity.this, "请填写内容...", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    // Sends the typed text as is, without trimming, so leading or trailing spaces
                    // reach the caller.
                    intent.putExtra("CostsThat", fill_title_ed.getText().toString());
                    setResult(RESULT_ONE, intent);
                    finish();
                }
                break;
        }
    }
}
