// Stub server part standing in for the effect platform: panel lists with categories,
// check-update, effects by id, platform effect info, a studio device's current effect (set by a
// POST, read by polling), effect zips made from the data folder's effects/<id>/ files, and short
// links to effects.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.StubServer.baseUrl;
import static server.StubServer.params;
import static server.StubServer.quote;
import static server.StubServer.sendError;
import static server.StubServer.sendJson;

class EffectPlatform {
    static final int PANEL_NOT_FOUND = 2001;
    static final int EFFECT_NOT_FOUND = 2004;
    static final int STUDIO_NOT_BOUND = 1300;

    /**
     * One line of effects.txt: panel, category ("-" for none), id, name, then optional extra
     * types and hint.
     */
    private static class Entry {
        String panel, category, id, name, types = "", hint = "";
    }

    private final File dataDir;
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Studio device id to the effect it shows, and when that was set (epoch milliseconds, increasing
     * with each change).
     */
    private final Map<String, String> studioEffects = new ConcurrentHashMap<>();
    private final Map<String, Long> studioUpdatedAt = new ConcurrentHashMap<>();
    private final AtomicLong clock = new AtomicLong();

    private final Backend backend;

    EffectPlatform(File dataDir, Backend backend) throws IOException {
        this.dataDir = dataDir;
        this.backend = backend;
        for (String line : Files.readAllLines(new File(dataDir, "effects.txt").toPath())) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 4) {
                continue;
            }
            Entry e = new Entry();
            e.panel = f[0].trim();
            e.category = f[1].trim();
            e.id = f[2].trim();
            e.name = f[3].trim();
            for (String t : f.length > 4 ? f[4].trim().split(",") : new String[0]) {
                e.types += t.isEmpty() ? "" : "," + quote(t.trim());
            }
            e.hint = f.length > 5 ? f[5].trim() : "";
            entries.add(e);
        }
    }

    void register(HttpServer http) {
        http.createContext("/effect/api/effects", this::list);
        http.createContext("/effect/api/checkUpdate", this::checkUpdate);
        http.createContext("/effect/api/effect/list", this::byIds);
        http.createContext("/effect/api/platform/effect", this::platformEffect);
        http.createContext("/effect/api/studio/effect", this::studioEffect);
        http.createContext("/effect/api/download/", this::download);
        http.createContext("/s/", this::shortLink);
    }

    /**
     * /s/<id>: a short link to an effect, one redirect to its long link with the object_id.
     */
    private void shortLink(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/s/".length());
        if (effect(id) == null) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        ex.getResponseHeaders().set("Location", baseUrl(ex) + "/effect/share?object_id=" + id);
        StubServer.send(ex, 302, "text/plain", new byte[0]);
    }

    private List<Entry> panel(String panel) {
        List<Entry> result = new ArrayList<>();
        for (Entry e : entries) {
            if (e.panel.equals(panel)) {
                result.add(e);
            }
        }
        return result;
    }

    private Entry effect(String id) {
        for (Entry e : entries) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * A panel's version changes whenever its effects do.
     */
    private static String version(List<Entry> panel) {
        StringBuilder b = new StringBuilder();
        for (Entry e : panel) {
            b.append(e.category).append(e.id).append(e.name);
        }
        return Integer.toHexString(b.toString().hashCode());
    }

    private String json(HttpExchange ex, Entry e, String extra) {
        return "{\"id\":" + quote(e.id) + ",\"effect_id\":" + quote(e.id) + ",\"name\":" + quote(e.name)
                + ",\"type\":" + quote(e.panel) + ",\"types\":[" + quote(e.category) + e.types + "],\"hint\":" + quote(e.hint)
                + ",\"device_platform\":\"android\",\"file_url\":{\"uri\":" + quote(e.id) + ",\"url_list\":["
                + quote(baseUrl(ex) + "/effect/api/download/" + e.id + ".zip") + "]}"
                + ",\"icon_url\":{\"uri\":" + quote("effect/" + e.id) + ",\"url_list\":["
                + quote(baseUrl(ex) + "/api/effect/image/effect/" + e.id + ".png") + "]}" + extra + "}";
    }

    private String array(HttpExchange ex, List<Entry> list) {
        StringBuilder b = new StringBuilder("[");
        for (Entry e : list) {
            b.append(b.length() > 1 ? "," : "").append(json(ex, e, ""));
        }
        return b.append("]").toString();
    }

    private void list(HttpExchange ex) throws IOException {
        String panelName = params(ex).get("panel");
        List<Entry> panel = panel(panelName);
        if (panel.isEmpty()) {
            sendError(ex, PANEL_NOT_FOUND, "panel not found: " + panelName);
            return;
        }
        Map<String, List<Entry>> categories = new LinkedHashMap<>();
        for (Entry e : panel) {
            if (!"-".equals(e.category)) {
                categories.computeIfAbsent(e.category, k -> new ArrayList<>()).add(e);
            }
        }
        StringBuilder category = new StringBuilder("[");
        for (Map.Entry<String, List<Entry>> c : categories.entrySet()) {
            category.append(category.length() > 1 ? "," : "").append("{\"id\":").append(quote(c.getKey()))
                    .append(",\"name\":").append(quote(c.getKey())).append(",\"effects\":")
                    .append(array(ex, c.getValue())).append("}");
        }
        sendJson(ex, "{\"status_code\":0,\"data\":{\"version\":" + quote(version(panel)) + ",\"panel\":"
                + quote(panelName) + ",\"effects\":" + array(ex, panel) + ",\"category\":" + category + "]}}");
    }

    private void checkUpdate(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        List<Entry> panel = panel(p.get("panel"));
        if (panel.isEmpty()) {
            sendError(ex, PANEL_NOT_FOUND, "panel not found: " + p.get("panel"));
            return;
        }
        boolean updated = !version(panel).equals(p.get("version"));
        sendJson(ex, "{\"status_code\":0,\"updated\":" + updated + "}");
    }

    private void byIds(HttpExchange ex) throws IOException {
        List<Entry> found = new ArrayList<>();
        String ids = params(ex).get("effect_ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Entry e = effect(id);
            if (e != null) {
                found.add(e);
            }
        }
        sendJson(ex, "{\"status_code\":0,\"data\":" + array(ex, found) + "}");
    }

    /**
     * An effect with a designer (the backend's) may be liked and shared; its likes are the backend's.
     */
    private void sendStudioEffect(HttpExchange ex, Entry e, long updatedAt) throws IOException {
        String designer = backend.designerOf(e.id);
        sendJson(ex, "{\"status_code\":0,\"data\":" + json(ex, e, ",\"app_effect_id\":" + e.id
                + ",\"updated_at\":\"" + updatedAt + "\",\"designer_id\":" + quote(designer)
                + ",\"like_num\":" + backend.likeNum(e.id) + ",\"is_like\":" + backend.isLiked(ex, e.id)
                + ",\"is_share\":" + (designer != null) + ",\"is_digg\":" + (designer != null)) + "}");
    }

    /**
     * By app_effect_id, or by effect_uuid when that is "0".
     */
    private void platformEffect(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String id = p.get("app_effect_id");
        if (id == null || "0".equals(id)) {
            id = p.get("effect_uuid");
        }
        Entry e = effect(id);
        if (e == null) {
            sendError(ex, EFFECT_NOT_FOUND, "effect not found: " + id);
        } else {
            sendStudioEffect(ex, e, 0);
        }
    }

    /**
     * GET: the effect the studio device shows. POST studio_device_id, effect_id: the studio shows
     * that effect now; without effect_id the studio lets the device go.
     */
    private void studioEffect(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String device = p.get("studio_device_id");
        if ("POST".equals(ex.getRequestMethod()) && device != null && p.get("effect_id") == null) {
            studioEffects.remove(device);
            sendJson(ex, "{\"status_code\":0}");
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            if (device == null || effect(p.get("effect_id")) == null) {
                sendError(ex, EFFECT_NOT_FOUND, "effect not found: " + p.get("effect_id"));
                return;
            }
            studioEffects.put(device, p.get("effect_id"));
            studioUpdatedAt.put(device, clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())));
            sendJson(ex, "{\"status_code\":0}");
            return;
        }
        String id = device == null ? null : studioEffects.get(device);
        if (id == null) {
            sendError(ex, STUDIO_NOT_BOUND, "studio device not found: " + device);
        } else {
            sendStudioEffect(ex, effect(id), studioUpdatedAt.get(device));
        }
    }

    /**
     * /effect/api/download/<id>.zip: the files of effects/<id>/, zipped.
     */
    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/effect/api/download/".length());
        File dir = new File(new File(dataDir, "effects"), name.replace(".zip", ""));
        if (!dir.isDirectory() || name.contains("/") || name.contains("..")) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addFiles(zip, dir, "");
        }
        StubServer.send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static void addFiles(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
