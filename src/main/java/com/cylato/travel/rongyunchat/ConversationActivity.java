/*
 * Shows a RongIM conversation screen whose target id and title come from query parameters on the
 * data URI of the launching intent. When no title is given, the header instead shows a nickname
 * fetched over HTTP. A button reads the target's blacklist status from the RongIM client and then
 * adds or removes the target when clicked. The button's own text is the state that decides which
 * call is made, and that text changes only after the SDK reports success.
 */
package com.cylato.travel.rongyunchat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends FragmentActivity {
    Conversation conversation;
    private TextView title;
    private ImageView left_img;
    private String sID,sName;
    private TextView seng_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        // The intent must carry a data URI, and sID is later dereferenced without a null check, so
        // a missing targetId parameter fails in initView.
        sID = getIntent().getData().getQueryParameter("targetId");
        sName = getIntent().getData().getQueryParameter("title");

        initView();

    }

    /***
     * 界面操作逻辑
     */
    private void initView(){
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });
        seng_tv = (TextView) findViewById(R.id.seng_tv);

        // For target id "7" the button is hidden, but the status lookup and the click listener
        // below are still set up.
        if(sID.equals("7")){
            seng_tv.setVisibility(View.GONE);
        }else {
            seng_tv.setVisibility(View.VISIBLE);
        }

        RongIM.getInstance().getRongIMClient().getBlacklistStatus(sID, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                // The status is compared by its string name, and any other status shows the remove
                // label; if the lookup fails, the label keeps whatever text the layout gave it.
                if (blacklistStatus.toString().equals("NOT_IN_BLACK_LIST")){
                    seng_tv.setText("拉黑");
                }else {
                    seng_tv.setText("取消拉黑");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


        seng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the toggle state, so these exact strings must match the
                // ones set in every callback. For example, after a successful add the text becomes
                // "取消拉黑", and the next click takes the remove branch.
                if (seng_tv.getText().toString().equals("拉黑")){
                    RongIM.getInstance().getRongIMClient().addToBlacklist(sID, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                            // SDK callbacks are not assumed to run on the main thread, so view and
                            // Toast work is posted to it; the TimerTask is only used as a
                            // Runnable.
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    seng_tv.setText("取消拉黑");
                                    Toast.makeText(ConversationActivity.this,"黑名单添加成功",Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // On failure the label is left unchanged, so the same action is tried
                            // again on the next click.
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConversationActivity.this,"黑名单添加失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }else {
                    RongIM.getInstance().getRongIMClient().removeFromBlacklist(sID, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    seng_tv.setText("拉黑");
                                    Toast.makeText(ConversationActivity.this,"取消黑名单成功",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConversationActivity.this,"取消黑名单失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

            }
        });

        title = (TextView) findViewById(R.id.title);
        // An empty or missing title parameter triggers the network lookup instead.
        if (!TextUtils.isEmpty(sName)){
            title.setText(sName);
        }else {
            getUserInfo();
        }


    }

    private void getUserInfo(){
        String url = "https://www.travel-app.example/index.php/home/member/minfo";
        // The member id sent is the conversation target id. A request error is ignored and the
        // title stays blank.
        OkHttpUtils.get().url(url).addParams("mid", sID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

                try {
                    // The nickname is read from result.data.nickname, and any missing key or
                    // malformed body is logged and leaves the title untouched.
                    JSONObject object = new JSONObject(s);
                    JSONObject data = object.getJSONObject("result");
                    JSONObject jsonObject = data.getJSONObject("data");
                    String touName = jsonObject.getString("nickname").toString();
                    title.setText(touName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
