/*
 * Shows a paged list of question posts for the user whose ID arrives in the launching intent,
 * fetching one page at a time from a remote endpoint. onCreate reads the extras, then inintView
 * wires the back button, sets the title from TitleID, attaches the pull-to-refresh listener and
 * starts the first request behind a non-cancelable progress dialog. Pull-down resets page to 1 and
 * pull-up increments it, and both go through Get_TripData. Its callback parses the JSON into
 * Ta_Bean items, then either builds a new adapter (page 1) or notifies the existing one (later
 * pages). A status of "0" means no data: on page 1 the list is swapped for an empty-state image,
 * otherwise a toast reports the end.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.adapter.Ta_Quiz_Adapter;
import com.cylato.travel.bean.Ta_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Quiz_Activity extends Activity {

    private Context context=Ta_Quiz_Activity.this;
    /**
     * Items parsed from responses and the list handed to the adapter; it is cleared only when a
     * page 1 response arrives, so later pages append to it.
     */
    private List<Ta_Bean> QuizBeanList=new ArrayList<>();
    /**
     * Running copy of fetched items, cleared and refilled on page 1 and appended to on later
     * pages; the adapter is not given this list.
     */
    private List<Ta_Bean> QuizBeanList2=new ArrayList<>();
    private Ta_Quiz_Adapter quizAdapter;
    private String UserID;
    /**
     * Next page number to request; starts at 1, is reset to 1 on pull-down and is incremented
     * before each load-more.
     */
    private int page=1;
    /**
     * "0" selects the other-user title; any other value selects the own-user title.
     */
    private String TitleID;
    private ImageView Left_Img;
    private TextView Title_Tv;
    private ListView Quiz_List;
    private ImageView Null_Quiz_Img;

    /**
     * Created in inintView before the first request, because both request callbacks dismiss it.
     */
    private ProgressDialog dialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_quiz_activity);
        Intent intent=getIntent();
        // Sent as the "mid" request parameter.
        UserID=intent.getStringExtra("UserName");
        TitleID=intent.getStringExtra("TitleID");
        inintView();
    }
    /*初始化控件ID*/
    private void inintView() {
        Left_Img=(ImageView)findViewById(R.id.left_img);
        Left_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Title_Tv=(TextView)findViewById(R.id.title_tv);
        // TitleID must be present in the intent, otherwise equals throws a NullPointerException
        // here.
        if (TitleID.equals("0")){
            Title_Tv.setText("ta的提问");
        }else {
            Title_Tv.setText("我的提问");
        }
        Quiz_List=(ListView)findViewById(R.id.quiz_list);
        Null_Quiz_Img=(ImageView)findViewById(R.id.null_quiz_img);
        // The listener is attached before the first request, so the refresh layout is already
        // wired while the initial page loads.
        RefreshData();
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        Get_TripData(page);
    }
    /*刷新加载监听*/
    private void RefreshData() {
        PullToRefreshLayout pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
    }
    /**
     * Both callbacks wait 1000 ms on a main-thread Handler, fire a request and then tell the
     * layout it is finished right away, without waiting for the network response.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Reset so that later load-more calls continue from page 2.
                    page=1;
                    Get_TripData(page);
                    // 千万别忘了告诉控件刷新完毕了哦！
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
                    // The page is advanced before the request and is not rolled back on an error
                    // or an empty result, so the next load-more asks for the page after it.
                    page++;
                    Get_TripData(page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
    /*提问数据*/
    private void Get_TripData(int page) {
        // Captured as a string so the callback can tell page 1 (replace) from later pages
        // (append); for example, page 3 gives "3" and takes the append branch.
        final String str_page=String.valueOf(page);
        OkHttpUtils.get().url("https://www.travel.example/index.php/home/member/mytw").addParams("mid",UserID).addParams("page",str_page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error path only reports a timeout; the page counter keeps whatever value was
                // requested.
                dialog.dismiss();
                Toast.makeText(Ta_Quiz_Activity.this,"请求超时...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // Cleared before parsing so that a page 1 response replaces earlier results
                // instead of appending to them.
                if (str_page.equals("1")){
                    QuizBeanList.clear();
                }
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject jsonObject2=jsonObject.getJSONObject("result");
                    // Status "0" means the server returned nothing for this page.
                    if (jsonObject2.getString("status").toString().equals("0")){
                        if (str_page.equals("1")){
                            // An empty first page hides the whole refresh layout and shows the
                            // empty-state image in its place.
                            PullToRefreshLayout pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
                            pullToRefreshLayout.setVisibility(View.GONE);
                            Null_Quiz_Img.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(Ta_Quiz_Activity.this,"~已近没有更多啦~",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Each field is read with getString, which throws JSONException if a key
                        // is missing; that ends the loop, keeps the items added so far and skips
                        // the adapter step below.
                        JSONArray jsonArray=jsonObject2.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            Ta_Bean ta_bean = new Ta_Bean();
                            ta_bean.Ta_Ask_UserPic = jsonObject3.getString("mpic").toString();
                            ta_bean.WenDaid = jsonObject3.getString("wendaid").toString();
                            ta_bean.Ta_Ask_AskWcon = jsonObject3.getString("wcon").toString();
                            ta_bean.Ta_Ask_AskWconImg = jsonObject3.getString("pic").toString();
                            ta_bean.Ta_Ask_AskAdress = jsonObject3.getString("place").toString();
                            ta_bean.Ta_Ask_AskTime = jsonObject3.getString("time").toString();
                            ta_bean.Ta_Ask_CommentsNum = jsonObject3.getString("count").toString();
                            QuizBeanList.add(ta_bean);
                        }
                        if (str_page.equals("1")){
                            QuizBeanList2.clear();
                            QuizBeanList2.addAll(QuizBeanList);
                            // Each page 1 response gets a new adapter bound to QuizBeanList and
                            // the ListView.
                            quizAdapter=new Ta_Quiz_Adapter(context,QuizBeanList,Quiz_List);
                            Quiz_List.setAdapter(quizAdapter);
                        }else {
                            QuizBeanList2.addAll(QuizBeanList);
                            // The adapter is still null here if no page 1 response ever succeeded,
                            // for example when the first load failed and the user then pulled up.
                            if (quizAdapter==null){
                                quizAdapter=new Ta_Quiz_Adapter(context,QuizBeanList,Quiz_List);
                                Quiz_List.setAdapter(quizAdapter);
                            }else {
                                quizAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
