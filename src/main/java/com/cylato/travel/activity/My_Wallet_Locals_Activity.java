/*
 * Shows the wallet screen for another kind of member, with back, instructions, wallet-record and
 * withdrawal actions but no top-up buttons. The balance first shows the "money" extra with ".00"
 * appended. It is then replaced by the server figure each time onResume runs getMoney. The user ID
 * comes from the "userInfo" preferences and is both the query key for the balance and the id
 * passed to the record screen.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.MoneyBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//体验地主钱包
public class My_Wallet_Locals_Activity extends Activity implements View.OnClickListener{

    private ImageView left_img;//左侧返回键
    private TextView title,seng_tv,money_tv;//标题,右侧,余额
    /**
     * ZongMoney is set once in onCreate from the intent and stays as received, even after the
     * server balance arrives.
     */
    private String ZongMoney,UserID;//总余额,用户id
    private SharedPreferences SP;//存储器
    private LinearLayout instructions;//使用说明
    private Button withdrawal_but;//提现按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_locals_activity);
        // Read before initView, which formats it into money_tv.
        ZongMoney = getIntent().getStringExtra("money");
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = SP.getString("UserID","");
        initView();
    }

    private void initView() {
        left_img = (ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        title.setText("我的钱包");
        seng_tv = (TextView)findViewById(R.id.seng_tv);
        seng_tv.setText("钱包记录");
        seng_tv.setOnClickListener(this);
        money_tv = (TextView)findViewById(R.id.money_tv);
        // Shown until the balance request answers; an extra of "35" reads "35.00".
        money_tv.setText(ZongMoney+".00");
        instructions = (LinearLayout)findViewById(R.id.instructions);
        instructions.setOnClickListener(this);
        withdrawal_but = (Button)findViewById(R.id.withdrawal_but);
        withdrawal_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.instructions:
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(R.layout.instructions_dialog, (ViewGroup) view.findViewById(R.id.dialog));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Only the cencel image closes this dialog, since back and outside taps are
                // ignored.
                builder.setCancelable(false);
                builder.setView(layout);
                final AlertDialog dialog = builder.create();
                dialog.show();
                ImageView cencel = (ImageView) layout.findViewById(R.id.cencel);
                cencel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                break;
            case R.id.withdrawal_but:
                    Intent intent = new Intent(My_Wallet_Locals_Activity.this,Withdrawal_Activity.class);
                    // Passes the opening amount, not the refreshed one shown in money_tv.
                    intent.putExtra("money",ZongMoney);
                    startActivity(intent);
                break;
            case R.id.seng_tv:
                Intent intentone = new Intent(this,Wallet_Record_Activity.class);
                // The record screen receives the user id under the key "userid".
                intentone.putExtra("userid",UserID);
                startActivity(intentone);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The only place getMoney runs, so the first request starts when the screen first resumes,
        // right after onCreate.
        getMoney();
    }
    private void getMoney() {
        OkHttpUtils.get().url("https://www.travel-api.example/home/member/mmoney").addParams("mid",UserID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Any failure shows the same timeout toast and keeps whatever money_tv already
                // shows, which may still be the intent amount.
                Toast.makeText(My_Wallet_Locals_Activity.this,"请求超时",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                MoneyBean moneyBean = gson.fromJson(s,MoneyBean.class);
                // Shows result.data.money when the response has it. No status field is checked first.
                if (moneyBean != null && moneyBean.getResult() != null && moneyBean.getResult().getData() != null
                        && moneyBean.getResult().getData().getMoney() != null) {
                    money_tv.setText(moneyBean.getResult().getData().getMoney().toString());
                }

            }
        });
    }
}
