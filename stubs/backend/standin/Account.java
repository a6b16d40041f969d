// Part of the backend stand-in: users, the start path and the account calls.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers with Backend the answers for the account paths: sign-in and registration, SMS codes,
 * profiles, follows, people nearby, feedback and two HTML pages. Each handler reads parameters
 * through Request.get, so a parameter that was not sent reads as "". It then looks up or changes
 * rows in Backend's in-memory tables (users, follows, sms and others) and returns a result map
 * from Backend.ok, fail or result, or an HTML string for a page. Backend's static initializer
 * calls register, and Backend.reset empties every table, so users made by createUser (which tests
 * also call directly) last only until the next reset. A login stores any position it was sent and
 * marks the user online; the nearby list reads that position back. smsCode returns the newest code
 * that newCode stored for a phone.
 */
public class Account {

    private static final Random RANDOM = new Random();
    private static final String[] LABELS = {"my_constellation", "my_sports", "my_music", "my_food", "my_movie", "my_book", "my_travel"};

    static void register() {
        Backend.route("/Home/Login/setactive", r -> {
            Backend.insert("actives", "id").put("type", r.get("type"));
            return Backend.ok("成功", "");
        });
        Backend.route("/home/member/zjcount", r -> {
            Map<String, Object> row = Backend.insert("devices", "id");
            row.put("phone", r.get("phone"));
            row.put("type", r.get("type"));
            row.put("app", r.get("app"));
            return Backend.ok("成功", "");
        });
        // A completed share (utils.tools.Tools.shareSuvvess), counted for the user.
        Backend.route("/Home/goods/fenxiangchongzhi", r -> {
            if (user(r.get("mid")) == null) {
                return Backend.fail("用户不存在");
            }
            Map<String, Object> row = Backend.insert("shares", "id");
            row.put("mid", r.get("mid"));
            row.put("zhiye", r.get("zhiye"));
            return Backend.ok("分享成功", "");
        });
        Backend.route("/Home/member/getfreeze", r -> {
            Map<String, Object> user = user(r.get("mid"));
            return user == null ? Backend.fail("用户不存在") : Backend.ok("成功", user.get("freeze"));
        });
        Backend.route("/rongyun/api/example.php", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> user = user(r.get("id"));
            answer.put("code", user == null ? 404 : 200);
            answer.put("token", user == null ? "" : "token-" + user.get("userid"));
            return answer;
        });

