/*
 * Lets the user write a comment on a post, or a reply to another user's comment, and sends it to
 * the server. initView reads the user id from the "userInfo" preferences and the post id, reply
 * target and names from the intent. It sets the title and hint from the "type" extra and asks for
 * the soft keyboard after a 500 ms delay. initEvent tracks input against a 100-character limit and
 * enables the send label. Sending shows a non-cancelable progress dialog, issues a GET through
 * OkHttpUtils, and finishes the screen when the server reports status "1".
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅他圈发表评论
 */

public class Explore_Comments_Activity extends Activity implements View.OnClickListener {
    //返回黑色的箭头
    private ImageView black_img;
    //标题栏的评论类型
    private TextView comment_type_tv, username_tv;
    //剩余字数
    TextView remaining_tv;
    //   输入框输入的内容
    private EditText comment_ed;
    //    评论最多字数
    private final int charMaxNum = 100;
    //    发表评论
    private TextView send_comments_tv;
    /**
     * Opened in initView; it is used only to read the logged-in user's id.
     */
    private SharedPreferences sp;
    /**
     * UserID comes from preferences and the other three from intent extras; getComments sends
     * pyqid, UserID and HFid as the "dtid", "mid" and "hmid" parameters.
     */
    private String UserID, pyqid, HFid, HFUserName;
    private ProgressDialog dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore_comments);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // A missing "UserID" yields an empty string, which is still sent as "mid".
        sp = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = sp.getString("UserID", "");
        Intent it = getIntent();
        pyqid = it.getStringExtra("pyqId");
        HFid = it.getStringExtra("HFid");
        HFUserName = it.getStringExtra("getHFname");
        black_img = (ImageView) findViewById(R.id.black_img);
        comment_type_tv = (TextView) findViewById(R.id.comment_type_tv);
        username_tv=(TextView)findViewById(R.id.username_tv);
        username_tv.setText(it.getStringExtra("getNickname"));
        remaining_tv = (TextView) findViewById(R.id.remaining_tv);
        comment_ed = (EditText) findViewById(R.id.comment_ed);
        comment_ed.setFocusable(true);
        comment_ed.setFocusableInTouchMode(true);
        comment_ed.requestFocus();

        // The keyboard request runs once, 500 ms later on the Timer's own thread, after the input
        // field has requested focus above.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) comment_ed.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(comment_ed, 0);
            }

        }, 500);

        send_comments_tv = (TextView) findViewById(R.id.send_comments_tv);
//        判断是评论还是回复评论
        if (it.getStringExtra("type").equals("0")) {
            comment_type_tv.setText("评论");
            comment_ed.setHint("写评论...");
        } else {
            comment_type_tv.setText("回复评论");
            comment_ed.setHint("回复@" + HFUserName);
        }
        // A single dialog is created here and reused for every send attempt; each response path
        // dismisses it.
        dialog = new ProgressDialog(Explore_Comments_Activity.this);
        initEvent();
    }


    /**
     * 点击事件
     *
     */
    private void initEvent() {
        black_img.setOnClickListener(this);

//        输入框的监听事件
        comment_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label gets its click listener the first time non-blank text is added,
                // and the listener is never removed. This is why onClick checks for empty text
                // again. Example: typing "abc" shows "剩余97个字"; a deletion (count 0) greys the
                // label. If the text becomes blank, the counter keeps its last value.
                if (comment_ed.getText().toString().trim().length() != 0) {
                    if (count != 0) {
                        send_comments_tv.setTextColor(getResources().getColor(R.color.white));
                        send_comments_tv.setOnClickListener(Explore_Comments_Activity.this);
                    } else {
                        send_comments_tv.setTextColor(getResources().getColor(R.color.hint_color));
                    }
                    remaining_tv.setText("剩余" + (charMaxNum - s.toString().trim().length()) + "个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Going over the limit only shows a warning; the text is not cut. Example: 101
                    // trimmed characters trigger the toast on every further change.
                    if (s.toString().trim().length() > charMaxNum) {
                        Toast.makeText(getApplicationContext(), "你输入的字数已经超过" + charMaxNum + "了限制！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_img:
                comment_ed.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(comment_ed.getWindowToken(), 0);
                finish();
                break;
            case R.id.send_comments_tv:
                // Rejects text that is empty or only whitespace; otherwise it shows the dialog
                // before the request so the user cannot tap again while it is pending.
                if (comment_ed.getText().toString().trim().equals("") && comment_ed.getText().toString().trim().length() == 0) {
                    Toast.makeText(Explore_Comments_Activity.this, "评论为空，请填写评论...", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.setMessage("正在上传，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    getComments();
                }
                break;
        }
    }

    /**
     * 发送评论
     */
    private void getComments() {
        // Sends the untrimmed comment text as "plcon" in a GET query. Each callback posts its UI
        // work through runOnUiThread, using a TimerTask only as a Runnable.
        OkHttpUtils.get().url("https://www.travel-host.example/index.php/home/pyq/dtpl").addParams("dtid", pyqid).addParams("mid", UserID).addParams("hmid", HFid).addParams("plcon", comment_ed.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(Explore_Comments_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response, int i) {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // Success requires a JSON body whose "result" object has "status"
                            // equal to "1". A body that fails to parse leaves the screen open with
                            // no message, but the dialog is already dismissed.
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            if (result.getString("status").toString().equals("1")) {
                                comment_ed.clearFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(comment_ed.getWindowToken(), 0);
                                // The keyboard is hidden before finish so it does not linger over
                                // the previous screen; the toast still shows after finish because
                                // it is queued independently of this window.
                                finish();
                                Toast.makeText(Explore_Comments_Activity.this, "评论成功...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Explore_Comments_Activity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
