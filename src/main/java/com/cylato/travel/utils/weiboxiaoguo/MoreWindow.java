/*
 * Shows a full-screen popup whose background is a blurred snapshot of the host activity. It
 * inflates a question-and-answer list layout, wires its buttons, and slides its children in and
 * out with staggered animations. showMoreWindow must run before isNet, Get_Home_Date and
 * ListViewListener, because it assigns context and the views those methods read. isNet shows a
 * progress dialog and requests page 1 after a delay. Get_Home_Date fetches one page for the stored
 * destination city, parses the JSON into HomeBean items in homeBeanList, and refreshes the list
 * adapter. destroy releases the bitmaps that blur() keeps.
 */
package com.cylato.travel.utils.weiboxiaoguo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Destination_Activity;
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

public class MoreWindow extends PopupWindow implements View.OnClickListener {
	public static final int TIME_HOUR = 3600; // 小时
	public static final int TIME_DAY = 86400; // 天

	private String TAG = MoreWindow.class.getSimpleName();
	private Context context;
	private int mWidth;
	private int mHeight;
	private int statusBarHeight;
	/**
	 * Holds the decor view's drawing cache captured by blur(); destroy() clears it.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Holds the downscaled, blurred snapshot. It is cached, so repeated blur() calls reuse it
	 * until destroy() sets it back to null.
	 */
	private Bitmap overlay = null;
	/**
	 * Posts the staggered per-child animation starts in showAnimation and closeAnimation.
	 */
	private Handler mHandler = new Handler();
	private ACache aCache;

	private LinearLayout Home_LL,left_ll;
	private TextView left_tv,no_content_tv,Right_But;
	private EditText Home_Search_EditView;
	private NetworkInfoView nInfoView;
	private ImageView Null_Img,clean_img;
	private PullToRefreshLayout refresh_view;	//刷新视图
	private HomePageListViewAdapter homePageListViewAdapter;
	/**
	 * One list shared by every page. The page-1 response clears it, later pages append to it, and
	 * the adapter is built over this same list, so notifyDataSetChanged shows the appended items.
	 */
	private List<HomeBean> homeBeanList = new ArrayList<HomeBean>();
	private ListView HomeListView;
	/**
	 * Current page number. isNet and pull-to-refresh reset it to 1, and load-more increments it
	 * before the request.
	 */
	private int page = 1;
	private String place = "";

	private SharedPreferences SP;
	private SharedPreferences spUser;
	private SharedPreferences readCity;
	private String UserID;
	private String cityDestination;
	private ProgressDialog dialog = null;
	private String cachejsonObject;
	private ScrollView scroll_view;
	/**
	 * The activity passed to the constructor. It supplies the window, resources and preferences,
	 * and starts the other activities.
	 */
	Activity mContext;
	/**
	 * Only stores the activity; init() and showMoreWindow() do all the setup.
	 */
	public MoreWindow(Activity context) {
		mContext=context;



	}

	/**
	 * Takes the top of the visible frame as the status bar height, then sizes the popup to the
	 * display in pixels, for example 1080 by 1920.
	 */
	public void init(){
		Rect frame= new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight=frame.top;
		DisplayMetrics metrics= new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mWidth=metrics.widthPixels;
		mHeight=metrics.heightPixels;
		this.setWidth(mWidth);
		this.setHeight(mHeight);
	}

	/**
	 * Returns the cached overlay if there is one. Otherwise it captures the decor view's drawing
	 * cache, draws it at one eighth scale with bitmap filtering, and blurs the small copy with
	 * radius 10.
	 */
	private Bitmap blur(){
		if(null!=overlay){
			return overlay;
		}
		long start = System.currentTimeMillis();
		View view = mContext.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		mBitmap = view.getDrawingCache();

		float scaleFactor = 8;
		float radius = 10;

		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();

		// The int casts truncate, so a 1080x1920 capture gives a 135x240 overlay, and the blur
		// runs over one sixty-fourth of the pixels.
		overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// With the canvas scaled by 1/8, drawing the full capture at 0,0 fills the small bitmap
		// exactly.
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(mBitmap, 0, 0, paint);

		// The blurred result replaces the field, so the cached overlay is the blurred one.
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		Log.i(TAG,"blur time is:" + (System.currentTimeMillis() - start));
		return overlay;
	}