        // Logging in, registering and third-party sign-in.
        Backend.route("/home/login/index", r -> {
            Map<String, Object> user = Backend.find("users", "account", r.get("account"));
            if (user == null || !r.get("password").equals(user.get("password"))) {
                return Backend.fail("用户名或密码错误");
            }
            keepPosition(user, r);
            return Backend.ok("登录成功", loginData(user));
        });
        Backend.route("/home/login/login", r -> {
            String type = r.get("type");
            Map<String, Object> user = Backend.find("users", "account", r.get("account"));
            if (type.equals("4")) {
                if (r.get("account").isEmpty() || r.get("password").isEmpty()) {
                    return Backend.fail("请填写用户名和密码");
                }
                if (user != null) {
                    return Backend.fail("用户名已存在");
                }
                if (Backend.find("users", "shoujihao", r.get("shoujihao")) != null) {
                    return Backend.fail("该手机号已注册");
                }
                user = createUser(r.get("account"), r.get("password"), r.get("shoujihao"));
                user.put("country", r.get("country"));
                user.put("province", r.get("province"));
                user.put("address", r.get("address"));
            } else if (type.equals("1") || type.equals("2")) {
                if (r.get("account").isEmpty() || r.get("account").equals("null")) {
                    return Backend.fail("授权失败");
                }
                if (user == null) {
                    user = createUser(r.get("account"), r.get("password"), r.get("shoujihao"));
                    user.put("nickname", r.get("nickname"));
                    user.put("pic", r.get("pic"));
                } else if (!type.equals(user.get("type"))) {
                    return Backend.fail("该账号不能用此方式登录");
                }
            } else {
                return Backend.fail("登录方式不对");
            }
            user.put("type", type);
            keepPosition(user, r);
            return Backend.ok(type.equals("4") ? "注册成功" : "登录成功", loginData(user));
        });
        Backend.route("/home/login/setup", r -> {
            Map<String, Object> user = user(r.get("userid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            user.put("online", "0");
            return Backend.ok("退出成功", "");
        });

        // SMS codes: each request makes a new code for the phone; the record is kept in "sms".
        Backend.route("/Home/login/sendline", r -> {
            if (Backend.find("users", "shoujihao", r.get("mobile")) != null) {
                return Backend.fail("该手机号已注册");
            }
            return Backend.ok("发送成功", newCode(r.get("mobile"), "register"));
        });
        Backend.route("/Home/login/sendlinefindpwd", r -> {
            if (Backend.find("users", "shoujihao", r.get("mobile")) == null) {
                return Backend.fail("该手机号未注册");
            }
            return Backend.ok("发送成功", newCode(r.get("mobile"), "findpwd"));
        });
        Backend.route("/Home/Login/bindphoneline", r -> {
            if (Backend.find("users", "shoujihao", r.get("mobile")) != null) {
                return Backend.fail("该手机号已被绑定");
            }
            return Backend.ok("发送成功", newCode(r.get("mobile"), "bindphone"));
        });
        Backend.route("/Home/login/changepwd", r -> {
            Map<String, Object> user = Backend.find("users", "shoujihao", r.get("mobile"));
            if (user == null) {
                return Backend.fail("该手机号未注册");
            }
            if (r.get("pwd").length() < 6) {
                return Backend.fail("密码不能小于六位");
            }
            user.put("password", r.get("pwd"));
            return Backend.ok("修改成功", "");
        });
        Backend.route("/Home/Member/bind_phone", r -> {
            Map<String, Object> user = user(r.get("mid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            Map<String, Object> other = Backend.find("users", "shoujihao", r.get("shoujihao"));
            if (other != null && other != user) {
                return Backend.fail("该手机号已被绑定");
            }
            user.put("shoujihao", r.get("shoujihao"));
            return Backend.ok("绑定成功", "");
        });

        // Feedback and reports.
        Backend.route("/Home/Public/feedback", r -> {
            if (r.get("content").trim().isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            Backend.insert("feedback", "id").put("content", r.get("content"));
            return Backend.ok("提交成功", "");
        });
        Backend.route("/Home/tip/create", r -> {
            if (r.get("reason").trim().isEmpty()) {
                return Backend.fail("举报原因不能为空");
            }
            Map<String, Object> tip = Backend.insert("tips", "id");
            tip.put("uid", r.get("uid"));
            tip.put("tid", r.get("tid"));
            tip.put("reason", r.get("reason"));
            return Backend.ok("举报成功", "");
        });

        // Profiles.
        Backend.route("/home/member/minfo", r -> {
            Map<String, Object> user = user(r.get("mid"));
            return user == null ? Backend.result("0", "用户不存在", new LinkedHashMap<>()) : Backend.ok("成功", info(user));
        });
        Backend.route("/Home/Member/gengxin", r -> {
            Map<String, Object> user = user(r.get("mid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            if (r.get("nickname").isEmpty()) {
                return Backend.fail("昵称不能为空");
            }
            for (String field : new String[]{"nickname", "sex", "con", "gxtitle"}) {
                user.put(field, r.get(field));
            }
            for (String field : LABELS) {
                user.put(field, r.get(field));
            }
            // Empty picture and address mean "not changed".
            for (String field : new String[]{"shz", "country", "province", "address"}) {
                if (!r.get(field).isEmpty()) {
                    user.put(field, r.get(field));
                }
            }
            return Backend.ok("修改成功", "");
        });
        Backend.route("/Home/Member/gengxintouxiang", r -> {
            Map<String, Object> user = user(r.get("mid"));
            if (user == null || r.get("pic").isEmpty()) {
                return Backend.fail("修改失败");
            }
            user.put("pic", r.get("pic"));
            return Backend.ok("修改成功", "");
        });

        // Follows.
        Backend.route("/home/member/isguanzhu", r -> follow(r.get("mid"), r.get("bmid")) == null
                ? Backend.fail("未关注") : Backend.ok("已关注", "已关注"));
        Backend.route("/home/member/jgz", r -> {
            String mid = r.get("mid");
            String bmid = r.get("bmid");
            if (user(mid) == null || user(bmid) == null) {
                return Backend.result("0", "用户不存在", "用户不存在");
            }
            if (mid.equals(bmid)) {
                return Backend.result("0", "不能关注自己", "不能关注自己");
            }
            Map<String, Object> follow = follow(mid, bmid);
            if (r.get("type").equals("1")) {
                if (follow != null) {
                    return Backend.result("0", "已关注", "已关注");
                }
                Map<String, Object> row = Backend.insert("follows", "id");
                row.put("mid", mid);
                row.put("bmid", bmid);
                return Backend.ok("关注成功", "关注成功");
            }
            if (follow == null) {
                return Backend.result("0", "未关注", "未关注");
            }
            Backend.table("follows").remove(follow);
            return Backend.ok("取消关注成功", "取消关注成功");
        });
        Backend.route("/Home/member/guanzhuindex", r -> {
            // type 0: the users mid follows; type 1: the users following mid.
            boolean fans = r.get("type").equals("1");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> follow : Backend.findAll("follows", fans ? "bmid" : "mid", r.get("mid"))) {
                Map<String, Object> user = user((String) follow.get(fans ? "mid" : "bmid"));
                if (user != null) {
                    rows.add(listRow(user));
                }
            }
            List<Map<String, Object>> page = Backend.page(rows, r.get("page"), 10);
            return page.isEmpty() ? Backend.result("0", "暂无数据", page) : Backend.ok("成功", page);
        });

        // People nearby: users with a known position, nearest first.
        Backend.route("/Home/jieban/fujin", r -> {
            double[] here = position(r.get("jing"), r.get("wei"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : Backend.table("users")) {
                if (here != null && position(String.valueOf(user.get("jing")), String.valueOf(user.get("wei"))) != null) {
                    found.add(user);
                }
            }
            found.sort((a, b) -> Double.compare(distance(here, a), distance(here, b)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : found) {
                rows.add(listRow(user));
            }
            return rows.isEmpty() ? Backend.result("0", "附近没有人", rows) : Backend.ok("成功", rows);
        });

        // Pages the WebViews load.
        Backend.route("/yonghuxieyi.html", r -> page("用户协议",
                "欢迎使用最当地。注册即表示您同意遵守本协议：请如实填写资料，文明发言，不发布违法信息；"
                        + "您的账号仅限本人使用，平台将依法保护您的个人信息。"));
        Backend.route("/mianzeshenming.html", r -> page("免责声明",
                "当地人发布的服务由其本人提供并负责，平台仅提供信息发布与交易撮合；"
                        + "出行前请确认服务内容与价格，因不可抗力造成的损失平台不承担责任。"));
    }

    /** The stored user with this id, or null. */
    public static Map<String, Object> user(String id) {
        return Backend.find("users", "userid", id);
    }

    /** Stores a new traveller account, as registering does, and returns it. */
    public static Map<String, Object> createUser(String account, String password, String phone) {
        Map<String, Object> user = Backend.insert("users", "userid");
        user.put("account", account);
        user.put("password", password);
        user.put("nickname", account);
        user.put("pic", "");
        user.put("zhiye", "旅行者");
        user.put("shoujihao", phone);
        user.put("money", "30");
        user.put("freeze", "0");
        user.put("type", "3");
        for (String field : new String[]{"shz", "sex", "con", "gxtitle", "country", "province", "address", "guo", "sheng", "shi"}) {
            user.put(field, "");
        }
        for (String field : LABELS) {
            user.put(field, "");
        }
        user.put("jing", "null");
        user.put("wei", "null");
        user.put("pingjunxingji", "0");
        return user;
    }

    /** The last SMS code made for the phone, or null: what the user would read on the phone. */
    public static String smsCode(String phone) {
        List<Map<String, Object>> codes = Backend.findAll("sms", "mobile", phone);
        return codes.isEmpty() ? null : (String) codes.get(codes.size() - 1).get("code");
    }

    private static String newCode(String phone, String kind) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        Map<String, Object> row = Backend.insert("sms", "id");
        row.put("mobile", phone);
        row.put("code", code);
        row.put("kind", kind);
        return code;
    }

    /** Where the user was at this login, as the login call sends it. */
    private static void keepPosition(Map<String, Object> user, Backend.Request r) {
        for (String field : new String[]{"guo", "sheng", "shi", "jing", "wei"}) {
            if (r.params.containsKey(field)) {
                user.put(field, r.get(field));
            }
        }
        user.put("online", "1");
    }

    private static Map<String, Object> loginData(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"userid", "nickname", "password", "pic", "zhiye", "shoujihao"}) {
            data.put(field, String.valueOf(user.get(field)));
        }
        return data;
    }

    private static Map<String, Object> follow(String mid, String bmid) {
        for (Map<String, Object> row : Backend.findAll("follows", "mid", mid)) {
            if (bmid.equals(row.get("bmid"))) {
                return row;
            }
        }
        return null;
    }

    /** Everything minfo tells about a user, with the follow and fan counts. */
    private static Map<String, Object> info(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : user.entrySet()) {
            if (!field.getKey().equals("password")) {
                data.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        data.put("gznum", String.valueOf(Backend.findAll("follows", "mid", user.get("userid")).size()));
        data.put("fsnum", String.valueOf(Backend.findAll("follows", "bmid", user.get("userid")).size()));
        return data;
    }

    /** A user as the people lists show it. */
    private static Map<String, Object> listRow(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"userid", "nickname", "pic", "zhiye", "country", "address", "con"}) {
            row.put(field, String.valueOf(user.get(field)));
        }
        return row;
    }

    private static double[] position(String jing, String wei) {
        try {
            return new double[]{Double.parseDouble(jing), Double.parseDouble(wei)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km from here to the user's last login position. */
    private static double distance(double[] here, Map<String, Object> user) {
        double[] there = position(String.valueOf(user.get("jing")), String.valueOf(user.get("wei")));
        double lat1 = Math.toRadians(here[1]);
        double lat2 = Math.toRadians(there[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(there[0] - here[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }
}
