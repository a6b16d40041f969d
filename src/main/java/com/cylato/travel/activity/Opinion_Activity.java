/*
 * Sends either feedback or a report, chosen by the "type" intent extra. "1" means feedback;
 * anything else is a report about the item in "WenDa_ID" by the user in "User_ID". The send action
 * shows a blocking progress dialog and calls opinion or setTipOff, and each request's callbacks
 * dismiss that dialog before handling the answer. A text watcher keeps the remaining-character
 * counter in line with the 200-character limit.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class Opinion_Activity extends Activity implements View.OnClickListener {
    private ImageView left_img;//左侧返回键
    private TextView title;//标头
    /**
     * WenDa_ID and User_ID are filled only for reports and stay null for feedback.
     */
    private String type, WenDa_ID, User_ID;//类型
    private EditText opinion_ed;//意见反馈
    private TextView remaining_tv;//剩余字数
    private TextView seng_tv;//发送
    private TextView Ask_Questions;//进行问答

    /**
     * 输入信息的最大个数
     */
    private final int charMaxNum = 200;
    /**
     * Replaced with a new dialog on every send tap; the request callbacks dismiss whichever one is
     * current.
     */
    private ProgressDialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_activity);
        initView();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Sets the title and, for reports only, reads the two ids that setTipOff sends.
        if (type.equals("1")) {
            title.setText("意见反馈");
        } else {
            title.setText("举报");
            WenDa_ID = getIntent().getStringExtra("WenDa_ID");
            User_ID = getIntent().getStringExtra("User_ID");
        }

        remaining_tv = (TextView) findViewById(R.id.remaining_tv);
        seng_tv = (TextView) findViewById(R.id.seng_tv);
        seng_tv.setText("发送");
        seng_tv.setOnClickListener(this);
        opinion_ed = (EditText) findViewById(R.id.opinion_ed);
        setEdittextListent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                finish();
                break;
            case R.id.seng_tv:
                // Made non-cancelable below, so it stays up until a request callback dismisses it
                // and covers the send button in the meantime.
                progressDialog=new ProgressDialog(this);
                progressDialog.setMessage("正在上传，请稍后...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                if (type.equals("1")) {
                    opinion();
                } else {
                    setTipOff();
                }
                break;
        }
    }

    //意见反馈
    private void opinion() {
        // Feedback goes out as a GET carrying only the content text; no user id is sent.
        OkHttpUtils.get().url("https://www.travel-api.example/Home/Public/feedback").addParams("content", opinion_ed.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progressDialog.dismiss();
                Toast.makeText(Opinion_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                // Dismissed before parsing, so a parse failure still clears the dialog but shows
                // no message.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("result");
                    String status = jsonObject.getString("status").toString();
                    // Only status "1" counts as success, which closes the screen with a thank-you
                    // toast. Any other value keeps the screen and the typed text for another try.
                    if (status.equals("1")) {
                        finish();
                        Toast.makeText(Opinion_Activity.this, "您的意见我们已经收到，我们会认真处理！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Opinion_Activity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //举报提交
    private void setTipOff() {
        // Reports go out as a POST with the reported item's id as "tid", the user id as "uid" and
        // the typed text as "reason".
        OkHttpUtils.post().url("https://www.travel-api.example/Home/tip/create").addParams("uid", User_ID).addParams("tid", WenDa_ID).addParams("reason", opinion_ed.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progressDialog.dismiss();
                Toast.makeText(Opinion_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("result");
                    String status = jsonObject.getString("status").toString();
                    if (status.equals("1")) {
                        finish();
                        Toast.makeText(Opinion_Activity.this, "您的举报意见我们已经收到，我们会认真处理！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Opinion_Activity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 输入框监听事件
     */
    public void setEdittextListent() {
        opinion_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The remaining count is 200 minus the current length: 150 characters give 剩余50个字,
                // and 205 give 剩余-5个字. The limit only drives this counter and the toast below; the
                // text is neither cut nor blocked from sending.
                remaining_tv.setText("剩余" + (charMaxNum - charSequence.length()) + "个字");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Runs after every change while the text is over 200 characters, so each extra
                    // character shows the toast again.
                    if (editable.length() > charMaxNum) {
                        Toast.makeText(getApplicationContext(), "你输入的字数已经超过200了限制！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
