/*
 * Shows a read-only preview of a goods listing, built from a JSON string passed in the launching
 * intent under "stringArray", plus the seller name, avatar path and key read from the "userInfo"
 * preferences. onCreate reads preferences and the JSON, then initView binds views and creates
 * three tab fragments that each receive the same JSON. After that the pager adapter is attached
 * and parsing_json fills the header fields from the parsed bean. Tab labels and pager stay in
 * step: a label click moves the pager, and a page change recolours the labels. A scroll callback
 * moves the top_one bar between two containers once the scroll passes the bar's bottom edge.
 */
package com.cylato.travel.addgoods.addfifthstep;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.FragmentAdapterTwo;
import com.cylato.travel.adapter.GoodsPackagePreview_Adapter;
import com.cylato.travel.adapter.Locals_Service_Adapter;
import com.cylato.travel.bean.GoodsPreviewBean;
import com.cylato.travel.fragment.All_Evaluation_Fragment;
import com.cylato.travel.fragment.Booking_Information_Fragment;
import com.cylato.travel.fragment.Product_Details_Fragment;
import com.cylato.travel.view.CustomViewpager;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodPreview_Activity extends FragmentActivity implements View.OnClickListener,MyScrollView.OnScrollListener {
    private Context context;
    private ImageView Left_Img;//返回键
    private GridView Containing_Project;//重要提示
    private Resources res;
    private TextView productdetails_tv,bookingInformation_tv,allevaluation_tv;
    private ImageView productdetails_v,bookingInformation_v,allevaluation_v;
    private LinearLayout productdetails_ll,bookingInformation_ll,allevaluation_ll;//选项卡中的底部。

    private CustomViewpager mViewPager;
    private FragmentAdapterTwo mAdapter;
    /**
     * Filled in initView before the adapter is built; the add order fixes page indices 0, 1 and 2,
     * which the tab click listeners and onPageSelected rely on.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Product_Details_Fragment productDetailsFragment;//商品详情
    private Booking_Information_Fragment bookingInformationFragment;//预定须知
    private All_Evaluation_Fragment allEvaluationFragment;//所有评价

    private ImageView zhutu_img,geren_img;//主图
    private TextView goods_name;//商品名称
    private TextView adress_type_tv;//地址类型
    private TextView liangdian_tv;//亮点
    private TextView seller_name_tv;//卖家名字
    private TextView language_type_tv;//语言类型
    private TextView advance_reservation_tv;//提前预约
    private TextView yuyuenum_tv,liulannum_tv,pinjianum_tv;//预约量，浏览量，评价量
    private TextView goods_name_type;//商品分类
    private TextView goodsprice_tv;
    private Button convention_but;
    private ListView img_list;

    private LinearLayout search01;//搜索布局
    private MyScrollView myScorollView;
    private LinearLayout top_top;//搜索布局的父布局
    private RelativeLayout top_one;//搜索布局的父布局的RelativeLayout
    /**
     * Bottom edge of top_one in pixels, taken when the window gains focus; it stays 0 until then,
     * so any onScroll with scrollY >= 0 takes the pinned branch.
     */
    private int searchLayoutTop;
    private TextView gone_goodsname;//悬浮标题中的商品名称

    private SharedPreferences SP;
    private String InfoKey,MyUserID,MYNicName,MyPic,JSONSting;

    private GoodsPreviewBean goodsInfoBean;
    private Locals_Service_Adapter serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodpreview_activity);
        context = this;
        res = getResources();
        // Preferences are read before initView because initView uses MyPic for the avatar and
        // MYNicName for the seller label and fragment arguments.
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        MyUserID = SP.getString("UserID", "");
        MYNicName = SP.getString("MyName", "");
        MyPic = SP.getString("MyPic", "");

        // Read before initView, since every fragment bundle copies it, and before parsing_json,
        // which deserializes it.
        JSONSting = this.getIntent().getStringExtra("stringArray");
        // Bound ahead of initView because each fragment constructor there receives this pager.
        mViewPager = (CustomViewpager)findViewById(R.id.id_viewpager);
        initView();
        // Built only after initView has filled the fragments list, so the adapter sees all three
        // pages.
        mAdapter = new FragmentAdapterTwo(this.getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());
        // Runs last because it writes into views that initView binds.
        parsing_json();
    }
    private  void initView(){
        gone_goodsname = (TextView)this.findViewById(R.id.gone_goodsname);
        search01 = (LinearLayout)this.findViewById(R.id.search01);
        top_top = (LinearLayout)this.findViewById(R.id.top_top);
        top_one = (RelativeLayout)this.findViewById(R.id.top_one);
        Left_Img = (ImageView)findViewById(R.id.left_img);
        Left_Img.setOnClickListener(this);

        geren_img = (ImageView)findViewById(R.id.geren_img);
        //加载个人头像
        ImageLoader.getInstance().displayImage(MyPic, geren_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        goods_name = (TextView)findViewById(R.id.goods_name);
        adress_type_tv = (TextView)findViewById(R.id.adress_type_tv);
        liangdian_tv = (TextView)findViewById(R.id.liangdian_tv);
        seller_name_tv = (TextView)findViewById(R.id.seller_name_tv);
        seller_name_tv.setText(MYNicName);
        language_type_tv = (TextView)findViewById(R.id.language_type_tv);
        advance_reservation_tv = (TextView)findViewById(R.id.advance_reservation_tv);
        yuyuenum_tv = (TextView)findViewById(R.id.yuyuenum_tv);//预约量
        liulannum_tv = (TextView)findViewById(R.id.liulannum_tv);//浏览量
        pinjianum_tv = (TextView)findViewById(R.id.pinjianum_tv);//评价量
        goods_name_type = (TextView)findViewById(R.id.goods_name_type);
        goodsprice_tv = (TextView)findViewById(R.id.goodsprice_tv);
        convention_but = (Button)findViewById(R.id.convention_but);
        convention_but.setOnClickListener(this);

        myScorollView = (MyScrollView)findViewById(R.id.myScorollView);
        myScorollView.setOnScrollListener(this);


        Containing_Project = (GridView)findViewById(R.id.containing_project);

        productdetails_tv = (TextView)findViewById(R.id.productdetails_tv);//商品详情

        bookingInformation_tv = (TextView)findViewById(R.id.bookingInformation_tv);//预定须知
        allevaluation_tv = (TextView)findViewById(R.id.allevaluation_tv);//所有评议
        productdetails_tv.setOnClickListener(new TabOnClickListener(0));
        bookingInformation_tv.setOnClickListener(new TabOnClickListener(1));
        allevaluation_tv.setOnClickListener(new TabOnClickListener(2));

        // Each fragment gets the pager plus a bundle with the JSON under "text" and goods_type
        // "0"; only the product details page also gets the nickname and avatar path.
        productDetailsFragment = new Product_Details_Fragment(mViewPager);
        Bundle bundle = new Bundle();
        bundle.putString("text",JSONSting );
        bundle.putString("MYNicName",MYNicName);
        bundle.putString("MyPic",MyPic );
        bundle.putString("goods_type","0");
        productDetailsFragment.setArguments(bundle);

        bookingInformationFragment = new Booking_Information_Fragment(mViewPager);
        Bundle sargs2 = new Bundle();
        sargs2.putString("text",JSONSting );
        sargs2.putString("goods_type", "0");
        bookingInformationFragment.setArguments(sargs2);

        allEvaluationFragment = new All_Evaluation_Fragment(mViewPager);
        Bundle sargs3 = new Bundle();
        sargs3.putString("text",JSONSting );
        sargs3.putString("goods_type", "0");
        allEvaluationFragment.setArguments(sargs3);

        fragments.add(productDetailsFragment);//商品细节
        fragments.add(bookingInformationFragment);
        fragments.add(allEvaluationFragment);//所有评议

        productdetails_ll = (LinearLayout)findViewById(R.id.productdetails_ll);
        bookingInformation_ll = (LinearLayout)findViewById(R.id.bookingInformation_ll);
        allevaluation_ll = (LinearLayout)findViewById(R.id.allevaluation_ll);

        productdetails_v = (ImageView)findViewById(R.id.productdetails_v);
        bookingInformation_v = (ImageView)findViewById(R.id.bookingInformation_v);
        allevaluation_v = (ImageView)findViewById(R.id.allevaluation_v);

        img_list = (ListView)findViewById(R.id.img_list);
    }
    /**
     * Returns all three tabs to black text and a Ta_BG underline; onPageSelected calls this first
     * and then highlights the chosen tab, so exactly one stays coloured.
     */
    private void resetTextView() {
        productdetails_tv.setTextColor(res.getColor(R.color.black));
        productdetails_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
        bookingInformation_tv.setTextColor(res.getColor(R.color.black));
        bookingInformation_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
        allevaluation_tv.setTextColor(res.getColor(R.color.black));
        allevaluation_v.setBackgroundColor(res.getColor(R.color.Ta_BG));
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchLayoutTop = top_one.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >=searchLayoutTop) {
            if (top_one.getParent() !=search01) {
                // A view can have only one parent, so it must leave the old container before
                // addView, which would otherwise throw.
                top_top.removeView(top_one);
                search01.addView(top_one);
                gone_goodsname.setVisibility(View.VISIBLE);
                // Copies whatever name parsing_json wrote, as it stands at the moment of pinning.
                gone_goodsname.setText(goods_name.getText().toString());
                top_one.setBackgroundColor(getResources().getColor(R.color.title_color));
            }
        } else {
            if (top_one.getParent() !=top_top) {
                search01.removeView(top_one);
                top_top.addView(top_one);
                gone_goodsname.setVisibility(View.GONE);
                top_one.setBackgroundColor(getResources().getColor(R.color.Transparent));
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                    this.finish();
                break;
            case R.id.convention_but://立即发布
                Toast.makeText(GoodPreview_Activity.this, "立即发布", 0).show();
                break;
        }
    }


    /**
     * Deserializes the intent JSON into GoodsPreviewBean; getA() supplies the header fields and
     * getD() the package list. Each field is converted with toString(), so a missing field throws
     * a NullPointerException here.
     */
    private void parsing_json(){
        Gson gson= new Gson();
        goodsInfoBean = gson.fromJson(JSONSting, GoodsPreviewBean.class);

        // Treated as a local file path; if no file exists there, zhutu_img keeps whatever the
        // layout gives it.
        String titlepic= goodsInfoBean.getA().getTitlepic().toString();//本地主图路径

        File file = new File(titlepic);
        zhutu_img = (ImageView)findViewById(R.id.zhutu_img);//控件绑定
        if(file.exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels; a 4000x3000 photo
            // becomes 2000x1500.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(titlepic, options);
            zhutu_img.setImageBitmap(bm);
        }
        //******************************主图·
        goods_name.setText(goodsInfoBean.getA().getTital().toString());//商品名称
        seller_name_tv.setText(MYNicName);//商家姓名
        // Region and type are joined by four spaces on one line.
        adress_type_tv.setText(goodsInfoBean.getA().getSzdq().toString()+"    "+goodsInfoBean.getA().getType().toString());//地址类型

        language_type_tv.setText(goodsInfoBean.getA().getFwyy().toString());//服务语言
        // "0" or an empty value means no advance booking is needed; any other value is inserted as
        // a day count, so "3" gives "预约该服务需提前3天预定！".
        if(goodsInfoBean.getA().getTqyy().toString().equals("0") || goodsInfoBean.getA().getTqyy().toString().equals("")){//提前预约时间
            advance_reservation_tv.setText("该服务预约不需要提前预约！");
        }else {
            advance_reservation_tv.setText("预约该服务需提前"+goodsInfoBean.getA().getTqyy().toString()+"天预定！");
        }
        //******************************亮点
        liangdian_tv.setText(goodsInfoBean.getA().getFwld().toString());//服务亮点

        // The package entries from getD() are listed in img_list through this adapter.
        GoodsPackagePreview_Adapter packagePreview_adapter = new GoodsPackagePreview_Adapter(
                GoodPreview_Activity.this, goodsInfoBean.getD());
        img_list.setAdapter(packagePreview_adapter);

    }

    /**
     * Keeps the tab highlight in step with the pager, whether the page changed by swipe or by a
     * tab click.
     */
    private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int idx) {
            resetTextView();
            switch (idx) {
                case 0:
                    productdetails_tv.setTextColor(res.getColor(R.color.title_color));
                    productdetails_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
                case 1:
                    bookingInformation_tv.setTextColor(res.getColor(R.color.title_color));
                    bookingInformation_v.setBackgroundColor(res.getColor(R.color.title_color));
                    break;
                case 2:
                    allevaluation_tv.setTextColor(res.getColor(R.color.title_color));
                    allevaluation_v.setBackgroundColor(res.getColor(R.color.title_color));

                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }
    /**
     * Holds the page index given at construction (0, 1 or 2 in initView); a click moves the pager
     * there, and the resulting page change drives the highlighting in onPageSelected.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;
        public TabOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

}
