/*
 * Shows the signed-in user's wallet. The balance shown comes from a member-money request made in
 * onCreate and again on every onResume. The amount passed in as the "money" extra is never shown
 * and is only forwarded to the withdrawal screen. The user ID and the role stored under "Myzhiye"
 * are read from the "userInfo" preferences before initView, because initView uses the role to
 * decide whether the withdrawal button shows. The five amount buttons all go through the static
 * Exit helper, which hands the amount, the WeChat API object and the shared progress dialog to a
 * ConfirmDialog.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.cylato.travel.view.ConfirmDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class My_Wallet_Activity extends Activity implements View.OnClickListener {

    private ImageView left_img;//左侧返回键
    private TextView title, seng_tv, money_tv;//标题,右侧,余额
    private Context context;//上下文
    /**
     * Set once from the intent extra and never displayed; the withdrawal button passes it on
     * unchanged.
     */
    private String ZongMoney;//总余额
    public String UserID, UserZhiye;//用户id,职业
    private SharedPreferences SP;//存储器
    private LinearLayout instructions;//使用说明
    private Button withdrawal_but;//提现按钮
    private Button one_but, five_but, ten_but, twenty_but, fifity_but;//金额按钮
    /**
     * Created once in onCreate and handed to every ConfirmDialog that the amount buttons open.
     */
    private IWXAPI api;

    /**
     * Built once in onCreate, so every ConfirmDialog opened from this screen gets the same dialog
     * instance.
     */
    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_activity);
        context = this;
        ZongMoney = getIntent().getStringExtra("money");
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = SP.getString("UserID", "");
        UserZhiye = SP.getString("Myzhiye", "");
        // Must exist before the amount buttons are used, since onClick passes this field straight
        // into Exit.
        progressDialog = new ProgressDialog(this);
        // Runs after UserZhiye is read, because the role check inside initView depends on it.
        initView();
        // 创建微信接口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // First balance fetch. onResume follows onCreate and issues a second one, and whichever
        // answer lands last sets the text.
        getMoney();

    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的钱包");
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setText("钱包记录");
        seng_tv.setOnClickListener(this);
        money_tv = (TextView) findViewById(R.id.money_tv);
        instructions = (LinearLayout) findViewById(R.id.instructions);
        instructions.setOnClickListener(this);
        one_but = (Button) findViewById(R.id.one_but);
        one_but.setOnClickListener(this);
        five_but = (Button) findViewById(R.id.five_but);
        five_but.setOnClickListener(this);
        ten_but = (Button) findViewById(R.id.ten_but);
        ten_but.setOnClickListener(this);
        twenty_but = (Button) findViewById(R.id.twenty_but);
        twenty_but.setOnClickListener(this);
        fifity_but = (Button) findViewById(R.id.fifity_but);
        fifity_but.setOnClickListener(this);
        withdrawal_but = (Button) findViewById(R.id.withdrawal_but);
        withdrawal_but.setOnClickListener(this);


        // Only the exact stored role "旅行者" hides withdrawal. Any other value, including the empty
        // default when nothing is stored, leaves the button visible.
        if(UserZhiye.equals("旅行者")){
            withdrawal_but.setVisibility(View.GONE);
        }else{
            withdrawal_but.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.instructions:
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(R.layout.instructions_dialog, (ViewGroup) view.findViewById(R.id.dialog));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so back and outside taps are ignored and only the cencel image
                // closes the dialog.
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
                Intent intentone = new Intent(this, Withdrawal_Activity.class);
                // Forwards the amount this screen was opened with, not the balance that getMoney
                // later fetches.
                intentone.putExtra("money",ZongMoney);
                startActivity(intentone);
                break;
            case R.id.one_but:
                // The amount buttons differ only in the string they pass, "1", "5", "10", "20" or
                // "50", which Exit hands to ConfirmDialog as is.
                Exit(context, "1", api, progressDialog);
                break;
            case R.id.five_but:
                Exit(context, "5", api, progressDialog);
                break;
            case R.id.ten_but:
                Exit(context, "10", api, progressDialog);
                break;
            case R.id.twenty_but:
                Exit(context, "20", api, progressDialog);
                break;
            case R.id.fifity_but:
                Exit(context, "50", api, progressDialog);
                break;
            case R.id.seng_tv:
                Intent intent = new Intent(this, Wallet_Record_Activity.class);
                intent.putExtra("userid", UserID);
                startActivity(intent);
                break;

        }
    }

    /**
     * Static and given everything it needs as arguments, so it reads no field of this activity.
     * Both callbacks set here only dismiss the dialog.
     */
    public static void Exit(final Context context, final String money, final IWXAPI api, final ProgressDialog progressDialog) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, money, api, progressDialog);
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the balance up to date each time the screen comes back into view.
        getMoney();
    }
    /**
     * Reloads the balance on every resume, so it refreshes after returning from withdrawal or
     * records. The response is parsed without checking a status, and the balance is updated only
     * when it contains result.data.money.
     */
    private void getMoney() {
        OkHttpUtils.get().url("https://www.travel-api.example/home/member/mmoney").addParams("mid",UserID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Every failure, whatever its cause, shows the same timeout toast and leaves the
                // last shown balance in place.
                Toast.makeText(My_Wallet_Activity.this.context,"请求超时",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, and the null check below covers that case
                // along with missing nested fields.
                MoneyBean moneyBean = gson.fromJson(s,MoneyBean.class);
                if (moneyBean == null || moneyBean.getResult() == null
                        || moneyBean.getResult().getData() == null
                        || moneyBean.getResult().getData().getMoney() == null) {
                    return;
                }
                // The text is the money object's own toString, so the number format follows that
                // type rather than a fixed pattern.
                money_tv.setText(moneyBean.getResult().getData().getMoney().toString());

            }
        });
    }
}
