package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on loopback.
 * Each JSON file in stubs/server/data is one table, kept in memory while the server runs.
 * The app POSTs a JSON body to base URL + path and gets {"IsSuccess", "Message", "Data"}.
 * The endpoints are registered by the *Api classes beside this one.
 */
public class StubServer {
    /** An endpoint: the request body and the logged-in user (null before login) give Data. */
    public interface Endpoint {
        Object handle(JSONObject body, JSONObject user) throws Exception;
    }

    /** A failed request: IsSuccess false with this message. */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    /** A success reply that tells the user something, with no data. */
    public static class Said {
        final String message;

        public Said(String message) {
            this.message = message;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONObject> sessions = Collections.synchronizedMap(new HashMap<>());
    /** The tables: file name without .json -> its content. */
    public final Map<String, Object> data = new HashMap<>();
    /** Every request received, as "path body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port, File dataDir) throws IOException, JSONException {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
            data.put(f.getName().replace(".json", ""), text.startsWith("[") ? new JSONArray(text) : new JSONObject(text));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        LoginApi.register(this);
        CommonApi.register(this);
        CommonBusinessApi.register(this);
        PrintPreviewApi.register(this);
        ForgetPasswordApi.register(this);
        TrackSnApi.register(this);
        DealApi.register(this);
        MainApi.register(this);
    }

    /** Starts the server on the port (0: any free one) with the data in stubs/server/data. */
    public static StubServer start(int port) throws IOException, JSONException {
        StubServer server = new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public JSONArray table(String name) {
        return (JSONArray) data.get(name);
    }

    public JSONObject object(String name) {
        return (JSONObject) data.get(name);
    }

    /** Rows of a table whose key equals the value. */
    public List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(key))) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject row(String table, String key, Object value) {
        List<JSONObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Starts a session for the user; the app sends the token back in the Token header. */
    public String login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + text);
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                status = 404;
                reply.put("IsSuccess", false).put("Message", "unknown path " + path);
            } else {
                String token = ex.getRequestHeaders().getFirst("Token");
                JSONObject user = token == null ? null : sessions.get(token);
                Object result;
                synchronized (this) {
                    result = endpoint.handle(text.isEmpty() ? new JSONObject() : new JSONObject(text), user);
                }
                reply.put("IsSuccess", true).put("Message", result instanceof Said ? ((Said) result).message : "");
                if (result != null && !(result instanceof Said)) {
                    reply.put("Data", result);
                }
            }
        } catch (Fail f) {
            put(reply, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            put(reply, e.toString());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void put(JSONObject reply, String message) {
        try {
            reply.put("IsSuccess", false).put("Message", message);
        } catch (JSONException ignored) {
        }
    }

    /** The logged-in user, or a failure. */
    public static JSONObject need(JSONObject user) throws Fail {
        if (user == null) {
            throw new Fail("请先登录");
        }
        return user;
    }
}
