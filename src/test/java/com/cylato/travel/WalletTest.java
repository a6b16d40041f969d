/*
 * Checks the coin wallet screens against Backend. Which wallet the my tab opens depends on the
 * user's zhiye. Top-ups create orders, but only a reported weixin payment raises the balance.
 * Withdrawals are gated by weekday and amount, and the records list loads ten at a time. The
 * withdrawal test controls the weekday by changing the default time zone. The @After method
 * restores that zone and resets the test payment flag, so neither carries into the next test.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.activity.My_Wallet_Activity;
import com.cylato.travel.activity.My_Wallet_Locals_Activity;
import com.cylato.travel.activity.Wallet_Record_Activity;
import com.cylato.travel.activity.Withdrawal_Activity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Orders;

/** The coin wallet: balance and top-up, the locals' wallet, withdrawal, records. */
public class WalletTest extends AppTestBase {

    /**
     * Read when the test instance is built. JUnit builds one per test, so this is the default
     * before that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void unpaid() {
        WXAPIFactory.setTestPaid(false);
        TimeZone.setDefault(zone);
    }

    /** Sets the device's time zone to one where it is now noon of the weekday (the withdrawal screen reads the weekday of new Date() in it). */
    private static void noonOn(DayOfWeek weekday) {
        // Example: at Monday 09:00 UTC, there is Wednesday 12:00, the offset is 51 hours, and new
        // Date() in that zone reads Wednesday noon. On a Tuesday at 15:00 UTC, nextOrSame keeps
        // the same day, giving an offset of minus 3 hours.
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime there = utc.toLocalDate().with(TemporalAdjusters.nextOrSame(weekday)).atTime(12, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utc, there).toMillis(), weekday.name()));
    }

    /** The wallet the "my" tab's wallet row opens. */
    private static Activity myWallet() throws Exception {
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.my_wallet));
        return follow(main);
    }

    private static String money(Activity wallet) {
        return ((TextView) wallet.findViewById(R.id.money_tv)).getText().toString();
    }

    @Test
    public void topUpsLeaveTheBalanceUntilWeChatReportsThePayment() throws Exception {
        Map<String, Object> user = logIn("traveller", "secret1");
        My_Wallet_Activity wallet = (My_Wallet_Activity) myWallet();
        // A new user's balance reads 30, and the withdrawal button is hidden for a traveller.
        assertEquals("30", money(wallet));
        assertEquals(View.GONE, wallet.findViewById(R.id.withdrawal_but).getVisibility());

        tap(wallet.findViewById(R.id.one_but));
        // The zhifubao_ll route ends in a failure toast, but an order of type "2" has already been
        // sent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao_ll));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Backend.last("/Home/order/order").get("type"));
        tap(wallet.findViewById(R.id.ten_but));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll));
        // The weixin row sends an order with body 金币充值. The stored balance stays 30 while unpaid.
        assertEquals("金币充值", Backend.last("/Home/Order/weixin").get("body"));
        assertEquals("30", user.get("money"));

        WXAPIFactory.setTestPaid(true);
        tap(wallet.findViewById(R.id.ten_but));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll));
        // Even a paid request leaves the stored balance at 30. It rises only once weixinPaid
        // reports the prepay id, and ten_but's top-up takes 30 to 130.
        assertEquals("30", user.get("money"));
        assertTrue(Orders.weixinPaid(WXAPIFactory.lastPayReq.prepayId));
        assertEquals("130", money(myWallet()));
    }

    @Test
    public void theLocalsWalletShowsTheBalanceWithoutTopUpAndLeadsToWithdrawalAndRecords() throws Exception {
        Map<String, Object> user = logIn("local", "secret1");
        // Setting zhiye to 当地人 before opening makes the my tab open My_Wallet_Locals_Activity.
        user.put("money", "1500");
        user.put("zhiye", "当地人");
        My_Wallet_Locals_Activity wallet = (My_Wallet_Locals_Activity) myWallet();
        assertEquals("1500", money(wallet));
        assertTrue(texts(wallet).contains("提现"));
        tap(wallet.findViewById(R.id.withdrawal_but));
        Activity withdrawal = follow(wallet);
        // The withdrawal screen converts ten coins to one yuan, so 1500 coins allow 150.0.
        assertTrue(texts(withdrawal).contains("当前钱包金币余额为1500，兑换后可提现150.0元"));
        // seng_tv on the wallet opens the records screen.
        tap(wallet.findViewById(R.id.seng_tv));
        assertTrue(follow(wallet) instanceof Wallet_Record_Activity);
    }

    @Test
    public void withdrawalIsTakenOnlyOnTuesdaysWithinTheBalance() {
        Map<String, Object> user = logIn("local", "secret1");
        user.put("money", "2000");
        Withdrawal_Activity withdrawal = start(Withdrawal_Activity.class,
                new Intent(context(), Withdrawal_Activity.class).putExtra("money", "2000"));
        ((EditText) withdrawal.findViewById(R.id.userbank_ed)).setText("李四");
        ((EditText) withdrawal.findViewById(R.id.banknums_ed)).setText("6222000011112222");
        ((EditText) withdrawal.findViewById(R.id.moneynums_ed)).setText("300");
        // On Wednesday the request is refused before anything reaches the withdrawal endpoint.
        noonOn(DayOfWeek.WEDNESDAY);
        tap(withdrawal.findViewById(R.id.tixian_ll));
        assertEquals("提现功能在每周二可申请提现...", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("/home/Goods/withdrawal"));
        noonOn(DayOfWeek.TUESDAY);
        // On Tuesday the amount is checked in yuan against the balance. 2000 coins are 200 yuan,
        // so 300 is too much, and 50 is under the minimum of 100.
        tap(withdrawal.findViewById(R.id.tixian_ll));
        assertEquals("提现金额大于现有金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdrawal.findViewById(R.id.moneynums_ed)).setText("50");
        tap(withdrawal.findViewById(R.id.tixian_ll));
        assertEquals("提现金额不能小于一百", ShadowToast.getTextOfLatestToast());
        ((EditText) withdrawal.findViewById(R.id.moneynums_ed)).setText("150");
        // 150 yuan passes and costs 1500 coins, leaving 500, and a history row of -1500 is
        // written.
        tap(withdrawal.findViewById(R.id.tixian_ll));
        assertEquals("提交申请已提交,请等待审核！", ShadowToast.getTextOfLatestToast());
        assertEquals("500", user.get("money"));
        assertEquals("-1500", Backend.table("history").get(0).get("money"));
    }

    @Test
    public void recordsAreListedNewestFirstTenAPage() {
        Map<String, Object> user = logIn("traveller", "secret1");
        // Twelve records: the i-th is worth +10·i coins on a day that grows with i, so the newest
        // is the twelfth, at +120.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> record = Backend.insert("history", "id");
            record.put("mid", user.get("userid"));
            record.put("content", "金币充值");
            record.put("money", "+" + i * 10);
            record.put("time", "2026-12-" + (10 + i) + " 10:00:00");
        }
        Wallet_Record_Activity records = start(Wallet_Record_Activity.class,
                new Intent(context(), Wallet_Record_Activity.class).putExtra("userid", (String) user.get("userid")));
        ListView list = (ListView) records.findViewById(R.id.wallet_list);
        // Only the first page of ten is loaded at start.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("金币充值\n2026-12-22 10:00:00\n+120 金币\n", texts(list.getAdapter().getView(0, null, list)));
        // The list is scrolled to its last row and pulled up by 200, so the refresh view loads the
        // next page and the count reaches 12. A pull after that finds nothing more and toasts.
        list.setSelection(9);
        settle();
        pull(records.findViewById(R.id.refresh_view), -200);
        assertEquals(12, list.getAdapter().getCount());
        list.setSelection(11);
        settle();
        pull(records.findViewById(R.id.refresh_view), -200);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
    }
}
