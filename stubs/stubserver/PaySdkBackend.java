/*
 * Stand-in for the pay SDK's server (Config's base URL, from the SDK_URL setting); part of StubServer.
 * Requests are the SDK's signed body: Base64 of a JSON object whose md5_sign is the md5 of its other
 * values in key order followed by the sign key (SDK_KEY). Replies are Base64 of a JSON object with
 * status (1 = done) and return_msg. Paths: /User/user_login, anti_addiction, offline, real_name_auth,
 * checkAccount, verify_sms, user_register, phone_register; /Role/update_role, save_role. Seeded users:
 * player01/pass01 (10001), player02/pass02 (10002); SMS code 246810 for 13800000001.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PaySdkBackend implements HttpHandler {

    static final String SIGN_KEY = "stubsignkey";

    /** The users by account (account, password, user_id, token, avatar, email); registration adds to them. */
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<String, JSONObject>();
    /** The SMS code last sent to each phone. */
    private static final Map<String, String> SMS_CODES = new HashMap<String, String>();

    static {
        seed("player01", "pass01", "10001", "tk10001a7", "http://127.0.0.1:18080/paysdk/avatar/10001.png", "player01@example.com");
        seed("player02", "pass02", "10002", "tk10002c3", "http://127.0.0.1:18080/paysdk/avatar/10002.png", "player02@example.com");
        SMS_CODES.put("13800000001", "246810");
    }

    private static void seed(String account, String password, String userId, String token, String avatar, String email) {
        JSONObject user = new JSONObject();
        try {
            user.put("account", account).put("password", password).put("user_id", userId).put("token", token)
                    .put("avatar", avatar).put("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        USERS.put(account, user);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/paysdk".length());
        JSONObject request = signedRequest(exchange);
        StubServer.record("paysdk " + path + " " + (request == null ? "bad signature" : request.toString()));
        try {
            JSONObject reply = request == null ? result(0, "签名错误") : answer(path, request);
            if (reply == null) {
                StubServer.reply(exchange, 404, "text/plain", "unknown path " + exchange.getRequestURI());
            } else {
                encodedReply(exchange, reply);
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        String missing = missing(request, FIELDS.get(path));
        if (missing != null) {
            return result(0, "缺少参数" + missing);
        }
        JSONObject user = request.has("user_id") ? byUserId(request.getString("user_id")) : USERS.get(request.optString("account"));
        switch (path) {
            case "/User/user_login":
                if (user == null) {
                    return result(0, "账号不存在");
                }
                if (!user.getString("password").equals(request.getString("password"))) {
                    return result(0, "密码错误");
                }
                JSONObject reply = result(1, "登录成功");
                for (String key : new String[]{"user_id", "token", "avatar", "email"}) {
                    reply.put(key, user.getString(key));
                }
                return reply;
            case "/User/anti_addiction":
                return user == null ? result(0, "账号不存在") : result(1, user.getString("account") + "在线计时开始");
            case "/User/offline":
                return user == null ? result(0, "用户不存在") : result(1, user.getString("account") + "已下线");
            case "/User/real_name_auth":
                if (user == null) {
                    return result(0, "用户不存在");
                }
                return request.getString("idcard").matches("\\d{17}[\\dXx]") ? result(1, "认证成功") : result(0, "身份证号码格式错误");
            case "/Role/update_role":
                String field = "1".equals(request.getString("type")) ? "role_name" : "2".equals(request.getString("type")) ? "role_level" : null;
                if (user == null || field == null || request.optString(field).isEmpty()) {
                    return result(0, user == null ? "用户不存在" : "修改失败");
                }
                return result(1, "修改成功");
            case "/Role/save_role":
                return user == null ? result(0, "用户不存在") : result(1, "角色已保存");
            case "/User/checkAccount":
                return USERS.containsKey(request.getString("account")) ? result(2, "账号已存在") : result(1, "可以注册");
            case "/User/verify_sms":
                return request.getString("code").equals(SMS_CODES.get(request.getString("phone"))) ? result(1, "验证成功") : result(2, "验证码错误");
            case "/User/user_register":
                return register(request.getString("account"), request.getString("password"));
            case "/User/phone_register":
                if (!request.getString("code").equals(SMS_CODES.get(request.getString("phone")))) {
                    return result(0, "验证码错误");
                }
                return register(request.getString("phone"), request.getString("password"));
            default:
                return null;
        }
    }

    /** The fields each path needs. */
    private static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();

    static {
        FIELDS.put("/User/user_login", new String[]{"account", "password"});
        FIELDS.put("/User/anti_addiction", new String[]{"account", "game_id"});
        FIELDS.put("/User/offline", new String[]{"user_id", "game_id"});
        FIELDS.put("/User/real_name_auth", new String[]{"idcard", "real_name", "user_id", "game_id"});
        FIELDS.put("/Role/update_role", new String[]{"user_id", "game_id", "type"});
        FIELDS.put("/Role/save_role", new String[]{"user_id", "game_id", "server_name", "role_id", "role_name", "role_level"});
        FIELDS.put("/User/checkAccount", new String[]{"account", "game_id"});
        FIELDS.put("/User/verify_sms", new String[]{"code", "phone", "game_id"});
        FIELDS.put("/User/user_register", new String[]{"account", "password", "game_id"});
        FIELDS.put("/User/phone_register", new String[]{"phone", "code", "password", "game_id"});
    }

    static String missing(JSONObject request, String[] fields) {
        for (String field : fields == null ? new String[0] : fields) {
            if (request.optString(field).isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /** Whether the token is the one this user logs in with (for the pay flow's stand-in). */
    static synchronized boolean isSession(String userId, String token) throws JSONException {
        JSONObject user = byUserId(userId);
        return user != null && user.getString("token").equals(token);
    }

    private static JSONObject byUserId(String userId) throws JSONException {
        for (JSONObject user : USERS.values()) {
            if (user.getString("user_id").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject register(String account, String password) throws JSONException {
        if (USERS.containsKey(account)) {
            return result(0, "账号已存在");
        }
        String userId = String.valueOf(10001 + USERS.size());
        seed(account, password, userId, "tk" + md5(account + userId).substring(0, 7), "", "");
        return result(1, "注册成功").put("user_id", userId);
    }

    static JSONObject result(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("return_msg", message);
    }

    /** The request's parameters, or null when the body is not a signed request or its md5_sign is wrong. */
    static JSONObject signedRequest(HttpExchange exchange) throws IOException {
        try {
            String body = StubServer.body(exchange).trim();
            JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
            String expected = md5(StubServer.signedContent(json).trim() + SIGN_KEY);
            return expected.equals(json.optString("md5_sign")) ? json : null;
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    /** Answers with the SDK's encoded reply. */
    static void encodedReply(HttpExchange exchange, JSONObject reply) throws IOException {
        StubServer.reply(exchange, 200, "text/plain",
                Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
