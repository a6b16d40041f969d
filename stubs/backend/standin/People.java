// Part of the backend stand-in: a user's pages (trips, questions, answers, goods comments,
// impressions), the message lists and the user's story. Reads the tables of other areas:
// questions/answers (Qa), reviews (Goods), goods (Wizard), orders (Orders).
package standin;

import static standin.Companions.str;
import static standin.Companions.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class People {

    static void register() {
        // trips are kept by the server's admin (the app only lists them)
        Backend.route("/home/xc/xc", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> trip : Backend.findAll("trips", "mid", r.get("mid"))) {
                rows.add(pick(trip, "didian", "time", "endtime"));
            }
            return rows.isEmpty() ? Backend.fail("暂无行程") : Backend.ok("成功", rows);
        });
        Backend.route("/home/member/mytw", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> q : Backend.page(newest(Backend.findAll("questions", "mid", r.get("mid"))), r.get("page"), 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mpic", str(user(str(q, "mid")), "pic"));
                row.put("wendaid", str(q, "wendaid"));
                row.put("wcon", str(q, "wcon"));
                row.put("pic", str(q, "pic"));
                row.put("place", str(q, "guo") + str(q, "sheng") + str(q, "shi"));
                row.put("time", str(q, "time"));
                row.put("count", String.valueOf(Backend.findAll("answers", "wid", str(q, "wendaid")).size()));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无提问") : Backend.ok("成功", rows);
        });
        Backend.route("/home/member/mypl", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : Backend.page(newest(Backend.findAll("answers", "pmid", r.get("mid"))), r.get("page"), 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mpic", str(user(str(a, "pmid")), "pic"));
                row.put("nickname", str(user(str(a, "pmid")), "nickname"));
                row.put("time", str(a, "time"));
                row.put("pcon", str(a, "pcon"));
                row.put("img", str(a, "img"));
                row.put("wid", str(a, "wid"));
                row.put("tiwen", Collections.singletonList(question(str(a, "wid"))));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无回答") : Backend.ok("成功", rows);
        });
        Backend.route("/home/Goods/pllist", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> review : newest(Backend.findAll("reviews", "mid", r.get("mid")))) {
                if (str(review, "gid").isEmpty()) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pic", str(user(str(review, "mid")), "pic"));
                row.put("nickname", str(user(str(review, "mid")), "nickname"));
                row.put("time", str(review, "time"));
                row.put("con", str(review, "con"));
                Map<String, Object> goods = Companions.goodsCard(str(review, "gid"), Backend.find("orders", "onum", review.get("onum")));
                row.put("goods", pick(goods, "titlepic", "nickname", "title", "gid"));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无评论") : Backend.ok("成功", rows);
        });
        Backend.route("/Home/Goods/yinxiang", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> review : newest(Backend.findAll("reviews", "memberid", r.get("userid")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pic", str(user(str(review, "mid")), "pic"));
                row.put("member_name", str(user(str(review, "mid")), "nickname"));
                row.put("time", str(review, "time"));
                row.put("xingji", str(review, "xingji"));
                row.put("con", str(review, "con"));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.fail("暂无评价") : Backend.ok("成功", rows);
        });
        Backend.route("/home/Tuisong/xitong", r -> {
            List<Map<String, Object>> rows = messages(r.get("mid"), r.get("type"));
            rows = Backend.page(rows, r.get("page"), 10);
            return rows.isEmpty() ? Backend.fail("暂无消息") : Backend.ok("成功", rows);
        });
        Backend.route("/home/memberdr/getdesu", r -> {
            Map<String, Object> story = Backend.find("stories", "userid", r.get("userid"));
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            if (story == null) {
                page.append("<p>还没有故事</p>");
            }
            for (Map<String, Object> part : parts(story)) {
                page.append(str(part, "con").isEmpty() ? "" : "<p>" + escape(str(part, "con")) + "</p>");
                page.append(str(part, "pic").isEmpty() ? "" : "<img src=\"" + str(part, "pic") + "\" width=\"100%\"/>");
            }
            return page.append("</body></html>").toString();
        });
        Backend.route("/Home/memberdr/returndesu", r -> Backend.ok("成功", parts(Backend.find("stories", "userid", r.get("userid")))));
        // common.JointUrl.MY_STORY_UPLOAD: the editor's texts con0.. and pictures img0.. (new files,
        // or the URLs of pictures uploaded before); the new story takes the old one's place
        Backend.route("/home/memberdr/getdesandroid", r -> {
            if (user(r.get("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            List<Map<String, Object>> parts = new ArrayList<>();
            for (int i = 0; r.params.containsKey("con" + i); i++) {
                parts.add(part(r.get("con" + i), ""));
            }
            Map<String, String> pictures = new HashMap<>(r.params);
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                pictures.put(file.getKey().substring(0, file.getKey().indexOf('|')), Backend.keepUpload(file.getKey().substring(file.getKey().indexOf('|') + 1), file.getValue()));
            }
            for (int i = 0; pictures.containsKey("img" + i); i++) {
                parts.add(part("", pictures.get("img" + i)));
            }
            if (parts.isEmpty()) {
                return Backend.fail("故事不能为空");
            }
            Map<String, Object> story = Backend.find("stories", "userid", r.get("userid"));
            if (story == null) {
                story = Backend.insert("stories", "id");
                story.put("userid", r.get("userid"));
            }
            story.put("parts", parts);
            return Backend.ok("发布成功", "");
        });
    }

    /**
     * What others did to the user's content: 1 replies to the user's answers, 2 comments on the
     * user's goods, 3 answers to the user's questions, 4 system messages (kept by the admin).
     */
    private static List<Map<String, Object>> messages(String mid, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("1".equals(type) || "3".equals(type)) {
            for (Map<String, Object> a : newest(new ArrayList<>(Backend.table("answers")))) {
                boolean toMe = "1".equals(type) ? mid.equals(str(a, "ask"))
                        : "0".equals(str(a, "ask")) && mid.equals(str(Backend.find("questions", "wendaid", a.get("wid")), "mid"));
                if (!toMe || mid.equals(str(a, "pmid"))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("member_pic", str(user(str(a, "pmid")), "pic"));
                row.put("nickname", str(user(str(a, "pmid")), "nickname"));
                row.put("time", str(a, "time"));
                row.put("pcon", str(a, "pcon"));
                row.put("img", str(a, "img"));
                row.put("wid", str(a, "wid"));
                row.put("wenda", question(str(a, "wid")));
                rows.add(row);
            }
        } else if ("2".equals(type)) {
            for (Map<String, Object> review : newest(new ArrayList<>(Backend.table("reviews")))) {
                Map<String, Object> goods = Companions.goodsCard(str(review, "gid"), Backend.find("orders", "onum", review.get("onum")));
                Map<String, Object> order = Backend.find("orders", "onum", review.get("onum"));
                String seller = Companions.first(str(Backend.find("goods", "goodsid", review.get("gid")), "mid"), str(order, "seller"));
                if (str(review, "gid").isEmpty() || !mid.equals(seller) || mid.equals(str(review, "mid"))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gid", str(review, "gid"));
                row.put("member_pic", str(user(str(review, "mid")), "pic"));
                row.put("nickname", str(user(str(review, "mid")), "nickname"));
                row.put("time", str(review, "time"));
                row.put("con", str(review, "con"));
                row.put("goods", pick(goods, "titlepic", "nickname", "title"));
                rows.add(row);
            }
        } else if ("4".equals(type)) {
            for (Map<String, Object> message : newest(Backend.findAll("messages", "mid", mid))) {
                rows.add(pick(message, "title", "con", "time"));
            }
        }
        return rows;
    }

    /** The question an answer belongs to: its asker's nickname and text. */
    private static Map<String, Object> question(String wid) {
        Map<String, Object> q = Backend.find("questions", "wendaid", wid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("nickname", str(user(str(q, "mid")), "nickname"));
        row.put("wcon", str(q, "wcon"));
        return row;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parts(Map<String, Object> story) {
        return story == null ? new ArrayList<>() : (List<Map<String, Object>>) story.get("parts");
    }

    private static Map<String, Object> part(String con, String pic) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("con", con);
        part.put("pic", pic);
        return part;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            out.put(f, str(row, f));
        }
        return out;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
