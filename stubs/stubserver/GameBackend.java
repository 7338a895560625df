/*
 * Stand-in for the game's web server (the game page of the settings' game_url, its images and
 * downloads); part of StubServer.
 *   /game/index.html        the game page: a plain page with a title and a line of text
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

    static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>dabao</title></head><body>\n"
            + "<h1>dabao</h1>\n<p>游戏页面</p>\n</body></html>\n";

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
