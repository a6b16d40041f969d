// Part of the backend stand-in: users, the start path and the account calls.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Account {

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
        return user;
    }
}
