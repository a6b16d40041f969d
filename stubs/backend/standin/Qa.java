// Part of the backend stand-in: questions and answers (the home feed, asking, search, hot places, a question with its answers).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Qa {
    static final int PAGE_SIZE = 10;

    static void register() {
        Backend.route("/Home/wenda/index", Qa::feed);
        Backend.route("/home/wenda/wdpost", Qa::ask);
        Backend.route("/home/wenda/search", Qa::search);
        Backend.route("/Home/Wenda/sousuo", Qa::hotWords);
        Backend.route("/home/wenda/remen", Qa::hotPlaces);
        Backend.route("/home/goods/goodswz", Qa::places);
        Backend.route("/home/wenda/pl", Qa::detail);
        Backend.route("/home/wenda/hfpost", Qa::answer);
    }

    /** The stored questions, newest first. */
    static List<Map<String, Object>> questions() {
        List<Map<String, Object>> rows = new ArrayList<>(Backend.table("questions"));
        Collections.reverse(rows);
        return rows;
    }

    static String str(Map<String, Object> row, String field) {
        Object value = row == null ? null : row.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    /** "" and 全球 mean everywhere; otherwise the question's city, province or country must match. */
    static boolean at(Map<String, Object> q, String place) {
        return place.isEmpty() || place.equals("全球")
                || place.equals(str(q, "shi")) || place.equals(str(q, "sheng")) || place.equals(str(q, "guo"));
    }

    /** The asker's or answerer's fields the screens show. */
    static void putUser(Map<String, Object> item, String mid) {
        Map<String, Object> user = Account.user(mid);
        item.put("nickname", str(user, "nickname"));
        item.put("member_pic", str(user, "pic"));
        item.put("zhiye", user == null ? "旅行者" : str(user, "zhiye"));
        item.put("country", str(user, "country"));
        item.put("province", str(user, "province"));
        item.put("address", str(user, "address"));
    }

    static Map<String, Object> question(Map<String, Object> q) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String f : new String[] {"wendaid", "mid", "wcon", "pic", "money", "place", "time", "type", "guo", "sheng", "shi"}) {
            item.put(f, str(q, f));
        }
        item.put("count", String.valueOf(Backend.findAll("answers", "wid", q.get("wendaid")).size()));
        putUser(item, str(q, "mid"));
        return item;
    }

    static Object feed(Backend.Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> q : questions()) {
            if (at(q, r.get("place"))) {
                found.add(q);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> q : Backend.page(found, r.get("page"), PAGE_SIZE)) {
            Map<String, Object> item = question(q);
            List<Map<String, Object>> answers = Backend.findAll("answers", "wid", q.get("wendaid"));
            if (answers.isEmpty()) {
                item.put("pl", "null");
            } else {
                Map<String, Object> a = answers.get(answers.size() - 1);
                Map<String, Object> pl = new LinkedHashMap<>();
                for (String f : new String[] {"pid", "wid", "pmid", "pcon", "time", "img"}) {
                    pl.put(f, str(a, f));
                }
                item.put("pl", pl);
            }
            data.add(item);
        }
        return data.isEmpty() ? Backend.fail("暂无数据") : Backend.ok("成功", data);
    }

    /** {"result":{"status","msg","errmsg","data"}}, as asking and answering read it. */
    static Map<String, Object> reply(String status, String msg, Object data) {
        Map<String, Object> answer = Backend.result(status, msg, data);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) answer.get("result");
        result.put("errmsg", msg);
        return answer;
    }

    static int coins(Map<String, Object> user) {
        try {
            return Integer.parseInt(str(user, "money"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Asking costs the reward, taken from the asker's coins. */
    static Object ask(Backend.Request r) {
        Map<String, Object> user = Account.user(r.get("mid"));
        if (user == null) {
            return reply("0", "请先登录", "");
        }
        if (r.get("wcon").trim().isEmpty() || r.get("shi").isEmpty()) {
            return reply("0", "问题和目的地不能为空", "");
        }
        int money = coins(user);
        int reward;
        try {
            reward = Integer.parseInt(r.get("money"));
        } catch (NumberFormatException e) {
            reward = 0;
        }
        if (money < reward) {
            return reply("0", "金币不足", "");
        }
        user.put("money", String.valueOf(money - reward));
        Map<String, Object> q = Backend.insert("questions", "wendaid");
        for (String f : new String[] {"mid", "wcon", "pic", "money", "time", "type", "guo", "sheng", "shi"}) {
            q.put(f, r.get(f));
        }
        q.put("place", r.get("shi"));
        return reply("1", "发表成功", q.get("wendaid"));
    }

    static Object search(Backend.Request r) {
        String word = r.get("search").trim();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> q : questions()) {
            if (!word.isEmpty() && (str(q, "wcon").contains(word) || str(q, "place").contains(word))) {
                data.add(question(q));
            }
        }
        if (!data.isEmpty()) {
            Map<String, Object> s = Backend.insert("searches", "id");
            s.put("search", word);
            s.put("found", data);
        }
        return data.isEmpty() ? Backend.fail("没有找到相关内容") : Backend.ok("成功", data);
    }

    /** Hot words: the keywords whose searches found questions in the city (shi, see at), most first. */
    @SuppressWarnings("unchecked")
    static Object hotWords(Backend.Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> s : Backend.table("searches")) {
            for (Map<String, Object> q : (List<Map<String, Object>>) s.get("found")) {
                if (at(q, r.get("shi"))) {
                    counts.merge(str(s, "search"), 1, Integer::sum);
                    break;
                }
            }
        }
        List<Map.Entry<String, Integer>> words = new ArrayList<>(counts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(9, words.size()))) {
            data.add(Collections.<String, Object>singletonMap("title", w.getKey()));
        }
        return data.isEmpty() ? Backend.fail("暂无热门搜索") : Backend.ok("成功", data);
    }

    /** Hot places: type 1 the cities in China, type 2 the countries abroad, by number of questions. */
    static Object hotPlaces(Backend.Request r) {
        boolean domestic = r.get("type").equals("1");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> q : questions()) {
            if (domestic == str(q, "guo").equals("中国")) {
                String name = domestic ? str(q, "shi") : str(q, "guo");
                if (!name.isEmpty()) {
                    counts.merge(name, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> places = new ArrayList<>(counts.entrySet());
        places.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Integer> p : places.subList(0, Math.min(9, places.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", p.getKey());
            item.put("num", String.valueOf(p.getValue()));
            data.add(item);
        }
        return data.isEmpty() ? Backend.fail("暂无热门") : Backend.ok("成功", data);
    }

    /** A place [country, province, city] of every stored question and goods ("szdq" = "国家,省份,城市"). */
    static List<String[]> knownPlaces() {
        List<String[]> places = new ArrayList<>();
        for (Map<String, Object> q : Backend.table("questions")) {
            places.add(new String[] {str(q, "guo"), str(q, "sheng"), str(q, "shi")});
        }
        for (Map<String, Object> g : Backend.table("goods")) {
            String[] parts = str(g, "szdq").split(",");
            if (parts.length == 3) {
                places.add(parts);
            } else if (parts.length == 2) {
                places.add(new String[] {parts[0], "", parts[1]});
            }
        }
        return places;
    }

    /** Adds a row {key: name, "City": []} to the list unless one is there, and returns it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> child(List<Map<String, Object>> list, String key, String name) {
        for (Map<String, Object> row : list) {
            if (name.equals(row.get(key))) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(key, name);
        list.add(row);
        return row;
    }

    @SuppressWarnings("unchecked")
    static void addCity(Map<String, Object> row, String city) {
        List<Map<String, Object>> cities = (List<Map<String, Object>>) row.computeIfAbsent("City", k -> new ArrayList<>());
        if (!city.isEmpty()) {
            child(cities, "shi", city);
        }
    }

    /** guojia 1: China's provinces and their cities; otherwise the other countries and their cities. */
    @SuppressWarnings("unchecked")
    static Object places(Backend.Request r) {
        boolean domestic = r.get("guojia").equals("1");
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] p : knownPlaces()) {
            if (p[0].isEmpty() || domestic != p[0].equals("中国")) {
                continue;
            }
            Map<String, Object> country = child(data, "guo", p[0]);
            if (domestic) {
                List<Map<String, Object>> provinces = (List<Map<String, Object>>) country.computeIfAbsent("Province", k -> new ArrayList<>());
                if (!p[1].isEmpty()) {
                    addCity(child(provinces, "sheng", p[1]), p[2]);
                }
            } else {
                addCity(country, p[2]);
            }
        }
        return data.isEmpty() ? Backend.fail("暂无数据") : Backend.ok("成功", data);
    }

    /** A question with a page of its answers, oldest first; "pl" is "null" while there are none. */
    static Object detail(Backend.Request r) {
        Map<String, Object> q = Backend.find("questions", "wendaid", r.get("i_d"));
        if (q == null) {
            return Backend.fail("问题不存在");
        }
        Map<String, Object> data = question(q);
        List<Map<String, Object>> answers = Backend.findAll("answers", "wid", q.get("wendaid"));
        if (answers.isEmpty()) {
            data.put("pl", "null");
        } else {
            List<Map<String, Object>> pl = new ArrayList<>();
            for (Map<String, Object> a : Backend.page(answers, r.get("page"), PAGE_SIZE)) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String f : new String[] {"pid", "wid", "pmid", "pcon", "time", "ask", "name"}) {
                    item.put(f, str(a, f));
                }
                item.put("img", str(a, "img").isEmpty() ? "null" : str(a, "img"));
                putUser(item, str(a, "pmid"));
                pl.add(item);
            }
            data.put("pl", pl);
        }
        return Backend.ok("成功", data);
    }

    /** The first answer to a question from someone other than the asker earns the question's reward; data is the coins earned. */
    static Object answer(Backend.Request r) {
        Map<String, Object> q = Backend.find("questions", "wendaid", r.get("wid"));
        Map<String, Object> user = Account.user(r.get("pmid"));
        if (q == null || user == null) {
            return reply("0", q == null ? "问题不存在" : "请先登录", "0");
        }
        if (r.get("pcon").trim().isEmpty()) {
            return reply("0", "请填写回答内容", "0");
        }
        String earned = "0";
        if (r.get("ask").equals("0") && !r.get("pmid").equals(str(q, "mid"))
                && Backend.findAll("answers", "wid", q.get("wendaid")).isEmpty()) {
            earned = str(q, "money").isEmpty() ? "0" : str(q, "money");
            user.put("money", String.valueOf(coins(user) + Integer.parseInt(earned)));
        }
        Map<String, Object> a = Backend.insert("answers", "pid");
        for (String f : new String[] {"wid", "pmid", "pcon", "img", "time", "ask", "name"}) {
            a.put(f, r.get(f));
        }
        return reply("1", "回答成功", earned);
    }
}
