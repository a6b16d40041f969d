/*
 * Binds a list of feed posts to rows that show the poster's avatar, name, text, place, relative
 * time, a photo grid and the existing comments, and lets a logged-in user post a comment or a
 * reply. getView fills each row, and tapping the reply icon or a comment row builds a new
 * full-screen PopupWindow through PopuWin. The popup's publish button shows the shared progress
 * dialog and calls getPinglun, which sends the comment as a GET request. On a success status it
 * closes the popup and writes the new comment into that row's pending text view. The user id and
 * name are read once from the userInfo preferences at construction, so a login made later does not
 * reach this adapter.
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
import com.cylato.travel.bean.Locals_Two_Bean;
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

public class Locals_Two_Adapter_Select extends BaseAdapter {

	private ProgressDialog dialog = null;
	private Context context;
	private List<Locals_Two_Bean.ResultBean.DataBean> Beandata;
	private ViewHolder viewHolder;
	private FinalBitmap finalImageLoader;
	/**
	 * Side length in pixels of one grid cell: the screen width minus 99 dp, split three ways. For
	 * example, a 1080 px screen at 3x density gives (1080 - 297) / 3 = 261.
	 */
	private int wh;
	private ItemGridViewAdapter itemGridViewAdapter;
	/**
	 * Replaced on every PopuWin call; the click handlers and the network callback all act on
	 * whichever popup was built last.
	 */
	private PopupWindow popuWin;
	private EditText input_comment;
	/**
	 * Row count returned by getCount, kept apart from the list; it must not exceed
	 * Beandata.size(), or getView fails on get(i).
	 */
	private int data;
	/**
	 * Holds the comment adapter of the row bound most recently, which is what the success callback
	 * notifies.
	 */
	private Locals_FriendComment_Adapter_Select friendComment_adapter;
	private SharedPreferences sp;
	private String UserID;
	private String userName;
	private PublicNums publicNums;
	private ListView locals_list;
	
	
	/**
	 * The context must be an Activity, because it is cast here for the screen width and later for
	 * window dimming and the child adapters.
	 */
	public Locals_Two_Adapter_Select(Context context, List<Locals_Two_Bean.ResultBean.DataBean> Beandata, ListView locals_list) {
		this.context = context;
		this.Beandata = Beandata;
		this.locals_list = locals_list;
		wh = (SysUtils.getScreenWidth((Activity) this.context) - SysUtils.Dp2Px(
				(Activity) this.context, 99)) / 3 ;
		finalImageLoader = FinalBitmap.create(context);
		// Snapshot of the list size; later changes to the list show up only after setList is
		// called.
		data = Beandata.size();
		sp = context.getSharedPreferences("userInfo", Context.MODE_APPEND);		
		// An empty UserID means no one is logged in, and the comment handlers check for this
		// before opening a popup.
		UserID = sp.getString("UserID", ""); //用户id
		userName = sp.getString("MyName", "");
		dialog = new ProgressDialog(context);
		publicNums = new PublicNums();
	}

	
	public int getdata(){
		return  data;
	}
	
	/**
	 * Sets only the row count; the list itself is unchanged.
	 */
	public void setList(int data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data;
	}

	/**
	 * Returns the position rather than the bean, so callers must index Beandata themselves.
	 */
	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Reuses the recycled row's ViewHolder when one exists, then rebinds every field and listener
	 * for position i. A recycled row still carries the previous post's content and handlers.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
       
		// Final copy of the holder, so the anonymous listeners below can reach this row's
		// pending_tv.
		final ViewHolder holder ;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.locals_two_item_select, null);
			viewHolder.finde_details = (LinearLayout) view.findViewById(R.id.finde_details);
			viewHolder.Finde_Photo = (ImageView) view.findViewById(R.id.finde_photo);
			viewHolder.finde_name = (TextView) view.findViewById(R.id.finde_name);
			viewHolder.finde_talk = (TextView) view.findViewById(R.id.finde_talk);
			viewHolder.finde_rl = (RelativeLayout) view.findViewById(R.id.finde_rl);
			viewHolder.friend_grde = (MyGridView) view.findViewById(R.id.friend_grde);
			
			viewHolder.finde_address = (TextView) view.findViewById(R.id.finde_address);
			viewHolder.finde_time = (TextView) view.findViewById(R.id.finde_time);
			viewHolder.pending_tv = (TextView) view.findViewById(R.id.pending_tv);
			viewHolder.finde_reply_num = (ImageView) view.findViewById(R.id.finde_reply_num);
			viewHolder.friend_comments_list = (ListView) view.findViewById(R.id.friend_comments_list);
			view.setTag(viewHolder);
			} 
		else {
			viewHolder = (ViewHolder) view.getTag();
			}
		// Opens one of two profile screens depending on the poster's zhiye value. Locals_HomePage
		// expects the id under "userid" and Personal_InformationActivity expects it under "MID".
		viewHolder.Finde_Photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (Beandata.get(i).getZhiye().equals("当地人")) {
					
					Intent intent = new Intent(context,Locals_HomePage.class); 
					intent.putExtra("userid", Beandata.get(i).getMid().toString());
					context.startActivity(intent);
				}else {
					
					Intent intent = new Intent(context,Personal_InformationActivity.class); 
					intent.putExtra("MID", Beandata.get(i).getMid().toString());
					context.startActivity(intent);
				}
			}
		});		
		
		String pic_url = Beandata.get(i).getMpic().toString();
		ImageLoader.getInstance().displayImage(pic_url, viewHolder.Finde_Photo, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
	    viewHolder.finde_name.setText(Beandata.get(i).getNickname().toString());
	    viewHolder.finde_talk.setText(Beandata.get(i).getTitle().toString());
	    viewHolder.finde_address.setText(Beandata.get(i).getPlace().toString());	    		
		String time = Beandata.get(i).getTime().toString();
		Computation_Time computation_Time = new Computation_Time();
		String DataTime = computation_Time.computation_time(time);
	    viewHolder.finde_time.setText(DataTime);
	    // Cleared on every bind so that a comment just posted in a recycled row does not appear
	    // under another post.
	    viewHolder.pending_tv.setText("");
	    holder = viewHolder;
	    
	    viewHolder.finde_reply_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (UserID.equals("")) {

					Toast.makeText(context, "亲，请登陆后再来哦...", Toast.LENGTH_SHORT).show();
				}else {
					
					final String pyqId = Beandata.get(i).getI_d().toString();
					// Builds a fresh popup for this post, passing "0" as the reply target instead
					// of a commenter's id.
					PopuWin(pyqId, UserID, "0",holder.pending_tv);
					if (popuWin.isShowing()) {
						
						backgroundAlpha((Activity) context, 1f);
						popuWin.dismiss();
					} else {

						popuWin.showAsDropDown(view);
						ColorDrawable dw = new ColorDrawable(0);
						popuWin.setBackgroundDrawable(dw);
						backgroundAlpha((Activity) context, 1f);
						// Toggles the soft keyboard so the user can type straight into the popup's
						// input field.
						InputMethodManager inputMgr = (InputMethodManager) input_comment.getContext()
								.getSystemService(Locals_Two_Adapter_Select.this.context.INPUT_METHOD_SERVICE);
						inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}				
			}
		});

		// A post with no pictures hides the whole grid area.
		if (Beandata.get(i).getPic().size() == 0) {
			
			viewHolder.finde_rl.setVisibility(View.GONE);
		}else {

			viewHolder.finde_rl.setVisibility(View.VISIBLE);
			List<String> picList = Beandata.get(i).getPic();
			// Joins the picture URLs with '#' and drops the trailing '#'. For example, [a, b]
			// becomes "a#b", which initInfoImages splits back apart.
			String [] heightArray = picList.toArray(new String[0]);
			StringBuffer sb = new StringBuffer();
	   for (int iiii = 0; iiii < heightArray.length; iiii++) {
			sb.append(heightArray[iiii]+"#");
		}
	    String selectcontext = sb.toString().substring(0, sb.toString().length()-1);
			
			if (selectcontext != null) {

				viewHolder.finde_rl.setVisibility(View.VISIBLE);
				this.initInfoImages(viewHolder.friend_grde, selectcontext);
			}
		}
		
		if (Beandata.get(i).getPl().size() == 0) {

			viewHolder.friend_comments_list.setVisibility(View.GONE);
		}else {

			viewHolder.friend_comments_list.setVisibility(View.VISIBLE);
			// A new comment adapter is made on each bind and also stored in the field, replacing
			// the previous one.
			friendComment_adapter = new Locals_FriendComment_Adapter_Select((Activity) context, Beandata.get(i).getPl());
			viewHolder.friend_comments_list.setAdapter(friendComment_adapter);
			
			viewHolder.friend_comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int ii,long l) {

					if (UserID.equals("")) {
						Toast.makeText(context, "亲，请登陆后再来哦...", Toast.LENGTH_SHORT).show();
					} else {

						// A reply targets the author of the tapped comment. A reply to oneself is
						// refused before any popup is built.
						final String huiquID = Beandata.get(i).getPl().get(ii).getMid().toString();
						final String pyqId = Beandata.get(i).getI_d().toString();
						if (huiquID.equals(UserID)) {
							Toast.makeText(context, "自己不能评论自己", Toast.LENGTH_SHORT).show();
						} else {

							PopuWin(pyqId, UserID, huiquID,holder.pending_tv);
							if (popuWin.isShowing()) {
								backgroundAlpha((Activity) context, 1f);
								popuWin.dismiss();
							} else {							
								popuWin.showAsDropDown(view);
								ColorDrawable dw = new ColorDrawable(0);
								popuWin.setBackgroundDrawable(dw);
								backgroundAlpha((Activity) context, 1f);
								InputMethodManager inputMgr = (InputMethodManager) input_comment.getContext()
										.getSystemService(Locals_Two_Adapter_Select.this.context.INPUT_METHOD_SERVICE);
								inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}
				}
			});
		}

		return view;
	}
	
		/**
		 * Splits the '#'-joined URLs, sizes the grid as a square whose side depends on the picture
		 * count, and opens the image viewer at the tapped index. An empty string shows nothing.
		 */
		public void initInfoImages(MyGridView gv_images, final String imgspath) {
		if (imgspath != null && !imgspath.equals("")) {
			final String[] imgs = imgspath.split("#");
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < imgs.length; i++)
				list.add(imgs[i]);

			int w = 0;
			// All cases use three columns. With one picture and wh = 261, w = 261 * 8 / 3 = 696.
			// With more than nine URLs no case matches, and w stays 0.
			switch (imgs.length) {
			case 1:
				w = wh * 8 / 3;
				gv_images.setNumColumns(3);
				break;
			case 2:
			case 4:
				// Two or four pictures fill at most two rows; the three-column width plus one 2 dp
				// gap still serves as the square side.
				w = wh * 3 + SysUtils.Dp2Px(context, 2);
				gv_images.setNumColumns(3);
				break;
			case 3:
			case 5:
			case 6:
				w = wh * 3 + SysUtils.Dp2Px(context, 2) * 2;
				gv_images.setNumColumns(3);
				break;
			case 7:
			case 8:
			case 9:
				w = wh * 3 + SysUtils.Dp2Px(context,2) * 2;
				gv_images.setNumColumns(3);
				break;
			default:
				break;
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
					w);

			gv_images.setLayoutParams(lp);
			itemGridViewAdapter = new ItemGridViewAdapter((Activity) context,list, imgs);
			gv_images.setAdapter(itemGridViewAdapter);
			gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					imageBrower(arg2, imgs);
				}
			});
		}
	}
	
	
	/**
	 * 打开图片查看器
	 */
	private void imageBrower(int position, String[] urls2) {
		// The viewer receives the full URL array and starts at the tapped position.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * Inflates the comment input view, wires up the publish button and the background tap, and
	 * stores a new focusable full-screen popup in popuWin. Callers show the popup afterwards.
	 */
	private void PopuWin(final String pyqId, final String userID, final String huiquID,final TextView pending_tv) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_input_comment, null);

		TextView btn_publish_comment =  (TextView) view.findViewById(R.id.btn_publish_comment);
		input_comment = (EditText) view.findViewById(R.id.input_comment);
		btn_publish_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				
				dialog.setMessage("正在加载，请稍后...");
		        dialog.setCancelable(false);
		        dialog.show();
				// Reads the text at the moment of the tap. The dialog cannot be cancelled, so it
				// stays up until getPinglun's callback dismisses it.
				getPinglun(pyqId,userID,huiquID,input_comment.getText().toString(),pending_tv);
			}
		});
		
		LinearLayout input_comment_dialog_bg =  (LinearLayout) view.findViewById(R.id.input_comment_dialog_bg);
		input_comment_dialog_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				popuWin.dismiss();
			}
		});		
		popuWin = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popuWin.setBackgroundDrawable(new BitmapDrawable());
		// 设置外部可点击
		popuWin.setOutsideTouchable(true);
		popuWin.setFocusable(true);
		popuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {

				// Restores full window opacity whenever the popup closes, however it was closed.
				backgroundAlpha((Activity) context, 1f);
			}
		});
	}
	
	/**
	 * Sets the alpha of the activity window and enables dim-behind; every caller in this class
	 * passes 1f.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	private void getPinglun(String pyqId,String userID,String huiquID,final String plcon,final TextView pending_tv) {
		
		// Sends the post id, the sender id, the reply-target id and the comment text as query
		// parameters.
		OkHttpUtils
				.get()
				.url("https://www.travel-api.example/index.php/home/pyq/dtpl")
				.addParams("dtid", pyqId)
				.addParams("mid", userID)
				.addParams("hmid", huiquID)
				.addParams("plcon", plcon)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						// Every exit path dismisses the progress dialog, because the user cannot
						// cancel it.
						dialog.dismiss();
						Toast.makeText(context, "评论超时", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String s, int i) {
						try {
							org.json.JSONObject jsonObject = new JSONObject(s);
							JSONObject json = jsonObject.getJSONObject("result");
							// Only a result.status of "1" counts as success. A missing "result" or
							// "status" field throws JSONException and ends in the catch block.
							String status = json.getString("status").toString();
							if (status.equals("1")) {
								
								Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
								popuWin.dismiss();
								dialog.dismiss();
								// Shows the new comment in the row as name, separator and text,
								// each coloured through comHTMLString, without reloading the post.
								pending_tv.setText(Html.fromHtml(publicNums.comHTMLString(userName,ContextCompat.getColor(context, R.color.title_color)) 
										+ publicNums.comHTMLString(" ： ",ContextCompat.getColor(context, R.color.BLACK)) + publicNums.comHTMLString(plcon, ContextCompat.getColor(context, R.color.BLACK))));
								// friendComment_adapter stays null until a row that has comments
								// has been bound.
								if (friendComment_adapter != null) {
									friendComment_adapter.notifyDataSetChanged();
								}
							}else {
								// On a non-success status, the progress dialog is dismissed but
								// the popup is not.
								dialog.dismiss();
								Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
							}							
						} catch (JSONException e) {
							// When parsing fails, the non-cancellable dialog is dismissed and
							// the failure is shown.
							e.printStackTrace();
							dialog.dismiss();
							Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
		
	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	public class ViewHolder{
		public ImageView Finde_Photo;
		public TextView finde_name;
		public TextView finde_talk;
		public RelativeLayout finde_rl;
		public MyGridView friend_grde;
		public LinearLayout finde_details;
		public TextView finde_address;
		public TextView finde_time;
		public TextView pending_tv;
		public ImageView finde_reply_num;
		public ListView friend_comments_list;
	}
	
}
