/*
 * Shows a paged list of one user's explore posts, fetched from a remote endpoint, and keeps that
 * list in step with local broadcasts. initView reads the "type" extra to decide whose posts to
 * load, and onCreate then calls get_friend for page 1. Pull-to-refresh resets page to 1 and
 * load-more increments it, and both then call get_friend again. The response callback replaces the
 * list on page 1 and appends to it on later pages, switching between the list, an empty image and
 * a retry panel. RefusedReceiver edits or removes entries in the same list by id; it is registered
 * in initView and unregistered in onDestroy.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Locals_Two_Adapter_Remmended;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExploreActivity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title_tv;
    private Context context;
    public ProgressDialog dialog = null;
    /**
     * Holds the last parsed response; it is replaced each time a page comes back with status "1".
     */
    private Locals_Two_Bean myExploreBean=new Locals_Two_Bean();
    /**
     * Backing list shared by the adapter, the item click handler and RefusedReceiver, so a row
     * position in the ListView is also an index into this list.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> listMyExploreBean=new ArrayList<>();
    private ListView myexplore_list;
    private Locals_Two_Adapter_Remmended localsTwoAdapter;
    private SharedPreferences spUser;
    /**
     * UserID is sent as the "mid" parameter on every request; type comes from the launching
     * intent.
     */
    private String UserID,type;
    /**
     * One-based page number: MyListener writes it, and get_friend reads it when it builds each
     * request.
     */
    int page=1;
    private LinearLayout refresh_ll;
    private Button refresh_but;
    private PullToRefreshLayout refresh_view;
    private ImageView null_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myexplore_activity);
        context=this;
        initView();
        get_friend();
    }
    private void initView() {
        // The "type" extra must be present, because the equals call below is made on it directly.
        type=getIntent().getStringExtra("type");
        spUser = getSharedPreferences("userInfo", MODE_APPEND);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        left_img= (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title_tv= (TextView) findViewById(R.id.title_tv);
        // With type "0", the user comes from the "userid" extra and the title depends on whether
        // it equals the stored UserID; any other type always loads the stored user.
        if (type.equals("0")){
            UserID= getIntent().getStringExtra("userid");
            if (UserID.equals(spUser.getString("UserID", ""))){
                title_tv.setText("我的探索");
            }else {
                title_tv.setText("ta的探索");
            }
        }else {
            UserID = spUser.getString("UserID", "");
            title_tv.setText("我的探索");
        }

        refresh_ll= (LinearLayout) findViewById(R.id.refresh_ll);
        refresh_but= (Button) findViewById(R.id.refresh_but);
        refresh_but.setOnClickListener(this);
        refresh_view= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new MyListener());
        myexplore_list= (ListView) findViewById(R.id.myexplore_list);
        null_img= (ImageView) findViewById(R.id.null_img);

        myexplore_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int iii, long l) {
                Intent intent=new Intent(context,Explore_itemInfo_Activity.class);
                // The clicked row index iii is used directly on listMyExploreBean, so the detail
                // screen gets that post's id and like state as strings.
                intent.putExtra("pyqid",listMyExploreBean.get(iii).getI_d().toString());
                intent.putExtra("islikes",listMyExploreBean.get(iii).getIslike().toString());
                startActivity(intent);
            }
        });



        // This registration is paired with the unregister call in onDestroy, so the receiver only
        // gets broadcasts while the activity exists.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //绑定广播
        IntentFilter clearFilter = new IntentFilter();
        // Both actions go to the same receiver, which tells them apart by its "success" extra
        // rather than by action.
        clearFilter.addAction("com.cylato.travel.DELETE");
        clearFilter.addAction("com.cylato.teavel.addres");
        refusedReceiver = new RefusedReceiver();
        localBroadcastManager.registerReceiver(refusedReceiver, clearFilter);
    }

    private LocalBroadcastManager localBroadcastManager;
    private RefusedReceiver refusedReceiver;

    @Override
    public void onDestroy() {
        //解绑广播
        localBroadcastManager.unregisterReceiver(refusedReceiver);
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.refresh_but:
                get_friend();
                break;
        }
    }


    /**
     * 个人朋友圈
     */
    public void get_friend(){
        // The page is read when the request is built, so a change to page made after this point
        // does not affect a request already sent.
        String str_page=String.valueOf(page);
        OkHttpUtils.get()
                .url("https://api.travel.example/Home/pyq/dtself")
                .addParams("mid",UserID)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        // The view changes are posted with runOnUiThread; the TimerTask only
                        // serves as the Runnable passed to it.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // On a network error the retry panel replaces the list, and
                                // refresh_but then calls get_friend again with the same page.
                                dialog.dismiss();
                                null_img.setVisibility(View.GONE);
                                refresh_ll.setVisibility(View.VISIBLE);
                                refresh_view.setVisibility(View.GONE);
                            }
                        });

                    }
                    @Override
                    public void onResponse(final String data, int i) {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                null_img.setVisibility(View.GONE);
                                refresh_ll.setVisibility(View.GONE);
                                refresh_view.setVisibility(View.VISIBLE);
                                String status;
                                try {
                                    // If the body cannot be parsed or lacks result.status, the
                                    // retry panel is shown and the list is left unchanged.
                                    status = new JSONObject(data).getJSONObject("result").getString("status");
                                } catch (JSONException e) {
                                    refresh_ll.setVisibility(View.VISIBLE);
                                    refresh_view.setVisibility(View.GONE);
                                    return;
                                }
                                // A status of "1" means the data list is filled; any other status
                                // comes with an empty data string and means there are no results
                                // for this page, so only a status "1" answer is parsed.
                                if (status.equals("1")){
                                    myExploreBean = new Gson().fromJson(data, Locals_Two_Bean.class);
                                    // Page 1 clears the list and builds a new adapter, while later
                                    // pages append: for example, 10 rows plus a page 2 of 10 gives
                                    // 20 rows.
                                    if (page==1){
                                        listMyExploreBean.clear();
                                        listMyExploreBean.addAll(myExploreBean.getResult().getData());
                                        localsTwoAdapter=new Locals_Two_Adapter_Remmended(context,listMyExploreBean,myexplore_list);
                                        myexplore_list.setAdapter(localsTwoAdapter);
                                    }else {
                                        listMyExploreBean.addAll(myExploreBean.getResult().getData());
                                        // The adapter can still be null here if no page 1 response
                                        // has ever succeeded, so one is created on first use.
                                        if (localsTwoAdapter==null){
                                            localsTwoAdapter=new Locals_Two_Adapter_Remmended(context,listMyExploreBean,myexplore_list);
                                            myexplore_list.setAdapter(localsTwoAdapter);
                                        }else {
                                            localsTwoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    // With no results, page 1 shows the empty image instead of the
                                    // list, while a later page keeps the rows already shown and
                                    // shows a toast.
                                    if (page==1){
                                        refresh_view.setVisibility(View.GONE);
                                        null_img.setVisibility(View.VISIBLE);
                                    }else {
                                        refresh_view.setVisibility(View.VISIBLE);
                                        null_img.setVisibility(View.GONE);
                                        Toast.makeText(context,"暂无更多内容",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }

                });
    }

    /**
     * Each handler waits 1000 ms on a Handler before acting, and it ends the refresh or load
     * animation right after starting the request rather than when the response arrives.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    page=1;
                    get_friend();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    page++;
                    get_friend();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * A "success" extra of "refresh" updates the like state and like count of the posts whose id
     * equals "dtid"; any other value of "success" is taken as a post id, and matching posts are
     * removed.
     */
    public class RefusedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "success", "dtid", "islike" and "likenum" extras are read without null checks,
            // so a sender must include those this branch uses.
            if (intent.getStringExtra("success").toString().equals("refresh")){
                String position=intent.getStringExtra("dtid").toString();
                String islike=intent.getStringExtra("islike").toString();
                String likenum=intent.getStringExtra("likenum").toString();
                // Every entry is compared, so all posts with a matching id are updated, and the
                // adapter is told about each change.
                for (int i=0;i<listMyExploreBean.size();i++){
                    if (listMyExploreBean.get(i).getI_d().toString().equals(position)){
                        listMyExploreBean.get(i).setIslike(islike);
                        listMyExploreBean.get(i).setLikesnum(likenum);
                        localsTwoAdapter.setNotifyDataSetChanged();
                    }
                }
            }else {
                String position=intent.getStringExtra("success").toString();
                for (int i=0;i<listMyExploreBean.size();i++){
                    if (listMyExploreBean.get(i).getI_d().toString().equals(position)){
                        // The entry is removed by object reference, so the adapter's shared list
                        // loses the row directly.
                        listMyExploreBean.remove(listMyExploreBean.get(i));
                        localsTwoAdapter.setNotifyDataSetChanged();
                    }
                }
            }
        }
    }

}
