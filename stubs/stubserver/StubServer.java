/*
 * Stand-in for the app's backends, which are not part of this project: the shell's server
 * (ShellBackend) with the game's page and files (GameBackend), the pay SDK's server (PaySdkBackend,
 * PayFlowBackend) and the base library's channel server (ChannelBackend). A plain HTTP server on loopback: every answer is computed from the request and
 * from the data the backends start with, and what it receives is kept (and printed) so that a run
 * can show it.
 *
 * Port 18080 (stub.port) serves the paths the manifest's h5appshell_url and SDK_URL point at. The
 * channel layer names the fixed https hosts sdk.example and sdk-host.example; the JVM's
 * hosts setting (jdk.net.hosts.file) maps them to loopback, so they are served on port 443,
 * with the key made at build time (stub.keystore, trusted through javax.net.ssl.trustStore).
 *
 * Alone (test-compile makes the key): mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

    public static final int PORT = Integer.getInteger("stub.port", 18080);
    private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static boolean started;

    private StubServer() {
    }

    /** Starts the server once per class loader; a port already taken (by an earlier start) is logged and skipped. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        serve(Scheme.HTTP, PORT);
        serve(Scheme.HTTPS, 443);
    }

    private enum Scheme { HTTP, HTTPS }

    private static void serve(Scheme kind, int port) {
        try {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            HttpServer server;
            if (kind == Scheme.HTTPS) {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                server = https;
            } else {
                server = HttpServer.create(address, 0);
            }
            server.createContext("/shell/", new ShellBackend());
            server.createContext("/game/", new GameBackend());
            server.createContext("/paysdk/", new PaySdkBackend());
            server.createContext("/paysdk/Pay/", new PayFlowBackend());
            server.createContext("/sdk.php", new ChannelBackend());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.out.println("[stub server] listening on " + kind.name().toLowerCase() + "://127.0.0.1:" + port);
        } catch (Exception e) {
            System.out.println("[stub server] port " + port + " not served: " + e);
        }
    }

    private static SSLContext tls() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-net/stub.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(path))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Keeps a line of what the server received, and prints it. */
    public static void record(String line) {
        received.add(line);
        System.out.println("[stub server] " + line);
    }

    /** What the server received so far, oldest first. */
    public static List<String> received() {
        return new ArrayList<String>(received);
    }

    static byte[] bytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange), StandardCharsets.UTF_8);
    }

    /** Parses an application/x-www-form-urlencoded body or query. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    /** The values of a signed request's fields other than md5_sign, joined in key order: what its md5_sign covers. */
    static String signedContent(JSONObject json) throws JSONException {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("md5_sign")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            content.append(json.getString(key));
        }
        return content.toString();
    }

    static void reply(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }
}
