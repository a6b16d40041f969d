/*
 * Shows the comments a user has received, with pull-to-refresh, load-more, and tap-to-open of the
 * item each comment belongs to. onCreate reads the "userid" extra. Only for a non-empty id does
 * initView create the progress dialog, fetch page 1 and attach MyListener. getMessage sends a GET
 * with type 2, checks result.status, maps the body with Gson, and replaces or extends
 * commentsBean2. The inner CommentAdapter reads that same list object to draw rows, and
 * onItemClick indexes it by position to find the gid passed to LocalsOne_Activity.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.CommentsBean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*收到的评论*/
public class ReceiveComments_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView left_img;
    private TextView title;
    private Context context;
    private String userid;
    /**
     * Page counter shared between MyListener and getMessage. It is reset to 1 on refresh and
     * raised by one on each load-more, even after an empty page.
     */
    private int page = 1;
    /**
     * Exists only when the user id is non-empty; that same branch starts every request, so the
     * callbacks that dismiss it never run before it is built.
     */
    private ProgressDialog dialog = null;
    private ListView comment_list;
    /**
     * Latest page decoded by Gson; each successful response replaces it, and only its rows are
     * read.
     */
    private CommentsBean commentsBean;
    private CommentAdapter commentAdapter;
    /**
     * Every row shown so far. The adapter stores this exact list, so appending here and calling
     * notifyDataSetChanged is enough to show new rows, and onItemClick can index it by list
     * position.
     */
    private List<CommentsBean.ResultBean.DataBean> commentsBean2 = new ArrayList<>();

    private ImageView more_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivecomments_activity);
        context = this;
        userid=getIntent().getStringExtra("userid");
        initView();
    }

    //初始化布局文件中的组件
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);//图片左侧返回
        title = (TextView) findViewById(R.id.title);
        title.setText("收到的评论");
        comment_list = (ListView) findViewById(R.id.comment_list);
        // Row taps go to onItemClick, which needs commentsBean2 and the adapter's rows to stay in
        // the same order.
        comment_list.setOnItemClickListener(this);


        // With an empty user id the screen stays blank: no request, no dialog and no refresh
        // listener.
        if (!userid.equals("")){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载，请稍后...");
            dialog.setCancelable(false);
            // The request returns asynchronously, and its callbacks use more_img, assigned only
            // below, so they assume initView has already returned.
            getMessage(page);//收到的评论详情
            PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
            ptrl.setOnRefreshListener(new  MyListener());
        }

        more_img=(ImageView)findViewById(R.id.more_img);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens LocalsOne_Activity for the item the tapped comment belongs to. position maps
        // straight to commentsBean2 because the adapter draws that list in order.
        Intent intent = new Intent(this, LocalsOne_Activity.class);
        intent.putExtra("goodsId", commentsBean2.get(position).getGid().toString());
        startActivity(intent);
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

    //收到的评论详情
    public void getMessage(int page) {
        // Captured so the callbacks judge the response by the page it was requested for, not by a
        // page field a later gesture may have moved.
        final String str_page = String.valueOf(page);
        // type "2" selects received comments from the endpoint the answer and question screens
        // also call.
        OkHttpUtils.get().url("https://www.app.example/home/Tuisong/xitong")
                .addParams("mid", userid)
                .addParams("type", "2")
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only dismisses the dialog and shows a toast; rows
                        // already listed stay.
                        dialog.dismiss();
                        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The status check runs on a plain JSONObject before Gson maps the body. A
                        // missing result or status is caught here and changes nothing on screen.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            String status = result.getString("status");
                            if (status.toString().equals("1")) {
                                PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                // Any status of "1" shows the list again, undoing an earlier swap
                                // to more_img.
                                ptrl.setVisibility(View.VISIBLE);
                                more_img.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                commentsBean = gson.fromJson(response, CommentsBean.class);
                                // An empty first page swaps the list for more_img; an empty
                                // load-more page keeps the rows already shown.
                                if (str_page.equals("1") && commentsBean.getResult().getData().size() <= 0) {
                                    PullToRefreshLayout ptrl1 = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
                                    ptrl1.setVisibility(View.GONE);
                                    more_img.setVisibility(View.VISIBLE);
                                }
                                // Page 1 discards all earlier rows and builds a fresh adapter over
                                // the refilled list. For example, refreshing after 3 pages leaves
                                // only page 1.
                                if (str_page.equals("1")) {
                                    commentsBean2.clear();
                                    commentsBean2.addAll(commentsBean.getResult().getData());
                                    commentAdapter = new CommentAdapter(context, commentsBean2);
                                    comment_list.setAdapter(commentAdapter);
                                } else {
                                    commentsBean2.addAll(commentsBean.getResult().getData());
                                    // The adapter is still null when no page-1 response has
                                    // succeeded, for example when the first load failed and a
                                    // load-more then worked.
                                    if (commentAdapter == null) {
                                        commentAdapter = new CommentAdapter(context, commentsBean2);
                                        comment_list.setAdapter(commentAdapter);
                                    } else {
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-"1" status blanks the screen only for page 1; later pages
                                // keep what is shown.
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
            // The Handler binds to the thread calling onRefresh and reloads page 1 one second
            // after the pull.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    page = 1;
                    // refreshFinish follows at once, without waiting for the response, so the
                    // header closes before the new rows arrive.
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
                    // Example: with pages 1 and 2 loaded, page becomes 3, and the rows of page 3
                    // are appended on success.
                    page++;
                    getMessage(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /*----------------------------------listVIew适配器开始--------------------------------*/
    private class CommentAdapter extends BaseAdapter {

        /**
         * Inflates receive_comments_item rows.
         */
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Same list object as the activity's commentsBean2 field, not a copy, so rows the activity
         * appends show up after notifyDataSetChanged.
         */
        private List<CommentsBean.ResultBean.DataBean> commentsBean2;

        public CommentAdapter(Context context, List<CommentsBean.ResultBean.DataBean> commentsBean2) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.commentsBean2 = commentsBean2;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it grows as the activity appends pages.
            return commentsBean2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHorder viewHorder;
            // A recycled row already carries its ViewHorder as its tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                viewHorder = new ViewHorder();
                convertView = mInflater.inflate(R.layout.receive_comments_item, null);
                viewHorder.comment_img = (ImageView) convertView.findViewById(R.id.comment_img);
                viewHorder.comment_username = (TextView) convertView.findViewById(R.id.comment_username);
                viewHorder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                viewHorder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
                viewHorder.comment_ask_question_img = (ImageView) convertView.findViewById(R.id.comment_ask_question_img);
                viewHorder.comment_askname = (TextView) convertView.findViewById(R.id.comment_askname);
                viewHorder.comment_ask_question = (TextView) convertView.findViewById(R.id.comment_ask_question);
                convertView.setTag(viewHorder);
            } else {
                viewHorder = (ViewHorder) convertView.getTag();
            }
            // Each call rebinds every field from the row at position, including both images, so a
            // recycled view shows none of its previous row.
            String touxaing = commentsBean2.get(position).getMember_pic().toString();
            ImageLoader.getInstance().displayImage(touxaing, viewHorder.comment_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
            viewHorder.comment_username.setText(commentsBean2.get(position).getNickname().toString());
            Computation_Time computation_time = new Computation_Time();
            // The raw time string is converted by Computation_Time, and at most 10 characters are
            // shown: a 16-character result keeps its first 10, while a 7-character one is shown
            // whole.
            String DataTime = computation_time.computation_time(commentsBean2.get(position).getTime().toString());
            if (DataTime.length() > 10) {
                viewHorder.comment_time.setText(DataTime.substring(0, 10));
            } else {
                viewHorder.comment_time.setText(DataTime);
            }
            viewHorder.comment_tv.setText(commentsBean2.get(position).getCon().toString());
            // The lower half of the row describes the item that was commented on: its title
            // picture, the nickname stored with it, and its title.
            String ask_questionimg = commentsBean2.get(position).getGoods().getTitlepic().toString();
            ImageLoader.getInstance().displayImage(ask_questionimg, viewHorder.comment_ask_question_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
            viewHorder.comment_askname.setText(commentsBean2.get(position).getGoods().getNickname().toString());
            viewHorder.comment_ask_question.setText(commentsBean2.get(position).getGoods().getTitle().toString());
            return convertView;
        }

    }

    /**
     * Caches the seven views of one comment row; getView stores it as the row's tag.
     */
    public class ViewHorder {
        public ImageView comment_img;
        public TextView comment_username;
        public TextView comment_time;
        public TextView comment_tv;
        public ImageView comment_ask_question_img;
        public TextView comment_askname;
        public TextView comment_ask_question;
    }
    /*----------------------------------listVIew适配器结束--------------------------------*/
}
