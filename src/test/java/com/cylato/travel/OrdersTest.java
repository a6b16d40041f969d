/*
 * Drives the booking and order screens end to end against the Backend tables, checking both the
 * stored order rows and what the screens show. Each test inserts orders through order(status) and
 * switches the signed-in user with asSeller or asBuyer. It then opens a screen and acts on list
 * rows, dialogs and buttons, and reads the result back from the same row map. Status codes move
 * through the steps the tests trace. "0" awaits the seller's confirmation, "1" awaits payment, and
 * "2" then "7" then "8" run the service. "3" settles the order, "5", "10" and "6" cover refunds,
 * and "-1" and "-2" end it early.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylato.travel.activity.Goods_Go_Evaluation_Activity;
import com.cylato.travel.activity.Locals_Refund_Activity;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.activity.Order_For_Me_Activity;
import com.cylato.travel.activity.Order_For_Seller_Activity;
import com.cylato.travel.activity.Refund_Activity;
import com.cylato.travel.activity.Refund_Why_Activity;
import com.cylato.travel.addgoods.Goods_Subscribe_Activity;
import com.cylato.travel.fragment.RollingTabAdapter;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;
import standin.Orders;

/** Booking, the buyer's and the seller's order tabs and lists with their actions, details, refunds, paying. */
public class OrdersTest extends AppTestBase {

    /**
     * The logged-in traveller; its userid goes into every order as mid.
     */
    private Map<String, Object> buyer;
    /**
     * The local account whose userid is the goods owner and every order's seller.
     */
    private Map<String, Object> seller;
    private Map<String, Object> goods;

    /**
     * Creates the seller with zhiye set, logs the buyer in, and stores one goods row owned by the
     * seller for orders to point at.
     */
    @Before
    public void people() {
        seller = Account.createUser("local", "secret1", "13900000000");
        seller.put("zhiye", "当地人");
        buyer = logIn("traveller", "secret1");
        // insert fills the key column named by its second argument, which goods.get("goodsid")
        // reads back below.
        goods = Backend.insert("goods", "goodsid");
        goods.put("mid", seller.get("userid"));
        goods.put("tital", "古城一日游");
        goods.put("titlepic", "");
    }

    /**
     * Clears the last WeChat pay request, so the assertNull in the paying test only sees requests
     * made by that test.
     */
    @Before
    public void nothingSentToWeChat() {
        WXAPIFactory.lastPayReq = null;
    }

    /**
     * Tests that turn on a paid WeChat response must not leave it on for later tests.
     */
    @After
    public void unpaid() {
        WXAPIFactory.setTestPaid(false);
    }

    /** A stored order of the buyer with the seller, as booking leaves it, in the given state. */
    private Map<String, Object> order(String status) {
        // The tests read status, money and refund_money from this map after acting on screens, so
        // it is the stored row itself and shows the screens' writes.
        Map<String, Object> order = Backend.insert("orders", "onum");
        order.put("mid", buyer.get("userid"));
        order.put("seller", seller.get("userid"));
        order.put("goodsid", goods.get("goodsid"));
        // Money is the total for sum units: 300.00 for 2 gives the unit price of 150.00 that the
        // lists show.
        order.put("money", "300.00");
        order.put("sum", "2");
        order.put("time", "2026-12-01 10:00:00");
        order.put("traveltime", "2026年12月20日");
        order.put("remarks", "带孩子");
        order.put("number", "13800000000");
        order.put("name", "张三");
        order.put("fuwuneirong", "古城一日游");
        // Details screens look an order up by yuyueid, passed as the "yueid" extra, so it matches
        // the order number here.
        order.put("yuyueid", order.get("onum"));
        order.put("status", status);
        // Refund fields start empty; a refund request fills refund_money and describe, and a
        // refusal fills disputed_reason.
        order.put("refund_money", "");
        order.put("describe", "");
        order.put("disagree_reason", "");
        return order;
    }

    /**
     * Rewrites UserID in the userInfo preferences, so screens started afterwards act as the
     * seller. commit() writes synchronously, so the next screen already reads the new id.
     */
    private void asSeller() {
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserID", (String) seller.get("userid"))
                .putString("Myzhiye", "当地人").commit();
    }

