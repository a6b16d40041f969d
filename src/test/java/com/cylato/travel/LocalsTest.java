package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.cylato.travel.activity.Locals_Goods_More_Evaluation_Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.Account;
import standin.Backend;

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
        user.put("gxtitle", name + "的签名");
        user.put("con", name + "的介绍");
        return user;
    }

    /** A goods row on sale, in the shape the wizard's goodsinsert posts. */
    private static String goods(Map<String, Object> seller, String type, String title, String price) {
        Map<String, Object> row = Backend.insert("goods", "goodsid");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("mid", seller.get("userid"));
        a.put("type", type);
        a.put("titlepic", "");
        a.put("tital", title);
        a.put("szdq", seller.get("address"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", "标准");
        d.put("jiage", "价格:" + price);
        d.put("danwie", "元/天");
        row.put("mid", seller.get("userid"));
        row.put("goods_status", "1");
        row.put("a", a);
        row.put("d", new ArrayList<>(Collections.singletonList(d)));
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
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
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
        List<String> shown = rows((ListView) screen.findViewById(R.id.more_evaluation_list));
        assertEquals(2, shown.size());
        assertEquals("tom\n准时\n机场接送\n2026-12-01\n机场接送\n", shown.get(0));
        assertTrue(shown.get(1).contains("讲解很好\n故宫一日游"));
    }
}
