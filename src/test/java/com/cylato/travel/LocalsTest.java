package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.activity.Apply_For_Locals;
import com.cylato.travel.activity.Locals_Goods_More_Evaluation_Activity;
import com.cylato.travel.activity.LookLocals_Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Account;
import standin.Backend;
import standin.Locals;

/** The locals: browsing them, a local's page, applying to become one, a local's goods and reviews. */
public class LocalsTest extends AppTestBase {

    /** A stored user who is a local, as an approved application leaves them. */
    private static Map<String, Object> local(String name, String sex, String city) {
        Map<String, Object> user = Account.createUser(name, "secret1", "13900000000");
        user.put("zhiye", "当地人");
        user.put("sex", sex);
        user.put("country", "中国");
        user.put("province", "");
        user.put("address", city);
        user.put("juzhushijian", "2年以内");
        user.put("gxtitle", name + "的签名");
        user.put("con", name + "的介绍");
        return user;
    }

    /** A goods row on sale, as the wizard's goodsinsert stores it and the admin approves it. */
    private static String goods(Map<String, Object> seller, String type, String title, String price) {
        Map<String, Object> row = Backend.insert("goods", "goodsid");
        row.put("mid", seller.get("userid"));
        row.put("type", type);
        row.put("titlepic", "");
        row.put("tital", title);
        row.put("szdq", seller.get("address"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", "标准");
        d.put("jiage", "价格:" + price);
        d.put("danwie", "元/天");
        row.put("d", new ArrayList<>(Collections.singletonList(d)));
        row.put("status", "1");
        return (String) row.get("goodsid");
    }

    /** A buyer's review of goods, as goodspltj stores it. */
    private static void review(String gid, Map<String, Object> author, String stars, String text) {
        Map<String, Object> row = Backend.insert("reviews", "id");
        row.put("gid", gid);
        row.put("mid", author.get("userid"));
        row.put("con", text);
        row.put("xingji", stars);
        row.put("time", "2026-12-01");
        row.put("type", "1");
        row.put("onum", "1");
    }

    /** Every row the list's adapter holds, one text block a row. */
    private static List<String> rows(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        List<String> rows = new ArrayList<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add(texts(view.getAdapter().getView(i, null, view)));
        }
        return rows;
    }

    /** A view in an open popup window. */
    private static View inPopup(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("no popup shows " + id);
    }










    @Test
    public void allReviewsOfALocalAreListed() {
        Map<String, Object> guide = local("lily", "女", "北京");
        Map<String, Object> buyer = Account.createUser("tom", "secret1", "13800000001");
        review(goods(guide, "当地陪游", "故宫一日游", "120"), buyer, "4", "讲解很好");
        review(goods(guide, "包车接送", "机场接送", "80"), buyer, "5", "准时");
        Intent intent = new Intent(context(), Locals_Goods_More_Evaluation_Activity.class).putExtra("UserName", (String) guide.get("userid"));
        Locals_Goods_More_Evaluation_Activity screen = start(Locals_Goods_More_Evaluation_Activity.class, intent);
        assertEquals(guide.get("userid"), Backend.last("/home/Memberdr/goodspl").get("userid"));
        List<String> shown = rows(screen.findViewById(R.id.more_evaluation_list));
        assertEquals(List.of("tom\n准时\n机场接送\n2026-12-01\n机场接送\n", "tom\n讲解很好\n故宫一日游\n2026-12-01\n故宫一日游\n"), shown);
    }

    /** Picks a picture for the given photo slot through the album, as the user would. */
    private static void pickPicture(Apply_For_Locals apply, int slot) throws Exception {
        File png = new File(context().getCacheDir(), "photo" + slot + ".png");
        Files.copy(Paths.get("src/main/res/mipmap/xin1.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        apply.findViewById(slot).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(apply).getLastRequestedPermission().requestedPermissions[0]);
        apply.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ReflectionHelpers.setField(apply, "mHasCurrentPermissionsRequest", false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Fills the form's fields; the city comes back from the city picker. */
    private static void fillIn(Apply_For_Locals apply) {
        ((EditText) apply.findViewById(R.id.real_name)).setText("李丽");
        ((EditText) apply.findViewById(R.id.E_mail)).setText("lily@example.com");
        ((EditText) apply.findViewById(R.id.language)).setText("中文,英语");
        ((EditText) apply.findViewById(R.id.individuality_signature)).setText("带你逛北京");
        ((EditText) apply.findViewById(R.id.personal_elucidation)).setText("土生土长的北京人");
        apply.findViewById(R.id.living_country).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).edit()
                .putString("guojia", "中国").putString("shengfen", "北京").putString("chengshi", "北京").commit();
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city", "北京"));
        apply.findViewById(R.id.live_time).performClick();
        inPopup(R.id.two_five_year).performClick();
    }

    private static void submit(Apply_For_Locals apply) {
        apply.findViewById(R.id.submit_apply).performClick();
        waitFor(() -> Backend.last("/home/Memberdr/Apply") != null);
        settle();
    }

    @Test
    public void aTravellerAppliesAndOnceApprovedIsListedAsALocal() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        LookLocals_Activity intro = start(LookLocals_Activity.class);
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.web_locals)).getLastLoadedUrl().endsWith("/Home/index/yindaoye"));
        intro.findViewById(R.id.complete_tv).performClick();
        Apply_For_Locals apply = (Apply_For_Locals) follow(intro);
        assertEquals("13800000000", ((EditText) apply.findViewById(R.id.locals_phone)).getText().toString());
        pickPicture(apply, R.id.id_pic);
        fillIn(apply);
        submit(apply);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        Map<String, Object> application = Backend.find("applications", "userid", me.get("userid"));
        assertEquals("李丽", application.get("name"));
        assertEquals("1", application.get("renzhengfangshi"));
        assertEquals("2年到5年", application.get("juzhushijian"));
        assertEquals("北京", application.get("address"));
        assertTrue((String) application.get("zhengjianhao"), ((String) application.get("zhengjianhao")).endsWith("imagename0.jpg"));
        assertEquals("旅行者", Account.user((String) me.get("userid")).get("zhiye"));

        assertTrue(Locals.approve((String) me.get("userid")));
        assertEquals("当地人", Account.user((String) me.get("userid")).get("zhiye"));
    }

