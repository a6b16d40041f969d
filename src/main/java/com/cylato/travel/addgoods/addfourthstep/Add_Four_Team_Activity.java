/*
 * Collects one or more name-and-price rows for a team-type item and hands them, with the details
 * received from the previous step, to Cost_Change_Activity. onCreate adds the first row through
 * addView. Each row's root view is kept in editViews, in the same order as in more_view_ll; adding
 * and deleting update both together. Completing validates every row, rebuilds the parallel lists
 * and starts the next step with request code 999. Results under 999 carry a "data" extra: "0"
 * means the user backed out, and any other value makes this screen report "1" upward and close
 * too.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.app.Activity;
import android.content.Intent;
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
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;

import java.util.ArrayList;

public class Add_Four_Team_Activity extends Activity implements View.OnClickListener {
	
	/**
	 * These three fields only point at the most recently added row; the click handlers look up
	 * each row's fields through editViews instead.
	 */
	private EditText price_ed;
	private Button del_but;
	private EditText service_name_ed;
	private LinearLayout more_view_ll;
	/**
	 * The launching intent, kept so that completing can forward the previous step's extras.
	 */
	private Intent four_intent;
	//存储Views
	private ArrayList<View> editViews = new ArrayList<>();
	private ImageView left_img;
	private TextView title;
	private TextView seng_tv;
	/**
	 * The three lists are parallel: index i in each belongs to row i of editViews.
	 */
	private ArrayList<String> goodsName = new ArrayList<>();//存储商品名称集合
	private ArrayList<String> goodsPice = new ArrayList<>();//存储商品价格集合
	private ArrayList<String> goodsUnit = new ArrayList<>();//存储商品单位集合
	private TextView complete_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_four_team_activity);
		four_intent = getIntent();
		initView();
		// Opens the screen with one empty row already in place.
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
		complete_tv = (TextView) findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// If the next step finished rather than backed out, "1" is passed on and this screen
			// closes, so the whole add flow unwinds one screen at a time.
			case 999:
				if (!data.getStringExtra("data").toString().equals("0")){
					Intent intent = new Intent();
					intent.putExtra("data","1");
					setResult(999,intent);
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports "0" to the caller, meaning the user left without completing.
		if(KeyEvent.KEYCODE_BACK==event.getKeyCode()){
			Intent intent = new Intent();
			intent.putExtra("data","0");
			setResult(999,intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_img:
				Intent intent = new Intent();
				intent.putExtra("data","0");
				setResult(999,intent);
				finish();
				break;
			case R.id.seng_tv://更多价格
				// Another row is added only when every existing row is filled. The first empty
				// name or price shows a toast and adds nothing; for example, with two rows where
				// the second has no price, the price toast appears and no third row is added.
				for (int i = 0; i < editViews.size(); i++) {
					EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
					EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
					if (service_name_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (price_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				addView();
				break;
			case R.id.complete_tv://完成
				// Every row can be deleted with its del_but, so this count can reach zero.
				if (editViews.size()<=0){
					Toast.makeText(this, "请添加商品价格", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断填写项
				goodsName.clear();
				// Clearing before refilling stops a second completion, after returning from the
				// next step, from adding the rows twice.
				goodsPice.clear();
				goodsUnit.clear();
				for (int i = 0; i < editViews.size(); i++) {
					EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
					EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
					if (service_name_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (price_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
						return;
					}
					goodsName.add(service_name_ed.getText().toString());
					// Price gets the "价格:" prefix and the unit is fixed, so a row "A", "50" gives
					// "A", "价格:50", "元/人".
					goodsPice.add("价格:"+price_ed.getText().toString());
					goodsUnit.add("元/人");
				}
				Intent intentstep = new Intent(this, Cost_Change_Activity.class);
				// The previous step's extras are forwarded unchanged under the same keys.
				intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));
				intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
				intentstep.putExtra("title", four_intent.getStringExtra("title"));
				intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
				intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
				intentstep.putStringArrayListExtra("con", four_intent.getStringArrayListExtra("con"));
				intentstep.putStringArrayListExtra("conpic", four_intent.getStringArrayListExtra("conpic"));
				intentstep.putStringArrayListExtra("name",goodsName);
				intentstep.putStringArrayListExtra("jiage",goodsPice);
				intentstep.putStringArrayListExtra("danwie",goodsUnit);
				startActivityForResult(intentstep,999);
				break;
			case R.id.del_but://删除价格
				// The tag is the row root set in addView, so this removes exactly the row that
				// holds the pressed button.
				View delview = (View) v.getTag();
				more_view_ll.removeView(delview);
				editViews.remove(delview);
				break;
		}
	}

	private void addView() {
		// The row is inflated with no parent, so its layout params are supplied when it is added
		// to more_view_ll.
		View view = LayoutInflater.from(this).inflate(R.layout.pice_item_ticket, null);
		del_but = (Button) view.findViewById(R.id.del_but);
		service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
		price_ed = (EditText) view.findViewById(R.id.price_ed);
		//隐藏票券
		LinearLayout piaojuan_ll = ((LinearLayout) view.findViewById(R.id.piaojuan_ll));
		// The ticket section of the shared row layout is hidden here, because team rows have no
		// ticket type.
		piaojuan_ll.setVisibility(View.GONE);
		del_but.setTag(view);
		del_but.setOnClickListener(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		more_view_ll.addView(view, params);
		editViews.add(view);
	}
}
