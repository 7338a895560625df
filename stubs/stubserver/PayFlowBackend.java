/*
 * Stand-in for the pay SDK server's pay endpoints (Config's base URL + /Pay/...); part of StubServer.
 * Same protocol as PaySdkBackend. It keeps the discounts and pay types per game, the platform-coin
 * balances per user and the orders it made; it answers every payment unpaid unless a test calls setPaid.
 */
package stubserver;

import static stubserver.PaySdkBackend.result;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFlowBackend implements HttpHandler {

    private static boolean paid;
    /** Per game: discount type, discount (tenths), Alipay offered, wap pay offered. */
    private static final Map<String, double[]> GAMES = new HashMap<String, double[]>();
    /** Per user id: platform-coin balance and discounted balance. */
    private static final Map<String, double[]> BALANCES = new HashMap<String, double[]>();
    /** The orders by id: user id, amount and product. */
    private static final Map<String, String[]> ORDERS = new HashMap<String, String[]>();
    private static int orderCount;

    static {
        GAMES.put("7", new double[]{1, 8, 1, 1});
        BALANCES.put("10001", new double[]{100, 30});
        BALANCES.put("10002", new double[]{5, 0});
    }

    /** A test's call: whether the payments made from now on count as paid (the default is unpaid). */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/paysdk/Pay".length());
        try {
            if (path.equals("/wap_page")) {
                String[] order = order(StubServer.form(exchange.getRequestURI().getQuery()).get("order_id"));
                StubServer.record("pay " + path + " " + exchange.getRequestURI().getQuery());
                StubServer.reply(exchange, order == null ? 404 : 200, "text/html; charset=utf-8", order == null ? "no such order"
                        : "<html><body><p>" + order[2] + "：" + order[1] + " 元</p>"
                        + "<button onclick=\"mengchuang.getPayResult('succeed')\">支付</button></body></html>");
                return;
            }
            JSONObject request = PaySdkBackend.signedRequest(exchange);
            StubServer.record("pay " + path + " " + (request == null ? "bad signature" : request.toString()));
            JSONObject reply = request == null ? result(0, "签名错误") : answer(path, request, exchange.getRequestHeaders().getFirst("Host"));
            if (reply == null) {
                StubServer.reply(exchange, 404, "text/plain", "unknown path " + exchange.getRequestURI());
            } else {
                PaySdkBackend.encodedReply(exchange, reply);
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.reply(exchange, 400, "text/plain", e.toString());
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject request, String host) throws JSONException {
        String[] fields = FIELDS.get(path);
        if (fields == null) {
            return null;
        }
        String missing = PaySdkBackend.missing(request, fields);
        if (missing != null) {
            return result(0, "缺少参数" + missing);
        }
        String userId = request.optString("user_id");
        if (!path.equals("/pay_config") && !PaySdkBackend.isSession(userId, request.getString("token"))) {
            return result(0, "用户未登录");
        }
        double[] game = GAMES.get(request.optString("game_id"));
        if (game == null && !path.equals("/order_query")) {
            return result(0, "游戏不存在");
        }
        switch (path) {
            case "/discount":
                return result(1, "").put("type", (int) game[0]).put("discount", game[1]);
            case "/pay_config":
                return result(1, "").put("alipay", (int) game[2]).put("wap", (int) game[3]);
            case "/balance":
                double[] balance = balances(userId);
                return result(1, "").put("balance", balance[0]).put("discounted_balance", balance[1]);
            case "/ptb_pay":
                if (!paid) {
                    return result(0, "支付未完成");
                }
                return result(1, "支付成功").put("trade_no", newOrder("PT", userId, price(request, game), request));
            case "/alipay_order":
                String tradeNo = newOrder("ZF", userId, price(request, game), request);
                return result(1, "").put("order_info", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + request.getString("product_name")
                        + "\"&total_fee=\"" + amount(price(request, game)) + "\"");
            case "/wap_order":
                String orderId = newOrder("WX", userId, price(request, game), request);
                return result(1, "").put("order_id", orderId).put("pay_type", "wx").put("referer", "http://" + host + "/paysdk")
                        .put("url", "http://" + host + "/paysdk/Pay/wap_page?order_id=" + orderId);
            default:
                String[] order = order(request.getString("order_id"));
                if (order == null || !order[0].equals(userId)) {
                    return result(0, "订单不存在");
                }
                return paid ? result(1, "已支付") : result(0, "未支付");
        }
    }

    /** The fields each path needs. */
    private static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();

    static {
        FIELDS.put("/discount", new String[]{"user_id", "token", "game_id"});
        FIELDS.put("/pay_config", new String[]{"game_id"});
        FIELDS.put("/balance", new String[]{"user_id", "token", "game_id"});
        FIELDS.put("/ptb_pay", new String[]{"user_id", "token", "game_id", "product_name", "price", "pay_type"});
        FIELDS.put("/alipay_order", new String[]{"user_id", "token", "game_id", "product_name", "price", "pay_type"});
        FIELDS.put("/wap_order", new String[]{"user_id", "token", "game_id", "product_name", "price", "pay_type"});
        FIELDS.put("/order_query", new String[]{"user_id", "token", "order_id"});
    }

    private static double[] balances(String userId) {
        double[] balance = BALANCES.get(userId);
        if (balance == null) {
            balance = new double[2];
            BALANCES.put(userId, balance);
        }
        return balance;
    }

    /** The price to pay: the goods price with the game's discount. */
    private static double price(JSONObject request, double[] game) throws JSONException {
        return Double.parseDouble(request.getString("price")) * game[1] / 10;
    }

    private static String amount(double price) {
        return String.format("%.2f", price);
    }

    private static String newOrder(String prefix, String userId, double price, JSONObject request) throws JSONException {
        String id = prefix + String.format("%08d", ++orderCount);
        ORDERS.put(id, new String[]{userId, amount(price), request.getString("product_name")});
        return id;
    }

    private static synchronized String[] order(String id) {
        return id == null ? null : ORDERS.get(id);
    }
}
