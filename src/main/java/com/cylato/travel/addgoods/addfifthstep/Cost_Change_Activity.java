/*
 * Collects four free-text sections through child editor screens and then previews or publishes a
 * goods listing built from the launching intent's extras. Publishing runs in a chain: the release
 * button validates and shows a dialog, BmpZipTask compresses the content images, the handler's
 * completion message starts uploadImg, and a successful upload reply feeds image URLs into
 * TTT("1"), which builds the nested JSON payload and hands it to postJson. Preview calls TTT("0")
 * with local image paths and opens a preview screen instead of posting. The screen reports back
 * with result code 999 and a "data" extra of "0" when cancelled and "1" after a successful
 * publish.
 */
package com.cylato.travel.addgoods.addfifthstep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cylato.travel.R;
import com.cylato.travel.addgoods.Attention_Matters_Activity;
import com.cylato.travel.bean.Goods_Add_Bean;
import com.cylato.travel.bean.GoogsSuccessError;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listing payload in JSON fields that TTT fills on every preview or publish. Because the
 * same fields serve both paths, a preview followed by a release reuses these objects, so TTT must
 * reset or overwrite whatever an earlier call left behind.
 */
public class Cost_Change_Activity extends Activity implements
        View.OnClickListener {

    /**
     * Content type for the payload that postJson sends as a JSON string.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type given to every image part in uploadImg, both the title picture and each
     * compressed content image.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
    /**
     * Request codes for the four editor screens; onClick starts each editor with one of them and
     * onActivityResult switches on the same values, so they must stay distinct.
     */
    private final int RESULT_ONE = 1;
    private final int RESULT_TWO = 2;
    private final int RESULT_THREE = 3;
    private final int RESULT_FOUR = 4;
    /**
     * Preferences file read once in onCreate to get the user id; later changes to it are not seen
     * by this screen.
     */
    private SharedPreferences SP;
    /**
     * Sent as "mid" in the "a" section; it is the empty string when the preferences hold no
     * UserID.
     */
    private String UserID;
    private String InfoKey;
    /**
     * The intent that launched this screen; it is the only source of listing data except the four
     * text sections. TTT reads its extras again each time instead of copying them.
     */
    private Intent intent_end;
    private TextView quxiao_tv;
    /**
     * cost_tv, back_tv, xuantian_tv and buying_process_tv hold the four section texts. Their
     * current text goes to the editors as "content", is replaced by each editor's result, and is
     * copied into the "e" section.
     */
    private TextView cost_tv;
    private TextView back_tv;
    private TextView xuantian_tv;
    private TextView release_tv;
    private TextView preview_tv;
    private TextView buying_process_tv;
    private String conpicUrl;
    private String titlepicUrl;
    /**
     * "a" section: member id, type, title picture, title and base fields. TTT never recreates it;
     * put replaces keys of the same name, so repeated calls do not pile up entries.
     */
    private JSONObject aObject;
    /**
     * "b" section of labelled type-specific attributes; TTT recreates it at the start of each call
     * and fills in a placeholder entry if nothing was added.
     */
    private JSONObject bObject;
    /**
     * "c" section with the description image list and the description text list; like aObject it
     * keeps the same keys across calls.
     */
    private JSONObject cObject;
    /**
     * Scratch object for one price row; TTT assigns a fresh object for each row before adding it
     * to priceArray, so rows never share an instance.
     */
    private JSONObject dObject;
    /**
     * "e" section holding the four text sections from the TextViews.
     */
    private JSONObject eObject;
    /**
     * Top-level payload with keys "a" to "e"; it is serialized for preview or posted on release.
     */
    private JSONObject jsonObject;
    /**
     * CArray, priceArray and textArray are recreated at the start of TTT so a second preview or a
     * release does not append to the arrays of an earlier call.
     */
    private JSONArray CArray;
    private JSONArray priceArray;
    private JSONArray textArray;
    /**
     * Parsed upload reply; it is set only when uploadImg gets status "1" and it is null before
     * that. TTT("1") reads its data list, so the publish branch depends on this assignment
     * happening first.
     */
    private Goods_Add_Bean goodsAddBean;
    /**
     * TTT points this at the intent's "name" list, so its size sets how many price rows are built.
     */
    ArrayList<String> priceArrayList = new ArrayList<>();//接收传值价格字符串数组
    /**
     * Null until release is pressed, so code that can also run during preview must check it before
     * dismissing.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_change_activity);

        intent_end = getIntent();

        // The user id is read here, once, so it is fixed for the life of this screen.
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        UserID = SP.getString("UserID", "");

        // initView must run before any click handler or TTT call because it creates the JSON
        // containers those paths write into.
        initView();

    }

    /**
     * Binds the seven clickable TextViews to onClick and creates the JSON containers. aObject,
     * cObject, eObject and jsonObject are created only here, so TTT depends on this setup to have
     * non-null objects to put into.
     */
    private void initView() {
        quxiao_tv = (TextView) findViewById(R.id.quxiao_tv);
        quxiao_tv.setOnClickListener(this);
        cost_tv = (TextView) findViewById(R.id.cost_tv);
        cost_tv.setOnClickListener(this);
        back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv.setOnClickListener(this);
        xuantian_tv = (TextView) findViewById(R.id.xuantian_tv);
        xuantian_tv.setOnClickListener(this);
        release_tv = (TextView) findViewById(R.id.release_tv);
        release_tv.setOnClickListener(this);
        preview_tv = (TextView) findViewById(R.id.preview_tv);
        preview_tv.setOnClickListener(this);

        buying_process_tv = (TextView) findViewById(R.id.buying_process_tv);
        buying_process_tv.setOnClickListener(this);
        CArray = new JSONArray();
        priceArray = new JSONArray();
        textArray = new JSONArray();
        aObject = new JSONObject();
        bObject = new JSONObject();
        cObject = new JSONObject();
        dObject = new JSONObject();
        eObject = new JSONObject();
        jsonObject = new JSONObject();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Each case expects the result extras to hold its own key. A request code other than the
        // four is ignored.
        switch (requestCode) {
            /**
             * 费用说明
             */
            case RESULT_ONE:
                // The request codes match those used in onClick; each editor returns its text
                // under its own key; backing out of an editor with no result intent returns
                // before the switch.
                cost_tv.setText(data.getExtras().getString("CostsThat").toString());
                break;
            /**
             * 退改政策
             */
            case RESULT_TWO:
                // Returning text replaces the TextView content, which the release validation and
                // the "e" section read later.
                back_tv.setText(data.getExtras().getString("BackMoney").toString());
                break;
            /**
             * 注意事项
             */
            case RESULT_THREE:
                xuantian_tv.setText(data.getExtras().getString("AttentionMatters").toString());
                break;
            /**
             * 购买流程
             */
            case RESULT_FOUR:
                buying_process_tv.setText(data.getExtras().getString("BuyingProcess").toString());
                break;


        }

    }

    /**
     * The back key takes the same exit as the cancel button: result 999 with "data" "0", then
     * finish. The method returns false for every key, so no key event is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }

        return false;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /**
             * 取消
             */
            case R.id.quxiao_tv:
                // Cancel reports "data" "0" under result code 999, the same pair the back key
                // sends, so the caller cannot tell the two exits apart.
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();

                break;
            /**
             * 费用说明
             */
            case R.id.cost_tv:
                Intent intent_CostsThat = new Intent(
                        Cost_Change_Activity.this, Costs_That_Activity.class);
                // The editors for costs, buying process and refund policy receive the goods type
                // and the current text. The launching intent must carry "type_goods" for the
                // toString call here to succeed.
                intent_CostsThat.putExtra("type_goods", intent_end.getStringExtra("type_goods").toString());
                intent_CostsThat.putExtra("content", cost_tv.getText().toString());
                // RESULT_ONE routes the reply to cost_tv in onActivityResult; each editor's
                // request code decides which TextView is updated.
                startActivityForResult(intent_CostsThat, RESULT_ONE);
                break;
            /**
             * 购买流程
             */
            case R.id.buying_process_tv:
                Intent intent_buying_process_tv = new Intent(
                        Cost_Change_Activity.this, Buying_Process_Activity.class);
                intent_buying_process_tv.putExtra("type_goods", intent_end.getStringExtra("type_goods").toString());
                intent_buying_process_tv.putExtra("content", buying_process_tv.getText().toString());
                startActivityForResult(intent_buying_process_tv, RESULT_FOUR);

                break;
            /**
             * 退改政策
             */
            case R.id.back_tv:
                Intent intent_BackMoney = new Intent(Cost_Change_Activity.this,
                        Back_Money_Activity.class);
                intent_BackMoney.putExtra("type_goods", intent_end.getStringExtra("type_goods").toString());
                intent_BackMoney.putExtra("content", back_tv.getText().toString());
                startActivityForResult(intent_BackMoney, RESULT_TWO);
                break;
            /**
             * 注意事项
             */
            case R.id.xuantian_tv:
                Intent intent_AttentionMatters = new Intent(
                        Cost_Change_Activity.this, Attention_Matters_Activity.class);
                // The attention-matters editor is given only the current text and no goods type.
                intent_AttentionMatters.putExtra("content", xuantian_tv.getText().toString());
                startActivityForResult(intent_AttentionMatters, RESULT_THREE);
                break;
            /**
             * 预览
             */
            case R.id.preview_tv:
                // Preview builds the payload from local image paths and opens the preview screen.
                // It skips validation and the progress dialog, so progressDialog may still be null
                // when TTT runs.
                TTT("0");


                break;
            case R.id.release_tv:
                // The checks run in order: cost, buying process, refund policy, and the first
                // empty one stops the release with a toast. The attention-matters text is not
                // required and may be sent empty.
                if (cost_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写费用说明...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buying_process_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写购买流程...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (back_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写退改政策...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog cannot be cancelled by the user. It is dismissed by the upload or
                // post callbacks, or by TTT when the price list is empty.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在上传，请稍后...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Starts the chain: compression, then handler message, then uploadImg, then
                // TTT("1"), then postJson. Each step starts the next asynchronously, so this
                // method returns at once.
                clickBtnStartZip();


                break;
        }

    }

    /**
     * 把选中的照片交给异步任务压缩，并设置压缩后的路径
     */
    private void clickBtnStartZip() {
        // 加载要压缩的图片
        ArrayList<String> conpic = intent_end.getStringArrayListExtra("conpic");
        // The image list for the task comes from the "conpic" extra passed through
        // SysUtils.setImagePath.
        List<String> paths = SysUtils.setImagePath(conpic);
        // 执行异步任务开始压缩
        BmpZipTask zipTask = new BmpZipTask(handler);
        // Compressed output goes to the zip path. uploadImg later reads its images from the same
        // folder, and a successful post deletes that folder.
        zipTask.setZipPath(SysUtils.getZipPath(this));
        // Runs the compression off the main thread; the task reports back through handler.
        zipTask.execute(paths);
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main thread; uploadImg called here only enqueues the network call and does not block.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 压缩完成后上传
            if (msg.what == 0 && msg.arg1 == 100) {
                //上传数据和图片
                uploadImg();
            }
        }
    };


    /**
     * A new OkHttpClient is built per call, and the payload is sent as the string form of the
     * given JSON object.
     */
    private void postJson(JSONObject array) {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON, array.toString());
        Request request = new Request.Builder()
                .url("https://www.ddr666.com/index.php/Home/Goods/goodsinsert")
                .post(requestBody)
                .build();
        // enqueue runs the request asynchronously; both callbacks run on an OkHttp worker thread,
        // not the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the dialog, with no message. The screen stays
                // open, so release can be tapped again, which runs compression and upload again.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the worker thread, before any UI work, because only
                // the string is passed to the main thread.
                final String result = response.body().string();
                progressDialog.dismiss();
                // TimerTask is used here only as a Runnable; runOnUiThread calls its run method
                // and no timer is involved.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        GoogsSuccessError SuccessError = null;
                        try {
                            SuccessError = gson.fromJson(result, GoogsSuccessError.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Status "0" or an unreadable response means publishing failed; any other
                        // status is treated as success.
                        if (SuccessError == null || SuccessError.getResult() == null
                                || SuccessError.getResult().getStatus() == null
                                || SuccessError.getResult().getStatus().toString().equals("0")) {
                            Toast.makeText(Cost_Change_Activity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // After a successful publish the compressed images are no longer
                            // needed, so their folder is removed before the screen closes with
                            // "data" "1".
                            DataCleanManager.deleteFolderFile(SysUtils.getZipPath(Cost_Change_Activity.this), true);
                            Toast.makeText(Cost_Change_Activity.this, "正在审核", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(999, intent);
                            finish();
                        }

                    }
                });

            }
        });
    }


    /**
     * Builds the payload. "0" is preview: it uses local image paths from the intent and opens
     * GoodPreview_Activity. Any other value is publish: it uses the URLs in goodsAddBean and
     * posts. In the publish case data entry 0 is the title picture and the rest are description
     * images, matching the order uploadImg adds its parts. For example, data [T, I1, I2] gives
     * titlepic T and descriptionImage [I1, I2]. During publish this runs on the OkHttp worker
     * thread inside uploadImg's callback.
     */
    private void TTT(String numbers) {


        try {
            /**每次生成前重置数组，避免重复追加*/
            CArray = new JSONArray();
            priceArray = new JSONArray();
            textArray = new JSONArray();
            // bObject is recreated, but aObject, cObject, eObject and jsonObject are not; their
            // keys are simply overwritten on each call.
            bObject = new JSONObject();
            /**图文详情数组开始*/
            aObject.put("mid", UserID);
            // The three named types get the same "a" and "c" fields; every other type falls to the
            // last branch, which also adds "fwyy" and "tqyy". For example, a "线路游" listing goes to
            // the last branch and gets those two extra fields.
            if (intent_end.getStringExtra("type_goods").equals("团队定制")) {
                aObject.put("type", intent_end.getStringExtra("type_goods"));
                if (numbers.equals("0")) {
                    // Preview sends the local title picture path taken from the intent.
                    aObject.put("titlepic", intent_end.getStringExtra("titlepic").toString());
                } else {
                    // Publish sends the first URL of the upload reply as the title picture.
                    aObject.put("titlepic", goodsAddBean.getResult().getData().get(0));
                }
                aObject.put("tital", intent_end.getStringExtra("title"));
                aObject.put("fwld", intent_end.getStringExtra("fwld"));

                aObject.put("szdq", intent_end.getStringExtra("szdq"));

                if (numbers.equals("0")) {
                    // descriptionImage keeps the "conpic" order. The text list from "con" is built
                    // separately and need not match it in length.
                    for (int i = 0; i < intent_end.getStringArrayListExtra("conpic").size(); i++) {
                        CArray.put(intent_end.getStringArrayListExtra("conpic").get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                } else {

                    // Starting at 1 skips the title picture URL, so the description images are
                    // data entries 1 to size-1. A reply with a single entry gives an empty image
                    // list.
                    for (int i = 1; i < goodsAddBean.getResult().getData().size(); i++) {
                        CArray.put(goodsAddBean.getResult().getData().get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                }


            } else if (intent_end.getStringExtra("type_goods").equals("当地特产")) {
                aObject.put("type", intent_end.getStringExtra("type_goods"));
                if (numbers.equals("0")) {
                    aObject.put("titlepic", intent_end.getStringExtra("titlepic").toString());
                } else {
                    aObject.put("titlepic", goodsAddBean.getResult().getData().get(0));
                }
                aObject.put("tital", intent_end.getStringExtra("title"));
                aObject.put("fwld", intent_end.getStringExtra("fwld"));

                aObject.put("szdq", intent_end.getStringExtra("szdq"));

                if (numbers.equals("0")) {
                    for (int i = 0; i < intent_end.getStringArrayListExtra("conpic").size(); i++) {
                        CArray.put(intent_end.getStringArrayListExtra("conpic").get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                } else {

                    for (int i = 1; i < goodsAddBean.getResult().getData().size(); i++) {
                        CArray.put(goodsAddBean.getResult().getData().get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                }
            } else if (intent_end.getStringExtra("type_goods").equals("旅游周边")) {
                aObject.put("type", intent_end.getStringExtra("type_goods"));
                if (numbers.equals("0")) {
                    aObject.put("titlepic", intent_end.getStringExtra("titlepic").toString());
                } else {
                    aObject.put("titlepic", goodsAddBean.getResult().getData().get(0));
                }
                aObject.put("tital", intent_end.getStringExtra("title"));
                aObject.put("fwld", intent_end.getStringExtra("fwld"));

                aObject.put("szdq", intent_end.getStringExtra("szdq"));

                if (numbers.equals("0")) {
                    for (int i = 0; i < intent_end.getStringArrayListExtra("conpic").size(); i++) {
                        CArray.put(intent_end.getStringArrayListExtra("conpic").get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                } else {

                    for (int i = 1; i < goodsAddBean.getResult().getData().size(); i++) {
                        CArray.put(goodsAddBean.getResult().getData().get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                }
            } else {
                // Every type not named above lands here, including all the types handled in the
                // price chain below except the three already listed.
                aObject.put("type", intent_end.getStringExtra("type_goods"));
                if (numbers.equals("0")) {
                    aObject.put("titlepic", intent_end.getStringExtra("titlepic").toString());
                } else {
                    aObject.put("titlepic", goodsAddBean.getResult().getData().get(0));
                }
                aObject.put("tital", intent_end.getStringExtra("title"));
                aObject.put("fwld", intent_end.getStringExtra("fwld"));

                aObject.put("szdq", intent_end.getStringExtra("szdq"));
                // Only this branch sends "fwyy" and "tqyy"; the intent must supply them for these
                // types, or the keys are left out, because putting a null value into a JSONObject
                // removes the key.
                aObject.put("fwyy", intent_end.getStringExtra("fwyy"));
                aObject.put("tqyy", intent_end.getStringExtra("tqyy"));
                if (numbers.equals("0")) {
                    for (int i = 0; i < intent_end.getStringArrayListExtra("conpic").size(); i++) {
                        CArray.put(intent_end.getStringArrayListExtra("conpic").get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                } else {

                    for (int i = 1; i < goodsAddBean.getResult().getData().size(); i++) {
                        CArray.put(goodsAddBean.getResult().getData().get(i).toString());
                    }
                    cObject.put("descriptionImage", CArray);
                    ArrayList<String> textUrl = new ArrayList<>();
                    textUrl = intent_end.getStringArrayListExtra("con");
                    for (int i = 0; i < textUrl.size(); i++) {
                        textArray.put(textUrl.get(i).toString());
                    }
                    cObject.put("detaileDescirption", textArray);
                }
            }
            /**图文详情数组结束*/

            /**不同类型的Goods*/
            /**价格属性，声明清空*/
            priceArrayList = new ArrayList<>();

            /**票券*/
            if (intent_end.getStringExtra("type_goods").equals("票券")) {

                // Price rows come from parallel string lists in the intent, indexed by ii. "name"
                // fixes the row count, so every other list read in the loop must have at least
                // that many entries.
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    // Each row repeats the intent lookup for every field; the list order in the
                    // intent fixes the row order in "d".
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("piaoquanleixing", intent_end.getStringArrayListExtra("piaoquanleixing").get(ii).toString());
                    priceArray.put(dObject);
                }

                // An attribute goes into "b" only when its extra is non-empty, and the value is
                // stored with a label in front. For example, leixing "A" is stored as "类型:A", and
                // an empty leixing adds no key.
                if (!intent_end.getStringExtra("leixing").toString().equals("")) {
                    bObject.put("leixing", "类型:" + intent_end.getStringExtra("leixing"));
                }
                if (!intent_end.getStringExtra("jiaofufangshi").toString().equals("")) {
                    bObject.put("jiaofufangshi", "交付方式:" + intent_end.getStringExtra("jiaofufangshi"));
                }
                if (!intent_end.getStringExtra("xiangxidizhi").toString().equals("")) {
                    bObject.put("xiangxidizhi", "详细地址:" + intent_end.getStringExtra("xiangxidizhi"));
                }
                if (!intent_end.getStringExtra("ziqudidian").toString().equals("")) {
                    bObject.put("ziqudidian", "自取地点:" + intent_end.getStringExtra("ziqudidian"));
                }
                /**咨询翻译*/
            } else if (intent_end.getStringExtra("type_goods").equals("咨询翻译")) {

                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString());
                    dObject.put("fuwufangshi", intent_end.getStringArrayListExtra("fuwufangshi").get(ii).toString());
                    dObject.put("fuwushichang", intent_end.getStringArrayListExtra("fuwushichang").get(ii).toString());
                    priceArray.put(dObject);
                }
                if (!intent_end.getStringExtra("liaotiandidian").toString().equals("")) {
                    bObject.put("liaotiandidian", "聊天地点:" + intent_end.getStringExtra("liaotiandidian"));
                }
                if (!intent_end.getStringExtra("kefuwushijianduan").toString().equals("")) {
                    bObject.put("kefuwushijianduan", "可服务时间段:" + intent_end.getStringExtra("kefuwushijianduan"));
                }
                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }
                if (!intent_end.getStringExtra("zhuti").toString().equals("")) {
                    bObject.put("zhuti", "主题:" + intent_end.getStringExtra("zhuti"));
                }
            /**旅游跟拍*/
            } else if (intent_end.getStringExtra("type_goods").equals("旅游跟拍")) {

                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("jiaotongfangshi", intent_end.getStringArrayListExtra("jiaotongfangshi").get(ii).toString());
                    // A unit suffix is appended to some row fields; for example, jiedai "4" is
                    // sent as "4人".
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString()+"人");
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("fuwushichang").toString().equals("")) {
                    bObject.put("fuwushichang", "服务时长:" + intent_end.getStringExtra("fuwushichang"));
                }
                if (!intent_end.getStringExtra("yuanpian").toString().equals("")) {
                    bObject.put("yuanpian", "原片:" + intent_end.getStringExtra("yuanpian"));
                }
                if (!intent_end.getStringExtra("paisheleixing").toString().equals("")) {
                    bObject.put("paisheleixing", "拍摄类型:" + intent_end.getStringExtra("paisheleixing"));
                }
                if (!intent_end.getStringExtra("xiupian").toString().equals("")) {
                    bObject.put("xiupian", "修片:" + intent_end.getStringExtra("xiupian"));
                }
                if (!intent_end.getStringExtra("fuwurenshu").toString().equals("")) {
                    bObject.put("fuwurenshu", "服务人数:" + intent_end.getStringExtra("fuwurenshu"));
                }
                if (!intent_end.getStringExtra("paishedidian").toString().equals("")) {
                    bObject.put("paishedidian", "拍摄地址:" + intent_end.getStringExtra("paishedidian"));
                }
                if (!intent_end.getStringExtra("paishechangjing").toString().equals("")) {
                    bObject.put("paishechangjing", "拍摄场景:" + intent_end.getStringExtra("paishechangjing"));
                }
                if (!intent_end.getStringExtra("tigongfuzhuang").toString().equals("")) {
                    bObject.put("tigongfuzhuang", "提供服装:" + intent_end.getStringExtra("tigongfuzhuang"));
                }
                if (!intent_end.getStringExtra("houqizhizuoshijian").toString().equals("")) {
                    bObject.put("houqizhizuoshijian", "后期制作时间:" + intent_end.getStringExtra("houqizhizuoshijian"));
                }
                if (!intent_end.getStringExtra("kefuwushijianduan").toString().equals("")) {
                    bObject.put("kefuwushijianduan", "可服务时间段:" + intent_end.getStringExtra("kefuwushijianduan"));
                }
                if (!intent_end.getStringExtra("shipinchengpianshichang").toString().equals("")) {
                    bObject.put("shipinchengpianshichang", "视频成片时间:" + intent_end.getStringExtra("shipinchengpianshichang"));
                }
                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }

            } else if (intent_end.getStringExtra("type_goods").equals("特色民宿")) {

                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("chuangxing", intent_end.getStringArrayListExtra("chuangxing").get(ii).toString());
                    dObject.put("fangjianleixin", intent_end.getStringArrayListExtra("fangjianleixin").get(ii).toString());
                    // Room rows get unit suffixes; for example, weishengjianshu "2", kezhurenshu
                    // "3" and chuangweishu "1" become "2间", "3人" and "1张".
                    dObject.put("weishengjianshu", intent_end.getStringArrayListExtra("weishengjianshu").get(ii).toString()+"间");
                    dObject.put("kezhurenshu", intent_end.getStringArrayListExtra("kezhurenshu").get(ii).toString()+"人");
                    dObject.put("chuangweishu", intent_end.getStringArrayListExtra("chuangweishu").get(ii).toString()+"张");
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("shiherenqun").toString().equals("")) {
                    bObject.put("shiherenqun", "适合人群:" + intent_end.getStringExtra("shiherenqun"));
                }
                if (!intent_end.getStringExtra("ruzhushijian").toString().equals("")) {
                    bObject.put("ruzhushijian", "入住时间:" + intent_end.getStringExtra("ruzhushijian"));
                }
                if (!intent_end.getStringExtra("tuifangshijian").toString().equals("")) {
                    bObject.put("tuifangshijian", "退房时间:" + intent_end.getStringExtra("tuifangshijian"));
                }
                if (!intent_end.getStringExtra("bianlisheshi").toString().equals("")) {
                    bObject.put("bianlisheshi", "便利设施:" + intent_end.getStringExtra("bianlisheshi"));
                }
                if (!intent_end.getStringExtra("fangyuanleixing").toString().equals("")) {
                    bObject.put("fangyuanleixing", "房源类型:" + intent_end.getStringExtra("fangyuanleixing"));
                }
                if (!intent_end.getStringExtra("xiangxidizhi").toString().equals("")) {
                    bObject.put("xiangxidizhi", "详细地址:" + intent_end.getStringExtra("xiangxidizhi"));
                }
                /**团队定制*/
            } else if (intent_end.getStringExtra("type_goods").equals("团队定制")) {
                // This type builds only the three common row fields and adds no "b" attributes, so
                // its "b" section becomes the placeholder.
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    priceArray.put(dObject);
                }
            /**线路规划*/
            } else if (intent_end.getStringExtra("type_goods").equals("线路规划")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("chugaotianshu").toString().equals("")) {
                    bObject.put("chugaotianshu", "初稿制作天数:" + intent_end.getStringExtra("chugaotianshu"));
                }
                if (!intent_end.getStringExtra("zuiduodingzhitianshu").toString().equals("")) {
                    bObject.put("zuiduodingzhitianshu", "最多定制天数:" + intent_end.getStringExtra("zuiduodingzhitianshu"));
                }
                if (!intent_end.getStringExtra("mianfeixiugaicishu").toString().equals("")) {
                    bObject.put("mianfeixiugaicishu", "免费修改次数:" + intent_end.getStringExtra("mianfeixiugaicishu"));
                }
                if (!intent_end.getStringExtra("zhuti").toString().equals("")) {
                    bObject.put("zhuti", "主题:" + intent_end.getStringExtra("zhuti"));
                }
                /**包车接送*/
            } else if (intent_end.getStringExtra("type_goods").equals("包车接送")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    // Hourly duration and capacity fields get suffixes; for example, fuwushichang
                    // "8" and chezuo "5" are sent as "8小时" and "5座".
                    dObject.put("fuwushichang", intent_end.getStringArrayListExtra("fuwushichang").get(ii).toString()+"小时");
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString()+"人");
                    dObject.put("chezuo", intent_end.getStringArrayListExtra("chezuo").get(ii).toString()+"座");
                    dObject.put("xinglishu", intent_end.getStringArrayListExtra("xinglishu").get(ii).toString()+"件");
                    dObject.put("chexing", intent_end.getStringArrayListExtra("chexing").get(ii).toString());
                    dObject.put("fuwufanwei", intent_end.getStringArrayListExtra("fuwufanwei").get(ii).toString());
                    dObject.put("cheliangpingpai", intent_end.getStringArrayListExtra("cheliangpingpai").get(ii).toString());
                    priceArray.put(dObject);
                }


                if (!intent_end.getStringExtra("facilities").toString().equals("")) {
                    bObject.put("facilities", "车内设施:" + intent_end.getStringExtra("facilities"));
                }
                if (!intent_end.getStringExtra("Driving").toString().equals("")) {
                    bObject.put("Driving", "司机驾龄:" + intent_end.getStringExtra("Driving"));
                }
                if (!intent_end.getStringExtra("service").toString().equals("")) {
                    bObject.put("service", "附加服务:" + intent_end.getStringExtra("service"));
                }
                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }
                /**单项体验*/
            } else if (intent_end.getStringExtra("type_goods").equals("单项体验")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("fuwushichang", intent_end.getStringArrayListExtra("fuwushichang").get(ii).toString());
                    dObject.put("jiesongfuwu", intent_end.getStringArrayListExtra("jiesongfuwu").get(ii).toString());
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("shihechuxingshijian").toString().equals("")) {
                    bObject.put("shihechuxingshijian", "适合出行时间:" + intent_end.getStringExtra("shihechuxingshijian"));
                }
                if (!intent_end.getStringExtra("kefuwushijianduan").toString().equals("")) {
                    bObject.put("kefuwushijianduan", "可服务时间段:" + intent_end.getStringExtra("kefuwushijianduan"));
                }
                if (!intent_end.getStringExtra("xiangxidizhi").toString().equals("")) {
                    bObject.put("xiangxidizhi", "详细地址:" + intent_end.getStringExtra("xiangxidizhi"));
                }
                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }
                if (!intent_end.getStringExtra("duihuanfangshi").toString().equals("")) {
                    bObject.put("duihuanfangshi", "兑换方式:" + intent_end.getStringExtra("duihuanfangshi"));
                }
                if (!intent_end.getStringExtra("zhuti").toString().equals("")) {
                    bObject.put("zhuti", "主题:" + intent_end.getStringExtra("zhuti"));
                }
                /**当地特产*/
            } else if (intent_end.getStringExtra("type_goods").equals("当地特产")) {
                // Like 团队定制 and 旅游周边, this type sends only name, price and unit per row and leaves
                // "b" to the placeholder.
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    priceArray.put(dObject);
                }

            } else if (intent_end.getStringExtra("type_goods").equals("当地陪游")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("fuwushichang", intent_end.getStringArrayListExtra("fuwushichang").get(ii).toString()+"小时");
                    dObject.put("jiaotongfangshi", intent_end.getStringArrayListExtra("jiaotongfangshi").get(ii).toString());
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString()+"人");
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }
                if (!intent_end.getStringExtra("kefuwushijianduan").toString().equals("")) {
                    bObject.put("kefuwushijianduan", "可服务时间段:" + intent_end.getStringExtra("kefuwushijianduan"));
                }
                if (!intent_end.getStringExtra("zhuti").toString().equals("")) {
                    bObject.put("zhuti", "主题:" + intent_end.getStringExtra("zhuti"));
                }
                if (!intent_end.getStringExtra("service").toString().equals("")) {
                    bObject.put("service", "附加服务:" + intent_end.getStringExtra("service"));
                }
            } else if (intent_end.getStringExtra("type_goods").equals("线路游")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString()+"人");
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("xianluleixing").toString().equals("")) {
                    bObject.put("xianluleixing", "线路游类型:" + intent_end.getStringExtra("xianluleixing"));
                }
                if (!intent_end.getStringExtra("shihechuxingshijian").toString().equals("")) {
                    bObject.put("shihechuxingshijian", "适合出行时间:" + intent_end.getStringExtra("shihechuxingshijian"));
                }
                if (!intent_end.getStringExtra("jiesongfuwu").toString().equals("")) {
                    bObject.put("jiesongfuwu", "接送服务:" + intent_end.getStringExtra("jiesongfuwu"));
                }
                if (!intent_end.getStringExtra("youlanfangshi").toString().equals("")) {
                    bObject.put("youlanfangshi", "游览方式:" + intent_end.getStringExtra("youlanfangshi"));
                }
                if (!intent_end.getStringExtra("youwudaoyou").toString().equals("")) {
                    bObject.put("youwudaoyou", "有无导游:" + intent_end.getStringExtra("youwudaoyou"));
                }
                if (!intent_end.getStringExtra("zhuti").toString().equals("")) {
                    bObject.put("zhuti", "主题:" + intent_end.getStringExtra("zhuti"));
                }
            /**旅游周边*/
            } else if (intent_end.getStringExtra("type_goods").equals("旅游周边")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    priceArray.put(dObject);
                }
            } else if (intent_end.getStringExtra("type_goods").toString().equals("点对点接送")) {
                priceArrayList = intent_end.getStringArrayListExtra("name");

                // Logs the row count for this type only.
                Log.d("大小：：", String.valueOf(priceArrayList.size()));
                for (int ii = 0; ii < priceArrayList.size(); ii++) {
                    dObject = new JSONObject();
                    dObject.put("name", intent_end.getStringArrayListExtra("name").get(ii).toString());
                    dObject.put("jiage", intent_end.getStringArrayListExtra("jiage").get(ii).toString());
                    dObject.put("danwie", intent_end.getStringArrayListExtra("danwie").get(ii).toString());
                    // Unlike the 包车接送 branch, this type sends jiedai, chezuo and xinglishu without
                    // unit suffixes.
                    dObject.put("jiedai", intent_end.getStringArrayListExtra("jiedai").get(ii).toString());
                    dObject.put("chezuo", intent_end.getStringArrayListExtra("chezuo").get(ii).toString());
                    dObject.put("xinglishu", intent_end.getStringArrayListExtra("xinglishu").get(ii).toString());
                    dObject.put("chexing", intent_end.getStringArrayListExtra("chexing").get(ii).toString());
                    dObject.put("fuwufanwei", intent_end.getStringArrayListExtra("fuwufanwei").get(ii).toString());
                    dObject.put("cheliangpingpai", intent_end.getStringArrayListExtra("cheliangpingpai").get(ii).toString());
                    priceArray.put(dObject);
                }

                if (!intent_end.getStringExtra("facilities").toString().equals("")) {
                    bObject.put("facilities", "车内设施:" + intent_end.getStringExtra("facilities"));
                }
                if (!intent_end.getStringExtra("jiesongjichang").toString().equals("")) {
                    bObject.put("jiesongjichang", "接送机场:" + intent_end.getStringExtra("jiesongjichang"));
                }
                if (!intent_end.getStringExtra("Driving").toString().equals("")) {
                    bObject.put("Driving", "司机驾龄:" + intent_end.getStringExtra("Driving"));
                }
                if (!intent_end.getStringExtra("service").toString().equals("")) {
                    bObject.put("service", "附加服务:" + intent_end.getStringExtra("service"));
                }
                if (!intent_end.getStringExtra("kefuwushijianduan").toString().equals("")) {
                    bObject.put("kefuwushijianduan", "可服务时间段:" + intent_end.getStringExtra("kefuwushijianduan"));
                }
                if (!intent_end.getStringExtra("kejiedairenqun").toString().equals("")) {
                    bObject.put("kejiedairenqun", "可接待人群:" + intent_end.getStringExtra("kejiedairenqun"));
                }

            }
            // The four sections are read from the TextViews. During publish this happens on the
            // worker thread, and the attention-matters text may be empty because release does not
            // check it.
            eObject.put("feiyongshuoming", cost_tv.getText().toString());
            eObject.put("goumailiucheng", buying_process_tv.getText().toString());
            eObject.put("tuigaizhengce", back_tv.getText().toString());
            eObject.put("zhuyishixiang", xuantian_tv.getText().toString());
            jsonObject.put("a", aObject);
            // An empty "b" is replaced by a fresh object holding "kong" with the string "null", so
            // the "b" key is always present in the payload.
            if (bObject.length() > 0) {
                jsonObject.put("b", bObject);
            } else {
                bObject = new JSONObject();
                bObject.put("kong", "null");
                jsonObject.put("b", bObject);
            }

            jsonObject.put("c", cObject);
            jsonObject.put("d", priceArray);
            jsonObject.put("e", eObject);

            // An empty price list stops both preview and publish. In the publish case the images
            // have already been uploaded by then; the dialog is dismissed only if one was created.
            if (priceArray.length() == 0) {
                // 预览时还没有创建进度框
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The toast goes through runOnUiThread because during publish TTT runs on the
                // OkHttp worker thread.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        Toast.makeText(Cost_Change_Activity.this, "编辑的信息有误，请检查信息是否完整！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Preview hands the whole payload to the preview screen as a string under
                // "stringArray"; nothing is posted.
                if (numbers.equals("0")) {
                    Intent intent4 = new Intent(Cost_Change_Activity.this, GoodPreview_Activity.class);
                    intent4.putExtra("stringArray", jsonObject.toString());
                    startActivity(intent4);
                } else {
                    // Publish posts the payload; postJson's callbacks then dismiss the dialog and
                    // decide whether the screen closes.
                    postJson(jsonObject);
                }


            }
        }catch (JSONException e){
            e.printStackTrace();
        }


    }

    /**
     * Builds one multipart form: the title picture from the original "titlepic" path, not the
     * compressed folder, followed by one compressed file per "conpic" entry. Each part's form name
     * and file name are the file's own name. On status "1" the reply is parsed and TTT("1")
     * continues the publish.
     */
    private void uploadImg() {

        OkHttpClient client = new OkHttpClient();
        File file2 = null;
        File file1 = new File(intent_end.getStringExtra("titlepic"));
        ArrayList<String> conpic = intent_end.getStringArrayListExtra("conpic");


        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        // The title picture is added first, so the upload reply's data entry 0 is read as the
        // title picture in TTT.
        builder.addFormDataPart(file1.getName(), file1.getName(), RequestBody.create(MEDIA_TYPE_PNG, file1));

        for (int i = 0; i < conpic.size(); i++) {
            // The names are built by index and appended straight to the zip path. For example,
            // three conpic entries read imagename0.jpg, imagename1.jpg and imagename2.jpg there.
            // Those files must exist from the compression step, and the path has to end with a
            // separator for them to resolve inside the folder.
            file2 = new File(SysUtils.getZipPath(this) + "imagename" + i + ".jpg");
            builder.addFormDataPart(file2.getName(), file2.getName(), RequestBody.create(MEDIA_TYPE_PNG, file2));
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("https://www.ddr666.com/index.php/Home/Public/aaa")
                .post(requestBody)
                .build();


        // Both callbacks run on an OkHttp worker thread, so TTT("1") and the later post are
        // started from that thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only dismisses the dialog; no toast is shown and the
                // temp-image preference is left in place.
                progressDialog.dismiss();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject_temp = jsonObject.getJSONObject("result");
                    // Only status "1" continues. Any other status dismisses the dialog and shows
                    // the upload-failed toast on the main thread.
                    if (jsonObject_temp.getString("status").toString().equals("1")) {
                        Gson gson = new Gson();
                        // goodsAddBean must be set before TTT("1") because the publish branch
                        // reads its data list. The dialog stays up until postJson or TTT's
                        // empty-price path dismisses it.
                        goodsAddBean = gson.fromJson(result, Goods_Add_Bean.class);
                        TTT("1");
                    } else {
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Cost_Change_Activity.this, "上传失败...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A reply that is not the expected JSON, or lacks "result" or "status", ends
                    // here: the dialog is dismissed with no message.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

                // Runs after every reply that reaches this point, whether the upload succeeded or
                // failed, but not after a transport failure in onFailure.
                removeTempFromPref();

            }
        });

    }

    /**
     * 清除pref
     */
    private void removeTempFromPref() {
        // Removes one key from a separate preferences file, leaving the "userInfo" file read in
        // onCreate untouched; commit writes synchronously and its boolean result is ignored.
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }


}
