/*
 * Withdrawal form that turns a coin balance passed in by the caller into a cash limit and submits
 * a bank withdrawal request. onCreate reads the "money" extra and derives whole coins and yuan at
 * ten coins per yuan; initView then loads the stored user, wires the views and shows the balance.
 * A click on the submit row checks, in order, the day of week, the coin balance and the fields,
 * then post_Money sends the form and clears it when the request is accepted.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.utils.SysUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrawal_Activity extends Activity implements View.OnClickListener {
    private SharedPreferences SP;
    /**
     * ZongMoney is the coin balance as text and RMB its yuan value; userName, backID and money
     * hold the form values captured at the last submit click, which post_Money sends.
     */
    private String InfoKey, User_ID, User_Name, ZongMoney,RMB, userName, backID, money, Current_Time;
    private ProgressDialog dialog = null;
    private ImageView left_img;
    private TextView title, jine_tv;
    private EditText userbank_ed, banknums_ed, moneynums_ed;
    private LinearLayout tixian_ll;
    /**
     * Coin balance truncated to a whole number; both the 1000-coin minimum and the yuan ceiling
     * are checked against it.
     */
    private int intmoney;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawal_activity);
        Intent intent = getIntent();
        // The literal text "null" becomes "0", so Float.parseFloat below does not throw on it.
        if (intent.getStringExtra("money").equals("null")) {
            ZongMoney = "0";
        } else {
            ZongMoney = intent.getStringExtra("money");
        }
        // Example: "1500.5" gives intmoney 1500 and RMB "150.05"; RMB keeps the fraction while
        // intmoney drops it.
        float f = Float.parseFloat(ZongMoney);
        intmoney = (int) f;
        RMB = String.valueOf(f / 10);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        User_ID = SP.getString("UserID", "");
        User_Name = SP.getString("MyName", "");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("金币提现");
        userbank_ed = (EditText) findViewById(R.id.userbank_ed);
        banknums_ed = (EditText) findViewById(R.id.banknums_ed);
        moneynums_ed = (EditText) findViewById(R.id.moneynums_ed);
        tixian_ll = (LinearLayout) findViewById(R.id.tixian_ll);
        tixian_ll.setOnClickListener(this);
        jine_tv = (TextView) findViewById(R.id.jine_tv);
        jine_tv.setText("满1000金币可提现,当前钱包金币余额为" + ZongMoney + "，兑换后可提现" + RMB+"元");

        moneynums_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the submit row's background; clicks stay active with an empty
                // field, and all validation happens in onClick.
                if (s.length() != 0) {
                    tixian_ll.setBackground(getResources().getDrawable(R.drawable.titlecolor_radius));
                } else {
                    tixian_ll.setBackground(getResources().getDrawable(R.drawable.huicolor_radius));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tixian_ll:
                userName = userbank_ed.getText().toString();
                backID = banknums_ed.getText().toString();
                money = moneynums_ed.getText().toString();
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                String Current_Time1 = df1.format(new Date());
                // The yyyy-MM-dd date is the form passed to SysUtils.getWeek; submission continues
                // only when it returns 周二, based on the device's current date.
                if (SysUtils.getWeek(Current_Time1).toString().equals("周二")){
                    // Needs at least 1000 whole coins; a balance of 999.9 truncates to 999 and is
                    // rejected.
                    if(intmoney<1000){
                        Toast.makeText(this, "可提现金额达到100才能提现", Toast.LENGTH_SHORT).show();
                    }else{
                        // 无法解析的金额按 0 处理，提示金额不足
                        int amount;
                        try {
                            amount = Integer.parseInt(money);
                        } catch (NumberFormatException e) {
                            amount = 0;
                        }
                        // Checks run in order and stop at the first failure: name, card number,
                        // the 100 minimum, then the balance ceiling.
                        if (userName.equals("")) {
                            Toast.makeText(this, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
                        } else if (backID.equals("")) {
                            Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (amount < 100) {
                            Toast.makeText(this, "提现金额不能小于一百", Toast.LENGTH_SHORT).show();
                        } else if(amount >(intmoney/10)){
                            Toast.makeText(this, "提现金额大于现有金额", Toast.LENGTH_SHORT).show();
                        }else {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The timestamp is taken at submit time and sent as the time
                            // parameter.
                            Current_Time = df.format(new Date());
                            // The non-cancelable progress dialog blocks repeat taps until one of
                            // the request callbacks dismisses it.
                            dialog = new ProgressDialog(this);
                            dialog.setMessage("正在上传，请稍后...");
                            dialog.setCancelable(false);
                            dialog.show();
                            post_Money();
                        }
                    }
                }else{
                    Toast.makeText(this, "提现功能在每周二可申请提现...", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void post_Money() {
        // Sends money as the typed text, which has already parsed to an integer between 100 and
        // the ceiling; the other values come from the preferences and the click.
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/home/Goods/withdrawal")
                .addParams("mid", User_ID)
                .addParams("nickname", User_Name)
                .addParams("cardholder", userName)
                .addParams("account", backID)
                .addParams("money", money)
                .addParams("time", Current_Time)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        Toast.makeText(Withdrawal_Activity.this, "提交超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The dialog is dismissed before parsing, so a malformed reply cannot
                        // leave it up; a JSONException is only printed, with no toast.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            String status = result.getString("status").toString();
                            // Only status "1" counts as accepted; clearing the amount field then
                            // also resets the submit row's background through the text watcher.
                            if (status.equals("1")) {
                                Toast.makeText(Withdrawal_Activity.this, "提交申请已提交,请等待审核！", Toast.LENGTH_SHORT).show();
                                userbank_ed.setText("");
                                banknums_ed.setText("");
                                moneynums_ed.setText("");
                            } else {
                                Toast.makeText(Withdrawal_Activity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
