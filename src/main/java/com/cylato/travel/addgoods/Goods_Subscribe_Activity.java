/*
 * Books a service item. The product details come from the starting intent and the user id comes
 * from stored preferences. The user sets a count, a travel date, a name, a phone number and a
 * note, and the total shown is recomputed from the unit price whenever the count buttons are
 * pressed. On submit the fields are validated in order and the travel date is checked against
 * today. The form is then posted with a progress dialog showing, and the callback either opens the
 * seller order screen or reports failure.
 */
package com.cylato.travel.addgoods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Order_For_Seller_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.Add_Subtract;
import com.cylato.travel.view.DateTimePickDialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类预约
 */
public class Goods_Subscribe_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private SharedPreferences SP;
    /**
     * Read once in onCreate from the userInfo preferences, with an empty string when absent.
     * UserID is sent as mid with the booking.
     */
    private String InfoKey, UserID;
    private ProgressDialog dialog = null;
    private ImageView left_img;
    private TextView goods_name_tv, goods_price_tv, zongjia_tv, sub_tv;
    private EditText date_ed, nums_ed, buyers_name_ed, phone_ed, note_ed;
    private Button add_but, sub_but;
    /**
     * The booking fields are copied from the views only when submit is tapped, and goodsSub_post
     * then reads them. time is the submission timestamp and chuxingTime is the chosen travel date.
     */
    private String goodsid, sellerid, goodsname, goodstype, goodsprice, chuxingTime, nums, beizhu, xingming, lianxiphone, zongjia, time;
    private Add_Subtract addSubtract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_subscribe_activity);
        context = this;

        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");

        Intent intent = getIntent();
        goodsid = intent.getStringExtra("goodsid");  //产品ID
        sellerid = intent.getStringExtra("sellerid");  //卖家id
        goodsname = intent.getStringExtra("goodsname");  //产品名称
        goodstype = intent.getStringExtra("goodstype");  //产品规则
        // The first three characters of goodsprice are dropped and the rest must parse as a number
        // for the totals to work. A missing extra, or one shorter than three characters, throws
        // here.
        goodsprice = intent.getStringExtra("goodsprice").substring(3, intent.getStringExtra("goodsprice").length());  //舍掉前三个字符

        initView();
    }

    private void initView() {

        dialog = new ProgressDialog(context);
        dialog.setMessage("正在提交，请稍后...");
        dialog.setCancelable(false);

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        goods_name_tv = (TextView) findViewById(R.id.goods_name_tv);
        goods_name_tv.setText(goodsname + "    " + goodstype);
        goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
        goods_price_tv.setText("￥ " + goodsprice);

        date_ed = (EditText) findViewById(R.id.date_ed);
        date_ed.setHint(SysUtils.simDate());
        date_ed.setOnClickListener(this);  //时间选择

        addSubtract = new Add_Subtract();

        addSubtract = new Add_Subtract();
        add_but = (Button) findViewById(R.id.add_but);
        // Each tag travels with the clicked view into Add_Subtract.add_sub, which also receives
        // nums_ed and its current text.
        add_but.setTag("-");
        add_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        sub_but = (Button) findViewById(R.id.sub_but);
        sub_but.setTag("+");
        sub_but.setOnClickListener(this);

        note_ed = (EditText) findViewById(R.id.note_ed);
        buyers_name_ed = (EditText) findViewById(R.id.buyers_name_ed);
        phone_ed = (EditText) findViewById(R.id.phone_ed);

        zongjia_tv = (TextView) findViewById(R.id.zongjia_tv);
        // The total starts as the bare unit price, before any count change.
        zongjia_tv.setText(goodsprice);

        sub_tv = (TextView) findViewById(R.id.sub_tv);
        sub_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.add_but:
                addSubtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);
                // The count is read after add_sub has run. The price is rounded half-up to two
                // decimals and multiplied by the count, so a unit price of 12.5 with a count of 3
                // shows 37.50. A non-numeric count throws.
                int add_b = Integer.valueOf(nums_ed.getText().toString());
                float f = Float.parseFloat(goodsprice);
                BigDecimal b = new BigDecimal(f);
                float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                float add_d = add_b * f1;
                DecimalFormat dnf = new DecimalFormat("##0.00");
                String add_price = dnf.format(add_d);
                zongjia_tv.setText(add_price);
                break;
            case R.id.sub_but:
                addSubtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);
                int sub_b = Integer.valueOf(nums_ed.getText().toString());

                float ff = Float.parseFloat(goodsprice);
                BigDecimal bb = new BigDecimal(ff);
                float ff1 = bb.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                // This is the same total computation as the add branch, run after add_sub for this
                // button.
                float sub_d = ff1 * sub_b;
                DecimalFormat dnff = new DecimalFormat("##0.00");
                String sub_price = dnff.format(sub_d);
                zongjia_tv.setText(sub_price);
                break;
            case R.id.date_ed:  //日期
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(Goods_Subscribe_Activity.this);
                dateTimePicKDialog.dateTimePicKDialog(date_ed);
                break;
            case R.id.sub_tv:
                // The fields are captured at this moment, so the request sends the total as
                // currently displayed as money, not a freshly computed value.
                chuxingTime = date_ed.getText().toString();
                nums = nums_ed.getText().toString();
                beizhu = note_ed.getText().toString();
                xingming = buyers_name_ed.getText().toString();
                lianxiphone = phone_ed.getText().toString();
                zongjia = zongjia_tv.getText().toString();

                // The checks run in order and only the first missing field is reported. Exactly
                // "0" is rejected as a count, while other spellings such as "00" pass.
                if (chuxingTime.equals("")) {
                    Toast.makeText(this, "请填写出行时间...", Toast.LENGTH_SHORT).show();
                } else if (nums.equals("") || nums.equals("0")) {
                    Toast.makeText(this, "请填写购买数量...", Toast.LENGTH_SHORT).show();
                } else if (xingming.equals("")) {
                    Toast.makeText(this, "请填写姓名...", Toast.LENGTH_SHORT).show();
                } else if (lianxiphone.equals("")) {
                    Toast.makeText(this, "请填写联系电话...", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Today is formatted with the yyyy年MM月dd日 pattern and compared with the
                        // chosen date text, and only a result of 0 is accepted. The break leaves
                        // the switch, so no dialog or request follows. If parsing throws, the
                        // trace is printed and submission continues.
                        int days = SysUtils.compare_date(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), chuxingTime);
                        if (days == 0) {
                            //日期有效
                        } else {
                            //日期无效
                            Toast.makeText(this, "您选择的出行日期有误，请重新选择", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                    // The submission timestamp is taken in yyyy-MM-dd HH:mm:ss, separately from
                    // the travel date.
                    time = df.format(new Date());// new Date()为获取当前系统时间
                    // The dialog was made non-cancelable, so it covers the screen until one of the
                    // callbacks dismisses it.
                    dialog.show();
                    goodsSub_post();
                }
                break;
        }
    }

    //预约提交
    private void goodsSub_post() {
        // The booking is posted as form parameters. Both callback methods dismiss the progress
        // dialog first.
        OkHttpUtils.post().url("https://www.travel-shop.example/Home/neworder/yuyue")
                .addParams("mid", UserID)
                .addParams("goodsid", goodsid)
                .addParams("money", zongjia)
                .addParams("time", time)
                .addParams("traveltime", chuxingTime)
                .addParams("sum", nums)
                .addParams("remarks", beizhu)
                .addParams("number", lianxiphone)
                .addParams("name", xingming)
                .addParams("fuwuneirong", goodsname)
                .addParams("seller", sellerid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a request failure a toast is shown and the form stays filled in for another
                // try.
                dialog.dismiss();
                Toast.makeText(context, "预约失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                System.out.println();
                dialog.dismiss();
                try {
                    // The response is expected to hold a result object with a status string, and
                    // only "1" counts as success. A JSON failure is only printed, after the dialog
                    // has already been dismissed.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    String status = jsonObject1.getString("status").toString();
                    if (status.equals("1")) {
                        Toast.makeText(Goods_Subscribe_Activity.this, "预约成功...", Toast.LENGTH_SHORT).show();
                        // On success the seller order screen opens and this screen finishes, so
                        // back does not return to the submitted form.
                        Intent intent = new Intent(Goods_Subscribe_Activity.this, Order_For_Seller_Activity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(Goods_Subscribe_Activity.this, "预约失败...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
