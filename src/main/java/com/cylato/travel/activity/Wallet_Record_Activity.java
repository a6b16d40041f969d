/*
 * Shows the user's wallet history in a paged list with pull-to-refresh and load-more. initView
 * reads the "userid" extra, wires the views and fetches page 1 under a non-cancelable dialog.
 * get_wallet requests one page. A status of "1" replaces the list for page 1 or appends to it for
 * later pages; any other status hides the list for page 1 or shows a no-more toast. The refresh
 * listener waits two seconds, then resets or advances the shared page counter and fetches again.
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
import com.cylato.travel.adapter.Wallet_Record_Adapter;
import com.cylato.travel.bean.Wallet_Record_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包记录
 */
public class Wallet_Record_Activity extends Activity implements View.OnClickListener {

    private TextView title;
    private PullToRefreshLayout refresh_view;
    private ImageView left_img;
    private ListView wallet_list;
    private ImageView null_img; //无消息
    private String userid;

    /**
     * One list shared with the adapter and filled in place, so notifyDataSetChanged shows appended
     * rows without a new adapter.
     */
    private List<Wallet_Record_Bean.ResultBean.DataBean> listWalletBean = new ArrayList<>();
    private ProgressDialog dialog = null;
    private Wallet_Record_Bean walletRecordBean;
    private Wallet_Record_Adapter walletRecordAdapter;
    private Context context;
    /**
     * Page most recently requested by the pull handlers; inside get_wallet, the parameter with the
     * same name hides this field.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_record_activity);

        context = this;
        initView();
    }

    private void initView() {
        userid = getIntent().getStringExtra("userid");
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("钱包记录");
        refresh_view = findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new ListViewListener());
        wallet_list = findViewById(R.id.wallet_list);
        null_img = findViewById(R.id.null_img);

        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);  //不可取消
        dialog.show();

        get_wallet(1);
    }

    //获取钱包记录
    private void get_wallet(final int page) {
        // Kept as a string because the callback decides between replace and append by comparing it
        // to "1".
        final String str_page = Integer.toString(page);
        OkHttpUtils.get()
                .url("https://www.travel-app.example/home/History/index")
                .addParams("mid", userid)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed on both outcomes, including loads started by the
                        // pull handlers.
                        dialog.dismiss();
                        Toast.makeText(Wallet_Record_Activity.this, "请求超时...",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            // Only after this status check is the whole response mapped to
                            // Wallet_Record_Bean with Gson.
                            if (resultObject.getString("status").toString().equals("1")) {
                                Gson gson = new Gson();
                                walletRecordBean = gson.fromJson(s, Wallet_Record_Bean.class);

                                // Page 1 clears and refills the list and sets a new adapter, so a
                                // refresh drops the rows from older loads.
                                if (str_page.equals("1")) {
                                    listWalletBean.clear();
                                    listWalletBean.addAll(walletRecordBean.getResult().getData());
                                    walletRecordAdapter = new Wallet_Record_Adapter(context, listWalletBean);
                                    wallet_list.setAdapter(walletRecordAdapter);
                                }  else {
                                    listWalletBean.addAll(walletRecordBean.getResult().getData());
                                    // A later page can arrive before any adapter exists, for
                                    // example when page 1 returned no data; in that case the
                                    // adapter is created here.
                                    if (walletRecordAdapter == null) {
                                        walletRecordAdapter = new Wallet_Record_Adapter(context, listWalletBean);
                                        wallet_list.setAdapter(walletRecordAdapter);
                                    } else {
                                        walletRecordAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {  //服务器端无数据
                                if (str_page.equals("1")) {
                                    // An empty first page swaps the refresh layout for null_img;
                                    // nothing in this class shows the list again.
                                    refresh_view.setVisibility(View.GONE);
                                    null_img.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, "暂无更多", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    //下拉刷新、上拉加载
    public class ListViewListener implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            //下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    //千万别忘了告诉控件刷新完毕了哦！
                    page = 1;
                    get_wallet(page);
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

            //加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    //千万别忘了告诉控件加载完毕了哦！
                    page++;
                    get_wallet(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
