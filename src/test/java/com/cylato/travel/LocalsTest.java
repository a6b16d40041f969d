/*
 * Exercises the locals features under Robolectric. Static helpers seed the Backend's users, goods
 * and reviews tables. The tests then start the real activities and fragments, drive their views,
 * and read back both what the screens show and the requests recorded by Backend.last. Listing
 * tests open the locals tab of MainActivity_Standby and page or filter its grid, and page tests
 * open Locals_HomePage either directly or from the grid. Application tests drive Apply_For_Locals
 * through pickPicture, fillIn and submit in that order. Tests that call Backend.stop restart it in
 * a finally block, so a failure cannot leave the backend down for later tests.
 */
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.TabHostFragment.Locals_Tab_FragOne;
import com.cylato.travel.activity.Apply_For_Locals;
import com.cylato.travel.activity.Locals_Goods_More_Evaluation_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.LookLocals_Activity;
import com.cylato.travel.activity.My_Goods_Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        // The user is created first and then patched through the returned map. The tests expect
        // the screens to show these later puts, so the map is treated as the live stored row.
        Map<String, Object> user = Account.createUser(name, "secret1", "13900000000");
        // A zhiye of 当地人 is what the locals grid lists.
        // aTravellerAppliesAndOnceApprovedIsListedAsALocal checks that this same field changes
        // from 旅行者 to 当地人 on approval.
        user.put("zhiye", "当地人");
        user.put("sex", sex);
        user.put("country", "中国");
        user.put("province", "");
        user.put("address", city);
        user.put("juzhushijian", "2年以内");
        // Signature and introduction are built from the name, so each row's text identifies its
        // user; for example, local1's grid row ends with local1的签名.
        user.put("gxtitle", name + "的签名");
        user.put("con", name + "的介绍");
        return user;
    }

    /** A goods row on sale, as the wizard's goodsinsert stores it and the admin approves it. */
    private static String goods(Map<String, Object> seller, String type, String title, String price) {
        // Backend.insert adds a row with a fresh goodsid key and returns it for filling, and that
        // key is read back as the result.
        Map<String, Object> row = Backend.insert("goods", "goodsid");
        row.put("mid", seller.get("userid"));
        row.put("type", type);
        row.put("titlepic", "");
        row.put("tital", title);
        // The goods' area is copied from the seller's address, so this must run after local() has
        // set address.
        row.put("szdq", seller.get("address"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", "标准");
        // The expected row for price 120.00 reads ￥ 120.00元/天, so the screen shows the price
        // without the 价格: prefix, followed by danwie.
        d.put("jiage", "价格:" + price);
        d.put("danwie", "元/天");
        // The option list is wrapped in an ArrayList because Collections.singletonList alone is
        // immutable.
        row.put("d", new ArrayList<>(Collections.singletonList(d)));
        row.put("goods_status", "1");
        return (String) row.get("goodsid");
    }

    /** A buyer's review of goods, as goodspltj stores it. */
    private static void review(String gid, Map<String, Object> author, String stars, String text) {
        // Each review is its own row keyed by id; gid links it to a goodsid from goods(), and mid
        // links it to the author's userid.
        Map<String, Object> row = Backend.insert("reviews", "id");
        row.put("gid", gid);
        row.put("mid", author.get("userid"));
        row.put("con", text);
        row.put("xingji", stars);
        // The expected review rows show only the date part of this fixed time.
        row.put("time", "2026-12-01 10:00:00");
        row.put("type", "1");
        row.put("onum", "1");
    }

    /** Every row the list's adapter holds, one text block a row. */
    private static List<String> rows(View list) {
        // Casting to AdapterView lets one helper read both the grid and the list views these tests
        // use.
        AdapterView<?> view = (AdapterView<?>) list;
        List<String> rows = new ArrayList<>();
        // The null check makes a list that was never filled give an empty result rather than
        // throw. Each row view is built fresh with no recycled view and flattened by texts, with
        // every text ending in a newline, as the expected strings show.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add(texts(view.getAdapter().getView(i, null, view)));
        }
        return rows;
    }

    /** A view in an open popup window. */
    private static View inPopup(int id) {
        // Popups are not in the activity's view tree, so every window root registered with
        // WindowManagerGlobal is searched.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            // isShown passes over a matching id in a hidden layout, so only the visible popup's
            // view is returned.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("no popup shows " + id);
    }

    private static Locals_HomePage homePage(Map<String, Object> local) {
        // Opens the page straight from an intent carrying the local's userid, without going
        // through the grid.
        return start(Locals_HomePage.class, new Intent(context(), Locals_HomePage.class).putExtra("userid", (String) local.get("userid")));
    }

    private static Intent nextStarted(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // see successive starts. The assertion turns "nothing started" into a clear failure
        // instead of a later NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The locals tab on the main screen, opened. */
    private static View localsTab(MainActivity_Standby main) {
        // After the tab is tapped, its fragment is found by type among the fragment manager's
        // fragments.
        tap(main.findViewById(R.id.tab_locals));
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Locals_Tab_FragOne) {
                return tab.getView();
            }
        }
        throw new AssertionError("no locals tab");
    }

    /** Pulls the list up from its bottom, as a finger would, and waits for the next page. */
    private static void pullUp(View tab) {
        // The grid sits in a ScrollView. Scrolling to the child's full height puts the list at its
        // bottom before the drag, as a finger would.
        ScrollView scroll = (ScrollView) tab.findViewById(R.id.locals_grid).getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // A negative distance drags upward on refresh_view, which is what asks for the next page.
        pull(tab.findViewById(R.id.refresh_view), -400);
    }

    @Test
    public void localsTabListsTheStoredLocalsAndPullingUpAddsTheNextPageUntilTheLast() {
        // Eleven female locals plus tom make twelve. With ten a page, page 1 shows 10, page 2 adds
        // 2, and page 3 comes back empty.
        for (int i = 1; i <= 11; i++) {
            local("local" + i, "女", "北京");
        }
        local("tom", "男", "北京");
        // The traveller is not a local, so it must not appear in the twelve rows.
        Account.createUser("traveller", "secret1", "13800000001");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        View tab = localsTab(main);
        // With no destination city chosen, the request's place is 全球.
        assertEquals("全球", Backend.last("/home/Memberdr/index").get("place"));
        List<String> shown = rows(tab.findViewById(R.id.locals_grid));
        assertEquals(10, shown.size());
        // A grid row is name, then country and city, then the city again, then the signature.
        assertEquals("local1\n中国     北京\n北京\nlocal1的签名\n", shown.get(0));
        pullUp(tab);
        assertEquals("2", Backend.last("/home/Memberdr/index").get("page"));
        shown = rows(tab.findViewById(R.id.locals_grid));
        // 12 is 10 from page 1 plus 2 from page 2. tom, created last, is row 11, so rows keep
        // insert order.
        assertEquals(12, shown.size());
        assertTrue(shown.get(11).startsWith("tom\n"));
        pullUp(tab);
        assertEquals("3", Backend.last("/home/Memberdr/index").get("page"));
        // The empty third page shows the 暂无更多信息 toast and leaves the 12 rows as they were.
        assertEquals("暂无更多信息", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(tab.findViewById(R.id.locals_grid)).size());
        pullUp(tab);
        // After the empty page, the page number does not advance: the last request still names
        // page 3.
        assertEquals("3", Backend.last("/home/Memberdr/index").get("page"));

        tap(tab.findViewById(R.id.the_sorting));
        // Choosing the women option restarts paging with sort 女, giving 10 of the 11 women on the
        // first page.
        inPopup(R.id.woman_one).performClick();
        // The filtered request runs asynchronously, so the test waits until it is recorded before
        // counting rows.
        waitFor(() -> "女".equals(Backend.last("/home/Memberdr/index").get("sort")));
        settle();
        assertEquals(10, rows(tab.findViewById(R.id.locals_grid)).size());
        pullUp(tab);
        assertEquals("2", Backend.last("/home/Memberdr/index").get("page"));
        shown = rows(tab.findViewById(R.id.locals_grid));
        // 11 is 10 plus 1: with tom filtered out, local11 is the only row on page 2.
        assertEquals(11, shown.size());
        assertTrue(shown.get(10).startsWith("local11\n"));
    }

    @Test
    public void localsTabFiltersByGenderPlayTypeAndCity() {
        // Three locals, of whom only lily sells goods: a 当地陪游 tour.
        Map<String, Object> lily = local("lily", "女", "北京");
        local("tom", "男", "北京");
        local("ann", "女", "上海");
        goods(lily, "当地陪游", "故宫一日游", "120");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        View tab = localsTab(main);
        assertEquals(3, rows(tab.findViewById(R.id.locals_grid)).size());

        tap(tab.findViewById(R.id.the_sorting));
        // selsect_one is the men option. The sorting button's label becomes 男 and only tom
        // remains.
        inPopup(R.id.selsect_one).performClick();
        waitFor(() -> "男".equals(Backend.last("/home/Memberdr/index").get("sort")));
        settle();
        assertEquals("男", ((android.widget.Button) tab.findViewById(R.id.the_sorting)).getText().toString());
        List<String> shown = rows(tab.findViewById(R.id.locals_grid));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("tom\n"));

        tap(tab.findViewById(R.id.classification));
        // The play type 当地陪游 is applied while the sort is still 男. Only lily sells that type and
        // she is female, so no one matches and Null_Img shows.
        inPopup(R.id.sel_local_guide).performClick();
        waitFor(() -> "当地陪游".equals(Backend.last("/home/Memberdr/index").get("screen")));
        settle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Null_Img).getVisibility());

        tap(tab.findViewById(R.id.recommend));
        // selsectone under recommend sends screen 0, clearing the play-type filter.
        inPopup(R.id.selsectone).performClick();
        waitFor(() -> "0".equals(Backend.last("/home/Memberdr/index").get("screen")));
        settle();
        // The city is written to the DestinationCity preference first, and then the local
        // broadcast tells the tab to reload.
        context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).edit().putString("cityDestination", "上海").commit();
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("com.cylato.teavel.addres").putExtra("success", "addres"));
        settle();
        assertEquals("上海", Backend.last("/home/Memberdr/index").get("place"));
        shown = rows(tab.findViewById(R.id.locals_grid));
        // Only ann lives in 上海, so she is the single row; the earlier 男 sort no longer applies at
        // this point.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("ann\n"));
    }

    @Test
    public void aLocalsPageShowsTheProfileGoodsAndReviewsAndLinksOn() throws Exception {
        // lily sells two goods of different types, and tom has reviewed the tour.
        Map<String, Object> lily = local("lily", "女", "北京");
        Map<String, Object> buyer = Account.createUser("tom", "secret1", "13800000001");
        String tour = goods(lily, "当地陪游", "故宫一日游", "120.00");
        goods(lily, "包车接送", "机场接送", "80");
        review(tour, buyer, "4", "讲解很好");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        View tab = localsTab(main);
        AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.locals_grid);
        // Clicking the first cell's view opens lily's page, as tapping a local in the grid would.
        grid.getAdapter().getView(0, null, grid).performClick();
        Locals_HomePage page = (Locals_HomePage) follow(main);

        // The profile is loaded from details, with the local's userid sent as id.
        assertEquals(lily.get("userid"), Backend.last("/Home/Memberdr/details").get("id"));
        String shown = texts(page);
        assertTrue(shown, shown.contains("lily\n中国·北京  2年以内\nlily\nlily的签名\n        lily的介绍\n"));
        // Opening the page counts as one view, so 浏览 reads 1.
        assertTrue(shown, shown.contains("浏览\n1\n"));
        // The description is not plain text but a WebView loading getdesu for this userid.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.locals_webview)).getLastLoadedUrl().endsWith("/home/memberdr/getdesu?userid=" + lily.get("userid")));
        List<String> goods = rows(page.findViewById(R.id.goods_list));
        assertEquals(2, goods.size());
        // The first goods row lists type, title, seller, city and price. The price ￥ 120.00元/天 has
        // its prefix removed. It ends with 0 bookings and the 1 review added above.
        assertEquals("当地陪游\n故宫一日游\nlily\n北京\n￥ 120.00元/天\n预约数 0\n评论数 1\n", goods.get(0));
        // The type grid lists each type lily sells once, in insert order.
        assertEquals(List.of("当地陪游\n", "包车接送\n"), rows(page.findViewById(R.id.type_gridview)));
        // A review row shows author, text, goods title, the date only, and the goods title again.
        assertEquals(List.of("tom\n讲解很好\n故宫一日游\n2026-12-01\n故宫一日游\n"), rows(page.findViewById(R.id.locals_pingjia_list)));

        AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.goods_list);
        // The item click passes position 0 with no row view, and the goods screen receives that
        // row's goodsid.
        list.performItemClick(null, 0, 0);
        assertEquals(tour, nextStarted(page).getStringExtra("goodsId"));
        AdapterView<?> types = (AdapterView<?>) page.findViewById(R.id.type_gridview);
        // Position 1 is 包车接送, so My_Goods_Activity opens with that type and with lily's userid as
        // mid.
        types.performItemClick(null, 1, 1);
        Intent byType = nextStarted(page);
        assertEquals(My_Goods_Activity.class.getName(), byType.getComponent().getClassName());
        assertEquals("包车接送", byType.getStringExtra("type"));
        assertEquals(lily.get("userid"), byType.getStringExtra("mid"));
        page.findViewById(R.id.goods_more).performClick();
        // The more link opens the same goods screen with an empty type.
        assertEquals("", nextStarted(page).getStringExtra("type"));
        page.findViewById(R.id.tourists_evaluate_more).performClick();
        Locals_Goods_More_Evaluation_Activity all = (Locals_Goods_More_Evaluation_Activity) follow(page);
        // The full review screen asks goodspl by the local's userid rather than by goods.
        assertEquals(lily.get("userid"), Backend.last("/home/Memberdr/goodspl").get("userid"));
        assertEquals(List.of("tom\n讲解很好\n故宫一日游\n2026-12-01\n故宫一日游\n"), rows(all.findViewById(R.id.more_evaluation_list)));
    }

    @Test
    public void aLocalWithNothingOnSaleHidesTheGoodsAndReviews() {
        // With nothing on sale, all four goods and review views are GONE rather than shown empty.
        Locals_HomePage page = homePage(local("lily", "女", "北京"));
        assertEquals(View.GONE, page.findViewById(R.id.goods_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.goods_more).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.locals_pingjia_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tourists_evaluate_more).getVisibility());
    }

    @Test
    public void aVisitorFollowsAndUnfollowsChatsWithAndSharesALocal() {
        Map<String, Object> lily = local("lily", "女", "北京");
        Map<String, Object> me = logIn("traveller", "secret1");
        Locals_HomePage page = homePage(lily);
        // Opening the page asks isguanzhu with the viewer's own id as mid, to set the follow
        // button.
        assertEquals(me.get("userid"), Backend.last("/home/member/isguanzhu").get("mid"));
        // The button toggles: the first tap follows and the second unfollows. Each state is
        // checked in the follows table by bmid, the followed user.
        tap(page.findViewById(R.id.guanzhu_imgBut));
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.findAll("follows", "bmid", lily.get("userid")).size());
        // A freshly opened page shows subscribe_num 1, so the count is loaded with the page.
        assertEquals("1", homePage(lily).<android.widget.TextView>findViewById(R.id.subscribe_num).getText().toString());
        tap(page.findViewById(R.id.guanzhu_imgBut));
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.findAll("follows", "bmid", lily.get("userid")).size());

        page.findViewById(R.id.talk_locals_tv).performClick();
        // The chat opens through a URI whose query carries targetId and title.
        Uri chat = nextStarted(page).getData();
        assertEquals(lily.get("userid"), chat.getQueryParameter("targetId"));
        assertEquals("lily", chat.getQueryParameter("title"));

        page.findViewById(R.id.right_share_img).performClick();
        // The share sheet's URL embeds the local's userid as id, and its text is the nickname
        // followed by 的主页.
        assertEquals("https://www.travel-app.example/home/index/details?id=" + lily.get("userid"), OnekeyShare.lastShown.getUrl());
        assertEquals("lily的主页", OnekeyShare.lastShown.getText());
    }

    @Test
    public void aVisitorCanChatWithALocalWhosePageFailedToLoad() throws Exception {
        Map<String, Object> lily = local("lily", "女", "北京");
        logIn("traveller", "secret1");
        // With the backend stopped, the page's load fails. Restarting it in finally keeps a failed
        // homePage call from leaving it down.
        Backend.stop();
        Locals_HomePage page;
        try {
            page = homePage(lily);
        } finally {
            Backend.start();
        }
        // Chat still opens with the userid the page was started with, even though no profile
        // arrived.
        page.findViewById(R.id.talk_locals_tv).performClick();
        assertEquals(lily.get("userid"), nextStarted(page).getData().getQueryParameter("targetId"));
    }

    @Test
    public void aLoggedOutVisitorCannotFollowOrChat() {
        // No one is logged in, so both follow and chat stop at a toast.
        Locals_HomePage page = homePage(local("lily", "女", "北京"));
        tap(page.findViewById(R.id.guanzhu_imgBut));
        assertEquals("请先登录后再来关注", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.talk_locals_tv).performClick();
        assertEquals("亲，您还没有登录呢！请登录后再来聊天哦！", ShadowToast.getTextOfLatestToast());
        // No jgz request is ever sent, so the login check happens before any backend call.
        assertNull(Backend.last("/home/member/jgz"));
    }

    @Test
    public void aLocalsGoodsOfOneTypeAreListedAndOpenTheGoods() throws Exception {
        Map<String, Object> lily = local("lily", "女", "北京");
        goods(lily, "当地陪游", "故宫一日游", "120");
        String car = goods(lily, "包车接送", "机场接送", "80");
        Locals_HomePage page = homePage(lily);
        ((AdapterView<?>) page.findViewById(R.id.type_gridview)).performItemClick(null, 1, 1);
        My_Goods_Activity goods = (My_Goods_Activity) follow(page);
        // The goods screen requests goods with the chosen type.
        assertEquals("包车接送", Backend.last("/home/Memberdr/goods").get("type"));
        // Only the car matches that type. Its price of 80 shows as ￥ 80元/天, with no decimals
        // added.
        assertEquals(List.of("包车接送\n机场接送\nlily\n北京\n￥ 80元/天\n预约数 0\n评论数 0\n"), rows(goods.findViewById(R.id.goods_list)));
        AdapterView<?> list = (AdapterView<?>) goods.findViewById(R.id.goods_list);
        list.performItemClick(null, 0, 0);
        assertEquals(car, nextStarted(goods).getStringExtra("goodsId"));

        // For a type lily does not sell, the list is empty and null_img shows.
        Intent none = new Intent(context(), My_Goods_Activity.class).putExtra("type", "民宿").putExtra("mid", (String) lily.get("userid"));
        assertEquals(View.VISIBLE, start(My_Goods_Activity.class, none).findViewById(R.id.null_img).getVisibility());
    }

    /** Picks a picture for the given photo slot through the album, as the user would. */
    private static void pickPicture(Apply_For_Locals apply, int slot) throws Exception {
        // The picture is copied into the cache under a per-slot name, so two slots picked in one
        // test get different files.
        File png = new File(context().getCacheDir(), "photo" + slot + ".png");
        // REPLACE_EXISTING lets the same slot's file be written again.
        Files.copy(Paths.get("src/main/res/mipmap/xin1.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        apply.findViewById(slot).performClick();
        // Tapping a slot first asks for CAMERA. The grant is then fed back by hand with request
        // code 400.
        assertEquals(Manifest.permission.CAMERA, shadowOf(apply).getLastRequestedPermission().requestedPermissions[0]);
        apply.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The flag is reset to false after each hand-fed grant, so a second pickPicture in the
        // same test starts from the same state as the first.
        ReflectionHelpers.setField(apply, "mHasCurrentPermissionsRequest", false);
        // Item 1 of the dialog is the album, as the ACTION_PICK check shows. The recreate test
        // uses item 0, the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answers with a file URI pointing to the copied PNG.
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Fills the form's fields; the city comes back from the city picker. */
    private static void fillIn(Apply_For_Locals apply) {
        ((EditText) apply.findViewById(R.id.real_name)).setText("李丽");
        ((EditText) apply.findViewById(R.id.E_mail)).setText("lily@example.com");
        ((EditText) apply.findViewById(R.id.language)).setText("中文,英语");
        ((EditText) apply.findViewById(R.id.individuality_signature)).setText("带你逛北京");
        ((EditText) apply.findViewById(R.id.personal_elucidation)).setText("土生土长的北京人");
        // living_country starts the city picker for a result. The choice reaches the form both
        // through DestinationCity preferences, written before the result, and through the city
        // extra.
        apply.findViewById(R.id.living_country).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).edit()
                .putString("guojia", "中国").putString("shengfen", "北京").putString("chengshi", "北京").commit();
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city", "北京"));
        apply.findViewById(R.id.live_time).performClick();
        // live_time opens a popup. two_five_year is stored as juzhushijian 2年到5年.
        inPopup(R.id.two_five_year).performClick();
    }

    private static void submit(Apply_For_Locals apply) {
        apply.findViewById(R.id.submit_apply).performClick();
        // The Apply request is sent asynchronously, so the test waits until it is recorded, and
        // only then settles.
        waitFor(() -> Backend.last("/home/Memberdr/Apply") != null);
        settle();
    }

    @Test
    public void aTravellerAppliesAndOnceApprovedIsListedAsALocal() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        LookLocals_Activity intro = start(LookLocals_Activity.class);
        // The intro is a web page loaded from yindaoye, and complete_tv leads on to the form.
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.web_locals)).getLastLoadedUrl().endsWith("/Home/index/yindaoye"));
        intro.findViewById(R.id.complete_tv).performClick();
        Apply_For_Locals apply = (Apply_For_Locals) follow(intro);
        // The phone field is filled in from the logged-in user before any typing.
        assertEquals("13800000000", ((EditText) apply.findViewById(R.id.locals_phone)).getText().toString());
        pickPicture(apply, R.id.id_pic);
        fillIn(apply);
        submit(apply);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        Map<String, Object> application = Backend.find("applications", "userid", me.get("userid"));
        assertEquals("李丽", application.get("name"));
        // With no box checked, renzhengfangshi is 1; the guide test checks shenfen_three and gets
        // 3.
        assertEquals("1", application.get("renzhengfangshi"));
        assertEquals("2年到5年", application.get("juzhushijian"));
        assertEquals("北京", application.get("address"));
        // The ID photo is stored under the uploaded name, which ends with imagename0.jpg, the
        // first picture uploaded.
        assertTrue((String) application.get("zhengjianhao"), ((String) application.get("zhengjianhao")).endsWith("imagename0.jpg"));
        // Applying alone does not make a local: zhiye stays 旅行者 until Locals.approve.
        assertEquals("旅行者", Account.user((String) me.get("userid")).get("zhiye"));

        assertTrue(Locals.approve((String) me.get("userid")));
        assertEquals("当地人", Account.user((String) me.get("userid")).get("zhiye"));
        MainActivity_Standby main = start(MainActivity_Standby.class);
        View tab = localsTab(main);
        // The new local's row shows country and city from the picker and the signature typed into
        // the form.
        assertEquals(List.of("traveller\n中国     北京\n北京\n带你逛北京\n"), rows(tab.findViewById(R.id.locals_grid)));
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
        // Pictures are numbered in upload order: the ID photo is imagename0.jpg and the licence
        // imagename1.jpg, each in its own field.
        assertTrue(sent.get("zhengjianhao"), sent.get("zhengjianhao").endsWith("imagename0.jpg"));
        assertTrue(sent.get("daoyouzhenghao"), sent.get("daoyouzhenghao").endsWith("imagename1.jpg"));
    }

    @Test
    public void aLicencePhotoTakenWhileTheFormIsRecreatedIsSentAsTheLicence() throws Exception {
        logIn("traveller", "secret1");
        // The licence photo is started on the first instance. recreate then replaces the activity
        // before the camera's result arrives.
        ActivityController<Apply_For_Locals> form = Robolectric.buildActivity(Apply_For_Locals.class).setup();
        form.get().findViewById(R.id.life_pic).performClick();
        form.get().onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ReflectionHelpers.setField(form.get(), "mHasCurrentPermissionsRequest", false);
        // Item 0 is the camera, and its intent names the output file in EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written under travel in external storage with the file name the camera
        // was given, as the camera would.
        Files.copy(Paths.get("src/main/res/mipmap/xin1.png"), Paths.get(Environment.getExternalStorageDirectory().getPath(), "travel", output.getLastPathSegment()));
        Apply_For_Locals apply = form.recreate().get();
        // The result carries null data, so the recreated form can find the photo only through what
        // it kept across recreation.
        shadowOf(apply).receiveResult(shot, Activity.RESULT_OK, null);
        // The ID photo is picked after recreation, so it becomes imagename0 and the licence still
        // goes as imagename1.
        pickPicture(apply, R.id.id_pic);
        ((android.widget.CheckBox) apply.findViewById(R.id.shenfen_three)).setChecked(true);
        fillIn(apply);
        submit(apply);
        Backend.Request sent = Backend.last("/home/Memberdr/Apply");
        assertTrue(sent.get("daoyouzhenghao"), sent.get("daoyouzhenghao").endsWith("imagename1.jpg"));
    }

    @Test
    public void theApplicationFormRefusesMissingFields() throws Exception {
        logIn("traveller", "secret1");
        Apply_For_Locals apply = start(Apply_For_Locals.class);
        // Each submit toasts the first missing field, in the order name, ID photo, email, then
        // guide licence.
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
        // No upload was ever requested and the form stays open, so every check runs before any
        // picture is sent.
        assertNull(Backend.last("/Home/public/uploadfile"));
        assertFalse(apply.isFinishing());
    }
}
