/*
 * Stand-in for the game's web server (the game page of the settings' game_url, its images and
 * downloads); part of StubServer.
 *   /game/index.html        the game page: buttons that call the app's "h5shell" bridge, and the
 *                           h5shell_* functions that the app calls back
 *   /game/.../NAME.png      a one-colour 64 x 64 PNG (images, guide pages), its colour computed from NAME
 *   /game/files/NAME        a download of size=N bytes (65536), each byte computed from NAME and its offset
 * What it serves is recorded as "game GET <path> <bytes>".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

class GameBackend implements HttpHandler {

    static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>dabao</title></head><body>\n"
            + "<p id=\"state\">未登录</p>\n"
            + "<button onclick=\"h5shell.thirdlogin(0)\">QQ登录</button>\n"
            + "<button onclick=\"h5shell.thirdlogin(1)\">微信登录</button>\n"
            + "<button onclick=\"h5shell.jsInterface('大宝', '一起来玩大宝', here('images/icon.png'), location.href)\">分享</button>\n"
            + "<button onclick=\"pay('WEIXIN')\">微信支付</button>\n"
            + "<button onclick=\"pay('ALIPAY')\">支付宝支付</button>\n"
            + "<button onclick=\"h5shell.xiguSDKLogin()\">SDK登录</button>\n"
            + "<button onclick=\"h5shell.xiguSDKPay(JSON.stringify({amount: 6, extend_info: 'order' + Date.now(),"
            + " product_name: '元宝', product_desc: '60元宝', game_sever_id: '1'}))\">SDK支付</button>\n"
            + "<button onclick=\"h5shell.StartRecording('room1', '1', user ? user.openid : '')\">录音</button>\n"
            + "<button onclick=\"h5shell.StopRecording()\">发送语音</button>\n"
            + "<button onclick=\"h5shell.CancleRecording()\">取消录音</button>\n"
            + "<button onclick=\"h5shell.chatqq('10001')\">客服QQ</button>\n"
            + "<button onclick=\"h5shell.chatQQGroup('dabaogroupkey')\">加入QQ群</button>\n"
            + "<button onclick=\"h5shell.callservice('4000000000')\">客服电话</button>\n"
            + "<button onclick=\"h5shell.clearCache()\">清除缓存</button>\n"
            + "<a href=\"files/dabao.apk\">下载游戏包</a>\n"
            + "<img src=\"images/icon.png\" alt=\"长按保存\">\n"
            + "<script>\n"
            + "var user = null;\n"
            + "function show(text) { document.getElementById('state').textContent = text; }\n"
            + "function here(path) { return location.href.replace(/[^\\/]*$/, path); }\n"
            + "function pay(type) {\n"
            + "  var order = 'order' + Date.now();\n"
            + "  h5shell.h5shellPurchase(order, '元宝', '60元宝', 'gem60', 1, type, 'CNY', 6);\n"
            + "  h5shell.payType(JSON.stringify({order: order, amount: 6}), type, 'h5pay_cb');\n"
            + "}\n"
            + "function h5shell_login(openid, nickname, icon, type) {\n"
            + "  user = {openid: openid, nickname: nickname, icon: icon, type: type};\n"
            + "  h5shell.saveGameToken(JSON.stringify(user));\n"
            + "  h5shell.h5shellLoginSuccess(openid);\n"
            + "  show(nickname + ' 已登录');\n"
            + "}\n"
            + "function h5shell_automatic_login(data) { user = data; show(data.nickname + ' 自动登录'); }\n"
            + "function h5shell_reLogin() { user = null; show('未登录'); }\n"
            + "function h5shell_share_callback(status) { show(['', '分享成功', '分享失败', '分享取消'][status]); }\n"
            + "function h5shell_android_imei(imei) { show('设备码 ' + (imei || '')); }\n"
            + "function h5shell_application_info(imei, channel, gameId, ok) { show('渠道 ' + channel + ' 游戏 ' + gameId); }\n"
            + "function h5pay_cb(code) { show('支付结果 ' + code); }\n"
            + "</script></body></html>\n";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data;
        String type;
        if (path.equals("/game/") || path.equals("/game/index.html")) {
            data = PAGE.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            int size = 64;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    image.setRGB(x, y, name.hashCode() & 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            data = png.toByteArray();
            type = "image/png";
        } else if (path.startsWith("/game/files/") && !name.isEmpty()) {
            data = new byte[Math.min(size(query, 65536), 16 << 20)];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (name.hashCode() + i * 31);
            }
            type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        } else {
            StubServer.record("game " + exchange.getRequestMethod() + " " + path + " unknown");
            StubServer.reply(exchange, 404, "text/plain", "unknown path " + path);
            return;
        }
        StubServer.record("game " + exchange.getRequestMethod() + " " + path + " " + data.length);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static int size(Map<String, String> query, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(query.get("size")));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
