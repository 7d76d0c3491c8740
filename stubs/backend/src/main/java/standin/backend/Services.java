// Stand-in for the web services the app calls beside its backend, for local runs and tests:
// S3 media storage (path style /<bucket>/<key>), the thermometer cloud (/tempalert/), the payment server
// (/payment/api/) and the images (icons, avatars) the backend's answers point at (/images/).
package standin.backend;

import static standin.backend.Data.list;
import static standin.backend.Data.obj;
import static standin.backend.Data.s;

import com.google.gson.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import javax.imageio.ImageIO;

final class Services {
    private static final int PAGE = 5;
    private final Data data;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();

    Services(Data data) {
        this.data = data;
    }

    String newToken(String client) {
        String t = client + "-" + UUID.randomUUID();
        tokens.add(t);
        return t;
    }

    /** S3 PutObject and GetObject; the ETag is the MD5 the SDK checks. */
    Object s3(BackendServer.Req r) throws Exception {
        // Requests are served without checking their signature or credentials, unlike S3, which
        // rejects a request whose signature does not match.
        byte[] b = objects.get(r.path);
        // Every method other than PUT is answered as GetObject here, so a DELETE hands the object
        // back and keeps it, whereas S3 removes it.
        if (r.method.equals("PUT")) {
            b = String.valueOf(r.h("x-amz-content-sha256")).startsWith("STREAMING") ? unchunk(r.body) : r.body;
            objects.put(r.path, b);
            types.put(r.path, r.h("Content-Type"));
        } else if (b == null) {
            BackendServer.send(r.ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes());
            return null;
        }
        r.ex.getResponseHeaders().set("ETag", '"' + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b)) + '"');
        BackendServer.send(r.ex, 200, types.get(r.path), r.method.equals("PUT") ? new byte[0] : b);
        return null;
    }

    /** Body of an aws-chunked upload: "<hex size>;chunk-signature=...\r\n<data>\r\n" up to a 0 chunk. */
    private static byte[] unchunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int e = i;
            while (b[e] != '\r') e++;
            // Each chunk-signature is dropped unread, while S3 checks every chunk's signature
            // against the one before it and rejects the upload on a mismatch.
            int n = Integer.parseInt(new String(b, i, e - i).split(";")[0].trim(), 16);
            if (n == 0) break;
            out.write(b, e + 2, n);
            i = e + 2 + n + 2;
        }
        return out.toByteArray();
    }

    /** A plain square PNG, its colour taken from the name. */
    Object image(BackendServer.Req r) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((r.path.hashCode() & 255) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        BackendServer.send(r.ex, 200, "image/png", out.toByteArray());
        return null;
    }

    /** The thermometer cloud: devices, a sensor's readings (paged, "next" header) and its last reading. */
    Object tempAlert(BackendServer.Req r) {
        String auth = String.valueOf(r.h("Authorization"));
        if (!tokens.contains(auth.replaceFirst("^Bearer ", ""))) throw new BackendServer.Fail(401, obj("message", "Unauthorized"));
        String[] p = r.path.split("/");
        JsonArray out = new JsonArray();
        for (JsonObject d : list(data.seed, "devices")) {
            JsonArray rs = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("readings")) {
                Instant t = Instant.ofEpochMilli(data.started - e.getAsJsonArray().get(0).getAsLong() * 60_000);
                rs.add(obj("readingValue", e.getAsJsonArray().get(1), "unit", "C", "readingDate", t.toString()));
            }
            if (p.length == 2) out.add(obj("deviceID", s(d, "deviceID"), "deviceName", s(d, "deviceName"), "deviceType", s(d, "deviceType"),
                    "lastActivityDate", rs.isEmpty() ? null : s(rs.get(0).getAsJsonObject(), "readingDate")));
            else if (p.length > 2 && p[2].equals(s(d, "deviceID"))) {
                if (r.path.endsWith("/last")) return obj("readings", slice(rs, 0, Math.min(1, rs.size())));
                Instant from = Data.instant(r.q.get("readingStartDate")), to = Data.instant(r.q.get("readingEndDate"));
                for (int i = rs.size() - 1; i >= 0; i--) {
                    Instant t = Instant.parse(s(rs.get(i).getAsJsonObject(), "readingDate"));
                    if ((from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))) out.add(rs.get(i));
                }
                int page = Integer.parseInt(r.q.getOrDefault("page", "0")), end = Math.min(out.size(), (page + 1) * PAGE);
                if (end < out.size()) {
                    String query = String.valueOf(r.ex.getRequestURI().getRawQuery()).replaceAll("(^|&)page=\\d+|^null$", "");
                    r.ex.getResponseHeaders().set("next", r.base() + r.path + "?" + query + (query.isEmpty() ? "" : "&") + "page=" + (page + 1));
                }
                return obj("readings", slice(out, Math.min(end, page * PAGE), end));
            }
        }
        if (p.length == 2) return obj("devices", out);
        throw new BackendServer.Fail(404, obj("message", "No such device"));
    }

    private static JsonArray slice(JsonArray a, int from, int to) {
        JsonArray o = new JsonArray();
        for (int i = from; i < to; i++) o.add(a.get(i));
        return o;
    }

    /** The payment server: its plans, and a subscription that is never paid. */
    Object payment(BackendServer.Req r) {
        if (r.path.endsWith("/plans")) return obj("data", data.seed.get("plans"), "success", true, "message", "");
        if (r.path.endsWith("/subscriptions"))
            throw new BackendServer.Fail(402, obj("data", null, "success", false, "message", "Not paid: this billing stand-in takes no payment",
                    "errors", List.of(obj("message", "Not paid: this billing stand-in takes no payment"))));
        throw new BackendServer.Fail(404, obj("data", null, "success", false, "message", "Not found"));
    }
}
