/*
 * Shows pending orders placed with the current user in a ListView and lets them reject, reprice or
 * confirm each order. Reject and confirm call OrderGetPostServer with the order's onum. On success
 * they broadcast "com.cylato.instrument.change" locally, remove the bean from the shared list and
 * refresh the view. Reprice opens a dialog held in the dialog field, then Modify posts the new
 * price. When the server accepts it, Modify updates the row's unit and total price and dismisses
 * that same dialog. Tapping a row opens OrderInfo_Activity with userType "0".
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrdeDetermine_Bean;
import com.cylato.travel.server.Httpserver.OnLoginListener;
import com.cylato.travel.server.Httpserver.OrderGetPostServer;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyOrde_Pay_Dialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Determined_For_Me_Adapter extends BaseAdapter {
	private Context context;
	private List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean;
	private ListView reception_list;
	private IWXAPI api;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * UserID is read once in the constructor and defaults to "" when the preference is missing. A
	 * later login does not change it for this adapter instance.
	 */
	private SharedPreferences SP;
	private String UserID;

	public Determined_For_Me_Adapter(Context context,
			List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api) {
		super();
		this.context = context;
		this.reception_list = reception_list;
		this.api = api;
		this.ordeDetermineBean = ordeDetermineBean;
		// A single progress dialog is shared by all rows. It is not cancelable, so the user waits
		// for the server reply.
		pgDialog =new ProgressDialog(context);
		pgDialog.setMessage("正在提交，请稍后...");
		// 设置点击Dialog以外的地方，Dialog不会消失。
		pgDialog.setCancelable(false);
		SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
		UserID = SP.getString("UserID", "");
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// The filter is built but never registered; this adapter only sends the
		// "com.cylato.instrument.change" broadcast.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cylato.instrument.change");
	}

	@Override
	public int getCount() {
		return ordeDetermineBean.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

        // Rows are recycled via the tag, but every listener below is rebound on each call, so the
        // click handlers always capture the current position i.
        ViewHorder viewHorder;
        if (view == null) {
			viewHorder = new ViewHorder();
			view = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
			viewHorder.goods_img = (ImageView)view.findViewById(R.id.goods_img);
			viewHorder.goods_name = (TextView) view.findViewById(R.id.goods_name);
			viewHorder.goods_note_ed = (TextView) view.findViewById(R.id.goods_note_ed);
			viewHorder.status_tv = (TextView) view.findViewById(R.id.status_tv);
			viewHorder.zhiye_tv = (TextView) view.findViewById(R.id.zhiye_tv);
			viewHorder.nickname_tv = (TextView) view.findViewById(R.id.username_tv);
			viewHorder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			viewHorder.nums_tv = (TextView) view.findViewById(R.id.nums_tv);
			viewHorder.price_tv = (TextView) view.findViewById(R.id.price_tv);
			viewHorder.addprice_tv = (TextView) view.findViewById(R.id.addprice_tv);
			viewHorder.type_but = (Button) view.findViewById(R.id.type_but);
			viewHorder.modify_but = (Button) view.findViewById(R.id.modify_but);
			viewHorder.refused_but = (Button) view.findViewById(R.id.refused_but);
			view.setTag(viewHorder);
		} else {
			viewHorder = (ViewHorder) view.getTag();
		}

		//销售商品图片
		String goodsimg = ordeDetermineBean.get(i).getGoodspic().toString();
		ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img,new ImageLoaderPicture(context).getOptions(),new SimpleImageLoadingListener());
		//名称
		viewHorder.goods_name.setText(ordeDetermineBean.get(i).getTitle().toString());
		//备注
		viewHorder.goods_note_ed.setText(ordeDetermineBean.get(i).getRemarks().toString());
		String status = ordeDetermineBean.get(i).getStatus().toString();
		//下单者
		viewHorder.zhiye_tv.setText("下单者：");
		//昵称
		viewHorder.nickname_tv.setText(ordeDetermineBean.get(i).getNickname().toString());

		//拒绝
		viewHorder.type_but.setText("拒绝");
		// Rejecting asks for confirmation first. Cancel closes the dialog and does nothing else.
		viewHorder.type_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
				normalDialog.setTitle("提示信息");
				normalDialog.setMessage("你确定拒绝接待吗？");
				normalDialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								pgDialog.dismiss();
								// The reject request sends the order's onum together with the
								// stored UserID. Confirm, in contrast, sends only onum.
								OrderGetPostServer.cancelOrder(ordeDetermineBean.get(i).getOnum().toString(), UserID, new OnLoginListener() {
									@Override
									public void onLoginError(Call call, Exception e, int id) {
										pgDialog.dismiss();
										Toast.makeText(context,"请求服务器失败",Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onLoginResponse(String response, int id) {
										pgDialog.dismiss();
										// The response body is ignored here. Only id equal to 1
										// counts as success.
										if (id==1){
											Intent intent = new Intent("com.cylato.instrument.change");
											localBroadcastManager.sendBroadcast(intent);
											Toast.makeText(context,"拒绝成功", Toast.LENGTH_SHORT).show();
											// The bean is removed by object, which shrinks the
											// list, and notifyDataSetChanged then redraws every
											// row with shifted positions.
											ordeDetermineBean.remove(ordeDetermineBean.get(i));
											notifyDataSetChanged();
										}else {
											Toast.makeText(context,"拒绝失败",Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						});
				normalDialog.setNegativeButton("取消",
						null);

				// 显示
				normalDialog.show();
			}
		});
		//待确定
		viewHorder.status_tv.setText("待确定");
		viewHorder.modify_but.setText("修改");
		// The copy is final so the anonymous listeners can use this row's views.
		final ViewHorder finalViewHorder = viewHorder;
		viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LayoutInflater inflater = LayoutInflater.from(context);
				View layout = inflater.inflate(R.layout.order_dialog, (ViewGroup) view.findViewById(R.id.dialog));
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(false);//弹出框不被取消
				builder.setView(layout);//绑定弹出框样式
				TextView tv = new TextView(context);
				tv.setText(finalViewHorder.nickname_tv.getText().toString()+"的订单");
				tv.setTextSize(18);
				tv.setPadding(30, 10, 10, 15);
				tv.setTextColor(context.getResources().getColor(R.color.title_color));
				builder.setCustomTitle(tv);//设置标题
				builder.setTitle("修改价格");
				// The dialog is stored in the field because Modify dismisses it when the server
				// replies. Modify must therefore run only after this assignment.
				dialog = builder.create();
				dialog.show();
				TextView ord_price = (TextView) layout.findViewById(R.id.ord_price);
				ord_price.setText(finalViewHorder.price_tv.getText().toString());
				final EditText new_price = (EditText)layout.findViewById(R.id.new_price);
				Button cencel = (Button) layout.findViewById(R.id.cencel);
				cencel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
				});
				Button determine = (Button) layout.findViewById(R.id.determine);
				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//修改价格接口
						if (new_price.getText().toString().equals("")){
							// Only an empty field is rejected. Any other text, numeric or not,
							// goes on to Modify.
							Toast.makeText(context,"请填写修改后的金额...",Toast.LENGTH_SHORT).show();
						}else {
							//点击确定收起软键盘
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden before the request starts so it does not stay
							// over the list.
							imm.hideSoftInputFromWindow(new_price.getWindowToken(), 0);


							// The raw entered value is shown at once. A successful Modify then
							// overwrites it with the formatted "商品价格：￥" text.
							finalViewHorder.price_tv.setText(new_price.getText().toString());

							String goodsonum = ordeDetermineBean.get(i).getOnum().toString();
							// Passes the row's price views and position so the callback can update
							// this row without rebinding it.
							Modify(goodsonum,new_price.getText().toString(),finalViewHorder.price_tv,finalViewHorder.addprice_tv,i);
						}
					}
				});
			}
		});
		//确定
		viewHorder.refused_but.setVisibility(View.VISIBLE);
		// This button is relabeled as confirm and made visible again, because Determined_Adapter
		// hides it on the same layout.
		viewHorder.refused_but.setText("确定");
		viewHorder.refused_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pgDialog.show();
				// The progress dialog stays up until either callback dismisses it.
				OrderGetPostServer.confirmOrder(ordeDetermineBean.get(i).getOnum().toString(), new OnLoginListener() {
					@Override
					public void onLoginError(Call call, Exception e, int id) {
						pgDialog.dismiss();
						Toast.makeText(context,"请求服务器失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoginResponse(String response, int id) {
						pgDialog.dismiss();
						if (id==1){
							Intent intent = new Intent("com.cylato.instrument.change");
							localBroadcastManager.sendBroadcast(intent);
							Toast.makeText(context,"确认成功",Toast.LENGTH_SHORT).show();
							ordeDetermineBean.remove(ordeDetermineBean.get(i));
							notifyDataSetChanged();
						}else {
							Toast.makeText(context,"确认失败",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});



		//商品出发时间
		viewHorder.time_tv.setText("时间："+ordeDetermineBean.get(i).getTraveltime().toString());
		//商品数量
		viewHorder.nums_tv.setText("数量："+ordeDetermineBean.get(i).getSum().toString());
		//商品价格
		float oneprice = Float.parseFloat(ordeDetermineBean.get(i).getMoney().toString())/Float.parseFloat(ordeDetermineBean.get(i).getSum().toString());
		// This gives the same per-unit figure as Determined_Adapter. For example, money "90" and
		// sum "3" give 30.00.
		viewHorder.price_tv.setText("商品价格：￥"+String.format("%.2f", oneprice));
		//总价
		viewHorder.addprice_tv.setText("￥"+ordeDetermineBean.get(i).getMoney().toString());

		//点击item跳转到订单详情页
		reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Uses the clicked position to look up yuyueid, and the listener is replaced on each
			// bind.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//传递yueid和userType
				Intent intent = new Intent(context, OrderInfo_Activity.class);
				intent.putExtra("yueid",ordeDetermineBean.get(i).getYuyueid().toString());
				// userType "0" marks the viewer as the one receiving the order.
				intent.putExtra("userType","0");
				context.startActivity(intent);
			}
		});

        return view;
	}

	class ViewHorder {
		public TextView zhiye_tv;
		public TextView nickname_tv;
	    public ImageView goods_img;
	    public TextView goods_name;
		public TextView goods_note_ed;
		public TextView status_tv;
		public TextView time_tv;
		public TextView nums_tv;
		public TextView price_tv;
		public TextView addprice_tv;
		public Button type_but;
		public Button modify_but;
		public Button refused_but;
	}

	/**
	 * Shows a MyOrde_Pay_Dialog built from the given payment details. Both confirm and cancel only
	 * dismiss it, so any payment work happens inside the dialog itself.
	 */
	public static void Exit(final Context context, final String money, String title, IWXAPI api, final String tradeNo, String subject, String yuyueid){

	final MyOrde_Pay_Dialog payDialog = new MyOrde_Pay_Dialog(context, money, title, api, tradeNo, subject, yuyueid);
						payDialog.show();

						payDialog.setClicklistener(new MyOrde_Pay_Dialog.ClickListenerInterface() {

							@Override
							public void doConfirm() {
								payDialog.dismiss();
							}

							@Override
							public void doCancel() {
								payDialog.dismiss();
							}
						});
	}

	AlertDialog dialog;
	/**
	 * Posts onum and the new money to yuyueupdate. Success means result.status equals "1". On
	 * success the unit price is set to the entered value and the total becomes sum times money.
	 * For example, sum "2" and money "150" give "300.0", written by String.valueOf without the ￥
	 * prefix.
	 */
	public void Modify(String onum,final String money,final TextView price_tv,final TextView priceTv,final int i){
		OkHttpUtils
				.post()
				.url("https://www.shop.example/Home/neworder/yuyueupdate")
				.addParams("onum",onum)
				.addParams("money",money)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On a network error the edit dialog stays open, so the user can try again
						// or cancel.
						Toast.makeText(context,"修改价格请求服务器失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject object = new JSONObject(response);
							JSONObject jsonObject = object.getJSONObject("result");
							if (jsonObject.getString("status").toString().equals("1")){
								dialog.dismiss();
								price_tv.setText("商品价格：￥"+money);

								//修改总价
								float allprice = Float.parseFloat(ordeDetermineBean.get(i).getSum().toString())*Float.parseFloat(money);
								priceTv.setText(String.valueOf(allprice));
								Toast.makeText(context,"修改成功", Toast.LENGTH_SHORT).show();
							}else {
								dialog.dismiss();
								Toast.makeText(context,"修改失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON is only printed, and the dialog stays open.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The null initializer runs before the constructor body, so the ProgressDialog created there
	 * is the one kept.
	 */
	private ProgressDialog pgDialog = null;
}
