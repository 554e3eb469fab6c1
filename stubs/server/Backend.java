// Stub server part standing in for the app's own backend: account check, login (which opens a
// session cookie), user profiles, notifications about a designer's effects, likes, and the
// douyin code image of an effect. Accounts come from data/users.txt, effects from
// data/effects.txt; sessions, likes and read notifications are kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static server.StubServer.baseUrl;
import static server.StubServer.params;
import static server.StubServer.quote;
import static server.StubServer.send;
import static server.StubServer.sendError;
import static server.StubServer.sendJson;

class Backend {
    static final int INVALID_MOBILE = 1001;
    static final int ALREADY_REGISTERED = 1003;
    static final int USER_NOT_FOUND = 1004;
    static final int NOT_LOGGED_IN = 1005;
    static final int EFFECT_NOT_FOUND = 2004;
    static final int BAD_REQUEST = 4000;

    private static final Pattern MOBILE = Pattern.compile("\\+\\d{1,4} \\d{5,15}");
    private static final String SESSION = "sessionid";

    private static class User {
        long id;
        String name, mobile;
        /**
         * Designed effect id to its review status.
         */
        Map<String, Integer> effects = new LinkedHashMap<>();
        /**
         * Whether the notification list has been fetched since the statuses were loaded.
         */
        boolean read;
    }

    /**
     * Effect id to its name.
     */
    private final Map<String, String> effects = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    /**
     * Effect id to the ids of the users who like it.
     */
    private final Map<String, Set<Long>> likes = new HashMap<>();
    private final String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    private long nextId = 2001;

    Backend(File dataDir) throws IOException {
        for (String[] f : table(new File(dataDir, "effects.txt"), 4)) {
            effects.put(f[2], f[3]);
        }
        for (String[] f : table(new File(dataDir, "users.txt"), 4)) {
            User u = new User();
            u.id = Long.parseLong(f[0]);
            u.name = f[1];
            u.mobile = f[2];
            for (String s : f[3].split(",")) {
                String[] kv = s.trim().split(":");
                u.effects.put(kv[0], Integer.parseInt(kv[1]));
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
    }

    private static List<String[]> table(File file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < columns) {
                continue;
            }
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            rows.add(f);
        }
        return rows;
    }

    void register(HttpServer http) {
        http.createContext("/api/effect/user/check", this::check);
        http.createContext("/api/effect/user/login", this::login);
        http.createContext("/api/effect/user/info", this::userInfo);
        http.createContext("/api/effect/notification/check", this::notificationCheck);
        http.createContext("/api/effect/notification/list", this::notificationList);
        http.createContext("/api/effect/likeAction", this::like);
        http.createContext("/api/effect/douyincode", this::douyinCode);
        http.createContext("/api/effect/image/", this::image);
    }

    /**
     * GET mobile ("+<country code> <number>"): whether it may log in.
     */
    private void check(HttpExchange ex) throws IOException {
        String mobile = params(ex).get("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            sendError(ex, INVALID_MOBILE, "invalid mobile: " + mobile);
        } else {
            sendJson(ex, "{\"status_code\":0,\"message\":\"success\"}");
        }
    }

