// Stand-in for the app's backend server and the web services it calls (S3 media, thermometer cloud, payment),
// for local runs and tests. Start: BackendServer <port>.
package standin.backend;

import static standin.backend.Data.byId;
import static standin.backend.Data.list;
import static standin.backend.Data.num;
import static standin.backend.Data.obj;
import static standin.backend.Data.s;
import static standin.backend.Data.str;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;

public class BackendServer {
    private HttpServer server;
    private Data data;
    private Services services;
    private final Map<String, Session> sessions = new HashMap<>();

    record Session(long user, long expires) {}

    /** An answer other than 200, thrown from a handler. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement body;

        Fail(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /** One request: method, path without the leading slash, query, body. */
    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> q;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            q = BackendServer.form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
        }

        String h(String name) { return ex.getRequestHeaders().getFirst(name); }
        String base() { return "http://" + h("Host") + "/"; }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        JsonElement json() { return JsonParser.parseString(text()); }
        Map<String, String> form() { return BackendServer.form(text()); }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on the port (0: a free one) with the seed data; answers the port. */
    public int start(int port) throws IOException {
        data = new Data();
        services = new Services(data);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Object out = route(new Req(ex));
            if (out != null) send(ex, 200, "application/json", Data.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            send(ex, f.code, "application/json", Data.GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Data.GSON.toJson(obj("resultType", "FAILED", "errorMessage", e.toString())).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static JsonObject wrap(Object response) {
        return obj("resultType", "SUCCESS", "response", response, "errorMessage", null);
    }

    private static Fail notFound() {
        return new Fail(404, obj("resultType", "FAILED", "response", null, "errorMessage", "Not found"));
    }

    private Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("tempalert/")) return services.tempAlert(r);
        if (p.startsWith("payment/api/")) return services.payment(r);
        if (p.startsWith(s(data.seed, "bucket") + "/")) return services.s3(r);
        if (p.startsWith("images/")) return services.image(r);
        if (p.matches("reports/\\d+\\.pdf")) {
            JsonObject in = data.inspection(Long.parseLong(p.replaceAll("\\D", "")));
            if (in == null) throw notFound();
            send(r.ex, 200, "application/pdf", Report.pdf(data, in));
            return null;
        }
        if (r.method.equals("POST") && p.equals("session")) return login(r);
        JsonObject u = auth(r);
        long me = num(u, "id"), id = p.matches(".*/\\d+(/.*)?") ? Long.parseLong(p.replaceAll("^\\D*(\\d+).*$", "$1")) : 0;
        Map<String, String> f = r.method.equals("POST") && !r.text().startsWith("[") && !r.text().startsWith("{") ? r.form() : Map.of();
        switch (r.method + " " + p.replaceAll("/\\d+", "/{id}")) {
            case "GET account/status":
                return u.has("mustChangePassword") && u.get("mustChangePassword").getAsBoolean()
                        ? List.of(obj("type", "CHANGE_PASSWORD")) : List.of();
            case "DELETE session":
                sessions.remove(r.h("key"));
                return new JsonObject();
            case "GET account/profile":
                return data.profile(u, r.base());
            case "POST account/profile":
                for (String k : new String[] {"firstName", "lastName", "icon"}) if (f.containsKey(k)) u.addProperty(k, f.get(k));
                return new JsonObject();
            case "POST account/username":
                return changeCredential(u, "username", f.get("username"), f.get("retype"), f.get("password"));
            case "POST account/password":
                return changeCredential(u, "password", f.get("newPassword"), f.get("retype"), f.get("password"));
            case "POST account/firebase/upsert":
                u.addProperty("firebasePassword", f.get("password"));
                return new JsonObject();
            case "POST push-notification/register":
                u.addProperty("pushToken", f.get("deviceId"));
                return new JsonObject();
            case "GET avatars/user":
                List<JsonObject> avatars = list(data.seed, "avatars");
                avatars.forEach(a -> a.addProperty("server", r.base()));
                return avatars;
            case "GET media/s3-credential":
                return obj("AccessKeyId", "STANDIN", "SecretAccessKey", "standin-secret", "SessionToken", UUID.randomUUID().toString(),
                        "Expiration", Instant.now().plusSeconds(3600).toString(), "bucket", s(data.seed, "bucket"),
                        "region", s(data.seed, "region"), "endpoint", r.base());
            case "GET category/building":
                return wrap(data.seed.get("categories"));
            case "GET building/search":
                return data.buildings;
            case "POST building":
                JsonObject b = r.json().getAsJsonObject();
                b.addProperty("id", data.newId());
                b.addProperty("createdAt", Instant.now().toString());
                data.buildings.add(b);
                for (JsonObject g : myGroups(u))
                    if (num(g.getAsJsonObject("defaultPermissions"), "property") >= 14) g.getAsJsonArray("buildings").add(num(b, "id"));
                return b;
            case "GET checklists":
                List<JsonObject> metas = new ArrayList<>();
                for (JsonObject c : list(data.seed, "checklists")) {
                    JsonObject m = c.deepCopy();
                    m.remove("categories");
                    m.remove("conditionalMessages");
                    metas.add(m);
                }
                return wrap(metas);
            case "GET checklist/find/{id}":
                if (data.checklist(id) == null) throw notFound();
                return wrap(data.checklist(id));
            case "GET inspection/latest":
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject in : list(data.seed, "inspections"))
                    if (num(in, "agentId") == me) mine.add(0, data.full(in, r.q, r.base()));
                return wrap(mine);
            case "GET inspection/find/{id}":
                return data.full(inspection(id), r.q, r.base());
            case "POST inspection/sync":
                return wrap(data.sync(r.json().getAsJsonArray(), me));
            case "POST inspection/destroy/{id}":
                data.inspections.remove(inspection(id));
                return new JsonObject();
            case "GET inspection/download/{id}":
                return wrap(r.base() + "reports/" + num(inspection(id), "id") + ".pdf");
            case "GET inspection/trend":
                return data.trend(me);
            case "GET inspection/activities":
                return data.activities(r.q, r.base());
            case "GET inspection/{id}/questions":
                return data.questions(inspection(id), Integer.parseInt(r.q.getOrDefault("color", "0")));
            case "GET setting/find":
                return data.seed.get("setting");
            case "GET usergroup/search":
                List<JsonObject> gs = new ArrayList<>();
                for (JsonObject g : myGroups(u)) gs.add(obj("id", num(g, "id"), "buildings", g.get("buildings"), "checklists", g.get("checklists"),
                        "defaultPermissions", g.get("defaultPermissions"), "permission", g.get("defaultPermissions")));
                return gs;
            case "GET v2/usergroup/search":
                Map<String, Set<Long>> byBuilding = new LinkedHashMap<>();
                for (JsonObject g : myGroups(u))
                    for (JsonElement bid : g.getAsJsonArray("buildings"))
                        for (JsonElement cid : g.getAsJsonArray("checklists"))
                            byBuilding.computeIfAbsent(bid.getAsString(), k -> new TreeSet<>()).add(cid.getAsLong());
                return byBuilding;
            case "GET auth/token":
                return obj("access_token", services.newToken(r.q.get("clientName")));
            default:
                throw notFound();
        }
    }

    private JsonObject inspection(long id) {
        JsonObject in = data.inspection(id);
        if (in == null) throw notFound();
        return in;
    }

    private List<JsonObject> myGroups(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement g : u.getAsJsonArray("groups")) l.add(byId(data.groups, g.getAsLong()));
        return l;
    }

    /** The session named by the "key" header, or 401 {"session": false}. */
    private JsonObject auth(Req r) {
        Session s = sessions.get(r.h("key"));
        if (s == null || s.expires() < System.currentTimeMillis()) {
            sessions.remove(r.h("key"));
            throw new Fail(401, obj("session", false));
        }
        return data.user(s.user());
    }

    /**
     * Password login (employee ID, username or e-mail), or a sign-in token whose payload names the user by
     * e-mail or phone number; a token that names no one signs a new agent up, named after it until the profile is set.
     */
    private JsonObject login(Req r) {
        JsonObject b = r.json().getAsJsonObject(), u = null;
        String name = str(b, "email"), pw = str(b, "password"), id = pw == null ? tokenIdentity(b) : null;
        for (JsonObject c : list(data.seed, "users"))
            if (pw != null ? pw.equals(str(c, "password")) && (s(c, "username").equalsIgnoreCase(name) || s(c, "email").equalsIgnoreCase(name))
                    : id != null && (id.equalsIgnoreCase(s(c, "email")) || id.equals(s(c, "username")))) u = c;
        if (u == null && id != null)
            data.users.add(u = obj("id", data.newId(), "username", id, "email", id.contains("@") ? id : null, "firstName", id, "lastName", id, "groups", List.of(2)));
        if (u == null) throw new Fail(401, obj("resultType", "FAILED", "isStatus", false, "errorMessage", "Invalid username or password"));
        String pub = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
        sessions.put(pub, new Session(num(u, "id"), System.currentTimeMillis() + num(data.seed, "sessionDays") * 86_400_000L));
        return obj("secret_key", secret, "public_key", pub, "agentId", num(u, "id"), "resultType", "SUCCESS", "isStatus", true,
                "server", r.base(), "profile", data.profile(u, r.base()));
    }

    /** The e-mail, else the phone number, in the payload of the first JWT-shaped value of the body. */
    private static String tokenIdentity(JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String[] parts = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().split("\\.") : new String[0];
            if (parts.length == 3)
                try {
                    JsonObject p = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                    return str(p, "email") != null ? str(p, "email") : str(p, "phone_number");
                } catch (RuntimeException ignored) {
                    // not a token
                }
        }
        return null;
    }

    private JsonObject changeCredential(JsonObject u, String field, String value, String retype, String password) {
        String error = !s(u, "password").equals(password) ? "The current password is wrong"
                : value == null || value.isEmpty() || !value.equals(retype) ? "The new values do not match"
                : field.equals("username") && list(data.seed, "users").stream().anyMatch(o -> o != u && value.equalsIgnoreCase(s(o, "username")))
                        ? "That username is taken" : "";
        if (!error.isEmpty()) return obj("error", error, "message", "");
        u.addProperty(field, value);
        if (field.equals("password")) u.addProperty("mustChangePassword", false);
        return obj("error", "", "message", field.equals("password") ? "Password updated!" : "Username updated!");
    }
}
