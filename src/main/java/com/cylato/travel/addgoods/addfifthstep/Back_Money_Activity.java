/*
 * Lets the user pick or type the refund and change policy text for a goods item, then hands that
 * text back to the calling screen. On creation it reads two string extras, "content" (text already
 * entered) and "type_goods" (the goods category), and replaces the three preset policy texts with
 * the set for that category. The three preset buttons each copy one text into the edit box, where
 * it can still be edited. Back key, back arrow and the complete action all end the screen with
 * result code 2 and the box text under the "BackMoney" extra; only complete refuses an empty box.
 */
package com.cylato.travel.addgoods.addfifthstep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;

/**
 * @Description: 退改政策 页面
 */
public class Back_Money_Activity extends Activity implements View.OnClickListener {
    /**
     * Back arrow in the title bar; tapping it returns the current text without any emptiness
     * check.
     */
    private ImageView left_img;
    private TextView title;
    private TextView complete_tv;
    /**
     * Single edit box holding the policy text; its contents are what every exit path returns.
     */
    private EditText fill_title_ed;
    private Button kuansong_but;
    private Button shizhong_but;
    private Button yange_but;
    /**
     * Default loose preset: full refund 7 or more days before service start, 50% penalty from 24
     * hours to 7 days, 100% within 24 hours. It stays in use when type_goods matches no branch in
     * initView.
     */
    private String loose_font = "1、服务开始时间7日前取消及变更，全额退款，不承担违约责任 " +
            " \n" +
            " 2、服务开始时间24小时前至7日内取消及变更，将收取订单总额的50%作为违约金" +
            " \n" +
            " 3、服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
    /**
     * Default moderate preset: same three tiers as loose_font, but the full-refund cut-off is 15
     * days.
     */
    private String moderate_font = "1、服务开始时间15日前取消及变更，全额退款，不承担违约责任 " +
            " \n" +
            " 2、服务开始时间24小时前至15日内取消及变更，将收取订单总额的50%作为违约金" +
            " \n" +
            " 3、服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金";
    /**
     * Default strict preset, with a 30-day full-refund cut-off.
     */
    private String strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任 " +
            " \n" +
            " 2.服务开始时间24小时前至30日内取消及变更，将收取订单总额的50%作为违约金 " +
            " \n" +
            " 3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金";

