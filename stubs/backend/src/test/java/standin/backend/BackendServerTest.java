// Tests of the stand-in for the app's backend (local runs and tests): it runs in-process on a free port.
package standin.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private final BackendServer server = new BackendServer();
    private final HttpClient http = HttpClient.newHttpClient();
    private String base;

    @Before
    public void start() throws Exception {
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpResponse<byte[]> call(String method, String path, String key, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : base + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (key != null) b.header("key", key);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private JsonObject json(HttpResponse<byte[]> r) {
        return JsonParser.parseString(new String(r.body())).getAsJsonObject();
    }

    private String login() throws Exception {
        JsonObject s = json(call("POST", "session", null, "{\"email\":\"1001\",\"password\":\"Kitchen#2024\"}"));
        assertEquals(base, s.get("server").getAsString());
        return s.get("public_key").getAsString();
    }

    @Test
    public void loginThenChecklist() throws Exception {
        JsonObject c = json(call("GET", "checklist/find/1?include=groupconfig", login(), null)).getAsJsonObject("response");
        assertEquals("Kitchen Food Safety", c.get("name").getAsString());
        assertEquals(2, c.getAsJsonArray("categories").size());
    }

    @Test
    public void uploadedInspectionComesBackAndHasReport() throws Exception {
        String key = login();
        String up = "[{\"buildingId\":2,\"checklistId\":2,\"done\":\"2025-06-01T10:00:00.000Z\",\"result\":[{\"chkcategoryId\":21,"
                + "\"criterias\":[{\"questionId\":201,\"comment\":\"blocked\",\"answers\":[{\"questionOptionId\":2012,\"selected\":true}]}]}]}]";
        long id = json(call("POST", "inspection/sync", key, up)).getAsJsonArray("response").get(0).getAsLong();
        String latest = new String(call("GET", "inspection/latest?building=false&checklist=false", key, null).body());
        assertTrue(latest.contains("\"id\":" + id) && latest.contains("blocked"));
        String link = json(call("GET", "inspection/download/" + id, key, null)).get("response").getAsString();
        assertTrue(new String(call("GET", link, null, null).body()).startsWith("%PDF"));
    }

    @Test
    public void unknownKeyIsAnInvalidSession() throws Exception {
        HttpResponse<byte[]> r = call("GET", "inspection/latest", "no-such-key", null);
        assertEquals(401, r.statusCode());
        assertEquals(false, json(r).get("session").getAsBoolean());
    }

    @Test
    public void s3PutThenGet() throws Exception {
        assertEquals(200, call("PUT", "norrerex-media/a/photo.jpg", null, "jpeg-bytes").statusCode());
        assertArrayEquals("jpeg-bytes".getBytes(), call("GET", "norrerex-media/a/photo.jpg", null, null).body());
    }
}
