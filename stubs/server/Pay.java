/*
 * Backend stand-in for billing (the trade endpoints): the goods list, placing orders, pay types,
 * the payment parameters, redeem cards and the student's orders, from seed/pay.json and what was
 * posted (orders and used cards are kept in memory). No payment service stands behind it: an
 * order stays unpaid and a redeemed card grants no membership, unless a test sets paid, in which
 * case billing confirms at once (the order turns paid and the student VIP for the goods' days).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Pay {

    public static final int NO_GOODS = 4101;
    public static final int NO_ORDER = 4102;
    public static final int ORDER_PAID = 4103;
    public static final int NO_PAY_TYPE = 4104;
    public static final int NO_CARD = 4105;
    public static final int CARD_USED = 4106;

    /** Billing confirms payments and card redemptions. Only tests set it; it is never set here. */
    public static volatile boolean paid = false;

    private final BackendServer mServer;
    private final List<JsonObject> mOrders = new ArrayList<>();
    private final AtomicInteger mCounter = new AtomicInteger();

    private Pay(BackendServer server) {
        mServer = server;
        for (JsonElement order : server.seed().getAsJsonObject("pay").getAsJsonArray("orders")) {
            mOrders.add(order.getAsJsonObject().deepCopy());
        }
    }

    static void register(BackendServer server) {
        paid = false;
        Pay pay = new Pay(server);
        server.route("/trade/goods/list", request -> pay.signedIn(request, student -> pay.goodsList(request)));
        server.route("/trade/order/makeorder", request -> pay.signedIn(request, student -> pay.makeOrder(request, student)));
        server.route("/trade/order/paytype", request -> pay.signedIn(request, student -> pay.payTypes(request)));
        server.route("/trade/order/payment", request -> pay.signedIn(request, student -> pay.payment(request, student)));
        server.route("/trade/card/info", request -> pay.signedIn(request, student -> pay.cardInfo(request)));
        server.route("/trade/card/exchange", request -> pay.signedIn(request, student -> pay.exchange(request, student)));
        server.route("/trade/order/list", request -> pay.signedIn(request, pay::orderList));
    }

    private Object signedIn(BackendServer.Request request, Accounts.StudentHandler handler) {
        return Accounts.withStudent(request, this, handler);
    }

    private JsonObject seed() {
        return mServer.seed().getAsJsonObject("pay");
    }

    private Object goodsList(BackendServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("app_id").getAsString().equals(request.param("app_id"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", goods.get("id").getAsString());
                item.put("goods_name", goods.get("goods_name").getAsString());
                item.put("price", goods.get("price").getAsString());
                list.add(item);
            }
        }
        return BackendServer.ok(list);
    }

    /** goods = [{"goods_id":N,"quantity":Q}]: one order per goods item. */
    private Object makeOrder(BackendServer.Request request, JsonObject student) {
        String posted = request.param("goods");
        if (posted == null || posted.isEmpty()) {
            return BackendServer.fail(NO_GOODS, "请选择要购买的商品");
        }
        List<Map<String, Object>> made = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(posted).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject goods = goods(item.get("goods_id").getAsString());
            if (goods == null) {
                return BackendServer.fail(NO_GOODS, "商品不存在");
            }
            int quantity = item.get("quantity").getAsInt();
            JsonObject order = new JsonObject();
            order.addProperty("id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%03d", mCounter.incrementAndGet()));
            order.addProperty("student_id", student.get("id").getAsString());
            order.addProperty("goods_id", goods.get("id").getAsString());
            order.addProperty("quantity", quantity);
            order.addProperty("pay_status", "0");
            order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            mOrders.add(order);
            Map<String, Object> answer = goodsOf(order);
            answer.put("order_id", order.get("id").getAsString());
            made.add(answer);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("goods", made);
        return BackendServer.ok(data);
    }

    private Object payTypes(BackendServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("pay_types")) {
            JsonObject type = element.getAsJsonObject();
            if (type.get("source_id").getAsString().equals(request.param("source_id"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", type.get("id").getAsString());
                item.put("pay_platform", type.get("pay_platform").getAsString());
                list.add(item);
            }
        }
        return BackendServer.ok(list);
    }

    /** The parameters the app hands to WeChat ("1") or Alipay ("2") for one of the student's orders. */
    private Object payment(BackendServer.Request request, JsonObject student) {
        JsonObject order = order(student, request.param("order_id"));
        if (order == null) {
            return BackendServer.fail(NO_ORDER, "订单不存在");
        }
        if ("1".equals(order.get("pay_status").getAsString())) {
            return BackendServer.fail(ORDER_PAID, "订单已支付");
        }
        JsonObject type = payType(request.param("pay_type"));
        if (type == null) {
            return BackendServer.fail(NO_PAY_TYPE, "不支持的支付方式");
        }
        Map<String, Object> goods = goodsOf(order);
        Object data;
        if ("1".equals(type.get("pay_platform").getAsString())) {
            JsonObject wechat = seed().getAsJsonObject("wechat");
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("appid", wechat.get("appid").getAsString());
            params.put("noncestr", md5(order.get("id").getAsString()).substring(0, 16));
            params.put("package", "Sign=WXPay");
            params.put("partnerid", wechat.get("partnerid").getAsString());
            params.put("prepayid", "wx" + order.get("id").getAsString());
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            params.put("sign", md5(text.append("key=").append(wechat.get("partnerid").getAsString()).toString()).toUpperCase());
            data = params;
        } else {
            data = "out_trade_no=" + order.get("id").getAsString() + "&total_fee=" + goods.get("price")
                    + "&subject=" + goods.get("goods_name");
        }
        if (paid) {
            confirm(student, order);
        }
        return BackendServer.ok(data);
    }

    private Object cardInfo(BackendServer.Request request) {
        JsonObject card = card(request.param("cd_key"));
        if (card == null) {
            return BackendServer.fail(NO_CARD, "卡密不存在，请核对后重新输入");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("state", card.get("state").getAsInt());
        data.put("good_name", goods(card.get("goods_id").getAsString()).get("goods_name").getAsString());
        return BackendServer.ok(data);
    }

    private Object exchange(BackendServer.Request request, JsonObject student) {
        JsonObject card = card(request.param("cd_key"));
        if (card == null) {
            return BackendServer.fail(NO_CARD, "卡密不存在，请核对后重新输入");
        }
        if (card.get("state").getAsInt() == 1) {
            return BackendServer.fail(CARD_USED, "该卡密已被使用");
        }
        card.addProperty("state", 1);
        if (paid) {
            grantVip(student, goods(card.get("goods_id").getAsString()));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("cd_key", card.get("cd_key").getAsString());
        return BackendServer.ok(data);
    }

    /** The student's orders, newest first, each with its goods. */
    private Object orderList(JsonObject student) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            JsonObject order = mOrders.get(i);
            if (order.get("student_id").getAsString().equals(student.get("id").getAsString())) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", order.get("id").getAsString());
                item.put("pay_status", order.get("pay_status").getAsString());
                List<Map<String, Object>> goods = new ArrayList<>();
                goods.add(goodsOf(order));
                item.put("goods", goods);
                list.add(item);
            }
        }
        return BackendServer.ok(list);
    }

    /** Billing confirmed the payment: the order turns paid and the student VIP. */
    private void confirm(JsonObject student, JsonObject order) {
        order.addProperty("pay_status", "1");
        grantVip(student, goods(order.get("goods_id").getAsString()));
    }

    private void grantVip(JsonObject student, JsonObject goods) {
        long days = goods.get("days").getAsLong();
        student.addProperty("is_vip", 1);
        student.addProperty("vip_endtime", new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000)));
        student.addProperty("vip_days", String.valueOf(days));
    }

    private Map<String, Object> goodsOf(JsonObject order) {
        JsonObject goods = goods(order.get("goods_id").getAsString());
        int quantity = order.get("quantity").getAsInt();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", goods.get("id").getAsString());
        item.put("goods_name", goods.get("goods_name").getAsString());
        item.put("quantity", quantity);
        item.put("price", String.valueOf(goods.get("price").getAsInt() * quantity));
        item.put("create_time", order.get("create_time").getAsString());
        return item;
    }

    private JsonObject goods(String id) {
        return find(seed().getAsJsonArray("goods"), "id", id);
    }

    private JsonObject payType(String id) {
        return find(seed().getAsJsonArray("pay_types"), "id", id);
    }

    private JsonObject card(String key) {
        return find(seed().getAsJsonArray("cards"), "cd_key", key);
    }

    private JsonObject order(JsonObject student, String id) {
        for (JsonObject order : mOrders) {
            if (order.get("id").getAsString().equals(id)
                    && order.get("student_id").getAsString().equals(student.get("id").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
