/*
 * Presents a fixed list of price unit labels and returns the one the user taps to the launching
 * activity, with result code 1 and extra "price". Leaving through the back key or the left image
 * returns an empty "price" instead. initView builds the list adapter from getData, and the item
 * click handler reads the label back out of the row map.
 */
package com.cylato.travel.addgoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cylato.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Add_Price_Activity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView left_img;
    private TextView title;
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Unit labels shown one per row and returned verbatim, so the trailing space in the second
     * entry travels back with it.
     */
    private String[] priceNums = {"元/天", "元/次 ", "元/套", "元/件", "元/人", "元/小时", "元/千克", "元/克"};
    private ListView price_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_price_activity);
        initView();
    }
    private void initView(){
        left_img = (ImageView)findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title = (TextView)findViewById(R.id.title);
        title.setText("设置价格");

        price_list = (ListView)findViewById(R.id.price_list);
        // Each row map's "price" value is bound into the goods_sort text view of goods_sort_item.
        SimpleAdapter simpleAdapter =new SimpleAdapter(this,getData(),R.layout.goods_sort_item,
                new String[]{"price"},
                new int[]{R.id.goods_sort});
        price_list.setAdapter(simpleAdapter);

        price_list.setOnItemClickListener(this);

    }
    private List<Map<String, Object>> getData()
    {
        list = new ArrayList<Map<String,Object>>();
        for(int i = 0 ;i<priceNums.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("price",priceNums[i]);
            list.add(map);
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("price", "");
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition hands back the HashMap that getData created for this row, which is why
        // the cast holds; position 0 yields "元/天".
        HashMap map = (HashMap) price_list.getItemAtPosition(position);
        String price = (String) map.get("price");
        Intent intent = new Intent();
        intent.putExtra("price", price);
        setResult(1, intent);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Checks the event's key code rather than the keyCode argument; any other key falls
        // through and returns false, leaving default handling.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode() ){
            Intent intent = new Intent();
            intent.putExtra("price","");
            setResult(1,intent);
            finish();
        }
        return false;
    }
}
