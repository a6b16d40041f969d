/*
 * Shows a paged feed of question-and-answer entries for the city stored under "cityDestination" in
 * the "DestinationCity" preferences. onCreateView binds the views, reads the stored city and user
 * ID, shows a progress dialog and, if a network is available, requests page 1 through
 * Get_Home_Date. The response callback parses the JSON into HomeBean objects in homeBeanList, the
 * same list the adapter displays: page 1 clears it and sets a new adapter, later pages append and
 * notify. Reloads come from a city change in onResume, from pull-to-refresh or load-more after a
 * 2-second Handler delay, and from returning from the publish screen through mHandler. Each
 * trigger sets the shared fields page and cityDestination before calling Get_Home_Date.
 */
package com.cylato.travel.fragment.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Hot_SearchActivity;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.PublishedActivity;
import com.cylato.travel.adapter.HomePageListViewAdapter;
import com.cylato.travel.bean.HomeBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.view.NetworkInfoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment {

    private  Context context;
    private  ScrollView scroll_view;
    private  PullToRefreshLayout refresh_view;
    private  ImageView Null_Img;
    private  EditText Home_Search_EditView;
    private  ListView HomeListView;
    /**
     * The adapter is built over this same list instance, so the clear() and add() calls in the
     * response callback change what the adapter shows. A new adapter or notifyDataSetChanged makes
     * the list redraw.
     */
    private  List<HomeBean> homeBeanList = new ArrayList<HomeBean>();
    private  HomePageListViewAdapter homePageListViewAdapter;
    /**
     * Last requested page number, starting at 1. Load-more increments it before requesting; the
     * other triggers set it back to 1.
     */
    private  int page = 1;
    private  String place = "";
    private  LinearLayout Home_LL;
    private  NetworkInfoView nInfoView;
    private  ProgressDialog dialog = null;
    private  TextView no_content_tv;
    private  SharedPreferences readCity,SP,spUser;
    /**
     * Sent as the "place" request parameter. onResume compares it with the stored value to decide
     * whether to reload.
     */
    private  String cityDestination;
    private  TextView Right_But;
    private  String UserID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        context = getActivity();
        aCache = ACache.get(context);
        findId(view);//提前获取到控件Id
        isNet();//判断是否有网络
        return view;
    }
    /**
     * 60 * 60 = 3600 seconds in an hour.
     */
    public static final int TIME_HOUR = 60 * 60;// 单位：s
    /**
     * 24 * 60 * 60 = 86400 seconds in a day.
     */
    public static final int TIME_DAY = 24 * 60 * 60;// 单位：s
    private ACache aCache;
    private  String cachejsonObject;
    /**
     * Must run before isNet. It assigns the views, the progress dialog and cityDestination, and
     * the first request and its callbacks use all of them.
     */
    public void findId(View view) {
        SP = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        cityDestination = SP.getString("cityDestination", "");//第一次请求获取到的默认地址为空
        spUser = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = spUser.getString("UserID", "");
        //获取到ListView控件
        HomeListView  = (ListView) view.findViewById(R.id.home_lv);
        HomeListView.setFocusable(false);
        refresh_view  = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new ListViewListener());

        Null_Img  = (ImageView) view.findViewById(R.id.Null_Img);
        Home_Search_EditView = (EditText) view.findViewById(R.id.home_search_et);

        // A click on the search field opens Hot_SearchActivity instead of searching within this
        // fragment.
        Home_Search_EditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Hot_SearchActivity.class);
                startActivity(intent);
            }
        });
        no_content_tv = (TextView) view.findViewById(R.id.no_content_tv);
        //发布按钮
        Right_But = (TextView) view.findViewById(R.id.right_but);
        Right_But.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UserID is read again on each click, so a login finished after this view was
                // created is seen here.
                UserID = spUser.getString("UserID", "");
                // An empty UserID means no login is stored. The dialog cannot be cancelled by
                // tapping outside, so the user must pick cancel, which only closes it, or confirm,
                // which opens Login_Activity.
                if(UserID.equals(""))
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(false);
                    dialog.setTitle("最当地提示");
                    dialog.setMessage("提问需要进行登录，是否前往登录？");
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                                    startActivity(intent);
                                }
                            });
                    dialog.show();
                }else
                {
                    Intent intent = new Intent(context,PublishedActivity.class);
                    // Request code 2 is the value onActivityResult matches to reload the feed
                    // after returning from this screen.
                    startActivityForResult(intent, 2);
                }
            }
        });
        Home_LL = (LinearLayout) view.findViewById(R.id.home_ll);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        // Keeps the scroll view at the top when the layout first shows.
        scroll_view.smoothScrollTo(0, 0);
        // The progress dialog is shown before any request and is dismissed by a response or
        // error callback, or at once when there is no network and no request is sent.
        dialog = new ProgressDialog(context );
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void isNet()
    {
        // The first request is sent only if NetworkInfoView reports a network. Later triggers such
        // as refresh and onResume do not check this.
        nInfoView = new NetworkInfoView();
        if(nInfoView.isNetworkAvailable(getActivity()))
        {
            //执行网络请求
         Get_Home_Date(page);
        }else
        {
            // Without a network only the content area is hidden and nothing retries later;
            // onResume may still send a request if the stored city changes.
            Home_LL.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        readCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        // Reload only when the city the destination pickers stored under "cityDestination" differs
        // from the one used last; the first resume after creation finds the value read in findId.
        if(readCity.getString("cityDestination", "").equals(cityDestination))
        {

        }else
        {
            cityDestination = readCity.getString("cityDestination", "");
            // A city change starts the new city's list again at page 1.
            page = 1;
            Get_Home_Date(page);
        }

    }

    //首页请求
    private void Get_Home_Date(final int page) {

        // The parameter shadows the field page. The callbacks test str_page, the value at request
        // time, so a later change to the field does not change how this response is handled.
        final String str_page = Integer.toString(page);
        OkHttpUtils.get()
                .url("https://www.qa-service.example/Home/wenda/index")
                .addParams("page", str_page)
                .addParams("place", cityDestination)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse( String response, int id) {
                        Log.d("问答数据流：：",response);
                        dialog.dismiss();
                        no_content_tv.setVisibility(View.GONE);
                    // The list is cleared before parsing. If a page-1 response has status "0" or
                    // fails to parse, the list stays empty rather than keeping the old entries.
                    if(str_page.equals("1"))
                    {
                        homeBeanList.clear();
                    }
                        try {
                            JSONObject jsonObject_1 = new JSONObject(response);
                            JSONObject jsonObject_2 = jsonObject_1.getJSONObject("result");
                            // Status "0" means no entries. On page 1 the feed is swapped for
                            // Null_Img; on later pages only a toast shows, and the entries already
                            // loaded stay.
                            if(jsonObject_2.getString("status").toString().equals("0"))
                            {
                                if(str_page.equals("1"))
                                {
                                    //显示空白页
                                    refresh_view.setVisibility(View.GONE);
                                    Null_Img.setVisibility(View.VISIBLE);
                                }else
                                {
                                    Toast.makeText(context, "暂无更多...", Toast.LENGTH_SHORT).show();
                                }
                            }else
                            {
                                // Any other status shows the feed and hides the empty image before
                                // parsing the "data" array.
                                refresh_view.setVisibility(View.VISIBLE);
                                Null_Img.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonObject_2.getJSONArray("data");
                                // Every field is read with getString, so a missing key throws
                                // JSONException and ends the loop. Entries added before it stay in
                                // the list. For example, if the third entry lacks "zhiye", the
                                // first two are kept and the catch block refreshes the adapter.
                                for(int i = 0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HomeBean homeBean =new HomeBean();
                                    homeBean.setNickName(jsonObject.getString("nickname"));//姓名
                                    homeBean.setMember_Pic(jsonObject.getString("member_pic"));//头像
                                    homeBean.setWendaid(jsonObject.getString("wendaid"));//问答ID
                                    homeBean.setMid(jsonObject.getString("mid"));
                                    homeBean.setWcon(jsonObject.getString("wcon"));//问答内容
                                    homeBean.setPic(jsonObject.getString("pic"));//问答图片
                                    homeBean.setMoney(jsonObject.getString("money"));//问答金币
                                    homeBean.setPlace(jsonObject.getString("place"));//问答地点
                                    homeBean.setTime(jsonObject.getString("time"));//问答时间
                                    homeBean.setType(jsonObject.getString("type"));//问答情况
                                    homeBean.setCount(jsonObject.getString("count"));//问答点赞数量
                                    homeBean.setGuojia(jsonObject.getString("guo"));//国家
                                    homeBean.setShengfen(jsonObject.getString("sheng"));//省份
                                    homeBean.setChengshi(jsonObject.getString("shi"));//城市
                                    homeBean.setZhiye(jsonObject.getString("zhiye"));//职业

                                    homeBean.setUser_country(jsonObject.getString("country"));
                                    homeBean.setUser_province(jsonObject.getString("province"));
                                    homeBean.setUser_address(jsonObject.getString("address"));

                                    //进行回答判断
                                    String pl = jsonObject.getString("pl");
                                    // org.json's getString returns the text "null" when the value
                                    // is JSON null, so this test separates an entry with no answer
                                    // from one whose "pl" is an answer object. Entries with no
                                    // answer get empty strings in all answer fields.
                                    if(pl.equals("null"))//代表用户没有进行回答
                                    {
                                        homeBean.NullPL = jsonObject.getString("pl");
                                        homeBean.setPid("");
                                        homeBean.setWid("");
                                        homeBean.setPmid("");
                                        homeBean.setPcon("");
                                        homeBean.setPltime("");
                                        homeBean.setImg("");
                                    }else //用户有回答内容
                                    {
                                        JSONObject jsonObject_3 = jsonObject.getJSONObject("pl");
                                        homeBean.setPid(jsonObject_3.getString("pid"));
                                        homeBean.setWid(jsonObject_3.getString("wid"));
                                        homeBean.setPmid(jsonObject_3.getString("pmid"));
                                        homeBean.setPcon(jsonObject_3.getString("pcon"));
                                        homeBean.setPltime(jsonObject_3.getString("time"));
                                        homeBean.setImg(jsonObject_3.getString("img"));
                                    }
                                    homeBeanList.add(homeBean);
                                }//循环结束
                            // Page 1 always sets a fresh adapter over homeBeanList. A later page
                            // creates one only if none exists yet, for example when page 1 came
                            // back empty or failed. Otherwise it just notifies the existing
                            // adapter.
                            if(str_page.equals("1"))//第一次加载
                            {
                                //进行适配器绑定数据
                                homePageListViewAdapter = new HomePageListViewAdapter(context,homeBeanList);
                                HomeListView.setAdapter(homePageListViewAdapter);
                            }else
                            {
                                if(homePageListViewAdapter == null)
                                {
                                    //进行适配器绑定数据
                                    homePageListViewAdapter = new HomePageListViewAdapter(context,homeBeanList);
                                    HomeListView.setAdapter(homePageListViewAdapter);
                                }else
                                {
                                    homePageListViewAdapter.notifyDataSetChanged();
                                }


                            }

                            }

                        } catch (JSONException e) {
                            // Refreshing the adapter here makes the list match homeBeanList after
                            // a partial parse or after the page-1 clear.
                            e.printStackTrace();
                            if (homePageListViewAdapter != null) {
                                homePageListViewAdapter.notifyDataSetChanged();
                            }
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity() is null once the fragment is detached. Returning here
                        // avoids touching the activity and views after that.
                        if (getActivity() == null) {
                            return;
                        }
                        // TimerTask is used here only as a Runnable, so the UI updates run on the
                        // activity's main thread.
                        getActivity().runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // On a failed request the empty image is hidden and the feed stays
                                // visible so it can be pulled again; the no-content text shows only
                                // when no items are loaded.
                                dialog.dismiss();
                                refresh_view.setVisibility(View.VISIBLE);
                                no_content_tv.setVisibility(homeBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                                Null_Img.setVisibility(View.GONE);
                                Toast.makeText(context,"请求超时",Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                });
    }

    //回调页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, from the publish screen, triggers a reload, whatever the result
        // code. The thread only posts message 1, so the reload itself runs in mHandler on the
        // thread that created it.
        switch (requestCode) {
            case 2:
                //将问题发布到首页上
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                });
                thread.start();
                break;
        }
    }

    //实现下拉刷新
    public class ListViewListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The delayed message can arrive after the fragment has been detached, so
                    // nothing runs in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    //重新获取到默认的地址
                    SP = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    cityDestination = SP.getString("cityDestination", "");//第一次请求获取到的默认地址为空
                    // Resetting to 1 makes the response clear and rebuild the list; the city is
                    // re-read from "DestinationCity", as onResume does.
                    page = 1;//刷新page为1
                    Get_Home_Date(page);//重新请求数据
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
        // 上拉加载操作
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Same 2-second delayed Handler as refresh, but it continues paging instead of
            // restarting.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Skips the load if the fragment was detached during the delay.
                    if (getActivity() == null) {
                        return;
                    }
                    SP = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    cityDestination = SP.getString("cityDestination", "");//第一次请求获取到的默认地址为空
                    // Starting from page 1, the first load-more asks for page 2 and the next asks
                    // for page 3. Each response is appended to homeBeanList because str_page is
                    // not "1".
                    page++;//加载一次page就自动增加1
                    Get_Home_Date(page);
                    // loadmoreFinish is called as soon as the request is sent, without waiting for
                    // its response.
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
    //发布完成数据后，将数据显示首页上来
    public Handler mHandler = new Handler()

    {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; any other message just falls through to the superclass.
            switch (msg.what) {
                case 1:
                    // The field page is reset along with the list, so the next load-more asks for page 2.
                    page = 1;
                    Get_Home_Date(page);
                    break;
            }
            super.handleMessage(msg);
        }

    };

}
