/*
 * STAND-IN: a small local replacement for the app's backend (customer-app-api), for runs and tests on this machine.
 * It is not the real server: it answers the request shapes the app sends and the reply shapes the app parses
 * ({code, msg, data}; code 0 success, 3000 session ended), doing the work on the data in seed.json (accounts, SMS
 * codes it logs, sessions, phone binding, attendance cache and offline uploads, files, face compare, messages, to-dos,
 * locations, videos, study tasks, red packets, update and privacy info). Its WebSocket end is in StandInSocket.java.
 * Start: StandInServer.start() (tests, start runner) or main (README, "Stand-in server").
 */
package server;

import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** Default seed, relative to the project directory (where Maven and the start runner run). */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final String API = "/customer-app-api/api/";

    private static StandInServer shared;

    /** Starts (once per process) on a free loopback port with the default seed; returns the API base URL. */
    public static synchronized String start() {
        if (shared == null) shared = start(Path.of(System.getProperty("standin.seed", DEFAULT_SEED)), 0);
        return shared.baseUrl();
    }

    /** The server that start() started, or null. */
    public static synchronized StandInServer running() { return shared; }

    public static StandInServer start(Path seed, int port) {
        try {
            StandInServer s = new StandInServer(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
            s.socket = StandInSocket.open(s);
            log("listening on " + s.baseUrl() + " and " + s.wsUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    public static void main(String[] args) {
        Path seed = Path.of(args.length > 0 ? args[0] : DEFAULT_SEED);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        start(seed, port);
    }

    // ---- state ----
    final JsonObject db;
    private HttpServer http;
    private StandInSocket socket;
    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, String> sessions = new ConcurrentHashMap<>();      // session id -> user id
    private final Map<String, String> sessionDevice = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>(); // phone -> {code, expiry ms}
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> changeBindFailures = new ConcurrentHashMap<>();
    private final Map<String, String> studyTokens = new ConcurrentHashMap<>(); // token -> worker id
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StandInServer(JsonObject seed) {
        db = seed;
        for (String k : Arrays.asList("users", "projects", "groups", "records", "failedRecords", "messages", "todos",
                "videos", "tasks", "redPackets", "logs", "watches", "likes", "completions", "receipts", "locations"))
            if (!db.has(k)) db.add(k, new JsonArray());
        if (db.has("files"))
            for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
                files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        routes();
    }

    public String rootUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public String baseUrl() { return rootUrl() + API.substring(1); }
    /** WebSocket address; the app appends the plain session id. */
    public String wsUrl() { return socket.url(); }

    public void stop() {
        http.stop(0);
        socket.close();
        synchronized (StandInServer.class) { if (shared == this) shared = null; }
    }

    static void log(String s) { System.out.println("[stand-in server] " + s); }

    // ---- request plumbing ----
    interface Route { Object answer(Req r) throws ApiError; }

    static final class ApiError extends Exception {
        final int code;
        final Object data;
        ApiError(int code, String msg) { this(code, msg, null); }
        ApiError(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> partNames = new HashMap<>();
        JsonElement json;
        String sessionId;

        Req(HttpExchange ex, String path, byte[] body) {
            this.ex = ex;
            this.path = path;
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            if (type.contains("multipart/")) multipart(body, type);
            else if (type.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (body.length > 0) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject())
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
                            if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                } catch (RuntimeException ignored) { /* not JSON */ }
            }
            sessionId = session(ex);
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private void multipart(byte[] body, String type) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name");
                if (name == null) continue;
                String file = attr(headers, "filename");
                if (file != null) {
                    parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    partNames.put(name, file);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        /** A parameter from the query, form, JSON body or multipart fields; failing those, a header of that name. */
        String p(String name) {
            String v = params.get(name);
            return v != null ? v : ex.getRequestHeaders().getFirst(name);
        }

        String need(String name) throws ApiError {
            String v = p(name);
            if (v == null || v.isEmpty()) throw new ApiError(1, "缺少参数 " + name);
            return v;
        }

        double d(String name) throws ApiError {
            try { return Double.parseDouble(need(name)); } catch (NumberFormatException e) { throw new ApiError(1, "参数错误 " + name); }
        }

        JsonObject user() throws ApiError {
            String uid = sessionId == null ? null : sessions.get(sessionId);
            JsonObject u = uid == null ? null : find("users", "id", uid);
            if (u == null) throw new ApiError(3000, "登录已失效，请重新登录");
            return u;
        }

        JsonObject worker() throws ApiError { return user().getAsJsonObject("worker"); }
        String workerId() throws ApiError { return worker().get("id").getAsString(); }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** The session id: header sessionId / token / Authorization (optionally "Bearer "), else cookie JSESSIONID. */
    private static String session(HttpExchange ex) {
        for (String h : new String[]{"sessionId", "token", "Authorization"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.isEmpty()) return v.startsWith("Bearer ") ? v.substring(7) : v;
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null)
            for (String c : cookies.split(";\\s*"))
                if (c.startsWith("JSESSIONID=")) return c.substring(11);
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            String key;
            if (path.startsWith(API)) key = path.substring(API.length());
            else if (path.equals("/api/open/pvcdoc/maxverno")) key = "privacy";
            else { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            Route route = routes.get(key);
            String rest = null;
            if (route == null)
                for (Map.Entry<String, Route> e : routes.entrySet())
                    if (e.getKey().endsWith("/") && key.startsWith(e.getKey())) {
                        route = e.getValue();
                        rest = key.substring(e.getKey().length());
                    }
            JsonObject reply = new JsonObject();
            if (route == null) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "stand-in server has no route " + key);
                reply.add("data", JsonNull.INSTANCE);
            } else {
                Req r = new Req(ex, key, body);
                if (rest != null) r.params.put("_rest", dec(rest));
                try {
                    Object data;
                    synchronized (this) { data = route.answer(r); }
                    reply.addProperty("code", 0);
                    reply.addProperty("msg", "success");
                    reply.add("data", gson.toJsonTree(data));
                } catch (ApiError e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("msg", e.getMessage());
                    reply.add("data", gson.toJsonTree(e.data));
                }
            }
            log(ex.getRequestMethod() + " " + key + " -> " + reply.get("code"));
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.equals("mp.tar") ? webBundle() : files.get(name);
        if (bytes == null) send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD"); // tells the length of the body it leaves out
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(bytes); }
    }

    // ---- data helpers ----
    JsonArray arr(String name) { return db.getAsJsonArray(name); }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : arr(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value))) out.add(o);
        }
        return out;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        if (o == null || !o.has(arrayKey)) return false;
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    String url(String file) { return file == null ? null : file.startsWith("http") ? file : rootUrl() + "files/" + file; }

    private String newId(String prefix) { return prefix + (++seq); }

    static Map<String, Object> page(List<?> items, String page, String size) {
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int n = size == null ? 20 : Math.max(1, Integer.parseInt(size));
        List<?> slice = items.subList(Math.min(items.size(), (p - 1) * n), Math.min(items.size(), p * n));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", p);
        m.put("rows", n);
        m.put("records", slice);
        m.put("list", slice);
        m.put("total", items.size());
        return m;
    }

    static Map<String, Object> list(List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", items);
        m.put("total", items.size());
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String login(Req r, JsonObject user) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, user.get("id").getAsString());
        String device = r.ex.getRequestHeaders().getFirst("DeviceUUID");
        if (device != null) sessionDevice.put(sid, device);
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
        log("session " + sid + " for " + s(user, "userName"));
        return sid;
    }

    private void sendCode(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        // No SMS is sent: the code only goes to the log and is kept for sentCode, whereas SMS
        // login delivers it to the phone.
        log("SMS to " + phone + ": verification code " + code);
    }

    /** The code last sent to phone and not yet used (what the user reads in the SMS); null if none. */
    public String sentCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    private void checkCode(String phone, String code) throws ApiError {
        String[] sent = smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiError(1, "验证码已过期，请重新获取");
        if (!sent[0].equals(code)) throw new ApiError(1, "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userName", "workCode", "mobile"}) o.add(k, u.get(k) == null ? JsonNull.INSTANCE : u.get(k));
        o.addProperty("img", url(s(u, "img")));
        JsonObject w = u.getAsJsonObject("worker").deepCopy();
        w.addProperty("headImg", url(s(w, "headImg")));
        w.addProperty("imageUrl", url(s(w, "imageUrl")));
        w.remove("emergencyContacts");
        w.remove("medicalReport");
        w.remove("facePhoto");
        w.remove("locationAuth");
        w.remove("lastLocation");
        o.add("workerDTO", w);
        return o;
    }

    /**
     * Face compare (0 match, 1 mismatch, 2 no face photo): the photo matches when the face engine (the ArcSoft stand-in)
     * scores its face against the worker's stored face photo at 0.8 or more, so a re-encoded photo still matches.
     */
    private int compareFace(JsonObject worker, String imageUrl) {
        String stored = s(worker, "facePhoto");
        FaceFeature known = stored == null ? null : faceFeature(files.get(stored));
        if (known == null) return 2;
        String name = imageUrl == null ? null : imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        FaceFeature given = name == null ? null : faceFeature(files.get(name));
        FaceSimilar similar = new FaceSimilar();
        if (given != null) new FaceEngine().compareFaceFeature(known, given, similar);
        return similar.getScore() >= 0.8f ? 0 : 1;
    }

    /** The feature of the first face the engine finds in a picture (read with ImageIO, as BGR24), or null. */
    private static FaceFeature faceFeature(byte[] picture) {
        BufferedImage image;
        try { image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture)); } catch (IOException e) { image = null; }
        if (image == null) return null;
        int w = image.getWidth(), h = image.getHeight();
        byte[] bgr = new byte[w * h * 3];
        for (int i = 0; i < w * h; i++) {
            int rgb = image.getRGB(i % w, i / w);
            bgr[i * 3] = (byte) rgb;
            bgr[i * 3 + 1] = (byte) (rgb >> 8);
            bgr[i * 3 + 2] = (byte) (rgb >> 16);
        }
        FaceEngine engine = new FaceEngine();
        List<FaceInfo> faces = new ArrayList<>();
        engine.detectFaces(bgr, w, h, FaceEngine.CP_PAF_BGR24, faces);
        if (faces.isEmpty()) return null;
        FaceFeature feature = new FaceFeature();
        engine.extractFaceFeature(bgr, w, h, FaceEngine.CP_PAF_BGR24, faces.get(0), feature);
        return feature;
    }

    private String store(String name, byte[] bytes) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".bin";
        String file = "up-" + (++seq) + ext;
        files.put(file, bytes);
        return file;
    }

    // ---- geometry ----
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Distance in metres from the fence (0 inside). Fences: {type "00" circle center+radius, "01" polygon points}. */
    static double fenceDistance(JsonObject f, double lat, double lng) {
        if ("00".equals(s(f, "type"))) {
            JsonObject c = f.getAsJsonObject("center");
            double d = distance(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
            return Math.max(0, d - f.get("radius").getAsDouble());
        }
        JsonArray pts = f.getAsJsonArray("points");
        boolean inside = false;
        double min = Double.MAX_VALUE;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            JsonObject a = pts.get(i).getAsJsonObject(), b = pts.get(j).getAsJsonObject();
            double ay = a.get("latitude").getAsDouble(), ax = a.get("longitude").getAsDouble();
            double by = b.get("latitude").getAsDouble(), bx = b.get("longitude").getAsDouble();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
            min = Math.min(min, distance(lat, lng, ay, ax));
        }
        return inside ? 0 : min;
    }

    Map<String, Object> fenceShape(JsonObject f, Double distance) {
        boolean circle = "00".equals(s(f, "type"));
        return map("geoFenceName", s(f, "name"), "name", s(f, "name"), "geoFenceType", s(f, "type"), "type", s(f, "type"),
                "circleFence", circle ? map("id", s(f, "id"), "center", f.get("center"), "redius", f.get("radius").getAsInt()) : null,
                "polygonFence", circle ? null : map("id", s(f, "id"), "pointList", f.get("points")),
                "lineFence", null, "distance", distance, "match", distance != null && distance == 0);
    }

    JsonObject project(String id) { return find("projects", "id", id); }

    List<JsonObject> fencesOf(JsonObject ag) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject group = groupOfAttendance(s(ag, "id"));
        JsonObject p = group == null ? null : project(s(group, "projectId"));
        if (p != null && p.has("fences"))
            for (JsonElement e : p.getAsJsonArray("fences"))
                if (has(ag, "fenceIds", s(e.getAsJsonObject(), "id"))) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> beaconsOf(JsonObject ag) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject group = groupOfAttendance(s(ag, "id"));
        JsonObject p = group == null ? null : project(s(group, "projectId"));
        if (p != null && p.has("beacons"))
            for (JsonElement e : p.getAsJsonArray("beacons"))
                if (has(ag, "beaconIds", s(e.getAsJsonObject(), "majorId") + ":" + s(e.getAsJsonObject(), "minorId"))) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject attendanceGroup(String id) {
        JsonObject g = groupOfAttendance(id);
        if (g == null) return null;
        for (JsonElement e : g.getAsJsonArray("attendanceGroups"))
            if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject groupOfAttendance(String agId) {
        for (JsonElement e : arr("groups"))
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("attendanceGroups"))
                if (s(a.getAsJsonObject(), "id").equals(agId)) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> groupsOf(String workerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("groups")) if (has(e.getAsJsonObject(), "members", workerId)) out.add(e.getAsJsonObject());
        return out;
    }

    List<String> projectsOf(String workerId) {
        List<String> out = new ArrayList<>();
        for (JsonObject g : groupsOf(workerId)) if (!out.contains(s(g, "projectId"))) out.add(s(g, "projectId"));
        return out;
    }

    /** In range of the attendance group: inside one of its fences, or near one of its beacons. */
    boolean inRange(JsonObject ag, double lat, double lng, JsonObject beacon) {
        List<JsonObject> fences = fencesOf(ag);
        for (JsonObject f : fences) if (fenceDistance(f, lat, lng) == 0) return true;
        if (beacon != null && !beacon.isJsonNull())
            for (JsonObject b : beaconsOf(ag))
                if (s(b, "majorId").equals(s(beacon, "majorId")) && s(b, "minorId").equals(s(beacon, "minorId"))) return true;
        return fences.isEmpty() && beaconsOf(ag).isEmpty();
    }

    /** Location authorisation of a worker in a project ("01" open). */
    boolean authorized(JsonObject worker, String projectId) {
        return worker.has("locationAuth") && "01".equals(s(worker.getAsJsonObject("locationAuth"), projectId));
    }

    /** Records a location report; returns the status ("01" inside the project's fences, "00" outside). */
    Map<String, Object> reportLocation(JsonObject worker, String projectId, double lat, double lng) {
        JsonObject p = projectId == null ? null : project(projectId);
        if (p == null) for (String id : projectsOf(s(worker, "id"))) if (authorized(worker, id)) { p = project(id); break; }
        String status = "00";
        if (p != null && p.has("fences"))
            for (JsonElement f : p.getAsJsonArray("fences")) if (fenceDistance(f.getAsJsonObject(), lat, lng) == 0) status = "01";
        JsonObject loc = new JsonObject();
        loc.addProperty("latitude", lat);
        loc.addProperty("longitude", lng);
        loc.addProperty("time", System.currentTimeMillis());
        loc.addProperty("projectId", p == null ? null : s(p, "id"));
        loc.addProperty("status", status);
        worker.add("lastLocation", loc);
        arr("locations").add(gson.toJsonTree(map("workerId", s(worker, "id"), "projectId", s(loc, "projectId"),
                "time", loc.get("time").getAsLong(), "status", status)));
        return map("latitude", lat, "longitude", lng, "intervalTime", interval(), "status", status,
                "projectId", p == null ? null : s(p, "id"));
    }

    /**
     * Seconds today from the worker's reports in the project: {online, out of range, the current stretch out of range}.
     * A report counts from its time until the next one (the last until now), at most one report interval.
     */
    long[] locationTimes(String workerId, String projectId) {
        long now = System.currentTimeMillis();
        long from = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject l : all("locations", "workerId", workerId))
            if (projectId.equals(s(l, "projectId")) && l.get("time").getAsLong() >= from) reports.add(l);
        long online = 0, out = 0, stretch = 0;
        for (int i = 0; i < reports.size(); i++) {
            long t = reports.get(i).get("time").getAsLong();
            long span = Math.min((i + 1 < reports.size() ? reports.get(i + 1).get("time").getAsLong() : now) - t, interval());
            boolean outside = "00".equals(s(reports.get(i), "status"));
            online += span;
            if (outside) out += span;
            stretch = outside ? stretch + span : 0;
        }
        return new long[]{online / 1000, out / 1000, stretch / 1000};
    }

    long interval() { return db.has("locationIntervalSeconds") ? db.get("locationIntervalSeconds").getAsLong() * 1000 : 60000; }

    // ---- videos ----
    private Map<String, Object> video(JsonObject v, String workerId, String studyId) {
        JsonObject publisher = find("users", "id", s(v, "publisherUserId"));
        long watched = watched(workerId, s(v, "id"), studyId);
        int likes = 0;
        boolean liked = false;
        for (JsonObject l : all("likes", "videoId", s(v, "id"))) { likes++; liked |= s(l, "workerId").equals(workerId); }
        JsonObject task = studyId == null ? null : find("tasks", "studyId", studyId);
        boolean done = studyId != null && completed(workerId, studyId, s(v, "id"));
        Map<String, Object> m = map("id", s(v, "id"), "fileType", s(v, "fileType"), "extensionName", s(v, "extensionName"),
                "videoUrl", url(s(v, "file")), "planFinishSecond", v.get("planFinishSecond").getAsInt(),
                "documentStudyDuration", 0L, "videoWatchDurationStartPoint", watched, "didVideoMidwayFinishReport", false,
                "likeVideo", liked, "likeNum", likes, "viewCounts", all("watches", "videoId", s(v, "id")).size(),
                "description", s(v, "description"), "studyId", studyId, "studyCategory", s(task, "studyCategory"),
                "studyStatus", studyId == null ? null : done ? "01" : "00", "studyDescription", s(task, "description"),
                "publisher", publisher == null ? null : map("headImg", url(s(publisher, "img")), "name", s(publisher, "userName"), "userId", s(publisher, "id")),
                "videoTypeList", v.get("videoTypes"), "categories", v.get("categories"), "allCategory", false);
        return m;
    }

    /** Seconds the worker watched the video, within the study when one is named. */
    long watched(String workerId, String videoId, String studyId) {
        long sum = 0;
        for (JsonObject w : all("watches", "videoId", videoId))
            if (s(w, "workerId").equals(workerId) && (studyId == null || studyId.equals(s(w, "studyId")))) sum += w.get("seconds").getAsLong();
        return sum;
    }

    boolean completed(String workerId, String studyId, String videoId) {
        for (JsonObject c : all("completions", "studyId", studyId))
            if (s(c, "workerId").equals(workerId) && s(c, "videoId").equals(videoId)) return true;
        return false;
    }

    /** Task videos of the worker's projects: {task, video} pairs. */
    List<JsonObject[]> taskVideos(String workerId, String projectId) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject t : all("tasks", null, null)) {
            if (!projectsOf(workerId).contains(s(t, "projectId"))) continue;
            if (projectId != null && !projectId.equals(s(t, "projectId"))) continue;
            for (JsonElement id : t.getAsJsonArray("videoIds")) out.add(new JsonObject[]{t, find("videos", "id", id.getAsString())});
        }
        return out;
    }

    private void complete(String workerId, String studyId, String videoId) throws ApiError {
        JsonObject v = find("videos", "id", videoId);
        if (v == null || find("tasks", "studyId", studyId) == null) throw new ApiError(1, "学习任务不存在");
        if (!completed(workerId, studyId, videoId))
            arr("completions").add(gson.toJsonTree(map("workerId", workerId, "studyId", studyId, "videoId", videoId)));
    }

    private String today() { return java.time.LocalDate.now().toString(); }

    private Object faceSignIn(Req r, String imageUrl) throws ApiError {
        JsonObject w = r.worker();
        int result = compareFace(w, imageUrl);
        if (result != 0) throw new ApiError(1, result == 2 ? "未采集人脸照片" : "人脸比对不一致，签到失败");
        String token = Long.toHexString(random.nextLong());
        studyTokens.put(token, s(w, "id") + "@" + today());
        return map("token", token);
    }

    private JsonObject redPacket(String videoId, String studyId) {
        for (JsonObject p : all("redPackets", "videoId", videoId))
            if (studyId == null || studyId.equals(s(p, "studyId"))) return p;
        return null;
    }

    // ---- the front-end bundle, as a tar of seed webBundle files plus dist/list.json ----
    private byte[] webBundle() {
        JsonObject wb = db.getAsJsonObject("app").getAsJsonObject("webBundle");
        Map<String, byte[]> entries = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : wb.getAsJsonObject("files").entrySet()) {
            entries.put("dist/" + e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            names.add(e.getKey());
        }
        entries.put("dist/list.json", gson.toJson(map("list", names, "version", s(wb, "version"))).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] h = new byte[512];
            put(h, 0, e.getKey());
            put(h, 100, "0000644");
            put(h, 108, "0000000");
            put(h, 116, "0000000");
            put(h, 124, String.format("%011o", e.getValue().length));
            put(h, 136, String.format("%011o", System.currentTimeMillis() / 1000));
            Arrays.fill(h, 148, 156, (byte) ' ');
            h[156] = '0';
            put(h, 257, "ustar");
            put(h, 263, "00");
            int sum = 0;
            for (byte b : h) sum += b & 0xff;
            put(h, 148, String.format("%06o", sum));
            h[154] = 0;
            out.writeBytes(h);
            out.writeBytes(e.getValue());
            out.writeBytes(new byte[(512 - e.getValue().length % 512) % 512]);
        }
        out.writeBytes(new byte[1024]);
        return out.toByteArray();
    }

    private static void put(byte[] h, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, h, at, b.length);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- the table of routes ----
    private void routes() {
        // Accounts and sessions.
        routes.put("sys/loginTestAccount", r -> {
            for (JsonObject u : all("users", null, null))
                if (r.need("name").equals(s(u, "userName")) && r.need("pw").equals(s(u, "password")))
                    return map("sessionId", login(r, u));
            throw new ApiError(1, "账号或密码错误");
        });
        routes.put("sys/getLoginValidateCode", r -> {
            if (find("users", "mobile", r.need("mobileNumber")) == null) throw new ApiError(1, "该手机号未注册");
            sendCode(r.need("mobileNumber"));
            return null;
        });
        routes.put("sys/loginByMobileNumber", r -> {
            JsonObject u = find("users", "mobile", r.need("mobileNumber"));
            if (u == null) throw new ApiError(1, "该手机号未注册");
            checkCode(r.need("mobileNumber"), r.need("validateCode"));
            return map("sessionId", login(r, u));
        });
        routes.put("sys/login", r -> { // WeChat: the auth code names the WeChat account; a new one gets a user without phone
            String code = r.need("code");
            // The code itself is used as the account key, so the same code always reaches the same
            // user. WeChat's own codes are single-use, and a server exchanges them with WeChat for
            // the account's union id.
            JsonObject u = find("users", "wxUnionId", code);
            if (u == null) {
                u = new JsonObject();
                String id = newId("u");
                u.addProperty("id", id);
                u.addProperty("userName", "wx" + id);
                u.addProperty("workCode", "W" + id);
                u.add("mobile", JsonNull.INSTANCE);
                u.addProperty("wxUnionId", code);
                u.add("worker", gson.toJsonTree(map("id", newId("w"), "name", "微信用户", "userName", "wx" + id, "userId", id,
                        "workerCode", "W" + id, "phoneStatus", "00", "verbStatus", "00", "qrCodeUrl", "", "isUploadIdCard", "00", "wxUnionId", code)));
                arr("users").add(u);
            }
            return map("sessionId", login(r, u));
        });
        routes.put("sys/current", r -> userInfo(r.user()));
        routes.put("sys/removeBindedDevices", r -> { // ends other users' sessions on this device
            String uid = s(r.user(), "id");
            String device = sessionDevice.get(r.sessionId);
            if (device != null)
                sessions.entrySet().removeIf(e -> !e.getValue().equals(uid) && device.equals(sessionDevice.get(e.getKey())));
            return null;
        });
        routes.put("sys/getPhoneValidateCode/", r -> { r.user(); sendCode(r.need("_rest")); return null; });
        Route bind = r -> {
            JsonObject u = r.user();
            String phone;
            if (r.p("token") != null) { // one-key login: the carrier token names the phone (seed oneKeyTokens, or the number itself)
                String t = r.p("token");
                phone = db.has("oneKeyTokens") && db.getAsJsonObject("oneKeyTokens").has(t) ? s(db.getAsJsonObject("oneKeyTokens"), t) : t;
                if (!phone.matches("1\\d{10}")) throw new ApiError(1, "本机号码校验失败");
            } else {
                phone = r.need("mobileNumber");
                checkCode(phone, r.need("validateCode"));
            }
            JsonObject other = find("users", "mobile", phone);
            if (other != null && other != u) {
                JsonObject w = other.getAsJsonObject("worker");
                throw new ApiError(4412, "该手机号已绑定其他账号", map("id", s(other, "id"), "headImg", url(s(w, "headImg")),
                        "userName", s(w, "name"), "workerCode", s(w, "workerCode"), "mobileNumber", phone, "verbStatus", s(w, "verbStatus")));
            }
            u.addProperty("mobile", phone);
            u.getAsJsonObject("worker").addProperty("mobileNumber", phone);
            u.getAsJsonObject("worker").addProperty("phoneStatus", "01");
            return null;
        };
        routes.put("sys/bindAppPhone", bind);
        routes.put("phone/bind-app-phone-num", bind);
        routes.put("sys/changeBindAccount", r -> { // take over the account that holds the phone; returns its new session
            JsonObject u = r.user();
            String uid = s(u, "id");
            if (changeBindFailures.getOrDefault(uid, 0) >= 3) throw new ApiError(3423, "操作过于频繁，请联系客服");
            JsonObject target = find("users", "mobile", r.need("mobileNumber"));
            if (target == null) throw new ApiError(1, "该手机号未绑定账号");
            JsonObject tw = target.getAsJsonObject("worker");
            if ("01".equals(s(tw, "verbStatus"))) {
                if (r.p("imageUrl") == null) throw new ApiError(3909, "该账号已实名，请拍照验证");
                if (compareFace(tw, r.p("imageUrl")) != 0) {
                    changeBindFailures.merge(uid, 1, Integer::sum);
                    throw new ApiError(3910, "人脸比对不一致");
                }
            }
            if (u != target) {
                target.add("wxUnionId", u.get("wxUnionId"));
                tw.add("wxUnionId", u.get("wxUnionId"));
                u.add("wxUnionId", JsonNull.INSTANCE);
            }
            sessions.remove(r.sessionId);
            return login(r, target);
        });
        routes.put("account/get-sync-bill-project-counts", r -> map("counts", projectsOf(r.workerId()).size()));
        routes.put("sys/riskAuth", r -> r.user().has("riskAuth") && r.user().get("riskAuth").getAsBoolean());
        routes.put("sys/checkOnline", r -> null);
        routes.put("sys/reportLogs", r -> {
            arr("logs").add(gson.toJsonTree(map("workerId", r.workerId(), "logs", r.p("logs"), "time", System.currentTimeMillis())));
            return null;
        });
        routes.put("privacy", r -> {
            JsonObject pv = db.getAsJsonObject("privacyVersion");
            if (!pv.has(r.need("pkgname"))) throw new ApiError(1, "未知应用 " + r.p("pkgname"));
            return s(pv, r.p("pkgname"));
        });
        routes.put("sys/checkVersion", r -> {
            JsonObject app = db.getAsJsonObject("app");
            String have = r.ex.getRequestHeaders().getFirst("AppVersion");
            JsonObject wb = app.getAsJsonObject("webBundle");
            return map("id", s(app, "version"), "platform", "android", "title", s(app, "title"), "version", s(app, "version"),
                    "releaseNote", s(app, "releaseNote"), "packageUrl", url(s(app, "packageFile")),
                    "appIsNeedUpdate", have != null && compareVersions(have, s(app, "version")) < 0,
                    "force", app.get("force").getAsBoolean(), "updatedTime", s(app, "updatedTime"),
                    "web", map("version", s(wb, "version"), "sourceUrl", rootUrl() + "files/mp.tar"));
        });
        routes.put("sys/getModuleBetaInfo", r -> { r.user(); return db.get("moduleBeta"); });
        routes.put("sys/uploadFile", r -> {
            r.user();
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) throw new ApiError(1, "文件为空");
            String name = store(r.partNames.get("file"), file);
            return map("id", name, "imageUrl", url(name));
        });
        routes.put("worker/compareFace", r -> {
            int result = compareFace(r.worker(), r.need("imageUrl"));
            return map("code", result, "msg", result == 0 ? "比对通过" : result == 2 ? "未采集人脸照片" : "人脸比对不一致");
        });
        // Personal centre.
        routes.put("worker/getAuthenticationInfo", r -> {
            JsonObject w = r.worker();
            return map("idCard", s(w, "idCard"), "name", s(w, "name"), "verbStatus", s(w, "verbStatus"),
                    "frontIdCardImageUrl", url(s(w, "frontIdCardImageUrl")), "backIdCardImageUrl", url(s(w, "backIdCardImageUrl")));
        });
        routes.put("worker/emergencyContact/list", r -> list(r.worker().has("emergencyContacts") ? r.worker().getAsJsonArray("emergencyContacts").asList() : List.of()));
        routes.put("worker/medicalReport/getByWorkerId", r -> r.worker().get("medicalReport"));
        // Attendance.
        routes.put("v2/worker/getCurrentWorkerAndWorkmateCache", r -> {
            JsonObject w = r.worker();
            String wid = s(w, "id");
            List<Object> joined = new ArrayList<>();
            String current = null;
            long now = System.currentTimeMillis();
            for (JsonObject g : groupsOf(wid)) {
                JsonObject p = project(s(g, "projectId"));
                List<Object> ags = new ArrayList<>();
                for (JsonElement e : g.getAsJsonArray("attendanceGroups")) {
                    JsonObject ag = e.getAsJsonObject().deepCopy();
                    boolean joinedAg = has(ag, "members", wid);
                    boolean inDates = (!ag.has("startDate") || ag.get("startDate").getAsLong() <= now)
                            && (!ag.has("endDate") || ag.get("endDate").getAsLong() >= now);
                    boolean isCurrent = current == null && joinedAg && inDates;
                    if (isCurrent) current = s(ag, "id");
                    ag.addProperty("isJoined", joinedAg ? "01" : "00");
                    ag.addProperty("isCurrent", isCurrent ? "01" : "00");
                    List<JsonObject> recs = new ArrayList<>();
                    for (JsonObject rec : all("records", "groupAttendanceId", s(ag, "id")))
                        if (wid.equals(s(rec, "workerId")) && now - rec.get("recordDetailTime").getAsLong() < 2 * 86400000L) recs.add(rec);
                    ag.add("recordList", gson.toJsonTree(recs));
                    for (String k : new String[]{"members", "fenceIds", "beaconIds"}) ag.remove(k);
                    ags.add(ag);
                }
                List<Object> members = new ArrayList<>();
                for (JsonElement m : g.getAsJsonArray("members")) {
                    JsonObject mu = null;
                    for (JsonObject u : all("users", null, null)) if (s(u.getAsJsonObject("worker"), "id").equals(m.getAsString())) mu = u;
                    if (mu == null) continue;
                    JsonObject mw = mu.getAsJsonObject("worker");
                    List<String> agIds = new ArrayList<>();
                    for (JsonElement e : g.getAsJsonArray("attendanceGroups"))
                        if (has(e.getAsJsonObject(), "members", m.getAsString())) agIds.add(s(e.getAsJsonObject(), "id"));
                    List<String> gIds = new ArrayList<>();
                    for (JsonObject og : groupsOf(m.getAsString())) gIds.add(s(og, "id"));
                    members.add(map("workerId", s(mw, "id"), "workerName", s(mw, "name"), "workerCode", s(mw, "workerCode"),
                            "imageUrl", url(s(mw, "imageUrl")), "mobileNumber", s(mw, "mobileNumber"), "verbStatus", s(mw, "verbStatus"),
                            "idCard", s(mw, "idCard"), "joinedAttendanceGroupIdList", agIds, "joinedGroupIdList", gIds));
                }
                List<Object> fences = new ArrayList<>();
                if (p != null && p.has("fences")) for (JsonElement f : p.getAsJsonArray("fences")) fences.add(fenceShape(f.getAsJsonObject(), null));
                joined.add(map("id", s(g, "id"), "name", s(g, "name"), "projectId", s(g, "projectId"), "projectName", s(p, "name"),
                        "attendanceGroupList", ags, "groupMemberList", members, "fenceInfos", fences,
                        "beaconInfos", p != null && p.has("beacons") ? p.get("beacons") : new JsonArray(),
                        "serviceStatus", map("status", s(g, "attendanceServiceStatus"))));
            }
            JsonObject info = userInfo(r.user()).getAsJsonObject("workerDTO");
            return map("worker", info, "joinedGroupList", joined);
        });
        routes.put("v2/worker/uploadOfflineAttendanceRecords", r -> {
            // Rule: a record fails when its attendance group is unknown, the worker is not in it, its photo was not
            // uploaded here, it is in the future or over 7 days old, or it lies outside the group's fences/beacons.
            String me = r.workerId();
            String batch = newId("b");
            int failed = 0;
            long now = System.currentTimeMillis();
            JsonElement list = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("voList") : null;
            if (list == null || !list.isJsonArray()) throw new ApiError(1, "缺少参数 voList");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject vo = e.getAsJsonObject();
                JsonObject ag = attendanceGroup(String.valueOf(s(vo, "groupAttendanceId")));
                String img = s(vo, "imageUrl");
                long time = vo.has("recordDetailTime") ? vo.get("recordDetailTime").getAsLong() : 0;
                double lat = vo.get("latValue").getAsDouble(), lng = vo.get("lngValue").getAsDouble();
                JsonObject beacon = vo.has("beaconInfo") && vo.get("beaconInfo").isJsonObject() ? vo.getAsJsonObject("beaconInfo") : null;
                String reason = ag == null ? "考勤组不存在"
                        : !has(ag, "members", s(vo, "workerId")) ? "不在该考勤组"
                        : img == null || !files.containsKey(img.substring(img.lastIndexOf('/') + 1)) ? "考勤照片未上传"
                        : time > now + 60000 || time < now - 7 * 86400000L ? "超过补传期限"
                        : !inRange(ag, lat, lng, beacon) ? "不在考勤范围内" : null;
                if (reason != null) {
                    failed++;
                    JsonObject g = ag == null ? null : groupOfAttendance(s(ag, "id"));
                    arr("failedRecords").add(gson.toJsonTree(map("batchId", batch, "uploaderId", me, "id", newId("f"),
                            "beaconCode", beacon == null ? null : s(beacon, "majorId") + ":" + s(beacon, "minorId"), "clockTime", time,
                            "clockType", s(vo, "clockType"), "groupId", s(g, "id"), "groupName", s(g, "name"), "imageUrl", img,
                            "latitude", lat, "longitude", lng, "workerId", s(vo, "workerId"), "failReason", reason)));
                    continue;
                }
                boolean dup = false;
                for (JsonObject rec : all("records", "groupAttendanceId", s(ag, "id")))
                    dup |= s(rec, "workerId").equals(s(vo, "workerId")) && s(rec, "clockType").equals(s(vo, "clockType"))
                            && rec.get("recordDetailTime").getAsLong() == time;
                if (!dup) arr("records").add(gson.toJsonTree(map("id", newId("r"), "groupAttendanceId", s(ag, "id"),
                        "groupId", s(groupOfAttendance(s(ag, "id")), "id"), "workerId", s(vo, "workerId"), "clockType", s(vo, "clockType"),
                        "imageUrl", img, "recordDate", vo.get("recordDate").getAsLong(), "recordDetailTime", time,
                        "attendanceType", s(ag, "attendanceType"), "status", "00")));
            }
            if (failed > 0)
                arr("messages").add(gson.toJsonTree(map("id", newId("m"), "workerId", me, "messageType", "00", "messageTag", "00",
                        "title", "离线考勤上报失败", "content", failed + " 条离线考勤记录上报失败", "recordId", batch,
                        "createdTime", now, "readStatus", false, "processStatus", "00")));
            return map("total", failed, "batchId", batch);
        });
        routes.put("worker/message/listUploadFailOfflineAttendances", r -> {
            String me = r.workerId(), batch = r.p("id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : all("failedRecords", "uploaderId", me))
                if (batch == null || batch.isEmpty() || batch.equals(s(f, "batchId"))) out.add(f);
            return page(out, r.p("page"), r.p("size"));
        });
        routes.put("worker/isInGeoFenceAttendancePosition", r -> {
            r.user();
            JsonObject ag = attendanceGroup(r.need("attendanceGroupId"));
            if (ag == null) throw new ApiError(1, "考勤组不存在");
            return map("flag", inRange(ag, r.d("latitude"), r.d("longitude"), null));
        });
        routes.put("sys/listUsableFence", r -> {
            r.user();
            JsonObject ag = r.p("attendanceGroupId") == null ? null : attendanceGroup(r.p("attendanceGroupId"));
            List<Object> out = new ArrayList<>();
            if (ag != null) for (JsonObject f : fencesOf(ag)) out.add(fenceShape(f, null));
            else if (r.p("groupId") != null && find("groups", "id", r.p("groupId")) != null) {
                JsonObject p = project(s(find("groups", "id", r.p("groupId")), "projectId"));
                if (p != null && p.has("fences")) for (JsonElement f : p.getAsJsonArray("fences")) out.add(fenceShape(f.getAsJsonObject(), null));
            }
            return list(out);
        });
        routes.put("project/location/preLocationOfOne", r -> {
            r.user();
            JsonObject ag = attendanceGroup(r.need("attendanceGroupId"));
            if (ag == null) throw new ApiError(1, "考勤组不存在");
            double lat = r.d("latitude"), lng = r.d("longitude");
            List<Object> fences = new ArrayList<>();
            Double min = null;
            for (JsonObject f : fencesOf(ag)) {
                double d = fenceDistance(f, lat, lng);
                min = min == null ? d : Math.min(min, d);
                fences.add(fenceShape(f, d));
            }
            JsonObject g = groupOfAttendance(s(ag, "id"));
            return map("attendanceGroupId", s(ag, "id"), "attendanceGroupName", s(ag, "name"), "beaconList", beaconsOf(ag),
                    "fenceAndMatchStatusList", fences, "groupId", s(g, "id"), "groupName", s(g, "name"),
                    "match", inRange(ag, lat, lng, null), "minDistance", min, "location", map("latitude", lat, "longitude", lng));
        });
        // Real-time location.
        routes.put("sys/checkConnectSocket", r -> {
            JsonObject w = r.worker();
            boolean any = false;
            for (String p : projectsOf(s(w, "id"))) any |= authorized(w, p);
            return map("flag", any);
        });
        routes.put("project/location/listPositionAuthorizationStatus", r -> {
            JsonObject w = r.worker();
            List<Object> out = new ArrayList<>();
            for (String id : projectsOf(s(w, "id"))) {
                JsonObject p = project(id);
                if (p != null && p.has("locationService") && p.get("locationService").getAsBoolean())
                    out.add(map("projectId", id, "projectName", s(p, "name"), "authorized", authorized(w, id)));
            }
            return list(out);
        });
        routes.put("project/location/openProjectLocation", r -> {
            JsonObject w = r.worker();
            if (!projectsOf(s(w, "id")).contains(r.need("projectId"))) throw new ApiError(1, "不在该项目");
            if (!w.has("locationAuth")) w.add("locationAuth", new JsonObject());
            w.getAsJsonObject("locationAuth").addProperty(r.p("projectId"), r.need("openStatus"));
            return null;
        });
        routes.put("project/location/updateWorkerLocationAuthorized", r -> {
            JsonObject w = r.worker();
            w.addProperty("deviceLocationAuthorized", Boolean.parseBoolean(r.need("authorized")));
            w.addProperty("deviceLocationStatus", r.need("updateStatus"));
            return null;
        });
        routes.put("worker/saveWorkerPosition", r -> map("intervalTime", reportLocation(r.worker(), null, r.d("lat"), r.d("lng")).get("intervalTime")));
        routes.put("project/location/getLocationStatus", r -> {
            JsonObject w = r.worker();
            String pid = r.need("projectId");
            JsonObject loc = w.has("lastLocation") ? w.getAsJsonObject("lastLocation") : null;
            boolean here = loc != null && pid.equals(s(loc, "projectId"));
            JsonObject g = null;
            for (JsonObject og : groupsOf(s(w, "id"))) if (pid.equals(s(og, "projectId"))) g = og;
            long[] times = locationTimes(s(w, "id"), pid);
            return map("id", s(w, "id") + "@" + pid, "workerId", s(w, "id"), "name", s(w, "name"), "headImg", url(s(w, "headImg")),
                    "groupName", s(g, "name"), "projectId", pid, "date", today(), "createdTime", here ? s(loc, "time") : null,
                    "onlineTime", times[0], "crossingTime", times[1], "realCrossingTime", times[2],
                    "status", authorized(w, pid) ? "01" : "00", "currentStatus", here ? s(loc, "status") : null,
                    "latitude", here ? loc.get("latitude").getAsDouble() : null, "longitude", here ? loc.get("longitude").getAsDouble() : null);
        });
        routes.put("project/location/getProjectLocationRules", r -> {
            r.user();
            JsonObject p = project(r.need("projectId"));
            if (p == null) throw new ApiError(1, "项目不存在");
            List<Object> out = new ArrayList<>();
            if (p.has("fences"))
                for (JsonElement f : p.getAsJsonArray("fences")) {
                    Map<String, Object> m = fenceShape(f.getAsJsonObject(), null);
                    m.put("projectId", s(p, "id"));
                    out.add(m);
                }
            return list(out);
        });
        routes.put("project/detailBase/", r -> {
            r.user();
            JsonObject p = project(r.need("_rest"));
            if (p == null) throw new ApiError(1, "项目不存在");
            return map("name", s(p, "name"), "latitude", p.get("latitude").getAsDouble(), "longitude", p.get("longitude").getAsDouble());
        });
        // Messages and to-dos.
        routes.put("worker/message/listWorkerMessages", r -> {
            List<JsonObject> out = all("messages", "workerId", r.workerId());
            out.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
            return page(out, r.p("page"), r.p("size"));
        });
        routes.put("sys/getAppSysFloatMessage", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : all("todos", "workerId", r.workerId())) if ("new".equals(s(t, "status"))) out.add(t);
            return list(out);
        });
        routes.put("sys/operateSysFloatMessage", r -> { // operation "01" processed, "00" ignored
            String me = r.workerId(), op = r.need("operation");
            for (String id : r.need("ids").split(",")) {
                JsonObject t = find("todos", "id", id.trim());
                if (t == null || !me.equals(s(t, "workerId"))) throw new ApiError(1, "待办不存在 " + id);
                t.addProperty("status", "01".equals(op) ? "processed" : "ignored");
            }
            return null;
        });
        // Videos, study tasks and red packets.
        Route recommended = r -> {
            String me = r.workerId();
            boolean unwatched = Boolean.parseBoolean(r.p("filter"));
            String text = r.p("searchText"), type = r.p("videoType"), publisher = r.p("userId");
            List<Object> out = new ArrayList<>();
            for (JsonObject v : all("videos", null, null)) {
                if (unwatched && watched(me, s(v, "id"), null) > 0) continue;
                if (text != null && !String.valueOf(s(v, "description")).contains(text)) continue;
                if (publisher != null && !publisher.equals(s(v, "publisherUserId"))) continue;
                if (type != null) {
                    boolean ok = false;
                    if (v.has("videoTypes")) for (JsonElement t : v.getAsJsonArray("videoTypes")) ok |= type.equals(s(t.getAsJsonObject(), "videoType"));
                    if (!ok) continue;
                }
                out.add(video(v, me, null));
            }
            return page(out, r.p("page"), r.p("size"));
        };
        routes.put("education/resource/v2/getRecommendedVideoList", recommended);
        routes.put("education/resource/v2/searchJoinUnitVideoResource", recommended);
        routes.put("education/resource/v2/getUserPublishedVideos", recommended);
        Route taskList = r -> {
            String me = r.p("workerId") != null && r.path.startsWith("education/safety") ? r.p("workerId") : r.workerId();
            r.user();
            boolean openOnly = !r.path.startsWith("education/safety");
            List<Object> out = new ArrayList<>();
            for (JsonObject[] tv : taskVideos(me, r.p("projectId")))
                if (!openOnly || !completed(me, s(tv[0], "studyId"), s(tv[1], "id"))) out.add(video(tv[1], me, s(tv[0], "studyId")));
            return page(out, r.p("page"), r.p("size"));
        };
        routes.put("education/resource/v2/getTaskVideoList", taskList);
        routes.put("education/resource/v2/getTaskVideoCounts", taskList);
        routes.put("education/safety/listWorkerStudyVideos", taskList);
        routes.put("education/resource/v2/positive", r -> {
            String me = r.workerId(), vid = r.need("videoId");
            if (find("videos", "id", vid) == null) throw new ApiError(1, "视频不存在");
            arr("likes").remove(gson.toJsonTree(map("videoId", vid, "workerId", me)));
            if (Boolean.parseBoolean(r.need("status"))) arr("likes").add(gson.toJsonTree(map("videoId", vid, "workerId", me)));
            return null;
        });
        routes.put("education/video/recordResourceVideoWatchingTimes", r -> {
            String me = r.workerId(), vid = r.need("videoId");
            if (find("videos", "id", vid) == null) throw new ApiError(1, "视频不存在");
            arr("watches").add(gson.toJsonTree(map("videoId", vid, "workerId", me, "seconds", (long) r.d("watchTimes"), "studyId", r.p("studyId"))));
            return null;
        });
        Route watchers = r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject wt : all("watches", "videoId", r.need("videoId")))
                if (!seen.contains(s(wt, "workerId"))) {
                    seen.add(s(wt, "workerId"));
                    for (JsonObject u : all("users", null, null))
                        if (s(u.getAsJsonObject("worker"), "id").equals(s(wt, "workerId"))) out.add(map("headImg", url(s(u.getAsJsonObject("worker"), "headImg"))));
                }
            return list(out);
        };
        routes.put("education/video/getWatchVideoWorkerList", watchers);
        routes.put("education/resource/getWatchThisVideoWorkerList", watchers);
        routes.put("education/study/signIn", r -> faceSignIn(r, r.need("imgUrl")));
        routes.put("education/study/state/signIn", r -> {
            byte[] file = r.parts.get("file");
            if (file == null) throw new ApiError(1, "缺少参数 file");
            return faceSignIn(r, url(store(r.partNames.get("file"), file)));
        });
        routes.put("education/study/checkTokenValid", r -> {
            String owner = studyTokens.get(r.need("token"));
            if (owner == null || !owner.equals(r.workerId() + "@" + today())) throw new ApiError(1, "签到已失效，请重新签到");
            return null;
        });
        routes.put("education/study/state/setTaskComplete", r -> { complete(r.workerId(), r.need("studyId"), r.need("videoId")); return null; });
        routes.put("education/resource/v2/completeStudyTask", r -> {
            String me = r.workerId(), study = r.need("studyId");
            complete(me, study, r.need("videoId"));
            JsonObject task = find("tasks", "studyId", study);
            boolean all = true;
            for (JsonElement v : task.getAsJsonArray("videoIds")) all &= completed(me, study, v.getAsString());
            boolean signed = studyTokens.containsValue(me + "@" + today());
            return map("completed", all ? "01" : "00", "signed", signed ? "01" : "00", "projectName", s(project(s(task, "projectId")), "name"));
        });
        routes.put("education/redpacket/isGrabThisVideoRedPacket", r -> {
            JsonObject p = redPacket(r.need("videoId"), r.p("studyId"));
            String me = r.workerId();
            boolean got = false;
            if (p != null) for (JsonObject rc : all("receipts", "packetId", s(p, "id"))) got |= me.equals(s(rc, "workerId"));
            return map("flag", got);
        });
        routes.put("education/redpacket/checkRemainedRedPacket", r -> {
            r.user();
            JsonObject p = redPacket(r.need("videoId"), r.p("studyId"));
            if (p == null) throw new ApiError(1, "该视频没有红包");
            double paid = 0;
            for (JsonObject rc : all("receipts", "packetId", s(p, "id"))) paid += rc.get("packetMoney").getAsDouble();
            return map("amount", Math.round((p.get("amount").getAsDouble() - paid) * 100) / 100.0);
        });
        routes.put("education/redpacket/reciveRedPacket", r -> {
            // Rule: the worker must have completed the video in the packet's study (the app reports completion
            // before the watch time); each worker gets one share: the rest split evenly over the shares left (the
            // last share takes what remains).
            JsonObject u = r.user(), w = u.getAsJsonObject("worker");
            String me = s(w, "id"), vid = r.need("videoId");
            JsonObject p = redPacket(vid, r.p("studyId"));
            if (p == null) throw new ApiError(1, "该视频没有红包");
            if (!completed(me, s(p, "studyId"), vid)) throw new ApiError(1, "请先完成学习再领取红包");
            List<JsonObject> receipts = all("receipts", "packetId", s(p, "id"));
            double paid = 0;
            for (JsonObject rc : receipts) {
                if (me.equals(s(rc, "workerId"))) throw new ApiError(1, "已领取过该红包");
                paid += rc.get("packetMoney").getAsDouble();
            }
            int left = p.get("count").getAsInt() - receipts.size();
            double amount = left <= 0 ? 0 : Math.floor((p.get("amount").getAsDouble() - paid) / left * 100) / 100.0;
            if (left == 1) amount = Math.round((p.get("amount").getAsDouble() - paid) * 100) / 100.0;
            if (amount > 0) arr("receipts").add(gson.toJsonTree(map("packetId", s(p, "id"), "workerId", me, "name", s(w, "name"),
                    "packetMoney", amount, "time", System.currentTimeMillis())));
            return map("amount", amount, "headImg", url(s(w, "headImg")), "workerName", s(w, "name"));
        });
        routes.put("education/redpacket/getReceiveRedPacketWorkerList", r -> {
            List<String> projects = projectsOf(r.workerId());
            List<Object> out = new ArrayList<>();
            for (JsonObject rc : all("receipts", null, null)) {
                JsonObject p = find("redPackets", "id", s(rc, "packetId"));
                JsonObject t = p == null ? null : find("tasks", "studyId", s(p, "studyId"));
                if (t == null || projects.contains(s(t, "projectId"))) out.add(map("packetMoney", rc.get("packetMoney").getAsDouble(), "name", s(rc, "name")));
            }
            java.util.Collections.reverse(out);
            return list(out);
        });
    }
}