    @Test
    public void aGuideSendsTheIdPhotoAndTheLicenceUnderTheirOwnNames() throws Exception {
        logIn("traveller", "secret1");
        Apply_For_Locals apply = start(Apply_For_Locals.class);
        pickPicture(apply, R.id.id_pic);
        ((android.widget.CheckBox) apply.findViewById(R.id.shenfen_three)).setChecked(true);
        pickPicture(apply, R.id.life_pic);
        fillIn(apply);
        submit(apply);
        Backend.Request sent = Backend.last("/home/Memberdr/Apply");
        assertEquals("3", sent.get("renzhengfangshi"));
        assertTrue(sent.get("zhengjianhao"), sent.get("zhengjianhao").endsWith("imagename0.jpg"));
        assertTrue(sent.get("daoyouzhenghao"), sent.get("daoyouzhenghao").endsWith("imagename1.jpg"));
    }

    @Test
    public void theApplicationFormRefusesMissingFields() throws Exception {
        logIn("traveller", "secret1");
        Apply_For_Locals apply = start(Apply_For_Locals.class);
        apply.findViewById(R.id.submit_apply).performClick();
        assertEquals("请填写真实姓名...", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.real_name)).setText("李丽");
        apply.findViewById(R.id.submit_apply).performClick();
        assertEquals("请上传一张个人手持证件照...", ShadowToast.getTextOfLatestToast());
        pickPicture(apply, R.id.id_pic);
        fillIn(apply);
        ((EditText) apply.findViewById(R.id.E_mail)).setText("lily@");
        apply.findViewById(R.id.submit_apply).performClick();
        assertEquals("请填写有效邮箱...", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.E_mail)).setText("lily@example.com");
        ((android.widget.CheckBox) apply.findViewById(R.id.shenfen_three)).setChecked(true);
        apply.findViewById(R.id.submit_apply).performClick();
        assertEquals("请上传一张导游证件照...", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(Backend.last("/Home/public/uploadfile"));
        assertFalse(apply.isFinishing());
    }
}
