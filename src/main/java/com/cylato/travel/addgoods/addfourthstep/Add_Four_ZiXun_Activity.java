/*
 * Builds a price list for a listing as stacked rows, each with a name, a people count, a price, a
 * price unit and a service way chosen in separate picker activities, and a service duration with a
 * day or hour unit. Per-row state lives on the views: each row's tag holds its duration unit, each
 * delete button's tag holds its row, and rowOf maps a tapped child back to its row. The shared
 * card_tv and service_tv fields remember which row opened a picker so that onActivityResult writes
 * the choice there. Completion checks six fields per row, builds six parallel lists, forwards
 * earlier extras and starts Cost_Change_Activity with request 999. The same "0"/"1" result under
 * code 999 closes the chain.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.Add_Price_Activity;
import com.cylato.travel.addgoods.Four_ServiceWay_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.view.Add_Subtract;

import java.util.ArrayList;

public class Add_Four_ZiXun_Activity extends Activity implements View.OnClickListener {
	private static final boolean ADD_OR_NEXT_TRUE = true;
	private static final boolean ADD_OR_NEXT_FALSE = false;

	private ImageView left_img;
	private TextView title;
	private TextView seng_tv;
	private TextView complete_tv;
	private TextView card_tv;
	private TextView service_tv;
	private EditText people_ed;
	private Button add_people_but;
	private Button sub_people_but;
	private Button add_time_but;
	private Button sub_time_but;

	private Button del_but;
	/**
	 * Set to this activity in onCreate, before any click handler can use it.
	 */
	private Context context;
	private Intent zixun_intent;
	private LinearLayout more_view_ll;

	/**
	 * Rows in insertion order, kept in step with more_view_ll's children by addView and the delete
	 * case; rowOf and both validation loops depend on it.
	 */
	private ArrayList<View> editViews = new ArrayList<View>();
	private EditText service_name_ed;
	private EditText price_ed;
	private EditText time_ed;

	// 天
	private TextView day_tv;
	// 小时
	private TextView hours_tv;

	/**
	 * The unit last picked on any row; completion reads each row's own tag instead.
	 */
	private String danwei = "天";

	/**
	 * Six parallel lists, rebuilt on every completion, where index i of each describes row i.
	 */
	private ArrayList<String> goodsName = new ArrayList<>();
	private ArrayList<String> goodspeopleNyme = new ArrayList<>();
	private ArrayList<String> goodsPice = new ArrayList<>();
	private ArrayList<String> goodsUnit = new ArrayList<>();
	private ArrayList<String> serverWay = new ArrayList<>();
	private ArrayList<String> serverTime = new ArrayList<>();
	
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_four_zixun_activity);
		context = this;
		zixun_intent = getIntent();
		initView();
		addView();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("设置价格");
		
		seng_tv = (TextView) findViewById(R.id.seng_tv);
		seng_tv.setOnClickListener(this);
		seng_tv.setText("更多价格");

		more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);

		// 完成
		complete_tv = (TextView) findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			// Returns "0" under code 999, the same result as the left_img case, which
			// onActivityResult in the caller treats as not finished.
			Intent intent = new Intent();
			intent.putExtra("data", "0");
			setResult(999, intent);
			finish();
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			Intent intent = new Intent();
			intent.putExtra("data", "0");
			setResult(999, intent);
			finish();
			break;

		// 服务方式
		case R.id.service_tv:
			// Kept so the result of request 9 is written into this row's service_tv and not into
			// the most recently added row.
			service_tv = (TextView) v;
			Intent intent9 = new Intent(this, Four_ServiceWay_Activity.class);
			startActivityForResult(intent9, 9);
			break;

		// 价格单位
		case R.id.card_tv: // price
			// Kept so the result of request 1 is written into this row's card_tv.
			card_tv = (TextView) v;
			Intent intent1 = new Intent(this, Add_Price_Activity.class);
			startActivityForResult(intent1, 1);
			break;
		// 天
		//服务时长
		case R.id.day_tv:
			day_tv = (TextView) v;
			// rowOf finds the row holding the tapped day_tv, so the hours_tv being dimmed belongs
			// to the same row.
			hours_tv = (TextView) rowOf(v).findViewById(R.id.hours_tv);
			// The selected unit gets the fang_hei background with black text, and the other one
			// gets fang_hui with the six colour.
			day_tv.setBackground(getResources().getDrawable(R.drawable.fang_hei));
			day_tv.setTextColor(getResources().getColor(R.color.BLACK));
			
			hours_tv.setBackground(getResources().getDrawable(R.drawable.fang_hui));
			hours_tv.setTextColor(getResources().getColor(R.color.six));
			danwei="天";
			// The row tag carries the unit into completion: duration 3 with hours selected becomes
			// "服务时长:3小时".
			rowOf(v).setTag(danwei);
			break;
		//服务时长
		case R.id.hours_tv:
			hours_tv = (TextView) v;
			day_tv = (TextView) rowOf(v).findViewById(R.id.day_tv);
			hours_tv.setBackground(getResources().getDrawable(R.drawable.fang_hei));
			hours_tv.setTextColor(getResources().getColor(R.color.BLACK));
			
			day_tv.setBackground(getResources().getDrawable(R.drawable.fang_hui));
			day_tv.setTextColor(getResources().getColor(R.color.six));
			danwei = "小时";
			rowOf(v).setTag(danwei);
			break;

		//添加
		case R.id.seng_tv:
			// Checks name, people, price, unit, service way and duration in that order on each
			// row; the first empty one shows its toast and returns, so no row is added.
			for (int i = 0; i < editViews.size(); i++) {
				EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
				EditText people_ed = (EditText) editViews.get(i).findViewById(R.id.people_ed);
				EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
				TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
				TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
				EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
				if(service_name_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(people_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写可接待人数...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(price_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
					return;
				}
				// Price unit and service way are filled from picker results, so empty text counts
				// as not chosen.
				if(card_tv.getText().toString().equals("")){
					Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(service_tv.getText().toString().equals("")){
					Toast.makeText(this, "请选择服务方式...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(time_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			addView();
			
			
			break;
			
		case R.id.complete_tv:
			// Once every row has been deleted there is nothing to send, so a toast is shown and
			// nothing starts.
			if(editViews.size()<=0){
				Toast.makeText(context, "请添加商品价格", Toast.LENGTH_SHORT).show();
				break;
			}
			// Cleared because completion can run again after Cost_Change_Activity returns "0";
			// without this, rows from the earlier attempt would stay at the front of each list.
			goodsName.clear();
			goodspeopleNyme.clear();
			goodsPice.clear();
			goodsUnit.clear();
			serverWay.clear();
			serverTime.clear();
			// Validation repeats here because fields can be edited after the add check passed; an
			// empty field stops before any intent is built.
			for(int i =0; i<editViews.size(); i++){
				EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
				EditText people_ed = (EditText) editViews.get(i).findViewById(R.id.people_ed);
				EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
				TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
				TextView service_tv = (TextView) editViews.get(i).findViewById(R.id.service_tv);
				EditText time_ed = (EditText) editViews.get(i).findViewById(R.id.time_ed);
				
				
				if(service_name_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(people_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写可接待人数...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(price_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(card_tv.getText().toString().equals("")){
					Toast.makeText(this, "请选择价格单位...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(service_tv.getText().toString().equals("")){
					Toast.makeText(this, "请选择服务方式...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(time_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写服务时长...", Toast.LENGTH_SHORT).show();
					return;
				}
				
				goodsName.add(service_name_ed.getText().toString());
				// A count of 4 becomes "最多接待:4"; the price, way and duration entries get their own
				// prefixes the same way.
				goodspeopleNyme.add("最多接待:"+people_ed.getText().toString());
				goodsPice.add("价格:"+price_ed.getText().toString());
				goodsUnit.add(card_tv.getText().toString());
				serverWay.add("服务方式:"+service_tv.getText().toString());
				// String concatenation appends the row tag's text, which addView sets to "天" and
				// the day or hour taps replace.
				serverTime.add("服务时长:"+time_ed.getText().toString()+editViews.get(i).getTag());
			}
			Intent intentstep = new Intent(this, Cost_Change_Activity.class);
			
			// Earlier steps' extras are copied by key unchanged; a key the launching Intent lacks
			// is forwarded as null.
			intentstep.putExtra("type_goods", zixun_intent.getStringExtra("type_goods"));
			intentstep.putExtra("titlepic", zixun_intent.getStringExtra("titlepic"));
			intentstep.putExtra("title", zixun_intent.getStringExtra("title"));
			intentstep.putExtra("fwld", zixun_intent.getStringExtra("fwld"));
			intentstep.putExtra("szdq", zixun_intent.getStringExtra("szdq"));
			intentstep.putExtra("fwyy", zixun_intent.getStringExtra("fwyy"));
			intentstep.putExtra("tqyy", zixun_intent.getStringExtra("tqyy"));
			intentstep.putStringArrayListExtra("con", zixun_intent.getStringArrayListExtra("con"));
			intentstep.putStringArrayListExtra("conpic", zixun_intent.getStringArrayListExtra("conpic"));
			
			
			// All six lists have one entry per row, in on-screen order.
			intentstep.putStringArrayListExtra("name", goodsName);
			intentstep.putStringArrayListExtra("jiedai", goodspeopleNyme);
			intentstep.putStringArrayListExtra("jiage", goodsPice);
			intentstep.putStringArrayListExtra("danwie", goodsUnit);
			intentstep.putStringArrayListExtra("fuwufangshi", serverWay);
			intentstep.putStringArrayListExtra("fuwushichang", serverTime);
			intentstep.putExtra("liaotiandidian", zixun_intent.getStringExtra("liaotiandidian"));
			intentstep.putExtra("kefuwushijianduan", zixun_intent.getStringExtra("kefuwushijianduan"));
			intentstep.putExtra("kejiedairenqun", zixun_intent.getStringExtra("kejiedairenqun"));
			intentstep.putExtra("zhuti", zixun_intent.getStringExtra("zhuti"));
			startActivityForResult(intentstep, 999);
			
			break;
			
		// 增加小人
		case R.id.add_people_but:
			// The buttons carry the "+"/"-" tags set in addView; people_ed is first rebound to the
			// row holding the pressed button.
			people_ed = (EditText) rowOf(v).findViewById(R.id.people_ed);
			Add_Subtract addSubtract = new Add_Subtract();
			addSubtract.add_sub(context, v, people_ed.getText().toString(), people_ed);
			break;
		// 减少小人
		case R.id.sub_people_but:
			// Rebound to the pressed row, as for the increase button, before the current text is
			// handed to Add_Subtract.
			people_ed = (EditText) rowOf(v).findViewById(R.id.people_ed);
			Add_Subtract subSubtract = new Add_Subtract();
			subSubtract.add_sub(context, v, people_ed.getText().toString(), people_ed);
			break;

		//删除
		case R.id.del_but:
			// The delete button's tag is its whole row, so the layout and editViews lose the same
			// view.
			View delview = (View) v.getTag();
			more_view_ll.removeView(delview);
			editViews.remove(delview);
			break;
		//增加时长
		case R.id.add_time_but:
			// Like the people counter, this acts on the time field of the pressed row.
			time_ed = (EditText) rowOf(v).findViewById(R.id.time_ed);
			Add_Subtract timeaddSubtract = new Add_Subtract();
			timeaddSubtract.add_sub(context, v, time_ed.getText().toString(), time_ed);
			break;
		//减少时长
		case R.id.sub_time_but:
			// Rebound to the pressed row before the current duration text is handed to
			// Add_Subtract.
			time_ed = (EditText) rowOf(v).findViewById(R.id.time_ed);
			Add_Subtract timesubSubtract = new Add_Subtract();
			timesubSubtract.add_sub(context, v, time_ed.getText().toString(), time_ed);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// card_tv and service_tv point at the row whose selector was tapped, so a picker's result
		// goes to that row.
		case 1:
			// The picker returns its choice under the "price" key.
			card_tv.setText(data.getExtras().getString("price").toString());
			break;

		case 9:
			// The service-way picker returns its choice under the "FourServiceWay" key.
			service_tv.setText(data.getExtras().getString("FourServiceWay").toString());
			break;
		case 999:
			// Any value other than "0" means the later steps finished, so "1" is passed up under
			// code 999 and this activity closes as well.
			String str = data.getStringExtra("data").toString();
			if(!str.equals("0")){
				Intent intent = new Intent();
				intent.putExtra("data", "1");
				setResult(999,intent);
				finish();
			}
			break;
		}
	}

	private void addView() {

		// With a null parent, the root's layout attributes are not applied; lp below sets
		// wrap_content.
		final View view = LayoutInflater.from(this).inflate(R.layout.pice_item_zixun, null);
		// The duration unit defaults to day until hours_tv in this row is tapped.
		view.setTag("天");
		time_ed = (EditText) view.findViewById(R.id.time_ed);
		people_ed = (EditText) view.findViewById(R.id.people_ed);
		//增加时长
		add_time_but = (Button) view.findViewById(R.id.add_time_but);
		add_time_but.setOnClickListener(this);
		add_time_but.setTag("-");
		//减少时长
		sub_time_but = (Button) view.findViewById(R.id.sub_time_but);
		sub_time_but.setOnClickListener(this);
		sub_time_but.setTag("+");
		//增加
		add_people_but = (Button) view.findViewById(R.id.add_people_but);
		add_people_but.setOnClickListener(this);
		add_people_but.setTag("-");
		//减少
		sub_people_but = (Button) view.findViewById(R.id.sub_people_but);
		sub_people_but.setOnClickListener(this);
		sub_people_but.setTag("+");
		//服务方式
		service_tv = (TextView) view.findViewById(R.id.service_tv);
		service_tv.setOnClickListener(this);
		//天
		day_tv = (TextView) view.findViewById(R.id.day_tv);
		// Day and hour toggles share this listener; onClick uses rowOf to find their row.
		day_tv.setOnClickListener(this);
		
		//小时
		hours_tv = (TextView) view.findViewById(R.id.hours_tv);
		hours_tv.setOnClickListener(this);
		
		
		service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
		price_ed = (EditText) view.findViewById(R.id.price_ed);
		//价格单位
		card_tv = (TextView) view.findViewById(R.id.card_tv);
		card_tv.setOnClickListener(this);
		
		del_but = (Button) view.findViewById(R.id.del_but);
		// Links the button to its own row for the delete case in onClick.
		del_but.setTag(view);
		del_but.setOnClickListener(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		more_view_ll.addView(view, lp);
		editViews.add(view);
	}

	/**
	 * Every row uses the same child ids, so row.findViewById returns that row's own widget, and
	 * only the row holding v returns v itself. When the hours toggle in the second of two rows is
	 * tapped, row 1 returns its own hours_tv and is skipped, and row 2 matches. Returns null when
	 * no listed row contains v.
	 */
	private View rowOf(View v) {
		for (View row : editViews) {
			if (row.findViewById(v.getId()) == v) {
				return row;
			}
		}
		return null;
	}
	
}
