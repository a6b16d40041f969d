/*
 * Shows another user's profile, named by the "MID" intent extra, and lets the signed-in user
 * follow, unfollow or chat with them. onCreate reads the signed-in user from the "userInfo"
 * preferences, binds the views and shows a blocking progress dialog. It then starts two
 * independent requests. isNet loads the profile, from the network or from the ACache copy when
 * offline, into the views through Unparsed_Data. get_Comments asks whether the profile is already
 * followed and sets the follow label. Clicking that label calls Post_Comments, which flips the
 * label only when the server reports success.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.GuanZhuBean;
import com.cylato.travel.utils.tools.RatingBar;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.NetworkInfoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.util.TimerTask;

import okhttp3.Call;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

public class Personal_InformationActivity extends Activity implements View.OnClickListener{

	//登陆标志
	private String InfoKey;
	//我的用户ID
	private String MyUserID;
	//我的昵称
	private String MYNicName;

	private String MyPic;
	//返回
	private ImageView Left_Img;
	//昵称
	private TextView NickName_TV;
	//关注
	private TextView Focus_TV;
	//地址
	private TextView user_address;
	//关注数量
	private TextView Focus_Num_TV;
	//用户头像
	private ImageView Header_Img;

	private ImageView baijin_img;
	//粉丝数量
	private TextView Fans_Num_TV;
	//职业
	private TextView Id_TV;
	//资料
	private TextView Ta_Data;
	//动态
	private TextView Ta_Zone;
	//游记
	private TextView Ta_Trip;
	//问答
	private TextView Ta_Quiz;
	//回答
	private TextView Ta_Answer;
	//评论
	private TextView Ta_Comments;
	//印象
	private TextView Ta_Impression;
	//聊天
	private Button talk_but;
	//星级
	private RatingBar star;

	private ProgressDialog dialog = null;

	private String mUserId;
	private SharedPreferences SP;

	/**
	 * Filled only by Unparsed_Data, so userName is still null until the profile has been parsed.
	 */
	private String userName, userSex, userAddress, userCountries,
			userZhiye, userJianjie;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_activity);
		// MId must be set before isNet and get_Comments, which send it as the "mid" and "bmid"
		// parameters.
		MId = getIntent().getStringExtra("MID");
		aCache = ACache.get(Personal_InformationActivity.this);

		// Missing keys fall back to "", so a signed-out user has an empty InfoKey and MyUserID.
		SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
		InfoKey = SP.getString("InfoKey", "");
		MyUserID = SP.getString("UserID", "");
		MYNicName = SP.getString("MyName", "");
		MyPic = SP.getString("MyPic", "");

		// Must run before the requests, because Unparsed_Data and the callbacks write into the
		// views looked up here.
		initView();
		// Created before isNet because both the offline branch and the request callbacks dismiss
		// it; setCancelable(false) keeps it up until one of them does.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		isNet();

		// Runs alongside the profile request and never touches the dialog, so the label may change
		// before or after the profile appears.
		get_Comments();
	}

	private String MId;

	private ACache aCache;

	private void initView() {
		Left_Img = (ImageView) findViewById(R.id.left_back);
		Left_Img.setOnClickListener(this);
		NickName_TV = (TextView) findViewById(R.id.nickname_tv);
		Focus_TV = (TextView) findViewById(R.id.focus_tv);
		Focus_TV.setOnClickListener(this);
		user_address = (TextView) findViewById(R.id.user_address);
		Focus_Num_TV = (TextView) findViewById(R.id.focus_num_tv);
		Header_Img = (ImageView) findViewById(R.id.header_img);
		baijin_img = (ImageView) findViewById(R.id.baijin_img);
		Fans_Num_TV = (TextView) findViewById(R.id.fans_num_tv);
		Id_TV = (TextView) findViewById(R.id.id_tv);
		Ta_Data = (TextView) findViewById(R.id.ta_data);
		Ta_Data.setOnClickListener(this);
		Ta_Zone = (TextView) findViewById(R.id.ta_zone);
		Ta_Zone.setOnClickListener(this);
		Ta_Trip = (TextView) findViewById(R.id.ta_trip);
		Ta_Trip.setOnClickListener(this);
		Ta_Quiz = (TextView) findViewById(R.id.ta_quiz);
		Ta_Quiz.setOnClickListener(this);
		Ta_Answer = (TextView) findViewById(R.id.ta_answer);
		Ta_Answer.setOnClickListener(this);
		Ta_Comments = (TextView) findViewById(R.id.ta_comments);
		Ta_Comments.setOnClickListener(this);
		Ta_Impression = (TextView) findViewById(R.id.impression_tv);
		Ta_Impression.setOnClickListener(this);
		talk_but = (Button) findViewById(R.id.talk_but);
		talk_but.setOnClickListener(this);

		star = (RatingBar) findViewById(R.id.star);
		// The rating is for display only and is set from the parsed "pingjunxingji" value.
		star.setClickable(false);
	}

	/**
	 * Durations in seconds, as ACache expects; TIME_DAY is 86400, so a cached profile expires one
	 * day after it is saved.
	 */
	public static final int TIME_DAY = 24 * 3600;
	public static final int TIME_HOUR = 1 * 3600;

	/**
	 * 获取网络数据，无网络时读取缓存
	 */
	public void isNet() {
		nInfoView = new NetworkInfoView();
		boolean result = nInfoView.isNetworkAvailable(Personal_InformationActivity.this);
		if (result) {
			Hot_Search_Date();
		} else {

			// Offline, the dialog closes at once; with no unexpired cache entry getAsString gives
			// null and the views keep their layout defaults.
			dialog.dismiss();
			String cachejsonObject = aCache.getAsString("PersonalJsonObject");
			if (cachejsonObject != null) {
				Unparsed_Data(cachejsonObject.toString());
			}
		}
	}
	private NetworkInfoView nInfoView ;
	private void Hot_Search_Date() {
		OkHttpUtils.get().url("https://www.travel-server.example/index.php/home/member/minfo")
				.addParams("mid", MId).build().execute(new StringCallback() {

			@Override
			public void onResponse(String s, int i) {

				// The raw body is cached before parsing, whatever it contains, and replaces any
				// earlier copy.
				aCache.put("PersonalJsonObject", s,TIME_DAY);

				dialog.dismiss();
				Unparsed_Data(s);
			}

			@Override
			public void onError(Call call, Exception e, int i) {
				dialog.dismiss();
				// On error nothing is read from the cache, so the views stay as laid out.
				Toast.makeText(Personal_InformationActivity.this, "请求超时...", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Expects {"result":{"data":{...}}}. getString and getInt throw JSONException on a missing
	 * key, and the catch only logs it. Views set before the failing key keep their new values;
	 * later ones stay unchanged.
	 */
	private void Unparsed_Data(String Json_Data) {
		try {
			JSONObject json_Obj = new JSONObject(Json_Data);

			JSONObject result = json_Obj.getJSONObject("result");

			JSONObject data = result.getJSONObject("data");

			NickName_TV.setText(data.getString("nickname").toString());
			Focus_Num_TV.setText(data.getString("gznum").toString());
			String urlss = data.getString("shz").toString();
			ImageLoader.getInstance().displayImage(
					urlss,
					baijin_img,
					new ImageLoaderPicture(Personal_InformationActivity.this).getOptions(), new SimpleImageLoadingListener());
			String urls = data.getString("pic").toString();
			ImageLoader.getInstance().displayImage(
					urls,
					Header_Img,
					new ImageLoaderPicture(Personal_InformationActivity.this).getOptions(), new SimpleImageLoadingListener());
			Fans_Num_TV.setText(data.getString("fsnum").toString());
			Id_TV.setText(data.getString("zhiye").toString());

			userName = data.getString("nickname").toString();
			userSex = data.getString("sex").toString();
			userAddress = data.getString("address").toString();
			userCountries = data.getString("country").toString();
			userZhiye = data.getString("zhiye").toString();
			userJianjie = data.getString("con").toString();

			// getInt also accepts a numeric string such as "4" and truncates a decimal, so 3.7
			// becomes 3.
			star.setStar(data.getInt("pingjunxingji"));

			// The non-short-circuit & runs all three lookups, so a missing "province" throws even
			// when "country" is non-empty. When all three are empty, "guo" and "shi" are shown
			// instead. Otherwise country and address are shown, and province never is.
			if((data.getString("country").toString().equals("")) & (data.getString("province").toString().equals("")) & (data.getString("address").toString().equals(""))) {
				user_address.setText(data.getString("guo").toString() + "   " + data.getString("shi").toString());
			}else{
				user_address.setText(data.getString("country").toString()+ "   "+ data.getString("address").toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.focus_tv:
				// Only InfoKey "1" counts as logged in here. The label text picks the action: the
				// follow label sends type "1", and any other text sends "0".
				if (InfoKey.equals("1")) {
					if (Focus_TV.getText().toString().equals("关注Ta")) {
						Post_Comments("1");
					} else {
						Post_Comments("0");
					}
				} else {
					Toast.makeText(Personal_InformationActivity.this, "你暂时未登录，请先登录后再来关注ta...", Toast.LENGTH_LONG).show();
					Intent intent1 = new Intent(Personal_InformationActivity.this, Login_Activity.class);
					startActivity(intent1);
				}
				break;
			case R.id.ta_data:
				// This screen receives MId under "UserID", while the other tabs below receive it
				// under "UserName".
				intent = new Intent(Personal_InformationActivity.this, Ta_Data_Activity.class);
				intent.putExtra("UserID", MId);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
			case R.id.ta_zone:
				intent = new Intent(Personal_InformationActivity.this, Ta_Zone_Activity.class);
				intent.putExtra("UserName", MId);
				intent.putExtra("TitleID", "0");
				startActivity(intent);
				break;
			case R.id.ta_trip:
				intent = new Intent(Personal_InformationActivity.this, Ta_Trip_Activity.class);
				intent.putExtra("UserName", MId);
				intent.putExtra("TitleID", "0");
				startActivity(intent);
				break;
			case R.id.ta_quiz:
				intent = new Intent(Personal_InformationActivity.this, Ta_Quiz_Activity.class);
				intent.putExtra("UserName", MId);
				intent.putExtra("TitleID", "0");
				startActivity(intent);
				break;
			case R.id.ta_answer:
				intent = new Intent(Personal_InformationActivity.this, Ta_Answer_Activity.class);
				intent.putExtra("UserName", MId);
				intent.putExtra("TitleID", "0");
				startActivity(intent);
				break;
			case R.id.ta_comments:
				intent = new Intent(Personal_InformationActivity.this, Ta_Comments_Activity.class);
				intent.putExtra("UserName", MId);
				intent.putExtra("TitleID", "0");
				startActivity(intent);
				break;
			case R.id.impression_tv:
				intent = new Intent(Personal_InformationActivity.this, Ta_Impression_Activity.class);
				intent.putExtra("UserName", MId);
				startActivity(intent);
				break;
			case R.id.talk_but:
				// Any non-empty InfoKey passes here, unlike the follow check, which needs exactly
				// "1".
				if (!InfoKey.equals("")) {
					if(MId.equals(MyUserID)){
						Toast.makeText(Personal_InformationActivity.this, "自己不能与自己聊天...", Toast.LENGTH_SHORT).show();
					}else{
						// The chat title is the nickname parsed from the profile, which is null if
						// the profile has not loaded yet.
						RongIM.getInstance().startPrivateChat(Personal_InformationActivity.this, MId, userName);
					}
				} else {
					Toast.makeText(Personal_InformationActivity.this, "请先登录，再来聊天...", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Sends your own id as "mid", the profile id as "bmid", and type "1" to follow or "0" to
	 * unfollow. The server's data message is toasted whatever the status.
	 */
	private void Post_Comments(final String type) {
		OkHttpUtils.get().url("https://www.travel-server.example/index.php/home/member/jgz")
				.addParams("mid", MyUserID)
				.addParams("bmid", MId)
				.addParams("type", type).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int i) {
				dialog.dismiss();
				Toast.makeText(Personal_InformationActivity.this, "请求超时...", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(final String s, int i) {
				dialog.dismiss();
				// Parsing and label updates are posted with runOnUiThread so the views are only
				// touched on the UI thread.
				runOnUiThread(new TimerTask() {
					@Override
					public void run() {
						Gson gson = new Gson();
						GuanZhuBean guanZhuBean = gson.fromJson(s, GuanZhuBean.class);
						String status = guanZhuBean.getResult().getStatus().toString();
						if (status.equals("1")) {
							// A successful unfollow (type "0") brings back the follow label; a
							// successful follow (type "1") shows the unfollow label. On failure
							// the label keeps its current state.
							if(type.equals("0")){
								Focus_TV.setText("关注Ta");
							}else {
								Focus_TV.setText("取消关注");
							}

							Toast.makeText(Personal_InformationActivity.this, guanZhuBean.getResult().getData().toString(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Personal_InformationActivity.this, guanZhuBean.getResult().getData().toString(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}


	/**
	 * Asks whether MyUserID follows MId. Status "1" means already following, so the label offers
	 * to unfollow; any other status offers to follow. The request runs even when signed out, with
	 * "mid" sent as "".
	 */
	private void get_Comments() {

		OkHttpUtils.get().url("https://www.travel-server.example/index.php/home/member/isguanzhu")
				.addParams("mid", MyUserID)
				.addParams("bmid", MId).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int i) {
				// On error the label keeps its layout text.
				Toast.makeText(Personal_InformationActivity.this, "请求超时...", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(final String s, int i) {
				runOnUiThread(new TimerTask() {
					@Override
					public void run() {
						Gson gson = new Gson();
						GuanZhuBean guanZhuBean = gson.fromJson(s, GuanZhuBean.class);
						String status = guanZhuBean.getResult().getStatus().toString();
						if (status.equals("1")) {
							Focus_TV.setText("取消关注");
						} else {
							Focus_TV.setText("关注Ta");
						}
					}
				});
			}
		});

	}

}
