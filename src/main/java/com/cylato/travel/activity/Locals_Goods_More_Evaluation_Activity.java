/*
 * Shows every evaluation for one user. The id comes from the "UserName" extra and is sent as
 * "userid" in a GET request. A progress dialog that cannot be cancelled covers the screen until
 * the request succeeds or fails. On success Gson parses the response into More_Evaluation_Bean,
 * whose result data fills the list through More_Evaluation_Adapter. onDestroy closes the dialog if
 * the request is still pending.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.More_Evaluation_Adapter;
import com.cylato.travel.bean.More_Evaluation_Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Locals_Goods_More_Evaluation_Activity extends Activity{
	private ImageView left_img;
	private TextView title;
	private ListView more_evaluation_list;
	private String userID;
	private ProgressDialog dialog = null;
	private More_Evaluation_Adapter moreEvaluationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locals_goods_more_evaluation_activity);
		
		initView();
	}
	
	private void initView(){
		userID = getIntent().getStringExtra("UserName");
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Locals_Goods_More_Evaluation_Activity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("全部评价");
		more_evaluation_list = (ListView) findViewById(R.id.more_evaluation_list);
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍后...");
		// The dialog cannot be cancelled, so it closes only from the request callbacks or when the activity is destroyed.
		dialog.setCancelable(false);
		dialog.show();
		
		get_more();
	}
	
	//获取全部评论
	private void get_more(){
		OkHttpUtils.get()
		.url("https://www.travel-app.example/home/Memberdr/goodspl")
		.addParams("userid",userID)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				// Dismissed before parsing, so the dialog closes whether or not parsing succeeds.
				dialog.dismiss();
				try {
					Gson gson = new Gson();
					More_Evaluation_Bean moreEvaluationBean = gson.fromJson(response, More_Evaluation_Bean.class);
					moreEvaluationAdapter = new More_Evaluation_Adapter(Locals_Goods_More_Evaluation_Activity.this, moreEvaluationBean.getResult().getData());
					more_evaluation_list.setAdapter(moreEvaluationAdapter);
				} catch (Exception e) {
					Toast.makeText(Locals_Goods_More_Evaluation_Activity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				dialog.dismiss();
				Toast.makeText(Locals_Goods_More_Evaluation_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Covers the activity finishing before either callback has dismissed the dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
