// Stand-in for the app update server (UpdateFun's version check and APK download), answered from data/update.properties.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * GET /update/latest?app_id=..&api_token=.. answers {"version_code", "version_name", "changelog",
 * "apk_url"}; GET /update/apk?app_id=.. sends the APK file. An unknown app id or token gets 403.
 */
public class UpdateServer implements HttpHandler {
    private final File dataDir;

    public UpdateServer(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Properties release = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, "update.properties")), StandardCharsets.UTF_8)) {
            release.load(reader);
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (!release.getProperty("app_id").equals(query.get("app_id"))) {
            send(exchange, 403, "application/json", "{\"error\":\"unknown app\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/update/latest")) {
            if (!release.getProperty("api_token").equals(query.get("api_token"))) {
                send(exchange, 403, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String apkUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/apk?app_id=" + query.get("app_id");
            String json = "{\"version_code\":" + Integer.parseInt(release.getProperty("version_code"))
                    + ",\"version_name\":" + quote(release.getProperty("version_name"))
                    + ",\"changelog\":" + quote(release.getProperty("changelog"))
                    + ",\"apk_url\":" + quote(apkUrl) + "}";
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/update/apk")) {
            send(exchange, 200, "application/vnd.android.package-archive",
                    Files.readAllBytes(new File(dataDir, release.getProperty("apk_file")).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