    /**
     * Launch intent, kept so each branch of the category chain can read "type_goods" from it
     * again.
     */
    private Intent intent_end;
    /**
     * Holds 2, the same value every exit path passes to setResult as a literal.
     */
    private final int RESULT_ONE = 2;
    /**
     * Text carried in from the caller, shown in the edit box once the view is set up.
     */
    private String content = "";//填写信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_money_activity);
        // Must run after setContentView, since every findViewById in initView looks up views in
        // that layout.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Binds the header views and the three preset buttons, with this activity as the click
        // listener for each clickable one.
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("退改政策");
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        complete_tv.setOnClickListener(this);
        kuansong_but = (Button) findViewById(R.id.kuansong_but);
        kuansong_but.setOnClickListener(this);
        shizhong_but = (Button) findViewById(R.id.shizhong_but);
        shizhong_but.setOnClickListener(this);
        yange_but = (Button) findViewById(R.id.yange_but);
        yange_but.setOnClickListener(this);
        fill_title_ed = (EditText) findViewById(R.id.fill_title_ed);
        // The extras are read only after the views exist, because the prefilled "content" is
        // written straight into fill_title_ed.
        intent_end = getIntent();
        content = getIntent().getStringExtra("content").toString();
        // Only the first branch that equals type_goods runs, and it overwrites all three preset
        // fields. A category with no branch keeps the field defaults.
        if ((intent_end.getStringExtra("type_goods").toString()).equals("票券")) {
            // For tickets each preset is one sentence: loose gives a full refund before the ticket
            // is issued, moderate charges 50% before issue, strict allows no refund or change.
            loose_font = "出票前取消及变更，全额退款";
            moderate_font = "出票前取消及变更，将收取订单总额的50%作为违约金";
            strict_font = "一经预定不退不改";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("线路规划")) {
            // These two categories take their texts from string resources rather than inline
            // literals; the cast to String assumes the resource text is plain.
            loose_font = (String) getResources().getText(R.string.six_shuomingthree);
            moderate_font = (String) getResources().getText(R.string.six_shuomingfour);
            strict_font = (String) getResources().getText(R.string.six_shuomingfive);
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("当地特产")) {
            loose_font = (String) getResources().getText(R.string.nine_shuomingthree);
            moderate_font = (String) getResources().getText(R.string.nine_shuomingfour);
            strict_font = (String) getResources().getText(R.string.nine_shuomingfive);
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("点对点接送")) {
            // This category uses hour-based tiers: full refund 3 days ahead, 30% penalty between
            // 24 and 72 hours, 100% inside 24 hours.
            loose_font = "1、服务开始时间3日前取消及变更，全额退款，不承担违约责任 " +
                    " \n" +
                    "2、服务开始时间24小时前至72小时内取消及变更，将收取订单总额的30%作为违约金 " +
                    " \n" +
                    "3、服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            // Moderate and strict here have four tiers instead of three. Moderate, for example,
            // charges 50% between 3 and 7 days, 70% between 24 and 72 hours, and 100% inside 24
            // hours.
            moderate_font = "1、服务开始时间7日前取消及变更，全额退款，不承担违约责任 " +
                    " \n" +
                    "2、服务开始时间3日前至7日内取消及变更，将收取订单总额的50%作为违约金 " +
                    " \n" +
                    "3、服务开始时间24小时前至72小时内取消及变更，将收取订单总额的70%作为违约金 " +
                    " \n" +
                    "4、服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            // Strict moves the full-refund cut-off to 14 days and raises the 24 to 72 hour penalty
            // to 80%.
            strict_font = "1、服务开始时间14日前取消及变更，全额退款，不承担违约责任 " +
                    " \n" +
                    " 2、服务开始时间3日前至14日内取消及变更，将收取订单总额的50%作为违约金 " +
                    " \n" +
                    "3、服务开始时间24小时前至72小时内取消及变更，将收取订单总额的80%作为违约金 " +
                    " \n" +
                    "4、服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("旅游周边")) {
            // Uses the 7, 15 and 30 day cut-offs of the defaults, rewritten with "1." numbering
            // and a closing full stop on each line.
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("线路游")) {
            // Same three texts as the branch above.
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("当地陪游")) {
            // Shorter cut-offs than the defaults: 3, 7 and 10 days for full refund, each still
            // with 50% and 100% later tiers.
            loose_font = "1.服务开始时间3日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-3日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            // The first line break sits inside this literal rather than in its own concatenated
            // piece, so the output matches the other texts.
            moderate_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 \n2." +
                    "服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间10日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～10日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("单项体验")) {
            // Same tiers as the branch above; the only difference is that the second line has no
            // trailing space before its line break.
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。" +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。" +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("包车接送")) {
            // This and the next three categories use the same three texts as the branch above.
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("团队定制")) {
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("特色民宿")) {
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("旅游跟拍")) {
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            strict_font = "1.服务开始时间30日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前～30日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
        } else if ((intent_end.getStringExtra("type_goods").toString()).equals("咨询翻译")) {
            // Loose and moderate match the common 7 and 15 day texts; only strict differs.
            loose_font = "1.服务开始时间7日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-7日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            moderate_font = "1.服务开始时间15日前取消及变更，全额退款，不承担违约责任。 " +
                    "\n" +
                    "2.服务开始时间24小时前-15日内取消及变更，将收取订单总额的50%作为违约金。 " +
                    "\n" +
                    "3.服务开始时间24小时内取消及变更，将收取订单总额的100%作为违约金。";
            // Strict for this category is the single no-refund, no-change sentence also used for
            // tickets.
            strict_font = "一经预定不退不改";
        }
        // Both branches end with the box showing content, since an empty content also leaves the
        // box empty.
        if (content.equals("")) {
            fill_title_ed.setText("");
        } else {
            fill_title_ed.setText(content);   //进入页面时，先清空一下，再拿接过来的字符串
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Compares the event's own key code, not the keyCode parameter; both name the same key for
        // a plain key press.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            // The text is returned as typed, empty or not, so the caller must accept an empty
            // policy from this path.
            intent.putExtra("BackMoney", fill_title_ed.getText().toString());
            setResult(2, intent);
            finish();
        }
        // Returning false leaves the event unconsumed, so default handling still runs after this
        // method has already called finish.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same result as the back key: code 2 plus the current box text, with no validation.
            case R.id.left_img:
                Intent backIntent = new Intent();
                backIntent.putExtra("BackMoney", fill_title_ed.getText().toString());
                setResult(2, backIntent);
                finish();
                break;
            case R.id.complete_tv:
                // Rejects only an empty box or a box holding exactly one space. For example, "  "
                // with two spaces passes and is returned as is.
                if (fill_title_ed.getText().toString().equals("") || fill_title_ed.getText().toString().equals(" ")) {
                    Toast.makeText(this, "请填写标题...", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the same result as the other two exits, so the caller reads
                    // "BackMoney" in the same way on every path.
                    Intent intent = new Intent();
                    intent.putExtra("BackMoney", fill_title_ed.getText().toString());
                    setResult(2, intent);
                    finish();
                }
                break;
            // Each preset button replaces the whole box text with its field. The value is the one
            // chosen in initView for the current category, not necessarily the declared default.
            case R.id.kuansong_but:
                fill_title_ed.setText(loose_font);
                break;
            case R.id.shizhong_but:
                fill_title_ed.setText(moderate_font);
                break;
            // Because the box stays editable, a preset is only a starting point. Whatever the box
            // holds when the user leaves is what gets returned.
            case R.id.yange_but:
                fill_title_ed.setText(strict_font);
                break;
        }
    }
}
