/*
 * STAND-IN: the WebSocket end of the stand-in backend (StandInServer), in place of the real location socket
 * (wss://.../customer-app-api/websocket/<session id>). The app connects to ws://127.0.0.1:<port>/customer-app-api/
 * websocket/<plain session id>; an unknown session is closed with 4001. Each text frame {businessCode, data:{latitude,
 * longitude, projectId?}} is stored as the worker's location and answered with {businessCode (the same), data:
 * {latitude, longitude, intervalTime, status ("01" inside the project's fences, "00" outside), projectId}}.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class StandInSocket extends WebSocketServer {
    private static final String PATH = "/customer-app-api/websocket/";
    private final StandInServer api;
    private final CountDownLatch started = new CountDownLatch(1);

    private StandInSocket(StandInServer api) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.api = api;
        setReuseAddr(true);
        setDaemon(true);
    }

    static StandInSocket open(StandInServer api) {
        StandInSocket s = new StandInSocket(api);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("stand-in socket did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    String url() { return "ws://127.0.0.1:" + getPort() + PATH; }

    void close() {
        try { stop(500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private JsonObject worker(WebSocket conn) {
        String path = conn.getResourceDescriptor();
        String sid = path.startsWith(PATH) ? path.substring(PATH.length()) : "";
        String uid = api.sessions.get(sid);
        JsonObject user = uid == null ? null : api.find("users", "id", uid);
        return user == null ? null : user.getAsJsonObject("worker");
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (worker(conn) == null) conn.close(4001, "session ended");
    }

    @Override public void onMessage(WebSocket conn, String message) {
        JsonObject worker = worker(conn);
        if (worker == null) { conn.close(4001, "session ended"); return; }
        JsonObject in = JsonParser.parseString(message).getAsJsonObject();
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        if (!data.has("latitude") || !data.has("longitude")) return;
        Map<String, Object> reply;
        synchronized (api) {
            reply = api.reportLocation(worker, StandInServer.s(data, "projectId"),
                    data.get("latitude").getAsDouble(), data.get("longitude").getAsDouble());
        }
        conn.send(api.gson.toJson(StandInServer.map("businessCode", in.has("businessCode") ? in.get("businessCode").getAsInt() : 0, "data", reply)));
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    @Override public void onError(WebSocket conn, Exception ex) { StandInServer.log("socket error: " + ex); }

    @Override public void onStart() { started.countDown(); }
}
