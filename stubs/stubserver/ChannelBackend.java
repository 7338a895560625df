/*
 * Stand-in for the base library's channel server (sdk.php?s=/<path>); part of StubServer.
 * MCSdkRequest (Volley) comes over https://sdk.example, CheckStatu over https://sdk-host.example.
 * A request is a JSON object whose md5_sign is Sign.strToMd5 of its other values in key order; a
 * reply is Base64 of a JSON object with status "1" on success. A bad sign or a missing field gets
 * HTTP 400; a refusal (unknown game, user, token, prop or order) status "0" with a message.
 * Pay answers unpaid unless a test calls setPaid(true); setPage has every request answered with a plain page.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelBackend implements HttpHandler {

    private static final String SALT = "YOUR_SIGN_SALT";
    private static volatile boolean paid;
    private static volatile String page;
    /** game_appid → login flag, pay flag. */
    private static final Map<String, String[]> GAMES = new HashMap<String, String[]>();
    /** game_channel_id:channel_uid → token, account, userId, balance. */
    private static final Map<String, String[]> USERS = new HashMap<String, String[]>();
    /** props_name → price. */
    private static final Map<String, Integer> PROPS = new HashMap<String, Integer>();
    /** extend (order number) → user key, amount; an order is gone once paid. */
    private static final Map<String, String[]> ORDERS = new HashMap<String, String[]>();
    private static int orderCount;

    static {
        GAMES.put("GA7DABAO", new String[]{"1", "1"});
        GAMES.put("GA8CLOSED", new String[]{"0", "0"});
        USERS.put("12:3", new String[]{"c12t3", "official_3", "1203", "100"});
        USERS.put("12:4", new String[]{"c12t4", "official_4", "1204", "0"});
        PROPS.put("gold60", 6);
        PROPS.put("gold300", 30);
    }

    /** Lets a test's own call have the channel report orders as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Lets a test's own call have the server answer with a plain page (HTTP 200, not Base64), or not (null). */
    public static void setPage(String value) {
        page = value;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = String.valueOf(StubServer.form(exchange.getRequestURI().getRawQuery()).get("s")).replaceFirst("^/+", "");
        String body = new String(StubServer.bytes(exchange));
        StubServer.record("channel " + path + " " + body);
        if (page != null) {
            StubServer.reply(exchange, 200, "text/html", page);
            return;
        }
        JSONObject reply;
        try {
            JSONObject request = signed(body);
            if (request == null) {
                StubServer.reply(exchange, 400, "text/plain", "bad md5_sign");
                return;
            }
            synchronized (ChannelBackend.class) {
                reply = answer(path, request);
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad request: " + e.getMessage());
            return;
        }
        if (reply == null) {
            StubServer.reply(exchange, 404, "text/plain", "unknown path " + path);
            return;
        }
        StubServer.reply(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(reply.toString().getBytes()));
    }

    private static JSONObject answer(String path, JSONObject in) throws JSONException {
        if (path.equals("ChannelUser/channel_pack_status")) {
            String[] game = GAMES.get(in.getString("game_appid"));
            return game == null ? refuse("游戏不存在") : ok().put("login", game[0]).put("pay", game[1]);
        }
        String channel = in.getString("game_channel_id");
        String uid = in.getString("channel_uid");
        String userKey = channel + ":" + uid;
        String[] user = USERS.get(userKey);
        if (path.equals("ChannelUser/user_register")) {
            if (user != null) {
                return refuse("用户已存在");
            }
            user = new String[]{in.getString("token"), "ch" + channel + "_" + uid, channel + uid, "0"};
            USERS.put(userKey, user);
            return ok().put("account", user[1]).put("userId", user[2]);
        } else if (path.equals("ChannelUser/user_login")) {
            return user == null || !user[0].equals(in.getString("token")) ? refuse("登录验证失败")
                    : ok().put("account", user[1]).put("userId", user[2]);
        } else if (user == null) {
            return refuse("用户不存在");
        } else if (path.equals("ChannelPay/get_tencent_balance")) {
            return ok().put("balance", user[3]);
        } else if (path.equals("ChannelPay/pay_create")) {
            in.getString("server_name"); // required
            Integer price = PROPS.get(in.getString("props_name"));
            if (price == null) {
                return refuse("道具不存在");
            }
            String extend = "CH" + (++orderCount);
            ORDERS.put(extend, new String[]{userKey, String.valueOf(price)});
            return ok().put("extend", extend).put("pay_amount", String.valueOf(price)).put("balance", user[3]);
        } else if (path.equals("ChannelPay/pay") || path.equals("ChannelPay/debug_pay") || path.startsWith("ChannelPayNotify/")) {
            String extend = in.getString("extend");
            String[] order = ORDERS.get(extend);
            if (order == null || !order[0].equals(userKey) || !order[1].equals(in.getString("pay_amount"))) {
                return refuse("订单不存在");
            }
            if (!paid) {
                return refuse("订单未支付");
            }
            ORDERS.remove(extend);
            return ok().put("message", "支付成功");
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "1");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("status", "0").put("message", message);
    }

    /** The request's fields, or null when its md5_sign is not that of its values (trimmed or not). */
    private static JSONObject signed(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        String values = StubServer.signedContent(json);
        String sign = json.optString("md5_sign");
        return sign.equals(PaySdkBackend.md5(values + SALT)) || sign.equals(PaySdkBackend.md5(values.trim() + SALT)) ? json : null;
    }
}
