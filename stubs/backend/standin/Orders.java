// Part of the backend stand-in: bookings and their states (table "orders", id onum), the order
// lists and counts, and payment orders (table "payments") with the WeChat prepay and notification.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

    /** The order states each tab lists, by the "type" the lists send: 0 all, 1 待确定, 2 待付款, 3 待接待, 4 已完成, 5 退款售后. */
    static final List<List<String>> TABS = Arrays.asList(
            Collections.<String>emptyList(),
            Arrays.asList("0"),
            Arrays.asList("1"),
            Arrays.asList("2", "7", "8", "9"),
            Arrays.asList("3", "4", "11", "12", "-1", "-2"),
            Arrays.asList("5", "6", "10"));

    static void register() {
        // Booking: a new order awaiting the seller's confirmation (status 0).
        Backend.route("/Home/neworder/yuyue", r -> {
            if (Account.user(r.get("mid")) == null || Account.user(r.get("seller")) == null || r.get("goodsid").isEmpty()) {
                return Backend.fail("预约失败");
            }
            Map<String, Object> order = Backend.insert("orders", "onum");
            for (String field : new String[] {"mid", "goodsid", "money", "time", "traveltime", "sum", "remarks", "number", "name", "fuwuneirong", "seller"}) {
                order.put(field, r.get(field));
            }
            order.put("yuyueid", order.get("onum"));
            order.put("status", "0");
            order.put("refund_money", "");
            order.put("describe", "");
            order.put("disagree_reason", "");
            return Backend.ok("预约成功", "");
        });
        Backend.route("/Home/neworder/getcount", r -> {
            List<String> counts = new ArrayList<>();
            for (int type = 0; type < TABS.size(); type++) {
                counts.add(String.valueOf(list(r.get("mid"), r.get("shenfenid"), type).size()));
            }
            return Backend.ok("成功", counts);
        });
        Backend.route("/Home/neworder/index", r -> {
            int type;
            try {
                type = Integer.parseInt(r.get("type"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : list(r.get("mid"), r.get("shenfenid"), Math.max(0, Math.min(5, type)))) {
                rows.add(row(order, r.get("shenfenid")));
            }
            return rows.isEmpty() ? Backend.fail("暂无订单") : Backend.ok("成功", rows);
        });
        Backend.route("/Home/Goods/yuyuedetails", r -> {
            Map<String, Object> order = Backend.find("orders", "yuyueid", r.get("yuyueid"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            Map<String, Object> buyer = Account.user(str(order, "mid"));
            Map<String, Object> seller = Account.user(str(order, "seller"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pic", str(buyer, "pic"));
            data.put("nickname", str(buyer, "nickname"));
            data.put("mid", str(order, "mid"));
            data.put("seller_pic", str(seller, "pic"));
            data.put("seller_name", str(seller, "nickname"));
            data.put("seller", str(order, "seller"));
            data.put("titlepic", str(Backend.find("goods", "goodsid", order.get("goodsid")), "titlepic"));
            for (String field : new String[] {"fuwuneirong", "sum", "traveltime", "name", "number", "money", "time", "remarks", "status", "onum", "goodsid", "refund_money", "describe", "disagree_reason"}) {
                data.put(field, str(order, field));
            }
            return Backend.ok("成功", data);
        });
        // Seller's answers to a booking.
        move("/Home/neworder/confirmed", "1", "0");
        Backend.route("/Home/neworder/cancel", r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            String status = str(order, "status");
            if (r.get("userid").equals(str(order, "mid")) && (status.equals("0") || status.equals("1"))) {
                order.put("status", "-1");
            } else if (r.get("userid").equals(str(order, "seller")) && status.equals("0")) {
                order.put("status", "-2");
            } else {
                return Backend.fail("订单不能取消");
            }
            return Backend.ok("成功", "");
        });
        // Price change by the seller before payment: money is the new unit price.
        Backend.route("/Home/neworder/yuyueupdate", r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            return reprice(order, r.get("money"));
        });
        // The older price change: the order by orderid, or else the unpaid order of that goods
        // where mid is one of its parties; money is the new unit price too.
        Backend.route("/Home/Goods/yuyueupdate", r -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : Backend.table("orders")) {
                boolean byId = !r.get("orderid").isEmpty() && str(o, "yuyueid").equals(r.get("orderid"));
                boolean byGoods = r.get("orderid").isEmpty() && str(o, "goodsid").equals(r.get("goodsid"))
                        && (str(o, "mid").equals(r.get("mid")) || str(o, "seller").equals(r.get("mid")))
                        && (str(o, "status").equals("0") || str(o, "status").equals("1"));
                if (byId || byGoods) {
                    order = o;
                }
            }
            return reprice(order, r.get("money"));
        });
        // The service: start, end, settlement.
        move("/Home/neworder/provide", "7", "2");
        move("/Home/neworder/trycompleted", "8", "7");
        move("/Home/neworder/trytoend", "8", "8", "9");
        Backend.route("/Home/neworder/buyeragreeend", r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            if (order == null || !str(order, "status").equals("8")) {
                return Backend.fail("订单状态不对");
            }
            order.put("status", "3");
            // Settlement: the seller is paid the order's sum in coins (10 coins a yuan).
            Wallet.add(str(order, "seller"), coins(str(order, "money")), "订单结款", now());
            return Backend.ok("成功", "");
        });
        move("/Home/neworder/buyerdisagreeend", "9", "8");
        // Refunds.
        Backend.route("/Home/neworder/refund", r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            if (order == null || !Arrays.asList("2", "7", "8", "9", "10").contains(str(order, "status"))) {
                return Backend.fail("订单不能退款");
            }
            order.put("status", "5");
            order.put("refund_money", r.params.containsKey("money") ? r.get("money") : str(order, "money"));
            order.put("describe", r.get("describe"));
            order.put("refund_time", r.get("time"));
            order.put("disagree_reason", "");
            return Backend.ok("申请成功", "");
        });
        move("/Home/neworder/agreerefund", "6", "5");
        Backend.route("/Home/neworder/disagreerefund", r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            if (order == null || !str(order, "status").equals("5") || r.get("disagree_reason").isEmpty()) {
                return Backend.fail("操作失败");
            }
            order.put("status", "10");
            order.put("disagree_reason", r.get("disagree_reason"));
            return Backend.ok("成功", "");
        });
        // Payment orders: type 1 pays a booking awaiting payment, type 2 tops up the wallet.
        Backend.route("/Home/order/order", r -> {
            if (Account.user(r.get("mid")) == null || !(r.get("type").equals("1") || r.get("type").equals("2"))) {
                return Backend.fail("订单生成失败");
            }
            if (r.get("type").equals("1")) {
                Map<String, Object> order = Backend.find("orders", "yuyueid", r.get("yuyueid"));
                if (order == null || !str(order, "mid").equals(r.get("mid")) || !str(order, "status").equals("1")) {
                    return Backend.fail("订单不能支付");
                }
            }
            Map<String, Object> payment = Backend.insert("payments", "onum");
            for (String field : new String[] {"mid", "money", "payfs", "type", "seller", "goodsid", "yuyueid"}) {
                payment.put(field, r.get(field));
            }
            payment.put("paid", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("onum", payment.get("onum"));
            data.put("app", "out_trade_no=" + payment.get("onum") + "&total_amount=" + r.get("money"));
            return Backend.ok("成功", data);
        });
        // WeChat unified order: the prepay parameters the app hands to WeChat.
        Backend.route("/Home/Order/weixin", r -> {
            Map<String, Object> payment = Backend.find("payments", "onum", r.get("out_trade_no"));
            if (payment == null || !str(payment, "paid").equals("0")) {
                return Backend.fail("下单失败");
            }
            // The prepay id is made up here from the order number, whereas in WeChat Pay the
            // unified order call has WeChat's server issue it. The noncestr and sign below are
            // likewise built from the order number, not a random string and a signature computed
            // over the fields with the merchant key, and appid and partnerid are fixed strings.
            payment.put("prepayid", "wx" + payment.get("onum") + "prepay");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", "wxstandin");
            data.put("noncestr", "nonce" + payment.get("onum"));
            data.put("package", "Sign=WXPay");
            data.put("partnerid", "1900000109");
            data.put("prepayid", payment.get("prepayid"));
            data.put("sign", "sign" + payment.get("onum"));
            return Backend.ok("成功", data);
        });
    }

    /**
     * WeChat's payment notification for a prepay id, as the payment service sends it once the user
     * has paid: the payment order becomes paid, a booking moves from 待付款 to 待接待, a top-up adds
     * its coins (10 a yuan). Returns false when no unpaid payment has that prepay id.
     */
    public static synchronized boolean weixinPaid(String prepayid) {
        synchronized (Backend.class) {
            // WeChat Pay's payment notification carries the merchant order number, the amount paid
            // and a signature that the receiver must verify. This call takes only the prepay id
            // and checks no signature or amount before it marks the payment paid.
            Map<String, Object> payment = Backend.find("payments", "prepayid", prepayid);
            if (payment == null || !str(payment, "paid").equals("0")) {
                return false;
            }
            payment.put("paid", "1");
            if (str(payment, "type").equals("1")) {
                Map<String, Object> order = Backend.find("orders", "yuyueid", payment.get("yuyueid"));
                if (order != null && str(order, "status").equals("1")) {
                    order.put("status", "2");
                }
            } else {
                Wallet.add(str(payment, "mid"), coins(str(payment, "money")), "金币充值", now());
            }
            return true;
        }
    }

    /** The user's orders as buyer (shenfenid 0) or seller (1) in the states of a tab, newest first. */
    static List<Map<String, Object>> list(String mid, String shenfenid, int type) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : Backend.findAll("orders", "1".equals(shenfenid) ? "seller" : "mid", mid)) {
            if (type == 0 || TABS.get(type).contains(str(order, "status"))) {
                found.add(0, order);
            }
        }
        return found;
    }

    /** One list row; nickname is the other party's (the seller for the buyer, the buyer for the seller). */
    static Map<String, Object> row(Map<String, Object> order, String shenfenid) {
        Map<String, Object> goods = Backend.find("goods", "goodsid", order.get("goodsid"));
        Map<String, Object> other = Account.user(str(order, "1".equals(shenfenid) ? "mid" : "seller"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("goodspic", str(goods, "titlepic"));
        row.put("title", str(goods, "tital").isEmpty() ? str(order, "fuwuneirong") : str(goods, "tital"));
        row.put("nickname", str(other, "nickname"));
        for (String field : new String[] {"remarks", "status", "money", "sum", "traveltime", "goodsid", "seller", "yuyueid", "mid", "onum", "refund_money", "describe"}) {
            row.put(field, str(order, field));
        }
        return row;
    }

    /** A call that moves an order by onum to a state, from one of the given states. */
    static void move(String path, String to, String... from) {
        Backend.route(path, r -> {
            Map<String, Object> order = Backend.find("orders", "onum", r.get("onum"));
            if (order == null || !Arrays.asList(from).contains(str(order, "status"))) {
                return Backend.fail("订单状态不对");
            }
            order.put("status", to);
            return Backend.ok("成功", "");
        });
    }

    /** Sets a new unit price on an order not yet paid; its total is the unit price times the count. */
    static Object reprice(Map<String, Object> order, String money) {
        if (order == null || !(str(order, "status").equals("0") || str(order, "status").equals("1"))) {
            return Backend.fail("修改失败");
        }
        double price;
        try {
            price = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return Backend.fail("修改失败");
        }
        order.put("money", String.format(java.util.Locale.ROOT, "%.2f", price * Double.parseDouble(str(order, "sum"))));
        return Backend.ok("修改成功", "");
    }

    /** Coins for a sum in yuan, 10 a yuan. */
    static int coins(String yuan) {
        try {
            return (int) Math.round(Double.parseDouble(yuan) * 10);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String str(Map<String, Object> row, String field) {
        Object value = row == null ? null : row.get(field);
        return value == null ? "" : String.valueOf(value);
    }
}
