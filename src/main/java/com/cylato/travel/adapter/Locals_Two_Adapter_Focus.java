/*
 * Renders a feed of posts in a ListView, one row per DataBean with avatar, nickname, text, place,
 * relative time, an optional image grid and an optional comment list. getCount reports the
 * separate counter data, not the list size. Tapping the reply icon or a comment row calls PopuWin
 * to build a fresh full-screen popup with a text field, then shows it. The publish button sends
 * the text through getPinglun, which on success closes the popup and writes the new comment into
 * that row's pending_tv. PopuWin stores the new window and field in popuWin and input_comment, so
 * it must run before anything reads them; each call replaces the previous ones.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.bean.Locals_Two_Bean.ResultBean.DataBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//发现的adapter
public class Locals_Two_Adapter_Focus extends BaseAdapter {

	private Context context;
	/**
	 * The feed items; getView indexes into it directly, so it must hold at least getCount()
	 * entries.
	 */
	private List<DataBean> Beandata;
	/**
	 * Example: if the screen is 1080 px wide and SysUtils.Dp2Px(context, 99) returns 297, wh =
	 * (1080 - 297) / 3 = 261.
	 */
	private int wh;// gridview的每格，宽高
	@SuppressWarnings("unused")
	private ListView locals_list;
	private FinalBitmap finalImageLoader;
	// 评论列表的适配器
	private Locals_FriendComment_Adapter_Focus friendComment_adapter;
	/**
	 * Row count returned by getCount; it starts as the list size and changes only through setList,
	 * so adding to Beandata later does not show new rows until this is updated.
	 */
	private int data;
	// 弹框
	private PopupWindow popuWin;
	/**
	 * Read once in the constructor; UserID and userName are not reloaded afterwards.
	 */
	private SharedPreferences sp;
	// 获取当前用户id
	private String UserID;
	/**
	 * Reply-to member id, set from the tapped comment before a popup is built.
	 */
	private String huiquID;
	/**
	 * Post id set by comment-row taps; the reply-icon handler uses its own local of the same name
	 * instead.
	 */
	private String pyqId;
	/**
	 * Replaced on every initInfoImages call, so it refers to the grid bound most recently.
	 */
	private ItemGridViewAdapter itemGridViewAdapter;
	/**
	 * One dialog shared by every popup; it is shown on publish and dismissed in each callback
	 * branch of getPinglun.
	 */
	private ProgressDialog dialog = null;
	private PublicNums publicNums;
	private String userName; // 昵称

	// 获取焦点并开启键盘
	private EditText input_comment;

	/**
	 * The context is cast to Activity here and in the click handlers, so it must be an Activity.
	 * An empty UserID, the default when the preference is missing, is how the click handlers
	 * detect a user who is not logged in.
	 */
	public Locals_Two_Adapter_Focus(Context context, List<DataBean> Beandata,
			ListView locals_list) {
		this.context = context;
		this.Beandata = Beandata;
		this.locals_list = locals_list;
		this.wh = (SysUtils.getScreenWidth((Activity) this.context) - SysUtils
				.Dp2Px(this.context, 99)) / 3;
		finalImageLoader = FinalBitmap.create(context);
		data = Beandata.size();
		sp = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
		UserID = sp.getString("UserID", "");
		userName = sp.getString("MyName", "");
		dialog = new ProgressDialog(context);
		publicNums = new PublicNums();
	}

	// 获取数据
	public int getdata() {
		return data;
	}

	/**
	 * Only changes the reported count; the value must not exceed Beandata.size(), or getView's
	 * Beandata.get(i) throws.
	 */
	public void setList(int data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the DataBean at it.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.locals_two_item_focus, null);
			holder.finde_details = (LinearLayout) view
					.findViewById(R.id.finde_details);
			holder.Finde_Photo = (ImageView) view
					.findViewById(R.id.finde_photo);
			holder.finde_name = (TextView) view.findViewById(R.id.finde_name);
			holder.finde_talk = (TextView) view.findViewById(R.id.finde_talk);
			holder.finde_rl = (RelativeLayout) view.findViewById(R.id.finde_rl);
			holder.friend_grde = (MyGridView) view
					.findViewById(R.id.friend_grde);
			holder.finde_address = (TextView) view
					.findViewById(R.id.finde_address);
			holder.finde_time = (TextView) view.findViewById(R.id.finde_time);
			// 对话框
			holder.finde_reply_num = (ImageView) view.findViewById(R.id.finde_reply_num);
			holder.pending_tv = (TextView) view.findViewById(R.id.pending_tv);
			// 评论列表
			holder.friend_comments_list = (ListView) view
					.findViewById(R.id.friend_comments_list);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 点击用户头像看用户详情
		holder.Finde_Photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Posters whose job field equals this value open Locals_HomePage with the extra
				// "userid"; all others open Personal_InformationActivity with the extra "MID".
				if (Beandata.get(i).getZhiye().equals("当地人")) {
					Intent intent = new Intent(context, Locals_HomePage.class);
					intent.putExtra("userid", Beandata.get(i).getMid()
							.toString());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							Personal_InformationActivity.class);
					intent.putExtra("MID", Beandata.get(i).getMid().toString());
					context.startActivity(intent);
				}
			}
		});

		// 用户头像
		String pic_url = Beandata.get(i).getMpic().toString();
		ImageLoader.getInstance().displayImage(pic_url, holder.Finde_Photo,
				new ImageLoaderPicture(context).getOptions(),
				new SimpleImageLoadingListener());
		// 用户名
		holder.finde_name.setText(Beandata.get(i).getNickname().toString());
		// 说的内容
		holder.finde_talk.setText(Beandata.get(i).getTitle().toString());
		// 当地人地址
		holder.finde_address.setText(Beandata.get(i).getPlace().toString());
		// The raw time string is converted by Computation_Time into the display text.
		String time = Beandata.get(i).getTime().toString();
		// 创建计算时间对象
		Computation_Time comptime = new Computation_Time();
		// 计算出来的时间
		String DataTime = comptime.computation_time(time);
		holder.finde_time.setText(DataTime);
		// 回复
		holder.finde_reply_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a stored user id only a login toast is shown and no popup is built.
				if (UserID.equals("")) {
					Toast.makeText(context, "亲，请登陆后再来哦...", Toast.LENGTH_SHORT).show();
				}else{
					
					String pyqId = Beandata.get(i).getI_d().toString();
					// Passes "0" as the reply-to id for a comment on the post itself, where
					// comment-row taps pass the commenter's mid instead.
					PopuWin(pyqId,UserID,"0", holder.pending_tv);
					
					if (popuWin.isShowing()) {
						backgroundAlpha((Activity) context, 1f);//演示透明度 
						popuWin.dismiss();
					}else{
						// Anchors the popup below the tapped icon, keeps the window fully opaque
						// and toggles the soft keyboard through the just-created input_comment's
						// context.
						popuWin.showAsDropDown(v);
						ColorDrawable dw = new ColorDrawable(00000);
						popuWin.setBackgroundDrawable(dw);
						backgroundAlpha((Activity) context, 1f);//演示透明度 
						
						// 激活获取焦点并且开启键盘事件
						InputMethodManager inputManager = (InputMethodManager) input_comment.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
					}
				}
			}
		});

		// 判断是否有照片
		if (Beandata.get(i).getPic().size() == 0) {
			holder.finde_rl.setVisibility(View.GONE);
		} else {
			holder.finde_rl.setVisibility(View.VISIBLE);
			// 获取照片路径
			List<String> picList = Beandata.get(i).getPic();
			// 用来转换成数组路径字符串
			StringBuffer sb = new StringBuffer();
			// 将图片url字符串集合转为字符串数据
			String[] heightArray = picList.toArray(new String[0]);
			// Joins the URLs with '#', e.g. ["a","b"] gives "a#b#", and the next step drops the
			// trailing '#' to give "a#b", which initInfoImages splits back into an array.
			for (int iiii = 0; iiii < heightArray.length; iiii++) {
				sb.append(heightArray[iiii] + "#");
			}
			// 将拼接的字符串路径，最后一个"#"号去除
			String selectcontext = (String) sb.toString().subSequence(0,
					sb.toString().length() - 1);
			if (selectcontext != null) {
				// 判断是否有图片，有则显示
				holder.finde_rl.setVisibility(View.VISIBLE);
				// 加载图片
				initInfoImages(holder.friend_grde, selectcontext);
			}
		}
		// 判断是否有评论
		if (Beandata.get(i).getPl().size() == 0) {
			holder.friend_comments_list.setVisibility(View.GONE);
		} else {
			holder.friend_comments_list.setVisibility(View.VISIBLE);
			// 加载评论数据列表
			friendComment_adapter = new Locals_FriendComment_Adapter_Focus(
					(Activity) context, Beandata.get(i).getPl());
			holder.friend_comments_list.setAdapter(friendComment_adapter);
			// 条目点击事件
			holder.friend_comments_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int ii, long arg3) {
							if (UserID.equals("")) {
								Toast.makeText(context, "亲，请登陆后再来哦...", Toast.LENGTH_SHORT).show();
							}else{
								// 回去用户id，用来回去用户信息，再发某个留言
								huiquID = "";
								pyqId = "";
								// 获取回用户的id
								huiquID = Beandata.get(i).getPl().get(ii)
										.getMid().toString();
								// 获取动态的id
								pyqId = Beandata.get(i).getI_d().toString();
								// A comment written by the current user cannot be replied to; only
								// a toast is shown.
								if (huiquID.equals(UserID)) {
									Toast.makeText(context, "自己不能评论自己",
											Toast.LENGTH_SHORT).show();
								} else {
									
									PopuWin(pyqId,UserID,huiquID, holder.pending_tv);
									
									if (popuWin.isShowing()) {
										backgroundAlpha((Activity) context, 1f);//演示透明度 
										popuWin.dismiss();
									}else{
										// Same show sequence as the reply icon, but anchored under
										// the tapped comment row.
										popuWin.showAsDropDown(view);
										ColorDrawable dw = new ColorDrawable(00000);
										popuWin.setBackgroundDrawable(dw);
										backgroundAlpha((Activity) context, 1f);//演示透明度 
										
										// 激活获取焦点并且开启键盘事件
										InputMethodManager inputManager = (InputMethodManager) input_comment.getContext()
												.getSystemService(Context.INPUT_METHOD_SERVICE);
												inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
									}
								}
							}
						}
					});
		}

		return view;
	}

	public void initInfoImages(MyGridView gv_images, String imgspath) {
		// Null or empty input leaves the grid's adapter and size untouched.
		if (imgspath == null || imgspath.equals("")) {
			return;
		}
		final String[] imgs = imgspath.split("#");
		// 图片张数不为空才加载
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			list.add(imgs[i]);
		}
		int w = 0;
		// Picks a square side length from the image count, always with 3 columns. With wh = 261
		// and 2 dp = 6 px: one image gives 261 * 8 / 3 = 696, two or four give 783 + 6 = 789,
		// three, five and six through nine give 783 + 12 = 795. Any other count leaves w at 0.
		switch (imgs.length) {
		case 1:
			w = (wh * 8) / 3;
			gv_images.setNumColumns(3);
			break;
		case 2:
		case 4:
			w = (wh * 3 + SysUtils.Dp2Px(context, 2));
			gv_images.setNumColumns(3);
			break;
		case 3:
		case 5:
		case 6:
			w = (wh * 3 + SysUtils.Dp2Px(context, 2) * 2);
			gv_images.setNumColumns(3);
			break;
		case 7:
		case 8:
		case 9:
			w = (wh * 3 + SysUtils.Dp2Px(context, 2) * 2);
			gv_images.setNumColumns(3);
			break;
		default:
			break;
		}
		// RelativeLayout params assume the grid's parent is a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
		gv_images.setLayoutParams(lp);

		itemGridViewAdapter = new ItemGridViewAdapter(
				(Activity) context, list, imgs);
		gv_images.setAdapter(itemGridViewAdapter);
		// Passes the whole URL array with the tapped index, so the viewer can page through every
		// image of the post.
		gv_images
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						imageBrower(arg2, imgs);
					}
				});
	}

	/**
	 * Opens the full-screen viewer; the extras "image_urls" and "image_index" are the keys
	 * ImagePagerActivity is started with here.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public class ViewHolder {
		public LinearLayout finde_details;
		// 头像
		public ImageView Finde_Photo;
		// 用户名
		public TextView finde_name;
		// 说的内容
		public TextView finde_talk;
		// 网格框
		public RelativeLayout finde_rl;
		// 九格布局
		public MyGridView friend_grde;
		// 地点
		public TextView finde_address;
		// 时间
		public TextView finde_time;
		// 对话框
		public ImageView finde_reply_num;
		// 评论列表
		public TextView pending_tv;
		public ListView friend_comments_list;
	}
	
	// 弹框
	@SuppressWarnings("deprecation")
	private void PopuWin(final String pyqId, final String userID, final String huiquID, final TextView pending_tv){
		
		View view_two = LayoutInflater.from(context).inflate(R.layout.view_input_comment, null);
		// 发布评论
		TextView btn_publish_comment = (TextView) view_two.findViewById(R.id.btn_publish_comment);
		// 输入评论
		input_comment = (EditText) view_two.findViewById(R.id.input_comment);
		// 点击事件
		btn_publish_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
                    
					// Made non-cancelable so the user cannot dismiss it by hand; only getPinglun's
					// callbacks close it.
					dialog.setMessage("正在上传，请稍后...");
					dialog.setCancelable(false);
					dialog.show();
					// 提交评论
					getPinglun(pyqId, userID, huiquID, input_comment.getText().toString(), pending_tv);
					
			}
		});
		
		// 周围隐藏
		LinearLayout input_comment_dialog_bg = (LinearLayout) view_two.findViewById(R.id.input_comment_dialog_bg);
		// 设置点击事件
		input_comment_dialog_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the area around the input closes the popup, which also fires
				// poponDismissListener.
				popuWin.dismiss();
			}
		});
		
		// A full-screen, focusable window, so the EditText inside can take keyboard input.
		popuWin = new PopupWindow(view_two, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popuWin.setBackgroundDrawable(new BitmapDrawable());
		popuWin.setOutsideTouchable(true);
		popuWin.setFocusable(true);
		
		// 添加pop窗口关闭事件
		popuWin.setOnDismissListener(new poponDismissListener());
	}
	
	//添加透明度
	public void backgroundAlpha(Activity context,float bgAlpha)
	{
	    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    context.getWindow().setAttributes(lp);
	}

	
	/**
	 * Sends the comment as GET parameters dtid (post), mid (author), hmid (reply-to) and plcon
	 * (text). The response must be JSON with result.status; "1" counts as success, any other
	 * status or unparsable JSON shows a failure toast.
	 */
	private void getPinglun(String pyqId, String userID, String huiquID, final String plcon, final TextView pending_tv) {
        OkHttpUtils
                .get()
                .url("https://www.service.example/index.php/home/pyq/dtpl")
                .addParams("dtid", pyqId)
                .addParams("mid", userID)
                .addParams("hmid", huiquID)
                .addParams("plcon", plcon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    	// A network error closes the progress dialog but leaves the popup open
                    	// with the typed text.
                    	dialog.dismiss();
                        Toast.makeText(context, "评论超时", Toast.LENGTH_SHORT).show();
                    }
 
                    @Override
                    public void onResponse(String s, int i) {
 
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing "result" object or "status" key raises JSONException and
                            // ends in the catch block below.
                            String results = jsonObject.getJSONObject("result").getString("status").toString();

                            if (results.equals("1")) {
                                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                                // Closes the popup and dialog only after a confirmed success.
                                popuWin.dismiss();
                                dialog.dismiss();
                                // 评论内容
                                pending_tv.setText(Html.fromHtml(publicNums.comHTMLString(userName, ContextCompat.getColor(context, R.color.title_color))+publicNums.comHTMLString(" ： ", ContextCompat.getColor(context, R.color.BLACK))+publicNums.comHTMLString(plcon, ContextCompat.getColor(context, R.color.BLACK)) ));
                                // 刷新列表
                                if (friendComment_adapter != null) {
                                    friendComment_adapter.notifyDataSetChanged();
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                            }
 
 
                        } catch (JSONException e) {
                            // A response that is not valid JSON closes the progress dialog
                            // and shows a failure toast.
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
	
	/**
	 * Restores full window opacity whenever a popup closes, whether by outside tap, background tap
	 * or a successful post.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			/* 隐藏popuwindow窗口后恢复屏幕背景 */
			backgroundAlpha((Activity)context, 1f);//0.0-1.0
		}
	}
}