	/**
	 * Builds a set that shares one interpolator. It holds a 300 ms vertical slide from start to
	 * end, plus a 100 ms slide from 10 to 2 that begins at 250 ms, so it settles near the end; its
	 * listener does nothing.
	 */
	private Animation showAnimation1(View view,int start,int end){
		AnimationSet animationAlphaOut = new AnimationSet(true);
		TranslateAnimation tf = new TranslateAnimation(0, 0,start, end);
		tf.setDuration(300);
		TranslateAnimation tf2 = new TranslateAnimation(0, 0,10, 2);
		tf2.setDuration(100);
		tf2.setStartOffset(250);
		animationAlphaOut.addAnimation(tf2);
		animationAlphaOut.addAnimation(tf);
		animationAlphaOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		return animationAlphaOut;
	}

	/**
	 * Inflates the layout and sets it as the content before showAnimation walks its children. The
	 * popup is focusable and outside-touchable, and it is shown at 0,0 in the anchor's window.
	 */
	public void showMoreWindow(View anchor,int bottomMargin){
		// The click listeners and isNet read context, so it is copied here before any of them can
		// run.
		context = mContext;
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_homepage,null);
		this.setContentView(layout);
		clean_img = (ImageView) layout.findViewById(R.id.clean_img);
		clean_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  //点击监听
				// Runs the close animation only while the popup is shown.
				if( isShowing()){
					closeAnimation(layout);  //关闭动画
				}
			}
		});
		showAnimation(layout);
		// The BitmapDrawable stretches the small blurred overlay over the whole popup.
		this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);


		// Reads the saved destination city, or an empty string if none is saved. The city is shown
		// in left_tv and sent as the place parameter of each request.
		SP = mContext.getSharedPreferences("DestinationCity", Context.MODE_APPEND);
		cityDestination  = SP.getString("cityDestination", "");


		// An empty UserID is treated as not logged in by the button handler below.
		spUser = mContext.getSharedPreferences("userInfo", Context.MODE_APPEND);
		UserID  = spUser.getString("UserID", "");
		left_ll = (LinearLayout) layout.findViewById(R.id.left_ll);
		left_tv = (TextView) layout.findViewById(R.id.left_tv);

		left_tv.setText(cityDestination);
		left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses request code 1, which keeps this launch apart from the publish launch with
				// code 2.
				Intent  intentadres = new Intent(context,Destination_Activity.class);
				((Activity)context).startActivityForResult(intentadres,1);
			}
		});

		HomeListView = (ListView) layout.findViewById(R.id.home_lv);
		HomeListView.setFocusable(false);
		refresh_view = (PullToRefreshLayout) layout.findViewById(R.id.refresh_view);
		// Pull-down and pull-up on this layout run ListViewListener.
		refresh_view.setOnRefreshListener(new ListViewListener());
		Null_Img = (ImageView) layout.findViewById(R.id.Null_Img);
		Home_Search_EditView = (EditText) layout.findViewById(R.id.home_search_et);
		Home_Search_EditView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, Hot_SearchActivity.class);
				mContext.startActivity(intent);
			}
		});


		no_content_tv = (TextView) layout.findViewById(R.id.no_content_tv);
		Right_But = (TextView) layout.findViewById(R.id.right_but);
		Right_But.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Read again on each click, so a login finished while the popup is open is seen.
				UserID  = spUser.getString("UserID", "");
				// With no user id, a dialog that cannot be cancelled offers to open the login
				// screen; the cancel button only closes it.
				if(UserID.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(false);
					builder.setTitle("最当地提示");
					builder.setMessage("提问需要进行登录，是否前往登录？");
					builder.setNegativeButton("取消",null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent intent = new Intent(context, Login_Activity.class);
							mContext.startActivity(intent);
						}
					});
					builder.show();
				} else {
					Intent intent = new Intent(context, PublishedActivity.class);
					// Publishing needs a logged-in user and is started with request code 2.
					mContext.startActivityForResult(intent,2);
					
				}

			}
		});
		Home_LL = (LinearLayout) layout.findViewById(R.id.home_ll);
		scroll_view = (ScrollView) layout.findViewById(R.id.scroll_view);
		// Scrolls back to the top each time the popup is shown.
		scroll_view.smoothScrollTo(0, 0);
	}
	/**
	 * Reads context and Home_LL, which are assigned in showMoreWindow, so that must run first. The
	 * dialog cannot be cancelled; it is closed by a request callback, or at once without a network.
	 */
	public void isNet() {
		// Kept in a field so the request callbacks in Get_Home_Date can dismiss this same dialog.
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("正在加载，请稍后...");
		dialog.setCancelable(false);// 点击外部无法让它取消
		dialog.show();
		nInfoView = new NetworkInfoView();
		if (nInfoView.isNetworkAvailable(context)) {
			// do network operation here    //调取数据
			Handler handler = new Handler();
			// The new popup list starts again at page 1, loaded after a fixed 2 second delay.
			page = 1;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reads the page field when it runs, so it asks for page 1 unless a pull
					// changed the field during the 2 seconds.
					Get_Home_Date(page);
				}
			}, 2000);
		} else{
			dialog.dismiss();
			Home_LL.setVisibility(View.GONE);
		}
	}
	/**
	 * Sends a GET request with page and place, then handles the result in callbacks. The parameter
	 * shadows the page field.
	 */
	private void Get_Home_Date(final int page) {
		// The callbacks compare this string with "1" to tell a first load from a load-more.
		final String str_page = Integer.toString(page);
		OkHttpUtils.get().url("https://www.qa-service.example/Home/wenda/index")
				.addParams("page", str_page)
				.addParams("place",cityDestination)
				.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int ii) {
				Log.d("问答数据流：：", response);
				dialog.dismiss();
				no_content_tv.setVisibility(View.GONE);
				// Clearing before parsing makes page 1 replace the list rather than add to it. A
				// page-1 reply with status 0 therefore leaves the list empty.
				if(str_page.equals("1")){
					homeBeanList.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject result = jsonObject.getJSONObject("result");
					// Status "0" means no data. On page 1 the list is hidden and the empty image
					// shown; on a later page only a "no more" toast appears.
					if (result.getString("status").toString().equals("0")) { //判断是否有数据、
						if(str_page.equals("1")){   //判断是否为第一次加载
							refresh_view.setVisibility(View.GONE);
							Null_Img.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(context, "暂无更多...", Toast.LENGTH_SHORT).show();
						}

					} else {  //获取数据
						refresh_view.setVisibility(View.VISIBLE);
						Null_Img.setVisibility(View.GONE);

						// Each array element becomes one HomeBean; all these keys are required,
						// and a missing one throws into the catch below.
						JSONArray array = result.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							jsonObject = array.getJSONObject(i);
							HomeBean homeBean = new HomeBean();
							homeBean.setNickName(jsonObject.getString("nickname"));					//昵称
							homeBean.setMember_Pic(jsonObject.getString("member_pic"));				//头像
							homeBean.setWendaid(jsonObject.getString("wendaid"));					//问答ID
							homeBean.setMid(jsonObject.getString("mid"));							//用户ID
							homeBean.setWcon(jsonObject.getString("wcon"));							//问答内容
							homeBean.setPic(jsonObject.getString("pic"));							//问答图片
							homeBean.setMoney(jsonObject.getString("money"));						//问答花费
							homeBean.setPlace(jsonObject.getString("place"));						//问答索要地点
							homeBean.setTime(jsonObject.getString("time"));							//问答时间
							homeBean.setType(jsonObject.getString("type"));							//问答类型
							homeBean.setCount(jsonObject.getString("count"));						//问答评论数量
							homeBean.setGuojia(jsonObject.getString("guo"));						//捕手所在国家
							homeBean.setShengfen(jsonObject.getString("sheng"));					//捕手所在省份
							homeBean.setChengshi(jsonObject.getString("shi"));						//捕手所在城市
							homeBean.setZhiye(jsonObject.getString("zhiye"));						//捕手职业
							homeBean.setUser_country(jsonObject.getString("country"));				//捕手所在区
							homeBean.setUser_province(jsonObject.getString("province"));				//捕手所在省份
							homeBean.setUser_address(jsonObject.getString("address"));				//捕手详细地址
							//没有评论时
							if(jsonObject.getString("pl").equals("null")){
								homeBean.NullPL = jsonObject.getString("pl");
								homeBean.setPid("");
								homeBean.setWid("");
								homeBean.setPmid("");
								homeBean.setPcon("");
								homeBean.setPltime("");
								homeBean.setImg("");
							} else {
								// Otherwise "pl" is an object that holds one comment.
								JSONObject object  = jsonObject.getJSONObject("pl");
								homeBean.setPid(object.getString("pid"));				//评论ID
								homeBean.setWid(object.getString("wid"));				//问答ID
								homeBean.setPmid(object.getString("pmid"));				//发表评论用户ID
								homeBean.setPcon(object.getString("pcon"));				//评论的内容
								homeBean.setPltime(object.getString("time"));			//评论的时间
								homeBean.setImg(object.getString("img"));			//评论的图片
							}
							homeBeanList.add(homeBean);  //添加数据
						}
						// Page 1 always builds a new adapter. Later pages reuse the existing one
						// and only build one if none exists yet.
						if(str_page.equals("1")){
							homePageListViewAdapter = new HomePageListViewAdapter(context,homeBeanList);
							HomeListView.setAdapter(homePageListViewAdapter);
						} else {
							if(homePageListViewAdapter == null){
								homePageListViewAdapter = new HomePageListViewAdapter(context,homeBeanList);
								HomeListView.setAdapter(homePageListViewAdapter);
							} else {
								homePageListViewAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (homePageListViewAdapter != null) {
						homePageListViewAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onError(Call call, Exception e, int ii) {
				// Switches to the UI thread before touching views. A TimerTask is accepted here
				// because it is a Runnable. The list stays, so it can be pulled again; the
				// no-content text shows only when nothing is loaded.
				mContext.runOnUiThread(new TimerTask() {
					@Override
					public void run() {
						dialog.dismiss();
						refresh_view.setVisibility(View.VISIBLE);
						no_content_tv.setVisibility(homeBeanList.isEmpty() ? View.VISIBLE : View.GONE);
						Null_Img.setVisibility(View.GONE);
						Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
					}
				});
			}

		});
	}
	/**
	 * Both handlers wait 2 seconds on a new Handler, re-read the saved city so a changed
	 * destination takes effect, then request a page. The control is told it has finished right
	 * after the request starts, not when the response arrives.
	 */
	public class ListViewListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					SP = mContext.getSharedPreferences("DestinationCity", Context.MODE_APPEND);
					cityDestination  = SP.getString("cityDestination", "");
					page=1;
					Get_Home_Date(page);
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					SP = mContext.getSharedPreferences("DestinationCity", Context.MODE_APPEND);
					cityDestination  = SP.getString("cityDestination", "");
					// Moves to the next page before requesting, for example from 1 to 2.
					page++;
					Get_Home_Date(page);
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}
	/**
	 * Every child except clean_img gets this class as its click listener and is hidden. After i*50
	 * ms it reappears and slides from a 600 px offset to 0 over 300 ms, using the KickBackAnimator
	 * evaluator; for example, the third child starts at 100 ms.
	 */
	private void showAnimation(final ViewGroup layout) {

		for (int i = 0; i < layout.getChildCount(); i++) {
			final View child = layout.getChildAt(i);
			if (child.getId() == R.id.clean_img) {

				dismiss();
			} else {

				child.setOnClickListener(this);
				child.setVisibility(View.INVISIBLE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						child.setVisibility(View.VISIBLE);
						ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child,
								"translationY", 600, 0);
						fadeAnim.setDuration(300);
						KickBackAnimator kickAnimator = new KickBackAnimator();
						kickAnimator.setDuration(150);
						fadeAnim.setEvaluator(kickAnimator);
						fadeAnim.start();
					}
				}, i * 50);

			}
		}
	}

	/**
	 * Plays the reverse of showAnimation in reverse order, with a delay of (count - i - 1) * 30
	 * ms. With four children, the last starts at once and the first at 90 ms. Each child slides
	 * down 600 px over 200 ms and is hidden when its animation ends.
	 */
	private void closeAnimation(final ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			final View child = layout.getChildAt(i);
			if (child.getId() == R.id.clean_img) {
				dismiss();
			} else {

				child.setOnClickListener(this);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						child.setVisibility(View.VISIBLE);
						ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child,
								"translationY", 0, 600);
						fadeAnim.setDuration(200);
						KickBackAnimator kickAnimator = new KickBackAnimator();
						kickAnimator.setDuration(100);
						fadeAnim.setEvaluator(kickAnimator);
						fadeAnim.start();
						// The listener is added after start() but still receives the end callback,
						// which comes on a later frame.
						fadeAnim.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {

							}

							@Override
							public void onAnimationEnd(Animator animator) {
								child.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onAnimationCancel(Animator animator) {

							}

							@Override
							public void onAnimationRepeat(Animator animator) {
							}

						});


					}
				}, (layout.getChildCount() - i - 1) * 30);
			}
		}
	}
	@Override
	public void onClick(View view) {
		final int temId = view.getId();
	}
	/**
	 * Recycles the overlay, releases the decor view's drawing cache and clears the fields, so the
	 * next blur() takes a new capture. mBitmap is the decor view's drawing cache.
	 */
	public void destroy() {
		if (overlay != null){
			overlay.recycle();
			overlay = null;
			System.gc();
		}
		if (mBitmap != null){
			// mBitmap is not recycled itself; its cache is released through the decor view that
			// owns it.
			mContext.getWindow().getDecorView().destroyDrawingCache();
			mBitmap = null;
			System.gc();
		}
	}
}