    /** The screen a row of the "my" tab opens. */
    private static Activity fromMyTab(int row) throws Exception {
        // The chosen row sits behind the "my" tab, so that tab is tapped first, and follow returns
        // the screen the row started.
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(row));
        return follow(main);
    }

    /**
     * Switches screens back to the buyer; Myzhiye set by asSeller is left as it is.
     */
    private void asBuyer() {
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserID", (String) buyer.get("userid")).commit();
    }

    /** The tab's list, after moving the pager to it. */
    private static ListView list(Activity host, int tab, int listId) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.id_viewpager);
        // settle() lets the pager create the fragment for this tab, so its view exists before the
        // list is looked up in it.
        pager.setCurrentItem(tab);
        settle();
        RollingTabAdapter adapter = (RollingTabAdapter) pager.getAdapter();
        return (ListView) adapter.getItem(tab).getView().findViewById(listId);
    }

    /**
     * Builds a new row view from the adapter's current data. After an action that reloads the
     * list, tests call list() again before taking rows, and the newest order comes first.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Gives each tab's label and count as one line with "|" after every tab, for example "全部订单
     * 7|待确定 1|…". A tab with no count gives only its label.
     */
    private static String badges(Activity host) {
        TabLayout tabs = (TabLayout) host.findViewById(R.id.tab);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(texts(tabs.getTabAt(i).getCustomView()).replace('\n', ' ').trim()).append('|');
        }
        return out.toString();
    }

    /**
     * Presses the positive button of the most recent dialog, which the cancel, refuse and agree
     * actions show before they write.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * The price extra "价格:150" gives the unit price. Count 0 is refused, and two taps on add raise
     * it to 2, so the screen and stored money show 150 × 2 = 300.00.
     */
    @Test
    public void bookingRefusesAMissingDateOrCountAndStoresAnOrderAwaitingConfirmation() throws Exception {
        Intent intent = new Intent(context(), Goods_Subscribe_Activity.class)
                .putExtra("goodsid", (String) goods.get("goodsid")).putExtra("sellerid", (String) seller.get("userid"))
                .putExtra("goodsname", "古城一日游").putExtra("goodstype", "半天").putExtra("goodsprice", "价格:150");
        Goods_Subscribe_Activity booking = start(Goods_Subscribe_Activity.class, intent);
        ((EditText) booking.findViewById(R.id.buyers_name_ed)).setText("张三");
        ((EditText) booking.findViewById(R.id.phone_ed)).setText("13800000000");
        // No date has been picked yet, so the first submit stops at the date check.
        tap(booking.findViewById(R.id.sub_tv));
        assertEquals("请填写出行时间...", ShadowToast.getTextOfLatestToast());

        // Accepting the picker's default date fills the field with SysUtils.simDate().
        tap(booking.findViewById(R.id.date_ed));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(com.cylato.travel.utils.SysUtils.simDate(),
                ((EditText) booking.findViewById(R.id.date_ed)).getText().toString());
        ((EditText) booking.findViewById(R.id.nums_ed)).setText("0");
        tap(booking.findViewById(R.id.sub_tv));
        assertEquals("请填写购买数量...", ShadowToast.getTextOfLatestToast());
        // Neither refused submit stored anything.
        assertTrue(Backend.table("orders").isEmpty());

        tap(booking.findViewById(R.id.add_but));
        tap(booking.findViewById(R.id.add_but));
        assertTrue(texts(booking).contains("300.00"));
        tap(booking.findViewById(R.id.sub_tv));
        assertEquals("预约成功...", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = Backend.table("orders").get(0);
        assertEquals("0", order.get("status"));
        assertEquals("300.00", order.get("money"));
        assertEquals(buyer.get("userid"), order.get("mid"));
        assertEquals(seller.get("userid"), order.get("seller"));
        // After a successful booking the app moves to the buyer's order screen, whose badges count
        // the new order under all and awaiting confirmation.
        Activity orders = follow(booking);
        assertTrue(orders instanceof Order_For_Seller_Activity);
        assertTrue(badges(orders), badges(orders).startsWith("全部订单 1|待确定 1|待付款|"));
    }

    @Test
    public void theOrderTabsCountTheStoredOrdersByStateForEachSide() throws Exception {
        // Seven orders in different states give the counts in the next asserts. "0" counts as
        // awaiting confirmation and "1" as awaiting payment. "2" and "7" count as awaiting
        // reception, "3" and "-1" as finished, and "5" as refund.
        for (String status : new String[] {"0", "1", "2", "7", "3", "-1", "5"}) {
            order(status);
        }
        Activity mine = fromMyTab(R.id.my_order);
        assertTrue(mine instanceof Order_For_Seller_Activity);
        assertEquals("全部订单 7|待确定 1|待付款 1|待接待 2|已完成 2|退款售后 1|", badges(mine));
        // The buyer's screen asks getcount with its own id as mid and shenfenid "0".
        assertEquals(buyer.get("userid"), Backend.last("/Home/neworder/getcount").get("mid"));
        assertEquals("0", Backend.last("/Home/neworder/getcount").get("shenfenid"));

        // Every order has this seller, so the seller's screen counts the same seven plus the new
        // "0" order: 8 in all and 2 awaiting confirmation.
        asSeller();
        order("0");
        Activity forMe = fromMyTab(R.id.order_for_me);
        assertTrue(forMe instanceof Order_For_Me_Activity);
        assertEquals("全部订单 8|待确定 2|待付款 1|待接待 2|已完成 2|退款售后 1|", badges(forMe));
        // The seller's row names the buyer as the one who ordered.
        String all = texts(list(forMe, 0, R.id.all_list).getAdapter().getView(0, null, null));
        assertTrue(all, all.contains("下单者：\ntraveller\n待确定"));
    }

    @Test
    public void theOrderTabsShowWithoutCountsWhenTheServerCannotBeReached() throws Exception {
        // With the server stopped the count request fails, and both screens still show every tab
        // label without a number. The finally block restarts the server for later tests.
        Backend.stop();
        try {
            String tabs = "全部订单|待确定|待付款|待接待|已完成|退款售后|";
            assertEquals(tabs, badges(start(Order_For_Seller_Activity.class)));
            assertEquals(tabs, badges(start(Order_For_Me_Activity.class)));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void bothOrderScreensNameCustomerServiceAndTheUserToTheChat() {
        // Both order screens answer RongIM's user lookups. Id "7" gets the customer service name
        // and the buyer's id gets the stored nickname.
        for (Activity screen : new Activity[] {start(Order_For_Seller_Activity.class), start(Order_For_Me_Activity.class)}) {
            RongIM.UserInfoProvider provider = (RongIM.UserInfoProvider) screen;
            assertEquals("最当地客服", provider.getUserInfo("7").getName());
            assertEquals(buyer.get("nickname"), provider.getUserInfo((String) buyer.get("userid")).getName());
        }
    }

    @Test
    public void theSellerConfirmsRefusesAndRepricesBookings() {
        Map<String, Object> confirmed = order("0");
        Map<String, Object> refused = order("0");
        Map<String, Object> repriced = order("0");
        asSeller();
        Activity forMe = start(Order_For_Me_Activity.class);
        // Tab 1 lists the three "0" orders newest first, so row 0 is repriced, row 1 refused and
        // the last row confirmed.
        ListView determined = list(forMe, 1, R.id.determine_list);
        assertEquals(3, determined.getAdapter().getCount());

        View row = row(determined, 0);
        tap(row.findViewById(R.id.modify_but));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_price)).setText("200");
        tap(dialog.findViewById(R.id.determine));
        assertEquals("400.00", repriced.get("money"));
        assertTrue(texts(row).contains("商品价格：￥200"));

        // On this row type_but refuses, after the confirm dialog, and sets status "-2".
        tap(row(determined, 1).findViewById(R.id.type_but));
        confirmDialog();
        assertEquals("-2", refused.get("status"));

        // The reloaded list no longer holds the refused order, so row 1 is now the confirmed one,
        // whose refused_but confirms straight away with no dialog.
        tap(row(list(forMe, 1, R.id.determine_list), 1).findViewById(R.id.refused_but));
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", confirmed.get("status"));
        // Of three orders, one stays "0", one is "1" awaiting payment, and "-2" counts as
        // finished.
        assertEquals("全部订单 3|待确定 1|待付款 1|待接待|已完成 1|退款售后|", badges(forMe));
        assertTrue(texts(row(list(forMe, 2, R.id.payment_list), 0)).contains("待付款"));
    }

    @Test
    public void theServiceRunsFromStartToSettlementAndTheBuyerConfirmsOrRefusesTheEnd() {
        // Newest first, the reception tab shows disputed ("8") as row 0 and served ("2") as row 1.
        Map<String, Object> served = order("2");
        Map<String, Object> disputed = order("8");
        asSeller();
        Activity forMe = start(Order_For_Me_Activity.class);
        ListView reception = list(forMe, 3, R.id.reception_list);
        View row = row(reception, 1);
        assertTrue(texts(row).contains("待接待"));
        // The seller's modify button on served moves it "2" → "7" (in service) → "8" (received).
        // The list is reloaded each time to see the new label, and a third tap only sends a
        // request.
        tap(row.findViewById(R.id.modify_but));
        assertEquals("7", served.get("status"));
        row = row(list(forMe, 3, R.id.reception_list), 1);
        assertTrue(texts(row).contains("服务中\n"));
        tap(row.findViewById(R.id.modify_but));
        assertEquals("8", served.get("status"));
        row = row(list(forMe, 3, R.id.reception_list), 1);
        assertTrue(texts(row).contains("已接待"));
        tap(row.findViewById(R.id.modify_but));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());

        asBuyer();
        Activity mine = start(Order_For_Seller_Activity.class);
        ListView mineReception = list(mine, 3, R.id.reception_list);
        // The buyer refuses the end of the disputed service, which sets "9" and leaves it on the
        // reception tab.
        tap(row(mineReception, 0).findViewById(R.id.refused_but));
        assertEquals("9", disputed.get("status"));
        // The buyer confirms the end of served, which settles it as "3" and credits the seller's
        // money to the expected 3030.
        tap(row(list(mine, 3, R.id.reception_list), 1).findViewById(R.id.modify_but));
        assertEquals("订单已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("3", served.get("status"));
        assertEquals(String.valueOf(30 + 3000), seller.get("money"));
        // After that, disputed still counts as awaiting reception and served counts as finished.
        assertTrue(badges(mine), badges(mine).contains("待接待 1|已完成 1|"));
    }

    @Test
    public void theBuyersListsShowEachStateAndAFinishedOrderCanBeRated() {
        // Three orders in the buyer's all list, newest first: the "1" order, then "11", then
        // ended.
        Map<String, Object> ended = order("3");
        order("11");
        order("1");
        Activity mine = start(Order_For_Seller_Activity.class);
        ListView all = list(mine, 0, R.id.all_list);
        assertEquals(3, all.getAdapter().getCount());
        String first = texts(row(all, 0));
        // A row lists the seller, the state, goods title, remarks, travel date, count, unit price
        // 300.00 / 2 = 150.00, total and the pay action.
        assertTrue(first, first.contains("卖家：\nlocal\n待付款\n古城一日游\n带孩子\n时间：2026年12月20日\n数量：2\n商品价格：￥150.00\n￥300.00\n去付款"));

        ListView complete = list(mine, 4, R.id.complete_list);
        // The finished tab shows "11" as already rated. ended ("3") still shows a visible rate
        // button.
        assertTrue(texts(row(complete, 0)).contains("当地人：\nlocal\n已评价\n古城一日游\n带孩子"));
        View rate = row(complete, 1).findViewById(R.id.modify_but);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // Rating opens the evaluation screen with the order number, the seller and userType "1"
        // for the buyer side.
        tap(rate);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(Goods_Go_Evaluation_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(ended.get("onum"), next.getStringExtra("onum"));
        assertEquals(seller.get("userid"), next.getStringExtra("sellerid"));
        assertEquals("1", next.getStringExtra("userType"));
    }

    @Test
    public void orderDetailsShowTheOrderWithTheActionsItsStateAndViewerAllow() throws Exception {
        Map<String, Object> order = order("0");
        Activity mine = start(Order_For_Seller_Activity.class);
        ListView all = list(mine, 0, R.id.all_list);
        // Tapping a buyer's row opens the details screen with userType "1". For a "0" order it
        // offers cancelling.
        all.performItemClick(row(all, 0), 0, 0);
        Activity details = follow(mine);
        assertEquals("1", details.getIntent().getStringExtra("userType"));
        String shown = texts(details);
        assertTrue(shown, shown.contains("local") && shown.contains("古城一日游") && shown.contains("数量：2")
                && shown.contains(" ￥ 150.00") && shown.contains("￥300.00") && shown.contains("张三"));
        assertTrue(shown.contains("取消订单"));

        asSeller();
        // userType "0" opens the same details as the seller, who sees the buyer's name.
        Intent seen = new Intent(context(), OrderInfo_Activity.class).putExtra("yueid", (String) order.get("yuyueid")).putExtra("userType", "0");
        OrderInfo_Activity sellerView = start(OrderInfo_Activity.class, seen);
        assertTrue(texts(sellerView).contains("traveller"));
        // For the seller cencel_but confirms: the first tap moves "0" to "1" and shows waiting for
        // payment, and a second tap only shows the success toast.
        tap(sellerView.findViewById(R.id.cencel_but));
        assertEquals("1", order.get("status"));
        assertTrue(texts(sellerView).contains("等待买家付款"));
        tap(sellerView.findViewById(R.id.cencel_but));
        assertEquals("确认订单成功！", ShadowToast.getTextOfLatestToast());

        asBuyer();
        // The buyer's cencel_but on the "1" order cancels it after the dialog, sets "-1" and
        // closes the details screen.
        OrderInfo_Activity buyerView = start(OrderInfo_Activity.class, seen.putExtra("userType", "1"));
        tap(buyerView.findViewById(R.id.cencel_but));
        confirmDialog();
        assertEquals("-1", order.get("status"));
        assertTrue(buyerView.isFinishing());
    }

    @Test
    public void aRefundIsAskedRefusedWithAReasonAskedAgainAndAgreed() throws Exception {
        Map<String, Object> order = order("2");
        Intent seen = new Intent(context(), OrderInfo_Activity.class).putExtra("yueid", (String) order.get("yuyueid")).putExtra("userType", "1");
        OrderInfo_Activity details = start(OrderInfo_Activity.class, seen);
        // For a buyer's "2" order cencel_but opens the refund form instead.
        tap(details.findViewById(R.id.cencel_but));
        Activity refund = follow(details);
        assertTrue(refund instanceof Refund_Activity);
        // The form checks the amount first and the reason second, and stores nothing until both
        // are filled.
        tap(refund.findViewById(R.id.cencel_but));
        assertEquals("请填写退款金额...", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.setmoney_et)).setText("100");
        tap(refund.findViewById(R.id.cencel_but));
        assertEquals("请填写退款原因...", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.yuanyin_ed)).setText("下雨");
        // A full request sets "5", stores the amount and closes the form.
        tap(refund.findViewById(R.id.cencel_but));
        assertEquals("5", order.get("status"));
        assertEquals("100", order.get("refund_money"));
        assertTrue(refund.isFinishing());

        asSeller();
        Activity forMe = start(Order_For_Me_Activity.class);
        // The seller's refund tab is tab 5, and its list uses the complete_list id.
        View row = row(list(forMe, 5, R.id.complete_list), 0);
        assertTrue(texts(row).contains("申请退款金额：￥100\n下雨"));
        tap(row.findViewById(R.id.modify_but));
        Activity why = follow(forMe);
        assertTrue(why instanceof Refund_Why_Activity);
        // The refusal screen will not submit without a reason. With one it sets "10" and the row
        // shows the refusal.
        tap(why.findViewById(R.id.submit_but));
        assertEquals("拒绝原因不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) why.findViewById(R.id.why_et)).setText("已经出发");
        tap(why.findViewById(R.id.submit_but));
        assertEquals("10", order.get("status"));
        assertTrue(texts(row(list(forMe, 5, R.id.complete_list), 0)).contains("拒绝申请"));

        asBuyer();
        Activity mine = start(Order_For_Seller_Activity.class);
        ListView refunds = list(mine, 5, R.id.complete_list);
        // Tapping the row opens the buyer's refund page, which shows the failed request with
        // amount, reason and refusal reason.
        refunds.performItemClick(row(refunds, 0), 0, 0);
        Activity page = follow(mine);
        assertTrue(page instanceof Locals_Refund_Activity);
        assertTrue(texts(page), texts(page).contains("退款失败\n申请退款金额：￥100\n退款原因：下雨\n拒绝原因：已经出发"));
        // The row's modify button opens the refund form again for the same goods. A new request
        // returns the order to "5".
        tap(row(refunds, 0).findViewById(R.id.modify_but));
        Activity again = follow(mine);
        assertTrue(texts(again).contains("古城一日游\n带孩子"));
        ((EditText) again.findViewById(R.id.setmoney_et)).setText("80");
        ((EditText) again.findViewById(R.id.yuanyin_ed)).setText("改期");
        tap(again.findViewById(R.id.cencel_but));
        assertEquals("5", order.get("status"));

        asSeller();
        forMe = start(Order_For_Me_Activity.class);
        row = row(list(forMe, 5, R.id.complete_list), 0);
        // The seller's refused_but here agrees after the dialog, sets "6", and the already-built
        // row view shows it finished.
        tap(row.findViewById(R.id.refused_but));
        confirmDialog();
        assertEquals("6", order.get("status"));
        assertTrue(texts(row).contains("已完成"));
    }

    @Test
    public void aRefundAmountOfOnlyAPointIsRefused() throws Exception {
        Map<String, Object> order = order("2");
        OrderInfo_Activity details = start(OrderInfo_Activity.class, new Intent(context(), OrderInfo_Activity.class)
                .putExtra("yueid", (String) order.get("yuyueid")).putExtra("userType", "1"));
        tap(details.findViewById(R.id.cencel_but));
        Activity refund = follow(details);
        ((EditText) refund.findViewById(R.id.setmoney_et)).setText(".");
        ((EditText) refund.findViewById(R.id.yuanyin_ed)).setText("下雨");
        tap(refund.findViewById(R.id.cencel_but));
        assertEquals("请正确的填写退款金额...", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order.get("status"));
    }

    @Test
    public void payingLeavesTheOrderUnpaidUntilWeChatReportsThePayment() {
        Map<String, Object> order = order("1");
        Activity mine = start(Order_For_Seller_Activity.class);
        // A "1" order sits on the awaiting-payment tab, tab 2, and its row says unpaid.
        View row = row(list(mine, 2, R.id.payment_list), 0);
        assertTrue(texts(row).contains("未付款"));

        tap(row.findViewById(R.id.modify_but));
        // The pay dialog shows the goods title and the order total.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("古城一日游\n300.00"));
        // Choosing the other method closes the dialog at once, and its failure toast comes later,
        // hence waitFor.
        tap(pay.findViewById(R.id.zhifubao_ll));
        assertFalse(pay.isShowing());
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", order.get("status"));

        tap(row.findViewById(R.id.modify_but));
        // WeChat first asks the server's weixin endpoint. With no test payment switched on, no pay
        // request reaches WeChat and the order stays unpaid.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll));
        assertNotNull(Backend.last("/Home/Order/weixin"));
        assertNull(WXAPIFactory.lastPayReq);
        assertEquals("1", order.get("status"));

        // With a paid response switched on, a pay request with a prepayId is sent, yet status
        // stays "1" until weixinPaid reports that prepayId as paid and sets "2".
        WXAPIFactory.setTestPaid(true);
        tap(row.findViewById(R.id.modify_but));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll));
        assertEquals("1", order.get("status"));
        assertTrue(Orders.weixinPaid(WXAPIFactory.lastPayReq.prepayId));
        assertEquals("2", order.get("status"));
        // A freshly started screen counts the paid order as awaiting reception and none as
        // awaiting payment.
        Activity again = start(Order_For_Seller_Activity.class);
        assertTrue(badges(again), badges(again).contains("待付款|待接待 1|"));
    }
}
