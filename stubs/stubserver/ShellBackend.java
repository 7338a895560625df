/*
 * Stand-in for the shell's server (WelcomeActivity.URL, from the h5appshell_url setting); part of StubServer.
 * Form posts, JSON replies {status, return_code, data}: settings per apply_id (getSettings), token login
 * (tokenLogin), WeChat login by code (weChatLogin), QQ login by open_id and access_token (qqLogin); the
 * voice upload (upLoadRecord, multipart) keeps the file's name and size with its fields and replies
 * {code, msg, data}. Answers come from the seed data below; each login hands out a fresh token.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShellBackend implements HttpHandler {

    /** The settings (reply data) per apply_id. */
    private static final Map<String, JSONObject> SETTINGS = new HashMap<String, JSONObject>();
    /** The users by token, by WeChat code and by QQ open_id + access_token. */
    private static final Map<String, JSONObject> TOKENS = new HashMap<String, JSONObject>();
    private static final Map<String, JSONObject> WECHAT_CODES = new HashMap<String, JSONObject>();
    private static final Map<String, JSONObject> QQ_LOGINS = new HashMap<String, JSONObject>();
    private static int issued;
    private static int uploads;

    static {
        try {
            SETTINGS.put("1001", new JSONObject()
                    .put("versions", 1).put("down_url", "http://127.0.0.1:18080/game/files/dabao.apk").put("filesize", "12M")
                    .put("gif_icon_status", 1).put("electricity_remind_status", 1).put("electricity_remind_position", 3)
                    .put("game_url", "http://127.0.0.1:18080/game/index.html")
                    .put("guide_icon_status", 0).put("guide_icon_history", new JSONArray()
                            .put("http://127.0.0.1:18080/game/guide1.png").put("http://127.0.0.1:18080/game/guide2.png"))
                    .put("clear_cache_status", 1).put("somehow_screen_status", 0).put("float_ball_status", 1)
                    .put("app_pay_status", 1).put("device_id_status", 1).put("channel_info_status", 1));
            JSONObject wx = user("wx", "微信玩家", "oWx1001pla", "wxtoken1001");
            WECHAT_CODES.put("wxcode1001", wx);
            JSONObject qq = user("qq", "QQ玩家", "QQ8F3A1001", "qqtoken1001");
            QQ_LOGINS.put("QQ8F3A1001/qqaccess1001", qq);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject user(String type, String nickname, String openid, String token) throws JSONException {
        JSONObject user = new JSONObject().put("type", type).put("nickname", nickname).put("openid", openid)
                .put("icon", "http://127.0.0.1:18080/game/icon/" + openid + ".png");
        TOKENS.put(token, user);
        return user;
    }

    /** A test's own switch of one of apply_id 1001's settings (e.g. guide_icon_status). */
    public static synchronized void setSetting(String key, Object value) throws JSONException {
        SETTINGS.get("1001").put(key, value);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/shell/".length());
        try {
            if (path.equals("upLoadRecord")) {
                upload(exchange);
                return;
            }
            Map<String, String> form = StubServer.form(StubServer.body(exchange));
            StubServer.record("shell " + path + " " + form);
            JSONObject reply = answer(path, form);
            if (reply == null) {
                StubServer.reply(exchange, 404, "text/plain", "unknown path " + exchange.getRequestURI());
            } else {
                StubServer.reply(exchange, 200, "application/json", reply.toString());
            }
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private static synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "getSettings":
                JSONObject settings = SETTINGS.get(form.get("apply_id"));
                return settings == null ? failure("应用不存在：" + form.get("apply_id")) : ok(new JSONObject(settings.toString()));
            case "tokenLogin":
                return login(TOKENS.get(form.get("token")), "登录已失效");
            case "weChatLogin":
                return SETTINGS.containsKey(form.get("apply_id")) ? login(WECHAT_CODES.get(form.get("code")), "微信授权码无效")
                        : failure("应用不存在");
            case "qqLogin":
                return SETTINGS.containsKey(form.get("apply_id"))
                        ? login(QQ_LOGINS.get(form.get("open_id") + "/" + form.get("access_token")), "QQ授权无效") : failure("应用不存在");
            default:
                return null;
        }
    }

    /** The user's data with a fresh token, which token login then accepts too. */
    private static JSONObject login(JSONObject user, String failure) throws JSONException {
        if (user == null) {
            return failure(failure);
        }
        String token = "tk" + user.getString("openid") + "x" + (++issued);
        TOKENS.put(token, user);
        return ok(new JSONObject(user.toString()).put("token", token));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", 200).put("return_code", "成功").put("data", data);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("status", 400).put("return_code", message).put("data", new JSONObject());
    }

    /** multipart/form-data: the part "audio" is the file; apply_id, room_id, seat and user_id are fields. */
    private static void upload(HttpExchange exchange) throws IOException, JSONException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        // ISO-8859-1 keeps one char per byte, so lengths are the file's size in bytes.
        String body = new String(StubServer.bytes(exchange), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String file = null;
        int size = 0;
        if (at >= 0) {
            String boundary = "--" + type.substring(at + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int end = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (end < 0 || name < 0 || name > end) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(end + 4, part.length() - 2);
                int filename = part.indexOf("filename=\"");
                if (key.equals("audio") && filename >= 0 && filename < end) {
                    file = part.substring(filename + 10, part.indexOf('"', filename + 10));
                    size = value.length();
                } else {
                    fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        StubServer.record("shell upLoadRecord file=" + file + " size=" + size + " " + fields);
        JSONObject reply;
        synchronized (ShellBackend.class) {
            if (file == null || size == 0) {
                reply = new JSONObject().put("code", 400).put("msg", "语音文件为空");
            } else if (!SETTINGS.containsKey(fields.get("apply_id"))) {
                reply = new JSONObject().put("code", 400).put("msg", "应用不存在");
            } else {
                reply = new JSONObject().put("code", 200).put("msg", "上传成功").put("data", "voice" + (++uploads));
            }
        }
        StubServer.reply(exchange, 200, "application/json", reply.toString());
    }
}
