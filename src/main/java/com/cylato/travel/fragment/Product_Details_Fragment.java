/*
 * Shows the details of one good as a pager page, in one of two modes chosen by the "goods_type"
 * argument. For "0", the "text" argument is parsed locally as JSON: it fills a list of description
 * images and texts and the parameter grid, while the member avatar and name come from other
 * arguments. For any other value, get_goodsxq fetches the details over HTTP and fills the member
 * profile, the button to the member's home page and the same grid. Both paths write the shared
 * parameterList and set a fresh goodsParameterAdapter. Whatever the mode, the WebView is then
 * pointed at a description page keyed by the "text" argument.
 */
package com.cylato.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.adapter.ImagePreviewAdapter;
import com.cylato.travel.adapter.Locals_Goods_Parameter_Adapter;
import com.cylato.travel.bean.GoodsPreviewBean;
import com.cylato.travel.bean.Goods_Data_Bean;
import com.cylato.travel.view.CustomViewpager;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After construction, all work starts in onCreateView, which reads the arguments and calls
 * initView; get_goodsxq is reached only from initView's non-"0" branch.
 */
public class Product_Details_Fragment extends Fragment {

    /**
     * Visible only outside mode "0", but initView calls loadUrl on it in both modes.
     */
    private WebView goods_web;
    /**
     * Set from getActivity() in onCreateView before initView runs, and used afterwards by the
     * request callbacks for toasts, image options, adapters and starting an activity; it is null
     * until then.
     */
    private Context context;
    /**
     * goodsid holds the "text" argument. That is JSON preview data when goods_type is "0", and
     * otherwise the id sent as gid to both the details request and the WebView page. goods_type
     * selects the mode.
     */
    private String goodsid, goods_type;
    private TextView jieshao_tv,user_name,gexingqianming_tv,gerenjieshao_tv;
    /**
     * Shows description images with their texts in mode "0"; hidden in the other mode.
     */
    private ListView jieshaotu_img;
    private ImageView user_img;
    /**
     * This class sets its click listener only after a successful details response.
     */
    private Button more_but;
    /**
     * Last parsed details response, kept in a field because the button's listener reads the member
     * id from it at tap time, not when the listener is created.
     */
    private Goods_Data_Bean goodsDataBean;
    /**
     * Grid of the non-empty parameter values; shown in mode "0", and after a details response
     * whose getKong() text is not "null".
     */
    private GridView goods_parameter;
    /**
     * Filled only by appending, in the fixed order of the checks below, so the order of the checks
     * is the order of cells in the grid. It is cleared at the start of each fill, so each fill
     * replaces whatever the list held before.
     */
    private List<String> parameterList = new ArrayList<>();
    /**
     * Each rebuild of parameterList creates a new adapter rather than notifying this one.
     */
    private Locals_Goods_Parameter_Adapter goodsParameterAdapter;
    /**
     * Avatar URL and nickname read from the arguments, only in mode "0"; the details response uses
     * its own local avatar value and leaves these fields unchanged.
     */
    private String MyPic,MYNicName;
    /**
     * Receives this page's root view; it may be null after the no-argument constructor, in which
     * case onCreateView tries the container instead.
     */
    public CustomViewpager mViewPager;
    /**
     * Leaves mViewPager null so that onCreateView falls back to the container. Android needs a
     * public no-argument constructor to recreate a fragment.
     */
    public Product_Details_Fragment() {
    }

