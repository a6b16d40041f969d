/*
 * Builds a price list for a new listing as a stack of inflated rows, each with a name and a price
 * field, inside more_view_ll, starting with one row. Each row's delete button carries its own row
 * as a tag, and editViews mirrors the rows on screen. The add control only appends a row once
 * every existing row is filled. Completion re-checks the rows, turns them into three parallel
 * string lists, copies the extras received from the launching Intent and opens
 * Cost_Change_Activity for result 999. Backing out returns "0" under code 999; a finished later
 * step makes this activity return "1" and close too.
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

public class Add_Four_XingChen_Activity extends Activity implements View.OnClickListener {

	private ImageView left_img;
	private TextView title;
	private TextView seng_tv;
	private Button del_but;
	private EditText service_name_ed;
	private EditText price_ed;
	private TextView complete_tv;
	/**
	 * Holds the inflated rows in the order they were added; the add and completion loops read rows
	 * from here, not from the layout, so every add or delete must update both.
	 */
	private ArrayList<View> editViews = new ArrayList<View>();
	private Intent four_intent;
	private LinearLayout more_view_ll;
	/**
	 * Parallel to goodsPice and goodsUnit: index i of each describes row i of editViews at the
	 * last completion.
	 */
	private ArrayList<String> goodsName = new ArrayList<>();
	private ArrayList<String> goodsPice = new ArrayList<>();
	private ArrayList<String> goodsUnit = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_four_xingchen_activity);
		four_intent = getIntent();
		initView();
		// Runs after initView because addView adds the first row into more_view_ll, which must
		// already be bound.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			Intent intent = new Intent();
			intent.putExtra("data", "0");
			// Result "0" under code 999 means the user left without finishing; onActivityResult
			// treats any other value as a finished flow.
			setResult(999, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			Intent intent = new Intent();
			intent.putExtra("data", "0");
			setResult(999, intent);
			finish();
			break;

		case R.id.del_but:
			// addView set the tag to the whole inflated row, so the row leaves both the layout and
			// editViews together.
			View delview = (View) v.getTag();
			more_view_ll.removeView(delview);
			editViews.remove(delview);
			break;

		case R.id.seng_tv:
			// The first row with an empty name or price shows a toast and returns, so no row is
			// added; with two rows and only row 2's price empty, the price toast shows and the
			// list stays at two.
			for (int i = 0; i < editViews.size(); i++) {
				EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
				EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);

				String edname = service_name_ed.getText().toString();
				if (edname.equals("")) {
					Toast.makeText(Add_Four_XingChen_Activity.this, "请填写名称...", Toast.LENGTH_SHORT).show();
					return;
				}

				String edprice = price_ed.getText().toString();
				if (edprice.equals("")) {
					Toast.makeText(Add_Four_XingChen_Activity.this, "请填写价格...", Toast.LENGTH_SHORT).show();
					return;
				}

			}
			addView();
			break;
		case R.id.complete_tv:
			if(editViews.size()<=0){
				Toast.makeText(this, "请添加商品价格", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Cleared first because completion can run again after Cost_Change_Activity returns
			// "0"; otherwise the rows would be appended a second time.
			goodsName.clear();
			goodsPice.clear();
			goodsUnit.clear();
			for(int i =0; i<editViews.size(); i++){
				EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
				EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
				
				if(service_name_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(price_ed.getText().toString().equals("")){
					Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
					return;
				}
				
				goodsName.add(service_name_ed.getText().toString());
				// A price of 80 is stored as "价格:80"; every row gets the same fixed unit string.
				goodsPice.add("价格:"+price_ed.getText().toString());
				goodsUnit.add("元/天");
			}
			Intent intentstep = new Intent(this, Cost_Change_Activity.class);

			// Extras from earlier steps are forwarded by key unchanged; a key the launching Intent
			// lacks is forwarded as null.
			intentstep.putExtra("type_goods", four_intent.getStringExtra("type_goods"));
			intentstep.putExtra("titlepic", four_intent.getStringExtra("titlepic"));
			intentstep.putExtra("title", four_intent.getStringExtra("title"));
			intentstep.putExtra("fwld", four_intent.getStringExtra("fwld"));
			intentstep.putExtra("szdq", four_intent.getStringExtra("szdq"));
			intentstep.putExtra("fwyy", four_intent.getStringExtra("fwyy"));
			intentstep.putExtra("tqyy", four_intent.getStringExtra("tqyy"));
			intentstep.putStringArrayListExtra("con", four_intent.getStringArrayListExtra("con"));
			intentstep.putStringArrayListExtra("conpic", four_intent.getStringArrayListExtra("conpic"));
			
			intentstep.putExtra("chugaotianshu", four_intent.getStringExtra("chugaotianshu"));
			intentstep.putExtra("zuiduodingzhitianshu", four_intent.getStringExtra("zuiduodingzhitianshu"));
			intentstep.putExtra("mianfeixiugaicishu", four_intent.getStringExtra("mianfeixiugaicishu"));
			intentstep.putExtra("zhuti", four_intent.getStringExtra("zhuti"));
			
			// These putExtra overloads store the ArrayLists as Serializable extras.
			intentstep.putExtra("name", goodsName);
			intentstep.putExtra("jiage", goodsPice);
			intentstep.putExtra("danwie", goodsUnit);
			startActivityForResult(intentstep, 999);
			break;
		default:
			break;
		}
	}

	private void addView() {

		// With a null parent, the row root's own layout attributes are not applied, so lp below
		// gives it wrap_content in both directions.
		final View view = LayoutInflater.from(this).inflate(R.layout.pice_item_ticket, null);
		// These fields are overwritten by each new row; the loops in onClick look widgets up per
		// row instead.
		del_but = (Button) view.findViewById(R.id.del_but);
		service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
		price_ed = (EditText) view.findViewById(R.id.price_ed);
		
		LinearLayout piaojuan_ll = (LinearLayout) view.findViewById(R.id.piaojuan_ll);
		// The shared row layout has a piaojuan_ll section, hidden in this screen.
		piaojuan_ll.setVisibility(View.GONE);
		
		del_but.setTag(view);
		del_but.setOnClickListener(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		more_view_ll.addView(view, lp);
		editViews.add(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 999:
			// A value other than "0" from the next step is passed up as "1" with the same code, so
			// each activity in the chain finishes in turn.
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
}
