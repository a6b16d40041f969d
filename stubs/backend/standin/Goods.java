// Part of the backend stand-in: reading goods (a goods' page, the seller's lists), moving them on and
// off the shelf, deleting them, and reviews of finished orders.
// Goods rows (table "goods", id "goodsid", seller "mid") hold what the wizard's goodsinsert posts:
// part a's fields at the top (title "tital", type, place "szdq"...), and the parts b (service
// attributes), c (description), d (packages, each with its price "jiage" such as "价格:120") and
// e (booking notes), plus "goods_status" ("0" under review until the admin approves, "1" on the
// shelf, "2" off the shelf) and "browse" (the views of its page).
// Reviews (table "reviews"): type "1" a buyer rates the goods (gid, seller), type "2" a seller rates
// the buyer (memberid); mid is the writer, with con, xingji, the order's onum and the time it was
// stored (yyyy-MM-dd HH:mm:ss).
package standin;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Goods {

    private static final String[] A_FIELDS = {"mid", "type", "titlepic", "tital", "fwld", "szdq", "fwyy", "tqyy"};
    private static final String[] E_FIELDS = {"feiyongshuoming", "goumailiucheng", "tuigaizhengce", "zhuyishixiang"};

    static void register() {
        Backend.route("/Home/goods/details", r -> {
            Map<String, Object> goods = Backend.find("goods", "goodsid", r.get("gid"));
            if (goods == null) {
                return Backend.fail("商品不存在");
            }
            Locals.countView(goods);
            return Backend.ok("成功", details(goods));
        });
        Backend.route("/Home/Goods/pl", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> review : goodsReviews(r.get("gid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                Map<String, Object> writer = Account.user(String.valueOf(review.get("mid")));
                row.put("pic", writer == null ? "" : writer.get("pic"));
                row.put("member_name", writer == null ? "" : writer.get("nickname"));
                row.put("xingji", review.get("xingji"));
                row.put("con", review.get("con"));
                row.put("time", review.get("time"));
                list.add(row);
            }
            Collections.reverse(list);
            return list.isEmpty() ? Backend.fail("暂无评价") : Backend.ok("成功", list);
        });
        Backend.route("/Home/Goods/goodspl", r -> {
            Map<String, Object> goods = Backend.find("goods", "goodsid", r.get("goodsid"));
            if (goods == null) {
                return Backend.fail("商品不存在");
            }
            Map<String, Object> seller = Account.user(sellerOf(goods));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("titlepic", text(part(goods, "a"), "titlepic"));
            data.put("price", booked(goods));
            data.put("pic", seller == null ? "" : seller.get("pic"));
            data.put("title", text(part(goods, "a"), "tital"));
            data.put("nickname", seller == null ? "" : seller.get("nickname"));
            return Backend.ok("成功", data);
        });
        Backend.route("/Home/Goods/del", r -> {
            Map<String, Object> goods = Backend.find("goods", "goodsid", r.get("gid"));
            if (goods == null || !sellerOf(goods).equals(r.get("mid"))) {
                return Backend.fail("删除失败");
            }
            Backend.table("goods").remove(goods);
            return Backend.ok("删除成功", "");
        });
        Backend.route("/Home/Memberdr/goods_status_change", r -> {
            Map<String, Object> goods = Backend.find("goods", "goodsid", r.get("gid"));
            String status = r.get("goods_status");
            if (goods == null || !(status.equals("1") || status.equals("2"))) {
                return Backend.fail("修改失败");
            }
            goods.put("goods_status", status);
            return Backend.ok("修改成功", "");
        });
        Backend.route("/Home/neworder/goodspltj", Goods::rate);
    }

    /** Stores a review of a finished order and marks the order rated by its writer's side. */
    private static Object rate(Backend.Request r) {
        Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
        boolean buyer = r.get("type").equals("1");
        if (order == null || !r.get("mid").equals(String.valueOf(order.get(buyer ? "mid" : "seller")))) {
            return Backend.fail("订单不存在");
        }
        String status = String.valueOf(order.get("status"));
        // 3 已结束, 11 the buyer has rated, 12 the seller has rated, 4 both have
        if (!(status.equals("3") || status.equals(buyer ? "12" : "11"))) {
            return Backend.fail("该订单不能评价");
        }
        order.put("status", status.equals("3") ? (buyer ? "11" : "12") : "4");
        Map<String, Object> review = Backend.insert("reviews", "id");
        review.put("type", r.get("type"));
        review.put("gid", buyer ? r.get("gid") : "");
        review.put("seller", buyer ? String.valueOf(order.get("seller")) : "");
        review.put("memberid", buyer ? "" : r.get("memberid"));
        review.put("mid", r.get("mid"));
        review.put("con", r.get("con"));
        review.put("xingji", r.get("xingji"));
        review.put("time", Orders.now());
        review.put("onum", r.get("onum"));
        return Backend.ok("评论成功", "");
    }

    /** The goods' page: the goods' parts with every field the screens read, the seller and the counts. */
    private static Map<String, Object> details(Map<String, Object> goods) {
        String gid = String.valueOf(goods.get("goodsid"));
        Map<String, Object> seller = Account.user(sellerOf(goods));
        Map<String, Object> a = filled(part(goods, "a"), A_FIELDS);
        Map<String, Object> b = new LinkedHashMap<>(part(goods, "b"));
        if (b.isEmpty()) {
            b.put("kong", "null");
        }
        List<Map<String, Object>> reviews = goodsReviews(gid);
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("a", a);
        text.put("b", b);
        text.put("c", part(goods, "c"));
        text.put("d", packages(goods));
        text.put("e", filled(part(goods, "e"), E_FIELDS));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", gid);
        data.put("mid", sellerOf(goods));
        data.put("goods_status", status(goods));
        data.put("title", a.get("tital"));
        data.put("type", a.get("type"));
        data.put("time", goods.containsKey("time") ? goods.get("time") : "");
        data.put("pic", seller == null ? "" : seller.get("pic"));
        data.put("member_name", seller == null ? "" : seller.get("nickname"));
        data.put("gxtitle", seller == null || seller.get("gxtitle") == null ? "" : seller.get("gxtitle"));
        data.put("member_con", seller == null || seller.get("con") == null ? "" : seller.get("con"));
        data.put("tqyy", String.valueOf(Backend.findAll("orders", "goodsid", gid).size()));
        data.put("browse", goods.containsKey("browse") ? String.valueOf(goods.get("browse")) : "0");
        data.put("plnum", String.valueOf(reviews.size()));
        data.put("text", text);
        return data;
    }

    /** The buyers' reviews of a goods, oldest first. */
    private static List<Map<String, Object>> goodsReviews(String gid) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> review : Backend.findAll("reviews", "gid", gid)) {
            if ("1".equals(review.get("type"))) {
                found.add(review);
            }
        }
        return found;
    }

    /** As the admin would: puts a goods under review on the shelf. */
    public static synchronized boolean approve(String gid) {
        Map<String, Object> goods = Backend.find("goods", "goodsid", gid);
        if (goods == null || !"0".equals(status(goods))) {
            return false;
        }
        goods.put("goods_status", "1");
        return true;
    }

    private static String status(Map<String, Object> goods) {
        Object status = goods.get("goods_status");
        return status == null ? "0" : String.valueOf(status);
    }

    /** The seller's id: the row's mid, or the one sent in part a. */
    public static String sellerOf(Map<String, Object> goods) {
        Object mid = goods.get("mid");
        return mid != null ? String.valueOf(mid) : text(part(goods, "a"), "mid");
    }

    /**
     * The unit price (its money over its count, as "价格:120") of the latest order of the goods
     * awaiting a rating; the cheapest package's price while there is none.
     */
    private static Object booked(Map<String, Object> goods) {
        Object price = cheapest(goods).get("jiage");
        for (Map<String, Object> order : Backend.findAll("orders", "goodsid", goods.get("goodsid"))) {
            if (Arrays.asList("3", "11", "12").contains(String.valueOf(order.get("status")))) {
                price = "价格:" + new BigDecimal(String.valueOf(order.get("money")))
                        .divide(new BigDecimal(String.valueOf(order.get("sum"))), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            }
        }
        return price;
    }

    /** The package with the lowest price (its "jiage" is a 3-character label and a number). */
    private static Map<String, Object> cheapest(Map<String, Object> goods) {
        Map<String, Object> best = null;
        for (Map<String, Object> d : packages(goods)) {
            if (best == null || price(d) < price(best)) {
                best = d;
            }
        }
        if (best == null) {
            best = new LinkedHashMap<>();
            best.put("jiage", "价格:0");
            best.put("danwie", "");
        }
        return best;
    }

    private static float price(Map<String, Object> d) {
        return Float.parseFloat(String.valueOf(d.get("jiage")).substring(3));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> packages(Map<String, Object> goods) {
        Object d = goods.get("d");
        if (d instanceof String) {
            d = new Gson().fromJson((String) d, List.class);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (d instanceof List) {
            for (Object item : (List<Object>) d) {
                list.add((Map<String, Object>) item);
            }
        }
        return list;
    }

    /** A part of the goods (a, b, c or e) as a map; a goods stored flat is its own part a. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> part(Map<String, Object> goods, String name) {
        Object value = goods.get(name);
        if (value instanceof String) {
            value = new Gson().fromJson((String) value, Map.class);
        }
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        return name.equals("a") ? goods : new LinkedHashMap<>();
    }

    /** The named fields of a part, "" where missing. */
    private static Map<String, Object> filled(Map<String, Object> part, String[] fields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String field : fields) {
            copy.put(field, text(part, field));
        }
        return copy;
    }

    private static String text(Map<String, Object> part, String field) {
        Object value = part.get(field);
        return value == null ? "" : String.valueOf(value);
    }
}
