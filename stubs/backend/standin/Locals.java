// Part of the backend stand-in: the locals (local guides): applications, the list of locals,
// a local's page, a local's goods and their reviews.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Locals {

    /** The roles that count as locals; 导游 is a local with a guide licence. */
    private static final String LOCAL = "当地人";
    private static final String GUIDE = "导游";
    private static final int PAGE_SIZE = 10;

    static void register() {
        Backend.route("/home/Memberdr/Apply", Locals::apply);
        Backend.route("/home/Memberdr/index", Locals::index);
        Backend.route("/Home/Memberdr/details", Locals::details);
        Backend.route("/home/Memberdr/goods", Locals::goodsList);
        Backend.route("/home/Memberdr/goodspl", r -> Backend.ok("成功", reviews(r.get("userid"))));
        Backend.route("/home/memberdr/getdesu", r -> {
            Map<String, Object> user = Account.user(r.get("userid"));
            return "<html><body><p>" + (user == null ? "" : text(user, "con")) + "</p></body></html>";
        });
        Backend.route("/Home/index/yindaoye", r -> "<html><body><h3>成为当地人</h3><p>分享你的城市，为旅行者提供当地服务。</p></body></html>");
    }

    /** Records an application; it waits for the admin (see approve). */
    private static Object apply(Backend.Request r) {
        Map<String, Object> user = Account.user(r.get("userid"));
        if (user == null) {
            return Backend.fail("请先登录");
        }
        Map<String, Object> row = Backend.find("applications", "userid", r.get("userid"));
        if (row != null && "0".equals(row.get("status"))) {
            return Backend.fail("您的申请正在审核中");
        }
        row = Backend.insert("applications", "id");
        for (String field : new String[]{"userid", "name", "renzhengfangshi", "zhengjianhao", "shz", "shoujihao", "youxiang",
                "yuyan", "country", "province", "address", "daoyouzhenghao", "juzhushijian", "gxtitle", "con"}) {
            row.put(field, r.get(field));
        }
        row.put("status", "0");
        return Backend.ok("申请已提交，请等待审核", "");
    }

    /** As the admin would: approves the user's waiting application, making the user a local (a guide with a licence). */
    public static synchronized boolean approve(String userid) {
        Map<String, Object> row = null;
        for (Map<String, Object> application : Backend.findAll("applications", "userid", userid)) {
            if ("0".equals(application.get("status"))) {
                row = application;
            }
        }
        Map<String, Object> user = Account.user(userid);
        if (row == null || user == null) {
            return false;
        }
        row.put("status", "1");
        user.put("zhiye", "3".equals(row.get("renzhengfangshi")) ? GUIDE : LOCAL);
        for (String field : new String[]{"country", "province", "address", "juzhushijian", "gxtitle", "con", "shoujihao", "yuyan"}) {
            user.put(field, row.get(field));
        }
        user.put("localsince", String.valueOf(System.currentTimeMillis()));
        return true;
    }

    /** The locals, filtered by play type (screen), gender (sort), guide (is_daoyou) and place, ordered by paixu, one page. */
    private static Object index(Backend.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : Backend.table("users")) {
            if (!isLocal(user)) {
                continue;
            }
            String screen = r.get("screen");
            if (!screen.isEmpty() && !"0".equals(screen) && !types(shownGoods(user)).contains(screen)) {
                continue;
            }
            String sort = r.get("sort");
            if (("男".equals(sort) || "女".equals(sort)) && !sort.equals(user.get("sex"))) {
                continue;
            }
            if ("1".equals(r.get("is_daoyou")) && !GUIDE.equals(user.get("zhiye"))) {
                continue;
            }
            String place = r.get("place");
            if (!place.isEmpty() && !"全球".equals(place) && !place.equals(user.get("address"))
                    && !place.equals(user.get("province")) && !place.equals(user.get("country"))) {
                continue;
            }
            found.add(user);
        }
        String paixu = r.get("paixu");
        if ("1".equals(paixu)) {
            found.sort(Comparator.comparing((Map<String, Object> u) -> -average(reviewRows(text(u, "userid")))));
        } else if ("2".equals(paixu)) {
            found.sort(Comparator.comparing((Map<String, Object> u) -> -Backend.findAll("orders", "seller", u.get("userid")).size()));
        } else if ("3".equals(paixu)) {
            found.sort(Comparator.comparing((Map<String, Object> u) -> -Long.parseLong(text(u, "localsince").isEmpty() ? "0" : text(u, "localsince"))));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> user : Backend.page(found, r.get("page"), PAGE_SIZE)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"userid", "pic", "nickname", "country", "address", "gxtitle"}) {
                item.put(field, text(user, field));
            }
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String type : types(shownGoods(user))) {
                tags.add(java.util.Collections.<String, Object>singletonMap("title", type));
            }
            item.put("biaoqian", tags);
            data.add(item);
        }
        return data.isEmpty() ? Backend.fail("暂无数据") : Backend.ok("成功", data);
    }

    /** One more view of a row's page (a local's or a goods'), in its "browse". */
    static void countView(Map<String, Object> row) {
        row.put("browse", String.valueOf(Integer.parseInt(text(row, "browse").isEmpty() ? "0" : text(row, "browse")) + 1));
    }

    /** A local's page; each call counts one more view. */
    private static Object details(Backend.Request r) {
        Map<String, Object> user = Account.user(r.get("id"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        countView(user);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"shz", "nickname", "country", "address", "juzhushijian", "gxtitle", "con", "browse", "pic",
                "my_constellation", "my_sports", "my_music", "my_food", "my_movie", "my_book", "my_travel"}) {
            data.put(field, text(user, field));
        }
        String id = text(user, "userid");
        data.put("help_num", String.valueOf(Backend.findAll("orders", "seller", id).size()));
        data.put("answer_num", String.valueOf(Backend.findAll("answers", "pmid", id).size()));
        data.put("sum", String.valueOf(Backend.findAll("follows", "bmid", id).size()));
        data.put("thistime", new SimpleDateFormat("HH:mm").format(new Date()));
        List<Map<String, Object>> reviews = reviews(id);
        data.put("pingjunxingji", average(reviewRows(id)));
        data.put("goods_pl", new ArrayList<>(reviews.subList(0, Math.min(3, reviews.size()))));
        List<Map<String, Object>> goods = new ArrayList<>();
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> row : shownGoods(user)) {
            goods.add(goodsItem(row, user));
        }
        for (String type : types(shownGoods(user))) {
            types.add(java.util.Collections.<String, Object>singletonMap("type", type));
        }
        data.put("goods", goods);
        data.put("types", types);
        return Backend.ok("成功", data);
    }

    /** One local's goods, optionally of one type; isthisuser "1" is the seller's own list by its status. */
    private static Object goodsList(Backend.Request r) {
        Map<String, Object> user = Account.user(r.get("userid"));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        List<Map<String, Object>> rows;
        if ("1".equals(r.get("isthisuser"))) {
            rows = new ArrayList<>();
            for (Map<String, Object> row : Backend.findAll("goods", "mid", r.get("userid"))) {
                if (r.get("status").isEmpty() || r.get("status").equals(status(row))) {
                    rows.add(row);
                }
            }
        } else {
            rows = shownGoods(user);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (r.get("type").isEmpty() || r.get("type").equals(text(row, "type"))) {
                data.add(goodsItem(row, user));
            }
        }
        return data.isEmpty() ? Backend.fail("暂无商品") : Backend.ok("成功", data);
    }

    private static boolean isLocal(Map<String, Object> user) {
        return LOCAL.equals(user.get("zhiye")) || GUIDE.equals(user.get("zhiye"));
    }

    /** The local's goods that buyers may see: those on the shelf. */
    private static List<Map<String, Object>> shownGoods(Map<String, Object> user) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> row : Backend.findAll("goods", "mid", user.get("userid"))) {
            if ("1".equals(status(row))) {
                shown.add(row);
            }
        }
        return shown;
    }

    /** The goods' state: "1" on the shelf; "0" under review until the admin approves; "2" off the shelf. */
    private static String status(Map<String, Object> goods) {
        Object status = goods.get("goods_status");
        return status == null ? "0" : String.valueOf(status);
    }

    private static Set<String> types(List<Map<String, Object>> goods) {
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, Object> row : goods) {
            if (!text(row, "type").isEmpty()) {
                types.add(text(row, "type"));
            }
        }
        return types;
    }

    /** A goods row as the lists show it; the price is the cheapest package's jiage ("价格:120"), its unit the package's. */
    private static Map<String, Object> goodsItem(Map<String, Object> row, Map<String, Object> seller) {
        Map<String, Object> item = new LinkedHashMap<>();
        String gid = text(row, "goodsid");
        item.put("gid", gid);
        item.put("mid", text(row, "mid"));
        item.put("type", text(row, "type"));
        item.put("titlepic", text(row, "titlepic"));
        item.put("title", text(row, "tital"));
        item.put("xxdz", text(row, "szdq"));
        String price = "价格:0";
        String unit = "";
        float lowest = Float.MAX_VALUE;
        Object packages = row.get("d");
        if (packages instanceof List) {
            for (Object p : (List<?>) packages) {
                if (p instanceof Map) {
                    String jiage = text((Map<?, ?>) p, "jiage");
                    try {
                        float value = Float.parseFloat(jiage.substring(Math.min(3, jiage.length())));
                        if (value < lowest) {
                            lowest = value;
                            price = jiage;
                            unit = text((Map<?, ?>) p, "danwie");
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        item.put("price", price);
        item.put("pricedw", unit);
        item.put("pic", text(seller, "pic"));
        item.put("nickname", text(seller, "nickname"));
        item.put("tqyy", String.valueOf(Backend.findAll("orders", "goodsid", gid).size()));
        List<Map<String, Object>> reviews = Backend.findAll("reviews", "gid", gid);
        item.put("plnum", String.valueOf(reviews.size()));
        item.put("pingjunxingji", average(reviews));
        item.put("goods_status", status(row));
        return item;
    }

    /** The buyers' reviews ("type" "1") of the local's goods, newest first. */
    private static List<Map<String, Object>> reviewRows(String userid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> goods : Backend.findAll("goods", "mid", userid)) {
            for (Map<String, Object> review : Backend.findAll("reviews", "gid", goods.get("goodsid"))) {
                if (!"2".equals(review.get("type"))) {
                    rows.add(0, review);
                }
            }
        }
        return rows;
    }

    private static List<Map<String, Object>> reviews(String userid) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> review : reviewRows(userid)) {
            Map<String, Object> author = Account.user(text(review, "mid"));
            Map<String, Object> goods = Backend.find("goods", "goodsid", review.get("gid"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pic", author == null ? "" : text(author, "pic"));
            item.put("nickname", author == null ? "" : text(author, "nickname"));
            item.put("xingji", text(review, "xingji").isEmpty() ? "0" : text(review, "xingji"));
            item.put("con", text(review, "con"));
            item.put("title", goods == null ? "" : text(goods, "tital"));
            item.put("time", text(review, "time"));
            data.add(item);
        }
        return data;
    }

    private static float average(List<Map<String, Object>> reviews) {
        float sum = 0;
        int count = 0;
        for (Map<String, Object> review : reviews) {
            try {
                sum += Float.parseFloat(text(review, "xingji"));
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static String text(Map<?, ?> row, String field) {
        Object value = row.get(field);
        return value == null ? "" : String.valueOf(value);
    }
}
