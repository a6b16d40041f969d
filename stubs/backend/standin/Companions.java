// Part of the backend stand-in: companion posts (邀约 type "1" from a booking, 自发 type "2") and
// their comments, and the list of bookings a user may share as a companion post.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Companions {

    static void register() {
        Backend.route("/Home/jieban/jieban", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> post : Backend.page(posts("1"), r.get("page"), 10)) {
                Map<String, Object> row = head(post);
                Map<String, Object> last = lastComment(post);
                row.put("pl", Collections.singletonMap("jiebancon", last == null ? "null" : last.get("jiebancon")));
                row.put("goods", goodsCard(str(post, "goodsid"), Backend.find("orders", "onum", post.get("onum"))));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无数据") : Backend.ok("成功", rows);
        });
        // this list answers "0" when it has data (the spontaneous feed reads it so)
        Backend.route("/Home/jieban/zifa", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> post : Backend.page(posts("2"), r.get("page"), 10)) {
                Map<String, Object> row = head(post);
                row.put("img", str(post, "img"));
                row.put("place", str(post, "place"));
                Map<String, Object> last = lastComment(post);
                if (last == null) {
                    row.put("pl", "");
                } else {
                    Map<String, Object> pl = new LinkedHashMap<>();
                    pl.put("askid", str(last, "askid"));
                    pl.put("askname", str(last, "askname"));
                    pl.put("jiebancon", str(last, "jiebancon"));
                    row.put("pl", pl);
                }
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.result("1", "暂无数据", "") : Backend.result("0", "成功", rows);
        });
        Backend.route("/home/jieban/xq", r -> {
            Map<String, Object> post = Backend.find("companions", "jbid", r.get("jbid"));
            if (post == null) {
                return Backend.fail("帖子不存在");
            }
            List<Map<String, Object>> pl = new ArrayList<>();
            for (Map<String, Object> c : Backend.page(Backend.findAll("companion_comments", "jiebanid", post.get("jbid")), r.get("page"), 10)) {
                Map<String, Object> user = user(str(c, "plmid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("plmid", str(c, "plmid"));
                row.put("nickname", str(user, "nickname"));
                row.put("member_pic", str(user, "pic"));
                row.put("zhiye", str(user, "zhiye"));
                row.put("askid", str(c, "askid"));
                row.put("askname", str(c, "askname"));
                row.put("jiebancon", str(c, "jiebancon"));
                row.put("time", str(c, "time"));
                pl.add(row);
            }
            if (pl.isEmpty() && !"1".equals(r.get("page")) && !"".equals(r.get("page"))) {
                return Backend.fail("暂无更多");
            }
            Map<String, Object> data = head(post);
            data.put("img", str(post, "img").isEmpty() ? "null" : str(post, "img"));
            data.put("place", str(post, "place"));
            data.put("pl", pl);
            return Backend.ok("成功", data);
        });
        Backend.route("/home/jieban/jiebanpl", r -> {
            Map<String, Object> post = Backend.find("companions", "jbid", r.get("jiebanid"));
            if (post == null || user(r.get("mid")) == null) {
                return Backend.fail("评论失败");
            }
            if (r.get("jiebancon").trim().isEmpty()) {
                return Backend.fail("请填写评论内容");
            }
            boolean reply = !"0".equals(r.get("askid")) && !r.get("askid").isEmpty();
            if (reply && user(r.get("auid")) == null) {
                return Backend.fail("回复的用户不存在");
            }
            Map<String, Object> c = Backend.insert("companion_comments", "plid");
            for (String f : new String[]{"jiebanid", "plmid", "auid", "askid", "askname", "time", "jiebancon", "type"}) {
                c.put(f, r.get(f));
            }
            if (!reply) {
                c.put("askid", "0");
            }
            return Backend.ok("评论成功", "");
        });
        Backend.route("/home/Goods/forward", r -> {
            Map<String, Object> me = user(r.get("mid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : Backend.findAll("orders", "1".equals(r.get("type")) ? "seller" : "mid", r.get("mid"))) {
                Map<String, Object> buyer = user(str(order, "mid"));
                Map<String, Object> goods = goodsCard(str(order, "goodsid"), order);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("goodspic", goods.get("titlepic"));
                row.put("title", goods.get("title"));
                row.put("zhiye", str(buyer, "zhiye"));
                row.put("nickname", str(buyer, "nickname"));
                row.put("time", str(order, "time"));
                row.put("forward", Backend.find("companions", "onum", order.get("onum")) == null ? "1" : "0");
                row.put("yuyueid", Companions.first(str(order, "yuyueid"), str(order, "onum")));
                row.put("goodsid", str(order, "goodsid"));
                row.put("onum", str(order, "onum"));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无预约") : Backend.ok("成功", rows);
        });
        Backend.route("/home/Jieban/jbpost", r -> {
            if (user(r.get("mid")) == null || r.get("title").isEmpty()) {
                return Backend.fail("发布失败");
            }
            if ("1".equals(r.get("type"))) {
                Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
                if (order == null || !(r.get("mid").equals(str(order, "mid")) || r.get("mid").equals(str(order, "seller")))
                        || Backend.find("companions", "onum", r.get("onum")) != null) {
                    return Backend.fail("转发失败");
                }
            }
            Map<String, Object> post = Backend.insert("companions", "jbid");
            for (String f : new String[]{"mid", "goodsid", "title", "type", "time", "place", "img", "yuyueid", "onum"}) {
                post.put(f, r.get(f));
            }
            return Backend.ok("转发成功", "");
        });
    }

    /** The posts of one type, newest first. */
    private static List<Map<String, Object>> posts(String type) {
        List<Map<String, Object>> rows = Backend.findAll("companions", "type", type);
        Collections.reverse(rows);
        return rows;
    }

    /** The fields every answer about a post carries: the poster and the post. */
    private static Map<String, Object> head(Map<String, Object> post) {
        Map<String, Object> poster = user(str(post, "mid"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("jbid", str(post, "jbid"));
        row.put("mid", str(post, "mid"));
        row.put("member_pic", str(poster, "pic"));
        row.put("nickname", str(poster, "nickname"));
        row.put("zhiye", str(poster, "zhiye"));
        row.put("title", str(post, "title"));
        row.put("time", str(post, "time"));
        row.put("count", String.valueOf(Backend.findAll("companion_comments", "jiebanid", post.get("jbid")).size()));
        return row;
    }

    private static Map<String, Object> lastComment(Map<String, Object> post) {
        List<Map<String, Object>> comments = Backend.findAll("companion_comments", "jiebanid", post.get("jbid"));
        return comments.isEmpty() ? null : comments.get(comments.size() - 1);
    }

    /**
     * The goods of a booking as the companion screens show it: gid, title, titlepic, price and its
     * seller's nickname and picture (member_pic). Read from the goods row, else from the booking.
     */
    static Map<String, Object> goodsCard(String goodsid, Map<String, Object> order) {
        Map<String, Object> goods = Backend.find("goods", "goodsid", goodsid);
        Map<String, Object> seller = user(first(str(goods, "mid"), str(order, "seller")));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("gid", goodsid);
        card.put("title", first(str(goods, "title"), str(goods, "tital"), str(order, "fuwuneirong")));
        card.put("titlepic", str(goods, "titlepic"));
        card.put("price", first(str(goods, "price"), str(order, "money")));
        card.put("nickname", str(seller, "nickname"));
        card.put("member_pic", str(seller, "pic"));
        return card;
    }

    static Map<String, Object> user(String id) {
        return Account.user(id);
    }

    /** The field as text; "" when the row or the field is missing. */
    static String str(Map<String, Object> row, String field) {
        Object value = row == null ? null : row.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    static String first(String... values) {
        for (String v : values) {
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
