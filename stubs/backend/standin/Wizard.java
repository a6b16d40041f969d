// Part of the backend stand-in: the publishing wizard's listing call.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class Wizard {

    /** The goods_status a new listing gets: "0", under review (the my-goods tab that lists status "0"). */
    public static final String UNDER_REVIEW = "0";

    static void register() {
        // Body: {"a":{mid,type,titlepic,tital,fwld,szdq[,fwyy,tqyy]},"b":{..},"c":{..},"d":[..],"e":{..}}.
        // The row keeps a's fields at the top (the seller is a.mid) and b..e under their own names.
        Backend.route("/Home/Goods/goodsinsert", r -> {
            Map<?, ?> sent;
            try {
                sent = new Gson().fromJson(r.body, Map.class);
            } catch (JsonSyntaxException e) {
                sent = null;
            }
            Object a = sent == null ? null : sent.get("a");
            if (!(a instanceof Map) || ((Map<?, ?>) a).get("mid") == null || "".equals(((Map<?, ?>) a).get("mid"))) {
                return Backend.fail("发布失败");
            }
            Map<String, Object> row = Backend.insert("goods", "goodsid");
            for (Map.Entry<?, ?> field : ((Map<?, ?>) a).entrySet()) {
                row.put(String.valueOf(field.getKey()), field.getValue());
            }
            for (String part : new String[] {"b", "c", "d", "e"}) {
                if (sent.containsKey(part)) {
                    row.put(part, sent.get(part));
                }
            }
            row.put("goods_status", UNDER_REVIEW);
            return Backend.ok("发布成功", row.get("goodsid"));
        });
    }
}
