package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylato.travel.activity.Goods_Go_Evaluation_Activity;
import com.cylato.travel.utils.tools.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** A goods' page with its tabs, rating a finished order, and managing my goods. */
public class GoodsTest extends AppTestBase {

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A local guide who sells goods. */
    private static Map<String, Object> local() {
        Map<String, Object> local = Account.createUser("local", "secret2", "13900000000");
        local.put("zhiye", "当地人");
        local.put("gxtitle", "大理土著");
        local.put("con", "带你逛古城");
        return local;
    }

    /** A goods as the wizard's goodsinsert stores it (part a's fields at the top), one package per price. */
    private static Map<String, Object> goods(Object seller, String title, String status, String... prices) {
        Map<String, Object> goods = Backend.insert("goods", "goodsid");
        goods.putAll(map("mid", String.valueOf(seller), "type", "当地陪游", "titlepic", "", "tital", title,
                "fwld", "古城深度游", "szdq", "中国云南大理", "fwyy", "中文", "tqyy", "2", "status", status));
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
        Map<String, Object> order = Backend.insert("orders", "onum");
        order.putAll(map("mid", String.valueOf(buyer), "goodsid", goods.get("goodsid"), "seller", goods.get("mid"),
                "status", "3", "sum", "1", "money", "120", "traveltime", "2026-06-01", "fuwuneirong", "古城漫步"));
        return order;
    }

    /** The rating screen as the order lists open it (Complete_Adapter / Complete_For_Me_Adapter). */
    private static Goods_Go_Evaluation_Activity rating(Map<String, Object> order, String userType) {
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

    @Test
    public void buyerRatesAFinishedOrderOnce() {
        Map<String, Object> local = local();
        Map<String, Object> goods = goods(local.get("userid"), "古城漫步", "1", "120");
        Map<String, Object> order = finishedOrder(logIn("traveller", "secret1").get("userid"), goods);

        Goods_Go_Evaluation_Activity screen = rating(order, "1");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("古城漫步") && shown.contains("价格:120") && shown.contains("local"));
        rate(screen, 4, "很好玩");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("11", order.get("status"));
        Map<String, Object> review = Backend.find("reviews", "onum", order.get("onum"));
        assertEquals(Arrays.asList("1", goods.get("goodsid"), "4", "很好玩", local.get("userid")),
                Arrays.asList(review.get("type"), review.get("gid"), review.get("xingji"), review.get("con"), review.get("seller")));

        rate(rating(order, "1"), 5, "再评一次");
        assertEquals("评论提交失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.table("reviews").size());
    }

    @Test
    public void sellerRatesTheBuyerAndTheOrderIsRatedByBoth() {
        Map<String, Object> local = local();
        Map<String, Object> buyer = Account.createUser("traveller", "secret1", "13800000000");
        Map<String, Object> order = finishedOrder(buyer.get("userid"), goods(local.get("userid"), "古城漫步", "1", "120"));
        context().getSharedPreferences("userInfo", 0).edit().putString("UserID", (String) local.get("userid")).commit();
        rate(rating(order, "0"), 5, "准时守约");
        assertEquals("12", order.get("status"));
        Backend.Request sent = Backend.last("/Home/neworder/goodspltj");
        assertEquals(Arrays.asList("2", buyer.get("userid"), "5"), Arrays.asList(sent.get("type"), sent.get("memberid"), sent.get("xingji")));

        context().getSharedPreferences("userInfo", 0).edit().putString("UserID", (String) buyer.get("userid")).commit();
        rate(rating(order, "1"), 3, "一般");
        assertEquals("4", order.get("status"));
    }
}
