/*
 * Lists the questions a user has received, with pull-to-refresh and paged load-more. onCreate
 * takes the "userid" extra. Only for a non-empty id does initView build the progress dialog, fetch
 * page 1 and attach MyListener. Each fetch is a GET with type 1; a status of "1" gets the body
 * mapped into askBean, and its rows then replace (page 1) or extend askBean2, which feeds a
 * ReceiveAskAdapter. MyListener and getMessage share the page field, and more_img takes the place
 * of the refresh layout whenever there is nothing to list.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.ReceiveAskAdapter;
import com.cylato.travel.bean.AskBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*收到的提问*/
public class ReceiveAsk_Activity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title;
    private Context context;
    private ListView receiveask_list;
    private String userid;
    /**
     * Page counter shared with MyListener. A refresh sets it back to 1, and a load-more raises it
     * by one before the request, whatever the previous page returned.
     */
    private int page = 1;
    /**
     * Built only when the user id is non-empty, together with the first request and the refresh
     * listener, so any callback that dismisses it follows its creation.
     */
    private ProgressDialog dialog = null;
    /**
     * Holds the latest page decoded by Gson. Each successful response replaces it, and it is used
     * only as the source of rows to copy.
     */
    private AskBean askBean;
    private ReceiveAskAdapter receiveAskAdapter;
    /**
     * Accumulated rows across all loaded pages; the adapter is built over this list. A page-1
     * response empties it before refilling.
     */
    private List<AskBean.ResultBean.DataBean> askBean2 = new ArrayList<>();

    private ImageView more_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiveask_activity);
        context = this;
        userid=getIntent().getStringExtra("userid");
        initView();
    }

    //初始化布局文件中的组件
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);//图片左侧返回
        title = (TextView) findViewById(R.id.title);
        title.setText("收到的提问");
        receiveask_list = (ListView) findViewById(R.id.receiveask_list);


        // An empty user id skips loading: no dialog, no request and no refresh listener.
        if (!userid.equals("")){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载，请稍后...");
            dialog.setCancelable(false);
            // Asynchronous request; its callbacks touch more_img, which is found only after this
            // call, so they rely on arriving after initView has finished.
            getMessage(page);//收到的提问详情
            PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
            ptrl.setOnRefreshListener(new  MyListener());
        }

        more_img=(ImageView)findViewById(R.id.more_img);

    }

    //控件的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();//销毁当前activity
                break;
            default:
                break;
        }
    }

    /*
   * 收到的提问详情
   * */
    public void getMessage(int page) {
        // Final so the callbacks see the page this request asked for, even if the page field moves
        // on before the response returns.
        final String str_page = String.valueOf(page);
        // type "1" selects the received-questions feed on the same endpoint that the answer and
        // comment screens call with other types.
        OkHttpUtils.get().url("https://www.app.example/home/Tuisong/xitong")
                .addParams("mid", userid)
                .addParams("type", "1")
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, only the dialog and a toast react; the list keeps whatever
                        // rows it already had.
                        dialog.dismiss();
                        Toast.makeText(context, "请求服务器超时！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // result.status is checked on a raw JSONObject before Gson maps the whole
                        // body. If either key is missing, the JSONException is printed and the
                        // screen stays unchanged.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            String status = result.getString("status");
                            if (status.toString().equals("1")) {
                                PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                // Any successful status re-shows the list first, undoing an
                                // earlier swap to more_img.
                                ptrl.setVisibility(View.VISIBLE);
                                more_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                askBean = gson.fromJson(response, AskBean.class);
                                // An empty page hides the list and shows more_img only when no
                                // rows remain to be shown.
                                if (askBean.getResult().getData().size() <= 0 && (str_page.equals("1") || askBean2.isEmpty())) {
                                    PullToRefreshLayout ptrl1 = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                    ptrl1.setVisibility(View.GONE);
                                    more_img.setVisibility(View.VISIBLE);
                                }
                                // A page-1 answer rebuilds the adapter from fresh rows. For
                                // example, if 3 pages were loaded and the user pulls to refresh,
                                // only the new page 1 remains.
                                if (str_page.equals("1")) {
                                    askBean2.clear();
                                    askBean2.addAll(askBean.getResult().getData());
                                    receiveAskAdapter = new ReceiveAskAdapter(context, askBean2, receiveask_list);
                                    receiveask_list.setAdapter(receiveAskAdapter);
                                } else {
                                    askBean2.addAll(askBean.getResult().getData());
                                    // Null when no page-1 response has succeeded yet, as after a
                                    // failed first load followed by a successful load-more.
                                    if (receiveAskAdapter == null) {
                                        receiveAskAdapter = new ReceiveAskAdapter(context, askBean2, receiveask_list);
                                        receiveask_list.setAdapter(receiveAskAdapter);
                                    } else {
                                        receiveAskAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A failed status blanks the screen only on page 1, so a failure
                                // while loading more keeps the existing rows.
                                if (str_page.equals("1")) {
                                    PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                    ptrl.setVisibility(View.GONE);
                                    more_img.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The Handler binds to the thread calling onRefresh and delays the reload by one
            // second.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    page = 1;
                    // refreshFinish follows immediately, before the response, so the header closes
                    // while the request is still in flight.
                    getMessage(1);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Example: after one load-more, page is 2; the next one makes it 3 and
                    // requests page 3 for appending.
                    page++;
                    getMessage(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
