// Part of the backend stand-in: the moments feed and the locals' circle (posts, comments, likes).
// Tables: "posts" (id i_d; mid, title, place, pic (comma-joined URLs), time, jing), "comments"
// (id i_d; dtid, mid, hmid, plcon, time), "likes" (id id; dtid, mid). Users come from Account.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Explore {
    static final int PAGE_SIZE = 10;

    static void register() {
        // 发布：mid, title, place, pic
        Backend.route("/index.php/home/pyq/adddtAndroid", r -> {
            if (Account.user(r.get("mid")) == null) {
                return Backend.fail("请先登录");
            }
            if (r.get("title").trim().isEmpty() && r.get("pic").isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            Map<String, Object> post = Backend.insert("posts", "i_d");
            post.put("mid", r.get("mid"));
            post.put("title", r.get("title"));
            post.put("place", r.get("place"));
            post.put("pic", r.get("pic"));
            post.put("time", now());
            post.put("jing", "0");
            return Backend.ok("发布成功", post.get("i_d"));
        });
        // 列表：type 1 全部（按地点），2 精选（按地点），3 mid 关注的人；不带 type 为 mid 本人的动态
        Backend.route("/index.php/home/pyq/dt", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String place = r.get("place");
            for (Map<String, Object> post : newestFirst()) {
                boolean keep;
                if (r.get("type").isEmpty()) {
                    keep = String.valueOf(post.get("mid")).equals(r.get("mid"));
                } else if (r.get("type").equals("3")) {
                    keep = follows(r.get("mid"), String.valueOf(post.get("mid")));
                } else {
                    keep = (r.get("type").equals("1") || "1".equals(post.get("jing")))
                            && (place.isEmpty() || place.equals("全球") || String.valueOf(post.get("place")).contains(place));
                }
                if (keep) {
                    rows.add(listItem(post, r.get("mid")));
                }
            }
            return paged(rows, r.get("page"));
        });
        // 某人的动态：mid, page
        Backend.route("/Home/pyq/dtself", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> post : newestFirst()) {
                if (String.valueOf(post.get("mid")).equals(r.get("mid"))) {
                    rows.add(listItem(post, r.get("mid")));
                }
            }
            return paged(rows, r.get("page"));
        });
        // 一条动态：dtid
        Backend.route("/index.php/home/pyq/dtcon", r -> {
            Map<String, Object> post = Backend.find("posts", "i_d", r.get("dtid"));
            if (post == null) {
                return Backend.fail("动态不存在");
            }
            Map<String, Object> user = author(post.get("mid"));
            Map<String, Object> dt = new LinkedHashMap<>();
            dt.put("i_d", post.get("i_d"));
            dt.put("mid", post.get("mid"));
            dt.put("title", post.get("title"));
            dt.put("time", post.get("time"));
            dt.put("place", post.get("place"));
            dt.put("member_addr", str(user, "address"));
            dt.put("plnum", String.valueOf(Backend.findAll("comments", "dtid", post.get("i_d")).size()));
            dt.put("nickname", str(user, "nickname"));
            dt.put("zhiye", str(user, "zhiye"));
            dt.put("mpic", str(user, "pic"));
            dt.put("pic", pics(post));
            dt.put("thumbupnum", "0");
            List<Map<String, Object>> pl = new ArrayList<>();
            for (Map<String, Object> c : Backend.findAll("comments", "dtid", post.get("i_d"))) {
                Map<String, Object> commenter = author(c.get("mid"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("i_d", c.get("i_d"));
                item.put("dtid", c.get("dtid"));
                item.put("mid", c.get("mid"));
                item.put("nickname", str(commenter, "nickname"));
                item.put("hmid", c.get("hmid"));
                item.put("hnickname", str(author(c.get("hmid")), "nickname"));
                item.put("plcon", c.get("plcon"));
                item.put("time", c.get("time"));
                item.put("zhiye", str(commenter, "zhiye"));
                item.put("member_addr", str(commenter, "address"));
                item.put("memberpic", str(commenter, "pic"));
                pl.add(item);
            }
            List<Map<String, Object>> likes = new ArrayList<>();
            for (Map<String, Object> like : Backend.findAll("likes", "dtid", post.get("i_d"))) {
                Map<String, Object> liker = author(like.get("mid"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("thumbid", like.get("mid"));
                item.put("thumbname", str(liker, "nickname"));
                item.put("thumbzhiye", str(liker, "zhiye"));
                likes.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dt", dt);
            data.put("pl", pl);
            data.put("likes", likes);
            data.put("likesnum", String.valueOf(likes.size()));
            return Backend.ok("成功", data);
        });
        // 评论或回复：dtid, mid, hmid ("0" 为评论动态), plcon
        Backend.route("/index.php/home/pyq/dtpl", r -> {
            if (Backend.find("posts", "i_d", r.get("dtid")) == null) {
                return Backend.fail("动态不存在");
            }
            if (Account.user(r.get("mid")) == null) {
                return Backend.fail("请先登录");
            }
            if (r.get("plcon").trim().isEmpty()) {
                return Backend.fail("评论不能为空");
            }
            Map<String, Object> c = Backend.insert("comments", "i_d");
            c.put("dtid", r.get("dtid"));
            c.put("mid", r.get("mid"));
            c.put("hmid", r.get("hmid").isEmpty() ? "0" : r.get("hmid"));
            c.put("plcon", r.get("plcon"));
            c.put("time", now());
            return Backend.ok("评论成功", c.get("i_d"));
        });
        // 删除动态及其评论和点赞：dtid
        Backend.route("/home/pyq/dtdel", r -> {
            Map<String, Object> post = Backend.find("posts", "i_d", r.get("dtid"));
            if (post == null) {
                return Backend.fail("动态不存在");
            }
            Backend.table("posts").remove(post);
            Backend.table("comments").removeAll(Backend.findAll("comments", "dtid", r.get("dtid")));
            Backend.table("likes").removeAll(Backend.findAll("likes", "dtid", r.get("dtid")));
            return Backend.ok("已删除", "");
        });
        // 点赞或取消：mid, dtid；每人每条只算一次
        Backend.route("/Home/Likes/change", r -> {
            if (Account.user(r.get("mid")) == null || Backend.find("posts", "i_d", r.get("dtid")) == null) {
                return Backend.fail("操作失败");
            }
            Map<String, Object> mine = like(r.get("dtid"), r.get("mid"));
            if (mine == null) {
                Map<String, Object> like = Backend.insert("likes", "id");
                like.put("dtid", r.get("dtid"));
                like.put("mid", r.get("mid"));
            } else {
                Backend.table("likes").remove(mine);
            }
            return Backend.ok(mine == null ? "点赞成功" : "取消点赞",
                    String.valueOf(Backend.findAll("likes", "dtid", r.get("dtid")).size()));
        });
    }

    /** A post as the lists read it, with like state for the viewer and its comments. */
    private static Map<String, Object> listItem(Map<String, Object> post, String viewer) {
        Map<String, Object> user = author(post.get("mid"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("i_d", post.get("i_d"));
        item.put("mid", post.get("mid"));
        item.put("zhiye", str(user, "zhiye"));
        item.put("mpic", str(user, "pic"));
        item.put("member_addr", str(user, "address"));
        item.put("nickname", str(user, "nickname"));
        item.put("title", post.get("title"));
        item.put("place", post.get("place"));
        item.put("time", post.get("time"));
        item.put("islike", like(String.valueOf(post.get("i_d")), viewer) == null ? "0" : "1");
        item.put("likesnum", String.valueOf(Backend.findAll("likes", "dtid", post.get("i_d")).size()));
        item.put("pic", pics(post));
        item.put("plnum", String.valueOf(Backend.findAll("comments", "dtid", post.get("i_d")).size()));
        List<Map<String, Object>> pl = new ArrayList<>();
        for (Map<String, Object> c : Backend.findAll("comments", "dtid", post.get("i_d"))) {
            Map<String, Object> commenter = author(c.get("mid"));
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("mid", c.get("mid"));
            one.put("plnickname", str(commenter, "nickname"));
            one.put("nickname", str(commenter, "nickname"));
            one.put("plcon", c.get("plcon"));
            one.put("hmid", c.get("hmid"));
            one.put("hnickname", str(author(c.get("hmid")), "nickname"));
            one.put("memberpic", str(commenter, "pic"));
            one.put("zhiye", str(commenter, "zhiye"));
            one.put("member_addr", str(commenter, "address"));
            one.put("time", c.get("time"));
            pl.add(one);
        }
        item.put("pl", pl);
        return item;
    }

    private static Map<String, Object> paged(List<Map<String, Object>> rows, String page) {
        List<Map<String, Object>> part = Backend.page(rows, page, PAGE_SIZE);
        return part.isEmpty() ? Backend.fail("暂无更多内容") : Backend.ok("成功", part);
    }

    private static List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> posts = new ArrayList<>(Backend.table("posts"));
        Collections.reverse(posts);
        return posts;
    }

    /** Whether mid follows bmid (rows of the account helper's "follows" table). */
    private static boolean follows(String mid, String bmid) {
        for (Map<String, Object> row : Backend.findAll("follows", "mid", mid)) {
            if (String.valueOf(row.get("bmid")).equals(bmid) && !"0".equals(row.get("type"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> like(String dtid, String mid) {
        for (Map<String, Object> row : Backend.findAll("likes", "dtid", dtid)) {
            if (String.valueOf(row.get("mid")).equals(mid)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> pics(Map<String, Object> post) {
        List<String> pics = new ArrayList<>();
        for (String url : String.valueOf(post.get("pic")).split(",")) {
            if (!url.trim().isEmpty()) {
                pics.add(url.trim());
            }
        }
        return pics;
    }

    private static Map<String, Object> author(Object mid) {
        return Account.user(String.valueOf(mid));
    }

    private static String str(Map<String, Object> user, String field) {
        Object value = user == null ? null : user.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
