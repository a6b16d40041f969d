// Part of the backend stand-in: the coin wallet (balance = the "money" field of the user row),
// withdrawals (table "withdrawals") and the wallet records (table "history").
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Wallet {

    /** Coins for one yuan, as the withdrawal screen counts them. */
    static final int COINS_PER_YUAN = 10;

    static void register() {
        Backend.route("/home/member/mmoney", r -> {
            Map<String, Object> user = Account.user(r.get("mid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            return Backend.ok("成功", java.util.Collections.singletonMap("money", balance(user) + ""));
        });
        // A withdrawal of money yuan takes its coins off the balance and waits for review.
        Backend.route("/home/Goods/withdrawal", r -> {
            Map<String, Object> user = Account.user(r.get("mid"));
            int yuan;
            try {
                yuan = Integer.parseInt(r.get("money"));
            } catch (NumberFormatException e) {
                yuan = 0;
            }
            if (user == null || yuan <= 0 || r.get("cardholder").isEmpty() || r.get("account").isEmpty()
                    || yuan * COINS_PER_YUAN > balance(user)) {
                return Backend.fail("提现失败");
            }
            Map<String, Object> row = Backend.insert("withdrawals", "id");
            for (String field : new String[] {"mid", "nickname", "cardholder", "account", "money", "time"}) {
                row.put(field, r.get(field));
            }
            row.put("status", "0");
            add(r.get("mid"), -yuan * COINS_PER_YUAN, "金币提现", r.get("time"));
            return Backend.ok("提交成功", "");
        });
        Backend.route("/home/History/index", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : Backend.findAll("history", "mid", r.get("mid"))) {
                rows.add(0, record);
            }
            List<Map<String, Object>> page = Backend.page(rows, r.get("page"), 10);
            return page.isEmpty() ? Backend.fail("暂无记录") : Backend.ok("成功", page);
        });
    }

    /** The user's coins. */
    static int balance(Map<String, Object> user) {
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(user.get("money"))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds (or with a negative number takes off) coins on the user's balance and records it. */
    static void add(String mid, int coins, String content, String time) {
        Map<String, Object> user = Account.user(mid);
        if (user == null) {
            return;
        }
        user.put("money", String.valueOf(balance(user) + coins));
        record(mid, content, (coins > 0 ? "+" : "") + coins, time);
    }

    /** A wallet record: what happened, the coins (signed) and when. */
    static void record(String mid, String content, String money, String time) {
        Map<String, Object> row = Backend.insert("history", "id");
        row.put("mid", mid);
        row.put("content", content);
        row.put("money", money);
        row.put("time", time);
    }
}
