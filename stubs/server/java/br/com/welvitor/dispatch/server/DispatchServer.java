/*
 * Stands in for the organisation's dispatch server (which can't be had here): a small working replacement
 * on the plain JDK HTTP server and Gson. It listens on 127.0.0.1 on a free port and serves, below the city
 * path (http://127.0.0.1:<port>/<city>/), the modules despacho-web, keeper/app and despacho/app plus
 * mobile-devices/device/enable. This file holds the HTTP plumbing, routing, session checks, form and
 * multipart parsing, JSON helpers and the API tests use; the handlers live in the *Api files by area.
 */
package br.com.welvitor.dispatch.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class DispatchServer {

    public static final String SEED = "server-seed.json";
    /** The fixed header BogcmSyncService sends on the sync calls; compared as given. */
    static final String SYNC_HEADER_NAME = "Ym9nY20tYXV0aCA";
    static final String SYNC_HEADER_VALUE = "QSBEZXVzIHRvZGEgYSBnbMOzcmlh";
    static final String EXPIRED = "Sua sessão expirou. Entre novamente.";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final ServerState st;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    volatile boolean stopped;

    private DispatchServer(ServerState st, int port) throws IOException {
        this.st = st;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dispatch-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        SessionApi.register(this);
        GarrisonApi.register(this);
        DispatchApi.register(this);
        BogcmApi.register(this);
    }

    // ================= API for tests and the start command =================

    /** Binds 127.0.0.1 on a free port and loads the seed from the class path. */
    public static DispatchServer start() {
        return start(0);
    }

    public static DispatchServer start(int port) {
        try (InputStream in = DispatchServer.class.getClassLoader().getResourceAsStream(SEED)) {
            InputStream src = in != null ? in : Files.newInputStream(Paths.get("stubs/server/resources", SEED));
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(src, StandardCharsets.UTF_8)).getAsJsonObject();
            DispatchServer s = new DispatchServer(new ServerState(seed), port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the dispatch server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app saves: http://127.0.0.1:<port>/<city>/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/" + st.city + "/";
    }

    /** The code typed into the enable screen for the i-th seed hash: <baseUrl>|<qrCodeHash> */
    public String enableCode(int i) {
        return baseUrl() + "|" + st.enableCodes.get(i).qrCodeHash;
    }

    /** The state; read it under the lock (see read). */
    public ServerState state() {
        return st;
    }

    /** Runs f on the state under the server's lock. */
    public <T> T read(Function<ServerState, T> f) {
        synchronized (st) {
            return f.apply(st);
        }
    }

    public void stop() {
        stopped = true;
        synchronized (st) {
            st.notifyAll();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** The central's side: sends a dispatch to a garrison (optionally supporting another dispatch or an SOS). */
    public ServerState.Dispatch centralDispatch(long garrisonId, String nature, Long supportForDispatchId, Long sosId) {
        synchronized (st) {
            return DispatchApi.central(this, garrisonId, nature, supportForDispatchId, sosId);
        }
    }

    /** The central's side: forms a garrison from a GarrisonDto JSON (as garrison/submit takes it); no device is in it yet. */
    public ServerState.Garrison centralGarrison(String garrisonDto) {
        synchronized (st) {
            JsonObject dto = JsonParser.parseString(garrisonDto).getAsJsonObject();
            // Formed at the central by the garrison's leader
            ServerState.Garrison g = GarrisonApi.submit(this, dto, lng(dto, "leaderId") == null ? 0 : lng(dto, "leaderId"));
            g.createdByMobile = false;
            g.hasMobile = false;
            return g;
        }
    }

    /** The central's side: acknowledges the garrison's panic. */
    public void ackPanic(long garrisonId, long userId) {
        synchronized (st) {
            for (ServerState.Panic p : st.garrison(garrisonId).panics)
                if (p.dtAck == null) {
                    p.dtAck = System.currentTimeMillis();
                    p.userIdAck = userId;
                }
        }
    }

    /** The citizen's phone side: a new location of an SOS event, pushed to subscribers. */
    public void addSosLocation(long sosId, double latitude, double longitude) {
        synchronized (st) {
            ServerState.SosLocation l = new ServerState.SosLocation();
            l.latitude = latitude;
            l.longitude = longitude;
            l.time = System.currentTimeMillis();
            st.sosEvent(sosId).locations.add(l);
            st.notifyAll();
        }
    }

    /** The network between devices and the server: while unreachable, every connection is dropped unanswered. */
    public void setReachable(boolean reachable) {
        unreachable = !reachable;
    }

    volatile boolean unreachable;

    public void setCurrentVersion(int version) {
        synchronized (st) {
            st.currentVersion = version;
        }
    }

    /** Starts the server, prints its base URL and an enable code, and keeps running. Optional arg: port. */
    public static void main(String[] args) throws InterruptedException {
        DispatchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Dispatch server: " + s.baseUrl());
        System.out.println("Enable code: " + s.enableCode(0));
        Thread.currentThread().join();
    }

    // ================= routing =================

    enum Access { SESSION, OPEN, SYNC, STREAM }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Access access;
        final Handler h;

        Route(String method, String pattern, Access access, Handler h) {
            this.method = method;
            this.segs = pattern.split("/");
            this.access = access;
            this.h = h;
        }

        Map<String, String> match(List<String> path) {
            if (path.size() != segs.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) params.put(segs[i].substring(1, segs[i].length() - 1), path.get(i));
                else if (!segs[i].equals(path.get(i))) return null;
            }
            return params;
        }
    }

    void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, Access.SESSION, h));
    }

    void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, Access.SESSION, h));
    }

    void route(String method, String pattern, Access access, Handler h) {
        routes.add(new Route(method, pattern, access, h));
    }

    private void serve(HttpExchange ex) {
        if (unreachable) {
            ex.close();
            return;
        }
        try {
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            if (path.isEmpty() || !path.get(0).equals(st.city)) throw Fail.dto(404, "city.not.found");
            path = path.subList(1, path.size());
            Route found = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> m = r.match(path);
                if (m == null) continue;
                pathKnown = true;
                if (r.method.equals(ex.getRequestMethod())) {
                    found = r;
                    params = m;
                    break;
                }
            }
            if (found == null) throw Fail.dto(pathKnown ? 405 : 404, pathKnown ? "method.not.allowed" : "not.found");
            Req req = new Req(this, ex, params);
            if (found.access == Access.STREAM) {
                synchronized (st) {
                    authenticate(req);
                }
                found.h.handle(req);
                return;
            }
            Reply reply;
            synchronized (st) {
                if (found.access == Access.SESSION) authenticate(req);
                if (found.access == Access.SYNC && !SYNC_HEADER_VALUE.equals(ex.getRequestHeaders().getFirst(SYNC_HEADER_NAME)))
                    throw Fail.dto(403, "bogcm.sync.forbidden");
                // Built under the lock: replies may hold JSON trees of the state.
                reply = toReply(found.h.handle(req));
            }
            send(ex, reply);
        } catch (Fail f) {
            send(ex, f.reply);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("message", String.valueOf(e));
            send(ex, Reply.json(500, o));
        } finally {
            ex.close();
        }
    }

    private void authenticate(Req r) {
        String token = r.cookie("access_token");
        ServerState.Session s = token == null ? null : st.sessions.get(token);
        if (s != null && s.expires < System.currentTimeMillis()) {
            st.sessions.remove(token);
            s = null;
        }
        if (s == null) {
            JsonObject o = new JsonObject();
            o.addProperty("message", EXPIRED);
            throw new Fail(Reply.json(401, o));
        }
        r.session = s;
        r.user = st.user(s.userId);
    }

    private Reply toReply(Object result) {
        if (result == null) return new Reply(200, null, new byte[0]);
        if (result instanceof Reply) return (Reply) result;
        if (result instanceof JsonElement) return Reply.json(200, (JsonElement) result);
        if (result instanceof String) return Reply.text(200, (String) result);
        if (result instanceof Number || result instanceof Boolean) return Reply.text(200, String.valueOf(result));
        return Reply.json(200, gson.toJsonTree(result));
    }

    private static void send(HttpExchange ex, Reply r) {
        try {
            if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
            for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        } catch (IOException ignore) {
            // the client went away
        }
    }

    // ================= request, reply, failures =================

    static final class Part {
        String name, filename, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        /** The field value: Retrofit's Gson converter writes String parts as JSON strings ("\"abc\""). */
        String value() {
            String text = text();
            if (contentType != null && contentType.contains("json") && text.startsWith("\"")) {
                try {
                    return JsonParser.parseString(text).getAsString();
                } catch (RuntimeException ignore) {
                    // not a JSON string after all
                }
            }
            return text;
        }
    }

    static final class Req {
        final DispatchServer server;
        final HttpExchange ex;
        final Map<String, String> params;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final byte[] body;
        ServerState.Session session;
        ServerState.User user;

        Req(DispatchServer server, HttpExchange ex, Map<String, String> params) throws IOException {
            this.server = server;
            this.ex = ex;
            this.params = params;
            this.query = decodeForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            else if (type != null && type.startsWith("multipart/"))
                parts.addAll(multipart(body, headerParam(type, "boundary")));
        }

        String cookie(String name) {
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            String value = null;
            if (cookies != null) for (String header : cookies)
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) value = kv[1];
                }
            return value;
        }

        String path(String name) {
            return params.get(name);
        }

        long pathLong(String name) {
            return parseLong(params.get(name), name);
        }

        String q(String name) {
            return query.get(name);
        }

        /** A form field or a text part of a multipart body. */
        String f(String name) {
            if (form.containsKey(name)) return form.get(name);
            Part p = part(name);
            return p == null ? null : p.value();
        }

        String req(String name) {
            String v = f(name);
            if (v == null) v = q(name);
            if (v == null || v.isEmpty()) throw Fail.dto(400, "missing." + name);
            return v;
        }

        long reqLong(String name) {
            return parseLong(req(name), name);
        }

        Part part(String name) {
            for (Part p : parts) if (name.equals(p.name)) return p;
            return null;
        }

        List<Part> files() {
            List<Part> files = new ArrayList<>();
            for (Part p : parts) if (p.filename != null) files.add(p);
            return files;
        }

        JsonElement json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw Fail.dto(400, "invalid.json");
            }
        }

        JsonElement partJson(String name) {
            Part p = part(name);
            if (p == null) throw Fail.dto(400, "missing." + name);
            try {
                return JsonParser.parseString(p.text());
            } catch (Exception e) {
                throw Fail.dto(400, "invalid.json");
            }
        }
    }

    static final class Reply {
        static final Reply STREAMED = new Reply(200, null, new byte[0]);
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, JsonElement e) {
            return new Reply(code, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int code, String s) {
            return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An error answer. text: the bare code (callers compare the body); dto: ErrorDto {code, message}; data: {data: {field: message}}. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }

        static Fail text(int code, String message) {
            return new Fail(Reply.text(code, message));
        }

        static Fail dto(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            return new Fail(Reply.json(code, o));
        }

        static Fail data(int code, String field, String message) {
            JsonObject data = new JsonObject();
            data.addProperty(field, message);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return new Fail(Reply.json(code, o));
        }
    }

    // ================= parsing =================

    static long parseLong(String s, String name) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw Fail.dto(400, "invalid." + name);
        }
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static String headerParam(String header, String name) {
        for (String p : header.split(";")) {
            String[] kv = p.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) {
                String v = kv[1].trim();
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String[] kv = line.split(":", 2);
                if (kv.length < 2) continue;
                if (kv[0].trim().equalsIgnoreCase("Content-Disposition")) {
                    p.name = headerParam(kv[1], "name");
                    p.filename = headerParam(kv[1], "filename");
                } else if (kv[0].trim().equalsIgnoreCase("Content-Type")) p.contentType = kv[1].trim();
            }
            p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ================= JSON and other helpers =================

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static Integer integer(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static Double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) if (i.isJsonObject()) l.add(i.getAsJsonObject());
        return l;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(s);
        return a;
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static String format(String pattern, TimeZone zone, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(new Date(ms));
    }

    static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    static final TimeZone LOCAL = TimeZone.getTimeZone("America/Sao_Paulo");

    /** ISO 8601 in UTC, as the app's ISO parsers and Gson's Date adapter read it. */
    static String iso(Long ms) {
        return ms == null ? null : format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UTC, ms);
    }

    /** DispatchModel.setStartDate reads "yyyy-MM-dd HH:mm:ss" in UTC. */
    static String utcPlain(Long ms) {
        return ms == null ? null : format("yyyy-MM-dd HH:mm:ss", UTC, ms);
    }

    /** Text shown to the user as is. */
    static String shown(Long ms) {
        return ms == null ? null : format("dd/MM/yyyy HH:mm", LOCAL, ms);
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String mime(String fileName, String partType) {
        String ext = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "mp3": return "audio/mpeg";
            default: return partType != null ? partType : "application/octet-stream";
        }
    }

    /** A small PNG: a filled circle of the given colour on white. */
    static byte[] png(int size, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0;
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean in = (x - c) * (x - c) + (y - c) * (y - c) <= c * c;
                int p = in ? rgb : 0xFFFFFF;
                raw.write(p >> 16 & 0xFF);
                raw.write(p >> 8 & 0xFF);
                raw.write(p & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