    /**
     * POST mobile, registering (only "true" is sent): signs the mobile in, opening an account for
     * an unknown one; registering is refused for a mobile that has one. The session is the
     * request's sessionid cookie, or a new one that the answer sets.
     */
    private void login(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String mobile = p.get("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            sendError(ex, INVALID_MOBILE, "invalid mobile: " + mobile);
            return;
        }
        synchronized (this) {
            User user = null;
            for (User u : users.values()) {
                if (u.mobile.equals(mobile)) {
                    user = u;
                }
            }
            if (user != null && "true".equals(p.get("registering"))) {
                sendError(ex, ALREADY_REGISTERED, "mobile already registered");
                return;
            }
            if (user == null) {
                user = new User();
                user.id = nextId++;
                user.mobile = mobile;
                user.name = "user" + mobile.substring(mobile.length() - 4);
                users.put(user.id, user);
            }
            String session = session(ex);
            if (session == null) {
                session = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
            }
            sessions.put(session, user);
            sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"data\":{\"user_id\":" + user.id + "}}");
        }
    }

    /**
     * GET user_id: the public profile (no mobile).
     */
    private synchronized void userInfo(HttpExchange ex) throws IOException {
        User u = null;
        try {
            u = users.get(Long.parseLong(params(ex).get("user_id")));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) {
            sendError(ex, USER_NOT_FOUND, "user not found: " + params(ex).get("user_id"));
            return;
        }
        String avatar = baseUrl(ex) + "/api/effect/image/avatar/" + u.id + ".png";
        sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"data\":{\"id\":" + u.id
                + ",\"username\":" + quote(u.name) + ",\"createdAt\":" + quote(startTime)
                + ",\"avatarUri\":{\"uri\":\"avatar/" + u.id + "\",\"urlList\":[" + quote(avatar) + "]}}}");
    }

    /**
     * hasNew 1 when the signed-in user has review notifications not listed yet.
     */
    private synchronized void notificationCheck(HttpExchange ex) throws IOException {
        User u = sessions.get(session(ex));
        if (u == null) {
            sendError(ex, NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean hasNew = !u.read && !u.effects.isEmpty();
        sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"hasNew\":" + (hasNew ? 1 : 0) + "}");
    }

    /**
     * The review status of each effect the signed-in user designed; listing marks them read.
     */
    private synchronized void notificationList(HttpExchange ex) throws IOException {
        User u = sessions.get(session(ex));
        if (u == null) {
            sendError(ex, NOT_LOGGED_IN, "not logged in");
            return;
        }
        StringBuilder messages = new StringBuilder();
        for (Map.Entry<String, Integer> e : u.effects.entrySet()) {
            String icon = baseUrl(ex) + "/api/effect/image/effect/" + e.getKey() + ".png";
            messages.append(messages.length() == 0 ? "" : ",")
                    .append("{\"status\":").append(e.getValue())
                    .append(",\"content\":").append(quote(effects.get(e.getKey())))
                    .append(",\"create_time\":").append(quote(startTime))
                    .append(",\"file_url\":{\"uri\":\"effect/").append(e.getKey())
                    .append("\",\"url_list\":[").append(quote(icon)).append("]}}");
        }
        u.read = true;
        sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"messages\":[" + messages + "]}");
    }

    /**
     * POST uuid (effect id), type (1 like, 0 unlike) by the signed-in user; answers the new count.
     */
    private synchronized void like(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        User u = sessions.get(session(ex));
        String uuid = p.get("uuid");
        if (u == null) {
            sendError(ex, NOT_LOGGED_IN, "not logged in");
        } else if (!effects.containsKey(uuid)) {
            sendError(ex, EFFECT_NOT_FOUND, "effect not found: " + uuid);
        } else if (!"0".equals(p.get("type")) && !"1".equals(p.get("type"))) {
            sendError(ex, BAD_REQUEST, "bad type: " + p.get("type"));
        } else {
            Set<Long> likers = likes.computeIfAbsent(uuid, k -> new HashSet<>());
            if ("1".equals(p.get("type"))) {
                likers.add(u.id);
            } else {
                likers.remove(u.id);
            }
            sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"data\":{\"like_num\":" + likers.size()
                    + ",\"is_like\":" + likers.contains(u.id) + "}}");
        }
    }

    /**
     * The id of the user who designed the effect, or null.
     */
    synchronized String designerOf(String effectId) {
        for (User u : users.values()) {
            if (u.effects.containsKey(effectId)) {
                return String.valueOf(u.id);
            }
        }
        return null;
    }

    synchronized int likeNum(String effectId) {
        return likes.getOrDefault(effectId, new HashSet<>()).size();
    }

    /**
     * Whether the request's signed-in user likes the effect.
     */
    synchronized boolean isLiked(HttpExchange ex, String effectId) {
        User u = sessions.get(session(ex));
        return u != null && likes.getOrDefault(effectId, new HashSet<>()).contains(u.id);
    }

    /**
     * GET app_effect_id: the URL of the effect's code image.
     */
    private void douyinCode(HttpExchange ex) throws IOException {
        String id = params(ex).get("app_effect_id");
        if (!effects.containsKey(id)) {
            sendError(ex, EFFECT_NOT_FOUND, "effect not found: " + id);
            return;
        }
        String url = baseUrl(ex) + "/api/effect/image/code/" + id + ".png";
        sendJson(ex, "{\"status_code\":0,\"message\":\"success\",\"data\":{\"file_url\":{\"uri\":\"code/" + id
                + "\",\"url_list\":[" + quote(url) + "]}}}");
    }

    /**
     * /api/effect/image/<kind>/<id>.png: a code image shows the id's bits as an 8 x 8 grid of
     * dark cells inside a quiet border; an avatar or effect icon is one plain colour taken from
     * the id.
     */
    private void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/api/effect/image/".length()).split("/");
        long id;
        try {
            id = Long.parseLong(parts[1].replace(".png", ""));
        } catch (RuntimeException e) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        int cell = 16;
        BufferedImage image = new BufferedImage(10 * cell, 10 * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        if ("code".equals(parts[0])) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            long bits = id * 0x9E3779B97F4A7C15L;
            for (int i = 0; i < 64; i++) {
                if ((bits >>> i & 1) == 1) {
                    g.fillRect((1 + i % 8) * cell, (1 + i / 8) * cell, cell, cell);
                }
            }
        } else {
            g.setColor(Color.getHSBColor((id * 37 % 360) / 360f, 0.5f, 0.8f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static String session(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith(SESSION + "=")) {
                    return c.substring(SESSION.length() + 1);
                }
            }
        }
        return null;
    }
}
