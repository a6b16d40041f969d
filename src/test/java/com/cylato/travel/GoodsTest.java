/*
 * Robolectric tests for a goods' page, the rating of finished orders and the seller's goods
 * screen, run against the in-memory Backend. The helpers goods and finishedOrder write rows in the
 * shape the screens read, so each test seeds its data, starts a screen and checks the texts,
 * toasts, table rows and request fields that follow. Who is viewing is set either by logIn or by
 * writing UserID into the "userInfo" preferences. Several tests switch that value between a seller
 * and a buyer to drive both sides of one order. Replies are handled by settle or passTime, and
 * rows are rebuilt with row after each change.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cylato.travel.activity.Goods_Go_Evaluation_Activity;
import com.cylato.travel.activity.LocalsOne_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.MyGoodsActivity;
import com.cylato.travel.addgoods.Add_Project_Activity;
import com.cylato.travel.addgoods.Goods_Subscribe_Activity;
import com.cylato.travel.addgoods.addfifthstep.GoodPreview_Activity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** A goods' page with its tabs, rating a finished order, and managing my goods. */
public class GoodsTest extends AppTestBase {

    /**
     * Builds an insertion-ordered map from alternating key and value arguments; keys must be
     * Strings. An odd count fails on the last key, because pairs[i + 1] runs past the array.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A local guide who sells goods. */
    private static Map<String, Object> local() {
        // Account.createUser makes the seller's account without signing it in, so the session
        // stays with whoever logs in next. gxtitle and con are the profile texts the goods page
        // and the local's page show.
        Map<String, Object> local = Account.createUser("local", "secret2", "13900000000");
        local.put("zhiye", "当地人");
        local.put("gxtitle", "大理土著");
        local.put("con", "带你逛古城");
        return local;
    }

