/*
 * Shows the "local expert" goods of the user whose id arrives as the "mid" extra, filtered by the
 * "type" extra. Goods_Look fetches the list and stores the parsed result in localsGoodsBean, which
 * the batch-delete toggles later reuse to rebuild the adapter in normal or delete mode. A popup
 * holds the add and delete entries; add opens Add_Project_Activity for a result and reloads the
 * list when it reports success. onCreate must read the intent before initView and build the popup
 * before the first response, because both are used later.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.My_Goods_Adapter;
import com.cylato.travel.addgoods.Add_Project_Activity;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Goods_Activity extends Activity implements View.OnClickListener {

    private TextView title_tv, goods_more,tv_batchdelete_cancel;
    private ImageView left_img, null_img;
    private TextView add_goods, del_goods;
    private PopupWindow popuWin;
    private ProgressDialog dialog = null;
    private ListView goods_list;
    private Context context;
    public My_Goods_Adapter goodsAdapter;
    /**
     * TYPE is sent as the "type" parameter and passed to every My_Goods_Adapter; MID becomes the
     * userid request parameter.
     */
    private String TYPE,MID;

    /**
     * Request parameters for Goods_Look, filled in initView: userid copies MID and isthisuser is
     * fixed to "0".
     */
    private String userid, isthisuser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_goods_activity);
        context = this;
        Intent intent= getIntent();
        TYPE=intent.getStringExtra("type");
        MID=intent.getStringExtra("mid");
        // MID is already set at this point, and initView copies it into userid; if initView ran
        // before the intent was read, userid would be null.
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        initView();
        // The popup must exist before Goods_Look answers, because a non-success response hides
        // del_goods, which is created here.
        PopuWin();
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
        Goods_Look();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        goods_more = (TextView) findViewById(R.id.goods_more);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        null_img = (ImageView) findViewById(R.id.null_img);
        tv_batchdelete_cancel= (TextView) findViewById(R.id.tv_batchdelete_cancel);
        tv_batchdelete_cancel.setOnClickListener(this);
        goods_list = (ListView) findViewById(R.id.goods_list);
        title_tv.setText("当地达人服务");
        // Both the popup trigger and the cancel text start hidden; cancelling batch delete is what
        // shows goods_more in this code.
        goods_more.setVisibility(View.GONE);
        tv_batchdelete_cancel.setVisibility(View.GONE);
        userid = MID;
        isthisuser = "0";

    }

    private void PopuWin() {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popuwin_goods, null);
        add_goods = (TextView) popuView.findViewById(R.id.add_goods);
        add_goods.setOnClickListener(this);
        del_goods = (TextView) popuView.findViewById(R.id.del_goods);
        del_goods.setOnClickListener(this);
        popuWin = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popuWin.setBackgroundDrawable(new BitmapDrawable());
        popuWin.setOutsideTouchable(true);
        popuWin.setFocusable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.goods_more:
                if (popuWin.isShowing()) {
                    popuWin.dismiss();
                } else {
                    // The popup opens anchored below the tapped view, then its background is
                    // replaced with a fully transparent ColorDrawable.
                    popuWin.showAsDropDown(view);
                    ColorDrawable dw = new ColorDrawable(0);
                    popuWin.setBackgroundDrawable(dw);
                }
                break;
            case R.id.tv_batchdelete_cancel:
                goods_more.setVisibility(View.VISIBLE);
                tv_batchdelete_cancel.setVisibility(View.GONE);
                // Leaving delete mode rebuilds the adapter with the false flag from the data of
                // the last successful Goods_Look, so localsGoodsBean must already be set.
                goodsAdapter = new My_Goods_Adapter(context, localsGoodsBean.getResult().getData(), goods_list,false,TYPE);
                goods_list.setAdapter(goodsAdapter);
                break;
            case R.id.add_goods:
                Intent intent=new Intent(context, Add_Project_Activity.class);
                // Request code 999 is the one onActivityResult checks for to reload the list.
                startActivityForResult(intent,999);
                break;
            case R.id.del_goods:
                popuWin.dismiss();
                goods_more.setVisibility(View.GONE);
                tv_batchdelete_cancel.setVisibility(View.VISIBLE);
                // Entering delete mode uses the same data with the true flag and passes goods_list
                // to the adapter; the cancel text is shown so the user can switch back.
                goodsAdapter = new My_Goods_Adapter(context, localsGoodsBean.getResult().getData(), goods_list,true,TYPE);
                goods_list.setAdapter(goodsAdapter);
                break;


            default:
        }
    }

    /**
     * localsGoodsBean is written by each successful Goods_Look response and read by the
     * delete-mode toggles in onClick.
     */
    LocalsGoodsDataBean localsGoodsBean, goodsBean;
    private String InfoKey, UserID;
    private SharedPreferences SP;
    private LinearLayout ll_delete_container;
    /**
     * 获取当地达人服务
     */
    public void Goods_Look() {
        // Requests the goods for userid, isthisuser and TYPE; both callbacks dismiss the loading
        // dialog on the main thread, and a later call from onActivityResult does not show it
        // again.
        OkHttpUtils.get().url("https://www.travel-app.example/home/Memberdr/goods").addParams("userid", userid)
                .addParams("isthisuser", isthisuser).addParams("type",TYPE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(My_Goods_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String s, int i) {
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // The status is read with org.json before Gson maps the body, so a
                            // body whose status is not "1" is never turned into a
                            // LocalsGoodsDataBean.
                            JSONObject jsonObject=new JSONObject(s);
                            JSONObject jsonObject2=jsonObject.getJSONObject("result");
                            if(jsonObject2.getString("status").toString().equals("1")){
                                null_img.setVisibility(View.GONE);
                                goods_list.setVisibility(View.VISIBLE);
                                Gson gson=new Gson();
                                localsGoodsBean=gson.fromJson(s, LocalsGoodsDataBean.class);
                                goodsAdapter = new My_Goods_Adapter(context, localsGoodsBean.getResult().getData(), goods_list,false,TYPE);
                                goods_list.setAdapter(goodsAdapter);
                            }else{
                                // With nothing to list, the delete entry is hidden and the empty
                                // image replaces the list.
                                del_goods.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                                goods_list.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 999:
                // The list reloads only when the add screen returns an intent whose "data" extra
                // is "1"; a null intent or any other value leaves the list as it is.
                if(data != null && "1".equals(data.getStringExtra("data"))){
                    Toast.makeText(this, "发布成功，请等待后台确认...", Toast.LENGTH_SHORT).show();
                    Goods_Look();
                }
                break;
        }
    }
}