    /**
     * The pager is supplied at construction and onCreateView registers the page with it. A
     * fragment recreated by the system takes the pager it is added to instead.
     */
    public Product_Details_Fragment(CustomViewpager mViewPager) {
        this.mViewPager = mViewPager;
    }
    /**
     * Inflates the page, registers it with the pager, reads the "text" and "goods_type" arguments
     * and builds the views. The arguments must be set before the fragment is shown: getArguments()
     * is dereferenced directly, and initView calls equals on goods_type, so a missing bundle or a
     * missing "goods_type" key throws NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot false, the container only supplies layout parameters; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_prodict_details,container, false);
        // Hands the inflated page to the pager under index 0.
        // A fragment recreated by the system has no pager of its own; the container it is added
        // to is the pager.
        if (mViewPager == null && container instanceof CustomViewpager) {
            mViewPager = (CustomViewpager) container;
        }
        if (mViewPager != null) {
            mViewPager.setObjectForPosition(view, 0);
        }
        // Must be assigned before initView, because initView and the callbacks started from it use
        // context.
        context = getActivity();
        goodsid =getArguments().getString("text");
        goods_type = getArguments().getString("goods_type");
        initView(view);
        return view;
    }

    /**
     * Looks up every view, fills them in one of two ways depending on goods_type, and then sets up
     * the WebView. In mode "0" everything is filled at once from the arguments. Otherwise the
     * profile and grid are filled later by the asynchronous get_goodsxq, so until its response
     * arrives they keep whatever state the layout gives them.
     */
    private void initView(View view) {
        jieshao_tv = (TextView) view.findViewById(R.id.jieshao_tv);
        jieshaotu_img = (ListView) view.findViewById(R.id.jieshaotu_img);
        user_img = (ImageView) view.findViewById(R.id.user_img);
        goods_web = (WebView) view.findViewById(R.id.goods_web);
        more_but = (Button)view.findViewById(R.id.more_but);
        user_name = (TextView)view.findViewById(R.id.user_name);
        gexingqianming_tv = (TextView)view.findViewById(R.id.gexingqianming_tv);
        gerenjieshao_tv = (TextView)view.findViewById(R.id.gerenjieshao_tv);
        goods_parameter = (GridView)view.findViewById(R.id.goods_parameter);
        // Only the exact string "0" selects preview mode. This block only fills the avatar and
        // name from the arguments; the second block with the same test does the rest of preview
        // mode, and its else branch handles every other value, such as "1" or "".
        if(goods_type.equals("0")){
            goods_web.setVisibility(View.GONE);
            jieshaotu_img.setVisibility(View.VISIBLE);
            // Both are read from the argument bundle; getString returns null for a missing key,
            // and that null is passed on to the image loader and to setText.
            MYNicName = getArguments().getString("MYNicName");
            MyPic = getArguments().getString("MyPic");
            // Loads asynchronously through the shared ImageLoader, using options from
            // ImageLoaderPicture; the SimpleImageLoadingListener passed here does nothing on
            // success or failure.
            ImageLoader.getInstance().displayImage(MyPic, user_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
            user_name.setText(MYNicName);

        }

        if(goods_type.equals("0")){
            goods_web.setVisibility(View.GONE);
            jieshaotu_img.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // in this mode the "text" argument carries the goods preview as JSON
            GoodsPreviewBean goodInfoPreview = gson.fromJson(goodsid, GoodsPreviewBean.class);
            // Two independent lists are built in source order: imgPath from
            // getC().getDescriptionImage() and textPath from getC().getDetaileDescirption(), with
            // each element converted by toString(). Nothing here makes the two lists equal in
            // length; the adapter receives both as they are.
            List<String> imgPath = new ArrayList<>();
            List<String> textPath = new ArrayList<>();
            for (int i = 0; i < goodInfoPreview.getC().getDescriptionImage().size(); i++) {
                String imgUlr = goodInfoPreview.getC().getDescriptionImage().get(i).toString();
                imgPath.add(imgUlr);
            }
            for (int i = 0; i < goodInfoPreview.getC().getDetaileDescirption().size(); i++) {
                String imgTextUlr = goodInfoPreview.getC().getDetaileDescirption().get(i).toString();
                textPath.add(imgTextUlr);
            }
            // The ListView shows both lists through ImagePreviewAdapter.
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(context,imgPath,textPath);
            jieshaotu_img.setAdapter(imagePreviewAdapter);
            // Unlike the network path, preview mode shows the grid without checking getKong(),
            // even when every value below is empty and the grid gets no cells.
            goods_parameter.setVisibility(View.VISIBLE);
            //判断是否为空
            parameterList.clear();
            // Each check appends a value only when its toString() is not the empty string.
            // Example: facilities "A", driving "", service "B" and all the others "" give
            // parameterList = ["A", "B"], so the grid shows two cells in that order. Every getter
            // must return non-null, because toString() is called before the comparison.
            if (!goodInfoPreview.getB().getFacilities().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getFacilities().toString());
            }
            if (!goodInfoPreview.getB().getDriving().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getDriving().toString());
            }
            if (!goodInfoPreview.getB().getService().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getService().toString());
            }
            if (!goodInfoPreview.getB().getKejiedairenqun().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getKejiedairenqun().toString());
            }
            if (!goodInfoPreview.getB().getShihechuxingshijian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getShihechuxingshijian().toString());
            }
            if (!goodInfoPreview.getB().getKefuwushijianduan().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getKefuwushijianduan().toString());
            }
            if (!goodInfoPreview.getB().getXiangxidizhi().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getXiangxidizhi().toString());
            }
            if (!goodInfoPreview.getB().getDuihuanfangshi().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getDuihuanfangshi().toString());
            }
            if (!goodInfoPreview.getB().getZhuti().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getZhuti().toString());
            }
            if (!goodInfoPreview.getB().getJiesongjichang().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getJiesongjichang().toString());
            }
            if (!goodInfoPreview.getB().getFuwushichang().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getFuwushichang().toString());
            }
            if (!goodInfoPreview.getB().getYuanpian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getYuanpian().toString());
            }
            if (!goodInfoPreview.getB().getPaisheleixing().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getPaisheleixing().toString());
            }
            if (!goodInfoPreview.getB().getXiupian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getXiupian().toString());
            }
            if (!goodInfoPreview.getB().getFuwurenshu().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getFuwurenshu().toString());
            }
            if (!goodInfoPreview.getB().getPaishedidian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getPaishedidian().toString());
            }
            if (!goodInfoPreview.getB().getPaishechangjing().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getPaishechangjing().toString());
            }
            if (!goodInfoPreview.getB().getTigongfuzhuang().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getTigongfuzhuang().toString());
            }
            if (!goodInfoPreview.getB().getHouqizhizuoshijian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getHouqizhizuoshijian().toString());
            }
            if (!goodInfoPreview.getB().getShipinchengpianshichang().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getShipinchengpianshichang().toString());
            }
            if (!goodInfoPreview.getB().getLeixing().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getLeixing().toString());
            }
            if (!goodInfoPreview.getB().getJiaofufangshi().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getJiaofufangshi().toString());
            }
            if (!goodInfoPreview.getB().getZiqudidian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getZiqudidian().toString());
            }
            if (!goodInfoPreview.getB().getShiherenqun().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getShiherenqun().toString());
            }
            if (!goodInfoPreview.getB().getRuzhushijian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getRuzhushijian().toString());
            }
            if (!goodInfoPreview.getB().getTuifangshijian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getTuifangshijian().toString());
            }
            if (!goodInfoPreview.getB().getBianlisheshi().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getBianlisheshi().toString());
            }
            if (!goodInfoPreview.getB().getFangyuanleixing().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getFangyuanleixing().toString());
            }
            if (!goodInfoPreview.getB().getChugaotianshu().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getChugaotianshu().toString());
            }
            if (!goodInfoPreview.getB().getZuiduodingzhitianshu().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getZuiduodingzhitianshu().toString());
            }
            if (!goodInfoPreview.getB().getMianfeixiugaicishu().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getMianfeixiugaicishu().toString());
            }
            if (!goodInfoPreview.getB().getXianluleixing().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getXianluleixing().toString());
            }
            if (!goodInfoPreview.getB().getJiesongfuwu().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getJiesongfuwu().toString());
            }
            if (!goodInfoPreview.getB().getYoulanfangshi().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getYoulanfangshi().toString());
            }
            if (!goodInfoPreview.getB().getYouwudaoyou().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getYouwudaoyou().toString());
            }
            if (!goodInfoPreview.getB().getLiaotiandidian().toString().equals("")) {
                parameterList.add(goodInfoPreview.getB().getLiaotiandidian().toString());
            }
            // Wraps the list that was just refilled; the same list object is shared with the
            // network path.
            goodsParameterAdapter = new Locals_Goods_Parameter_Adapter(context,parameterList);
            goods_parameter.setAdapter(goodsParameterAdapter);

        }else{
            // Taken for any goods_type other than "0": the WebView shows the description, the list
            // is hidden, and the profile and grid wait for the details request.
            goods_web.setVisibility(View.VISIBLE);
            jieshaotu_img.setVisibility(View.GONE);
            // Returns at once; the response arrives later through the callback, after this method
            // has already started the WebView load below.
            get_goodsxq();
        }
        // Runs in both modes after the branch, appending goodsid unchanged as the gid value; in
        // mode "0" that value is the JSON text of the "text" argument, and the WebView is hidden.
        goods_web.loadUrl("https://www.shop.example/home/goods/getdesu?gid=" + goodsid);

        // The client handles navigation that the page itself starts, such as taps on links.
        goods_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

    }

    /**
     * Fetches the details for goodsid. When the status is "1", it fills the member avatar, name,
     * signature text and introduction, wires the home page button and rebuilds the parameter grid.
     * The call is asynchronous and its results arrive through the StringCallback.
     */
    private void get_goodsxq() {
        OkHttpUtils
                .get()
                .url("https://www.shop.example/index.php/Home/goods/details")
                .addParams("gid", goodsid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // JSONException is thrown when the body is not a JSON object or lacks
                            // a "result" object or its "status"; it reaches the catch below, and
                            // nothing on screen changes.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject result = jsonObject.getJSONObject("result");
                            // Only status "1" updates the screen, and any other status is ignored
                            // without a message. getString coerces non-string values to text, so a
                            // numeric 1 also matches.
                            if(result.getString("status").toString().equals("1")){
                                Gson gson = new Gson();
                                // Gson reports malformed input with JsonSyntaxException, which is
                                // not a JSONException, so the catch below does not handle it.
                                goodsDataBean = gson.fromJson(response, Goods_Data_Bean.class);
                                // This local MyPic shadows the field of the same name, so the
                                // value stored in mode "0" is left untouched.
                                String MyPic = goodsDataBean.getResult().getData().getPic().toString();
                                ImageLoader.getInstance().displayImage(MyPic, user_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                                // Each toString() here needs a non-null value; a null name, title
                                // or introduction throws NullPointerException, which the
                                // JSONException catch does not handle.
                                user_name.setText(goodsDataBean.getResult().getData().getMember_name().toString());
                                gexingqianming_tv.setText(goodsDataBean.getResult().getData().getGxtitle().toString());
                                gerenjieshao_tv.setText(goodsDataBean.getResult().getData().getMember_con().toString());
                                // Replaced on each successful response; because it reads
                                // goodsDataBean at tap time, it always uses the most recently
                                // parsed response.
                                more_but.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, Locals_HomePage.class);
                                        // The member id from getMid() reaches Locals_HomePage as a
                                        // string under the "userid" extra.
                                        intent.putExtra("userid",goodsDataBean.getResult().getData().getMid().toString());
                                        context.startActivity(intent);
                                    }
                                });
                                // The grid is hidden only when getKong()'s text is exactly "null";
                                // any other value, even an empty string, shows and rebuilds the
                                // grid.
                                if(goodsDataBean.getResult().getData().getText().getB().getKong().toString().equals("null")){
                                    goods_parameter.setVisibility(View.GONE);
                                }else{
                                    // Same checks in the same order as preview mode in initView,
                                    // except that the values come from
                                    // getResult().getData().getText().getB().
                                    goods_parameter.setVisibility(View.VISIBLE);
                                    //判断是否为空
                                    parameterList.clear();
                                    // Example: a response whose only non-empty values are zhuti
                                    // and leixing yields a two-cell grid with zhuti first, since
                                    // its check comes earlier.
                                    if (!goodsDataBean.getResult().getData().getText().getB().getFacilities().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getFacilities().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getDriving().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getDriving().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getService().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getService().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getKejiedairenqun().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getKejiedairenqun().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getShihechuxingshijian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getShihechuxingshijian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getKefuwushijianduan().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getKefuwushijianduan().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getXiangxidizhi().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getXiangxidizhi().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getDuihuanfangshi().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getDuihuanfangshi().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getZhuti().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getZhuti().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getJiesongjichang().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getJiesongjichang().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getFuwushichang().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getFuwushichang().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getYuanpian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getYuanpian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getPaisheleixing().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getPaisheleixing().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getXiupian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getXiupian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getFuwurenshu().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getFuwurenshu().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getPaishedidian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getPaishedidian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getPaishechangjing().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getPaishechangjing().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getTigongfuzhuang().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getTigongfuzhuang().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getHouqizhizuoshijian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getHouqizhizuoshijian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getShipinchengpianshichang().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getShipinchengpianshichang().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getLeixing().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getLeixing().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getJiaofufangshi().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getJiaofufangshi().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getZiqudidian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getZiqudidian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getShiherenqun().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getShiherenqun().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getRuzhushijian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getRuzhushijian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getTuifangshijian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getTuifangshijian().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getBianlisheshi().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getBianlisheshi().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getFangyuanleixing().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getFangyuanleixing().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getChugaotianshu().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getChugaotianshu().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getZuiduodingzhitianshu().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getZuiduodingzhitianshu().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getMianfeixiugaicishu().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getMianfeixiugaicishu().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getXianluleixing().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getXianluleixing().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getJiesongfuwu().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getJiesongfuwu().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getYoulanfangshi().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getYoulanfangshi().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getYouwudaoyou().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getYouwudaoyou().toString());
                                    }
                                    if (!goodsDataBean.getResult().getData().getText().getB().getLiaotiandidian().toString().equals("")) {
                                        parameterList.add(goodsDataBean.getResult().getData().getText().getB().getLiaotiandidian().toString());
                                    }

                                    // Reached only on the visible-grid branch; when getKong() is
                                    // "null", any earlier adapter stays attached to the hidden
                                    // grid.
                                    goodsParameterAdapter = new Locals_Goods_Parameter_Adapter(context,parameterList);
                                    goods_parameter.setAdapter(goodsParameterAdapter);
                                }

                            }
                        } catch (JSONException e) {
                            // Only JSONException is handled, and only by printing the stack trace;
                            // the user sees no message and the views stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