    /** A goods as the wizard's goodsinsert stores it (part a's fields at the top), one package per price. */
    private static Map<String, Object> goods(Object seller, String title, String status, String... prices) {
        // A goods row keyed by "goodsid", with sections b to e nested as maps or lists. Each price
        // becomes one package: prices "120", "80" give 套餐1 with "价格:120" and 套餐2 with "价格:80". In
        // the tests, status "1" lands in the first seller tab, "2" in the second and "0" in the
        // third.
        Map<String, Object> goods = Backend.insert("goods", "goodsid");
        goods.putAll(map("mid", String.valueOf(seller), "type", "当地陪游", "titlepic", "", "tital", title,
                "fwld", "古城深度游", "szdq", "中国云南大理", "fwyy", "中文", "tqyy", "2", "goods_status", status));
        goods.put("b", map("kejiedairenqun", "可接待人群:不限", "zhuti", "主题:古城"));
        goods.put("c", map("descriptionImage", Arrays.asList(), "detaileDescirption", Arrays.asList("古城一日")));
        List<Object> d = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            d.add(map("name", "套餐" + (i + 1), "jiage", "价格:" + prices[i], "danwie", "元/天",
                    "fuwushichang", "服务时长:8小时", "jiaotongfangshi", "交通方式:步行", "jiedai", "最多接待:4人"));
        }
        goods.put("d", d);
        goods.put("e", map("feiyongshuoming", "含门票", "goumailiucheng", "下单后确认", "tuigaizhengce", "提前一天可退",
                "zhuyishixiang", ""));
        return goods;
    }

    /** A finished order of the buyer for the goods, as the order screens hold it. */
    private static Map<String, Object> finishedOrder(Object buyer, Map<String, Object> goods) {
        // Status "3" is the starting state; rating moves it to "11" after the buyer, "12" after
        // the seller and "4" after both.
        Map<String, Object> order = Backend.insert("orders", "onum");
        order.putAll(map("mid", String.valueOf(buyer), "goodsid", goods.get("goodsid"), "seller", goods.get("mid"),
                "status", "3", "sum", "1", "money", "120", "traveltime", "2026-06-01", "fuwuneirong", "古城漫步"));
        return order;
    }

    /** The rating screen as the order lists open it (Complete_Adapter / Complete_For_Me_Adapter). */
    private static Goods_Go_Evaluation_Activity rating(Map<String, Object> order, String userType) {
        // userType "1" opens the screen as the buyer rating the goods; "0" opens it as the seller
        // rating the buyer.
        Intent intent = new Intent(context(), Goods_Go_Evaluation_Activity.class);
        intent.putExtra("goodsid", (String) order.get("goodsid"));
        intent.putExtra("userid", (String) order.get("mid"));
        intent.putExtra("sellerid", (String) order.get("seller"));
        intent.putExtra("onum", (String) order.get("onum"));
        intent.putExtra("userType", userType);
        return start(Goods_Go_Evaluation_Activity.class, intent);
    }

    private static void rate(Goods_Go_Evaluation_Activity screen, int stars, String text) {
        ((ViewGroup) screen.findViewById(R.id.pinglun_rat)).getChildAt(stars - 1).performClick();
        ((EditText) screen.findViewById(R.id.bianji_ed)).setText(text);
        tap(screen.findViewById(R.id.fabu_tv));
    }

    private static View row(ListView list, int i) {
        // Unlike the feed test's row, this one is not measured; it only needs the row's texts and
        // views.
        return list.getAdapter().getView(i, null, list);
    }

    private static LocalsOne_Activity page(Map<String, Object> goods) {
        Intent intent = new Intent(context(), LocalsOne_Activity.class);
        intent.putExtra("goodsId", (String) goods.get("goodsid"));
        return start(LocalsOne_Activity.class, intent);
    }

    /** The goods' page as a local's page opens it from its goods list. */
    private static LocalsOne_Activity pageFromTheLocal(Map<String, Object> goods) throws Exception {
        // The page is reached through Locals_HomePage's goods list, so it gets exactly the extras
        // that list passes.
        Intent intent = new Intent(context(), Locals_HomePage.class);
        intent.putExtra("userid", (String) goods.get("mid"));
        Locals_HomePage local = start(Locals_HomePage.class, intent);
        ListView list = (ListView) local.findViewById(R.id.goods_list);
        list.performItemClick(row(list, 0), 0, 0);
        return (LocalsOne_Activity) follow(local);
    }

    @Test
    public void aGoodsPageShowsItsPackagesNotesAndReviewsAndBooksAPackage() throws Exception {
        Map<String, Object> local = local();
        Map<String, Object> goods = goods(local.get("userid"), "古城漫步", "1", "120", "80");
        Map<String, Object> buyer = logIn("traveller", "secret1");
        // The review is stored before the page opens, so the page shows "评价  1" and the review
        // row.
        rate(rating(finishedOrder(buyer.get("userid"), goods), "1"), 4, "很好玩");

        LocalsOne_Activity page = pageFromTheLocal(goods);
        String shown = texts(page);
        // "80.0元/天" is the cheaper of the two packages, 120 and 80, written as a decimal. "提前2天"
        // comes from tqyy "2".
        for (String expected : new String[]{"古城漫步", "中国云南大理  当地陪游", "80.0元/天", "预约该服务需提前2天预定！", "评价  1",
                "local", "大理土著", "带你逛古城", "主题:古城", "可接待人群:不限", "含门票", "提前一天可退"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        ListView packages = (ListView) page.findViewById(R.id.package_list);
        assertEquals(2, packages.getAdapter().getCount());
        // passTime lets the package list lay out; two attached children means both packages are
        // drawn, not only their adapter entries.
        passTime(100);
        assertEquals(2, packages.getChildCount());
        View first = row(packages, 0);
        assertTrue(texts(first), texts(first).contains("套餐1") && texts(first).contains("￥ 120 元/天"));
        // The first package's grid holds 3 items, as many as its fields besides name, price and
        // unit.
        assertEquals(3, ((GridView) first.findViewById(R.id.containing_project)).getAdapter().getCount());

        tap(page.findViewById(R.id.allevaluation_tv));
        ListView reviews = (ListView) page.findViewById(R.id.goods_evaluate);
        assertEquals(1, reviews.getAdapter().getCount());
        String review = texts(row(reviews, 0));
        assertTrue(review, review.contains("traveller") && review.contains("很好玩"));

        // more_but opens the local's page, which shows gxtitle and the same review.
        tap(page.findViewById(R.id.more_but));
        String localPage = texts(follow(page));
        assertTrue(localPage, localPage.contains("大理土著") && localPage.contains("很好玩"));

        tap(page.findViewById(R.id.convention_but));
        // convention_but opens a popup price list. Choosing its second row books 套餐2 and passes
        // the price field unchanged, "价格:80", along with the goods, seller and title.
        ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pirce_list);
        assertTrue(texts(row(prices, 1)).contains("￥ 80 元/天"));
        prices.performItemClick(row(prices, 1), 1, 1);
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals(Goods_Subscribe_Activity.class.getName(), booking.getComponent().getClassName());
        assertEquals(Arrays.asList(goods.get("goodsid"), local.get("userid"), "古城漫步", "套餐2", "价格:80"),
                Arrays.asList(booking.getStringExtra("goodsid"), booking.getStringExtra("sellerid"), booking.getStringExtra("goodsname"),
                        booking.getStringExtra("goodstype"), booking.getStringExtra("goodsprice")));
    }

    @Test
    public void theDetailsTabShowsEachParameterOnceAfterTheOtherTabs() {
        LocalsOne_Activity page = page(goods(local().get("userid"), "古城漫步", "1", "120"));
        ViewPager tabs = (ViewPager) page.findViewById(R.id.id_viewpager);
        // Going to the third tab and back rebuilds the first. Its parameter grid must still hold 2
        // items, zhuti and kejiedairenqun, and not a repeated set.
        tabs.setCurrentItem(2, false);
        tabs.setCurrentItem(0, false);
        settle();
        assertEquals(2, ((GridView) page.findViewById(R.id.goods_parameter)).getAdapter().getCount());
    }

    @Test
    public void aGoodsPageRecreatedByTheSystemStillShowsItsTabs() {
        Map<String, Object> goods = goods(local().get("userid"), "古城漫步", "1", "120");
        Intent intent = new Intent(context(), LocalsOne_Activity.class).putExtra("goodsId", (String) goods.get("goodsid"));
        ActivityController<LocalsOne_Activity> controller = Robolectric.buildActivity(LocalsOne_Activity.class, intent).setup();
        settle();
        // After the system recreates the activity, the tab content must show again and the
        // ViewPager must have a height.
        controller.recreate();
        settle();
        LocalsOne_Activity page = controller.get();
        assertTrue(texts(page), texts(page).contains("主题:古城"));
        assertTrue(page.findViewById(R.id.id_viewpager).getHeight() > 0);
    }

    @Test
    public void sellersCannotBookTheirOwnGoodsAndAMissingGoodsLoadsNothing() {
        // The seller is the session user, so booking is refused with a toast. With the goods table
        // emptied, opening the page again reports "获取数据失败...".
        Map<String, Object> goods = goods(logIn("local", "secret2").get("userid"), "古城漫步", "1", "120");
        LocalsOne_Activity page = page(goods);
        tap(page.findViewById(R.id.convention_but));
        assertEquals("自己不能购买自己的商品", ShadowToast.getTextOfLatestToast());
        Backend.table("goods").clear();
        page(goods);
        assertEquals("获取数据失败...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewModeShowsTheWizardsDraftWithoutAsking() {
        logIn("local", "secret2");
        // The draft is built only to reuse its b to e sections; the goods table is then emptied.
        // The preview must render everything from the JSON extra and send no request at all.
        Map<String, Object> draft = goods("1", "古城漫步", "0", "120");
        Backend.table("goods").clear();
        Map<String, Object> a = map("mid", "1", "type", "当地陪游", "titlepic", "", "tital", "古城漫步", "fwld", "", "szdq", "大理");
        Intent intent = new Intent(context(), GoodPreview_Activity.class);
        intent.putExtra("stringArray", new Gson().toJson(map("a", a, "b", draft.get("b"), "c", draft.get("c"), "d", draft.get("d"), "e", draft.get("e"))));
        GoodPreview_Activity preview = start(GoodPreview_Activity.class, intent);
        String shown = texts(preview);
        for (String expected : new String[]{"local", "主题:古城", "可接待人群:不限", "含门票", "下单后确认"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        ListView description = (ListView) preview.findViewById(R.id.jieshaotu_img);
        assertTrue(texts(row(description, 0)).contains("古城一日"));
        assertEquals(Collections.emptyList(), Backend.requests());
    }

    @Test
    public void thePreviewShowsTheCaptionOfADescriptionPicture() {
        logIn("local", "secret2");
        Map<String, Object> draft = goods("1", "古城漫步", "0", "120");
        Backend.table("goods").clear();
        Map<String, Object> a = map("mid", "1", "type", "当地陪游", "titlepic", "", "tital", "古城漫步", "fwld", "", "szdq", "大理");
        // A description picture with a path must still show its caption "古城一日".
        Map<String, Object> c = map("descriptionImage", Arrays.asList("/sdcard/gucheng.jpg"), "detaileDescirption", Arrays.asList("古城一日"));
        Intent intent = new Intent(context(), GoodPreview_Activity.class);
        intent.putExtra("stringArray", new Gson().toJson(map("a", a, "b", draft.get("b"), "c", c, "d", draft.get("d"), "e", draft.get("e"))));
        ListView description = (ListView) start(GoodPreview_Activity.class, intent).findViewById(R.id.jieshaotu_img);
        assertTrue(texts(row(description, 0)).contains("古城一日"));
    }

    @Test
    public void mySellerTabsTakeGoodsOffAndOnTheShelfDeleteThemAndOpenTheWizard() throws Exception {
        // With zhiye set, the my tab shows the shop entry. The seller's three goods, with statuses
        // "1", "2" and "0", fill one tab each; the fourth goods belongs to another local and must
        // appear nowhere.
        Map<String, Object> user = logIn("local", "secret2");
        user.put("zhiye", "当地人");
        String me = (String) user.get("userid");
        Map<String, Object> onShelf = goods(me, "古城漫步", "1", "120");
        goods(me, "洱海骑行", "2", "200");
        Map<String, Object> underReview = goods(me, "苍山徒步", "0", "90");
        goods(local().get("userid"), "别人的商品", "1", "100");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_shop).getVisibility());
        tap(main.findViewById(R.id.my_shop));
        MyGoodsActivity screen = (MyGoodsActivity) follow(main);

        ListView one = (ListView) screen.findViewById(R.id.one_list);
        assertEquals(1, one.getAdapter().getCount());
        View row = row(one, 0);
        assertTrue(texts(row), texts(row).contains("古城漫步") && texts(row).contains("￥ 120元/天") && texts(row).contains("下架"));
        // Taking the goods down sets its status to "2" and removes it from the first tab. The
        // second tab then lists it first, and putting it back sets "1" and leaves one row there.
        tap(row.findViewById(R.id.up_and_down_but));
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2", 0), Arrays.asList(onShelf.get("goods_status"), one.getAdapter().getCount()));

        tap(screen.findViewById(R.id.tab_2));
        ListView two = (ListView) screen.findViewById(R.id.two_list);
        assertEquals(2, two.getAdapter().getCount());
        row = row(two, 0);
        assertTrue(texts(row), texts(row).contains("古城漫步") && texts(row).contains("上架") && texts(row(two, 1)).contains("洱海骑行"));
        tap(row.findViewById(R.id.up_and_down_but));
        assertEquals(Arrays.asList("上架成功", "1", 1), Arrays.asList(ShadowToast.getTextOfLatestToast(), onShelf.get("goods_status"), two.getAdapter().getCount()));

        tap(screen.findViewById(R.id.tab_3));
        ListView three = (ListView) screen.findViewById(R.id.three_list);
        row = row(three, 0);
        assertTrue(texts(row), texts(row).contains("苍山徒步") && texts(row).contains("审核中"));
        // Deleting asks for confirmation; after the reply, the row is gone from both the backend
        // and the third tab.
        row.findViewById(R.id.del_but).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.find("goods", "goodsid", underReview.get("goodsid")));
        assertEquals(0, three.getAdapter().getCount());

        tap(screen.findViewById(R.id.seng_tv));
        // Camera permission is denied for request 400, yet the wizard still opens. Its result code
        // 999 with data "1" then shows the success toast.
        screen.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        Intent wizard = shadowOf(screen).getNextStartedActivity();
        assertEquals(Add_Project_Activity.class.getName(), wizard.getComponent().getClassName());
        shadowOf(screen).receiveResult(wizard, 999, new Intent().putExtra("data", "1"));
        assertEquals("发布成功，请等待后台确认...", ShadowToast.getTextOfLatestToast());
    }

    /** Taps and waits until the reply is in, without handling it yet. */
    private static void tapAndHoldTheReply(View view) throws InterruptedException {
        // Busy-waits in steps of 20 ms until OkHttpUtils reports no call pending; it never returns
        // if a call stays pending.
        view.performClick();
        while (OkHttpUtils.pending() > 0) {
            Thread.sleep(20);
        }
    }

    @Test
    public void twoGoodsTakenOffTheShelfBeforeTheFirstReplyBothLeaveTheList() throws Exception {
        Map<String, Object> user = logIn("local", "secret2");
        user.put("zhiye", "当地人");
        Map<String, Object> first = goods(user.get("userid"), "古城漫步", "1", "120");
        Map<String, Object> second = goods(user.get("userid"), "洱海骑行", "1", "200");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.my_shop));
        ListView one = (ListView) follow(main).findViewById(R.id.one_list);
        // Both rows are taken down before either reply is handled, and the second row comes from
        // an adapter that still holds both goods. After settle both must be "2" and the list
        // empty, so the second reply neither removes the wrong row nor is lost.
        tapAndHoldTheReply(row(one, 0).findViewById(R.id.up_and_down_but));
        tapAndHoldTheReply(row(one, 1).findViewById(R.id.up_and_down_but));
        settle();
        assertEquals(Arrays.asList("2", "2", 0), Arrays.asList(first.get("goods_status"), second.get("goods_status"), one.getAdapter().getCount()));
    }

    @Test
    public void myGoodsShowOneTabAfterTheScreenIsRecreated() {
        logIn("local", "secret2").put("zhiye", "当地人");
        // After the screen is recreated, its fragment container must hold exactly one child, not a
        // second copy of the tab.
        ActivityController<MyGoodsActivity> screen = Robolectric.buildActivity(MyGoodsActivity.class).setup();
        settle();
        screen.recreate();
        settle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.id_fragment)).getChildCount());
    }

    @Test
    public void leavingMyGoodsBeforeTheListArrivesDoesNotCrash() {
        goods(logIn("local", "secret2").get("userid"), "古城漫步", "1", "120");
        ActivityController<MyGoodsActivity> controller = Robolectric.buildActivity(MyGoodsActivity.class).setup();
        // The screen is destroyed before the goods list arrives; settle then delivers the reply to
        // the destroyed activity, which must not crash.
        controller.pause().stop().destroy();
        settle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void buyerRatesAFinishedOrderOnce() {
        Map<String, Object> local = local();
        Map<String, Object> goods = goods(local.get("userid"), "古城漫步", "1", "120");
        Map<String, Object> order = finishedOrder(logIn("traveller", "secret1").get("userid"), goods);

        Goods_Go_Evaluation_Activity screen = rating(order, "1");
        String shown = texts(screen);
        // The rating screen shows the goods' title, price field and seller name, loaded from the
        // goodsid and sellerid extras.
        assertTrue(shown, shown.contains("古城漫步") && shown.contains("价格:120") && shown.contains("local"));
        rate(screen, 4, "很好玩");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The buyer's rating moves the order to "11" and stores a review with type "1", the goods
        // id, 4 stars, the text and the seller.
        assertEquals("11", order.get("status"));
        Map<String, Object> review = Backend.find("reviews", "onum", order.get("onum"));
        assertEquals(Arrays.asList("1", goods.get("goodsid"), "4", "很好玩", local.get("userid")),
                Arrays.asList(review.get("type"), review.get("gid"), review.get("xingji"), review.get("con"), review.get("seller")));

        // A second rating of the same order is rejected with "评论提交失败" and adds no row.
        rate(rating(order, "1"), 5, "再评一次");
        assertEquals("评论提交失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.table("reviews").size());
    }

    @Test
    public void sellerRatesTheBuyerAndTheOrderIsRatedByBoth() {
        Map<String, Object> local = local();
        Map<String, Object> buyer = Account.createUser("traveller", "secret1", "13800000000");
        Map<String, Object> order = finishedOrder(buyer.get("userid"), goods(local.get("userid"), "古城漫步", "1", "120"));
        // UserID is set to the seller, so the seller rates the buyer. That request has type "2"
        // with the buyer as memberid, and the order moves to "12".
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserID", (String) local.get("userid")).commit();
        rate(rating(order, "0"), 5, "准时守约");
        assertEquals("12", order.get("status"));
        Backend.Request sent = Backend.last("/Home/neworder/goodspltj");
        assertEquals(Arrays.asList("2", buyer.get("userid"), "5"), Arrays.asList(sent.get("type"), sent.get("memberid"), sent.get("xingji")));

        // Switching UserID to the buyer, the buyer's rating then completes the order at status
        // "4".
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserID", (String) buyer.get("userid")).commit();
        rate(rating(order, "1"), 3, "一般");
        assertEquals("4", order.get("status"));
    }
}
