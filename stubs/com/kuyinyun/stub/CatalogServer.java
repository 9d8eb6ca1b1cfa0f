/**
 * Replacement for the kuyinyun ringtone catalog service (https://api.kuyinyun.com/p/...), which
 * is not served here: a loopback HTTP server that pages songs, video ringtones and sub-categories
 * built from catalog.tsv, and serves the media files beside it under /media/.
 */
package com.kuyinyun.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CatalogServer {
    private static final String DIR = "/com/kuyinyun/stub/";

    private final HttpServer server;
    private final ExecutorService executor;
    // catalog.tsv rows: categories (kind, id, name, count[, parent]) and named values (title, singer...)
    private final List<String[]> cats = new ArrayList<>();
    private final Map<String, List<String[]>> values = new HashMap<>();

    private CatalogServer(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CatalogServer.class.getResourceAsStream(DIR + "catalog.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f[0].equals("song") || f[0].equals("video")) cats.add(f);
                else values.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "catalog-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/p/", this::api);
        server.createContext("/media/", this::media);
        server.start();
    }

    public static CatalogServer start(int port) {
        try {
            return new CatalogServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        CatalogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
        System.out.println(s.url());
    }

    private String value(String key, int i) {
        List<String[]> list = values.get(key);
        // Names repeat by index: with three titles, n + off = 7 reads the second title (7 % 3 =
        // 1).
        return list.get(i % list.size())[1];
    }

    /** Item n of category c (kind "song" or "video"); c's position varies the names. */
    private Map<String, String> item(String[] c, int n, String base) {
        int off = cats.indexOf(c) * 5;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", c[1] + "-" + (n + 1));
        if (c[0].equals("song")) {
            m.put("title", value("title", n + off) + " " + (n + 1));
            m.put("singer", value("singer", n + off));
            // Every song gets the first cover and audio row, and its duration comes from that
            // audio row's third field, so all songs share one media file.
            m.put("imgurl", base + value("cover", 0));
            m.put("audiourl", base + value("audio", 0));
            m.put("duration", values.get("audio").get(0)[2]);
        } else {
            m.put("nm", value("vname", n + off) + " " + (n + 1));
            m.put("url", base + value("clip", 0));
            m.put("pvurl", base + value("preview", 0));
        }
        return m;
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String name = ex.getRequestURI().getPath().substring(3);
        String id = q.getOrDefault("id", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/media/";
        List<Object> all = new ArrayList<>();
        for (String[] c : cats) {
            if (name.equals("q_col_sub") && c.length > 4 && c[4].equals(id)) {
                Map<String, String> col = new LinkedHashMap<>();
                col.put("id", c[1]);
                col.put("name", c[2]);
                all.add(col);
            }
            boolean songs = c[0].equals("song");
            boolean search = name.equals("search") && songs;
            if (search || c[1].equals(id) && (name.equals("q_colres") && songs || name.equals("q_colres_vr") && !songs)) {
                String word = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                for (int n = 0; n < Integer.parseInt(c[3]); n++) {
                    Map<String, String> it = item(c, n, base);
                    if (!search || (it.get("title") + "\n" + it.get("singer")).toLowerCase(Locale.ROOT).contains(word)) all.add(it);
                }
            }
        }
        int ps = Integer.parseInt(q.getOrDefault("ps", "20"));
        int from = Integer.parseInt(q.getOrDefault("px", "0")) * ps;
        Map<String, Object> out = new LinkedHashMap<>();
        // An empty list, a page past the end or a ps of zero or less leaves out the data key, so
        // the reply is {}.
        if (ps > 0 && from >= 0 && from < all.size()) {
            List<Object> page = all.subList(from, Math.min(all.size(), from + ps));
            out.put("data", name.equals("q_col_sub") ? Map.of("cols", page) : page);
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8), null);
    }

    private void media(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring(7);
        InputStream in = file.isEmpty() || file.contains("/") ? null : CatalogServer.class.getResourceAsStream(DIR + file);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        byte[] body;
        try (in) {
            body = in.readAllBytes();
        }
        String type = file.endsWith(".png") ? "image/png" : file.endsWith(".mp4") ? "video/mp4"
                : file.endsWith(".m4a") ? "audio/mp4" : "application/octet-stream";
        // "Range: bytes=a-[b]" gets a 206 with that slice, as players and preloaders ask for
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only "bytes=a-" or "bytes=a-b" is served as a slice, and other Range forms get the whole
        // file. b is clamped to the last byte, so a 100-byte file asked for bytes=90-200 sends
        // 90-99, and bytes=150- gives 416.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            int a = Integer.parseInt(r[0]);
            int b = r[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(r[1]));
            if (a > b) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                send(ex, 416, type, new byte[0], null);
            } else {
                byte[] part = new byte[b - a + 1];
                System.arraycopy(body, a, part, 0, part.length);
                send(ex, 206, type, part, "bytes " + a + "-" + b + "/" + body.length);
            }
            return;
        }
        send(ex, 200, type, body, null);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String contentRange) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
