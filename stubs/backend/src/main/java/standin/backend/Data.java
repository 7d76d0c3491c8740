// Stand-in for the app's backend, for local runs and tests: its data, held in memory and loaded at start from seed.json.
package standin.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.stream.Collectors;

final class Data {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    final JsonObject seed;
    final JsonArray users, groups, buildings, checklists, inspections;
    final long started = System.currentTimeMillis();
    private long nextId = 100000;

    Data() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        users = seed.getAsJsonArray("users");
        groups = seed.getAsJsonArray("userGroups");
        buildings = seed.getAsJsonArray("buildings");
        checklists = seed.getAsJsonArray("checklists");
        inspections = seed.getAsJsonArray("inspections");
        for (JsonObject in : list(seed, "inspections")) {
            expand(in);
            fillIds(in);
            score(in);
        }
    }

    // ---- JSON helpers
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.get(k) instanceof JsonArray a) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static long num(JsonObject o, String k) {
        try {
            return o != null && o.get(k) instanceof JsonPrimitive p ? (long) p.getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        return o != null && o.get(k) instanceof JsonPrimitive p && p.isNumber() ? p.getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return o != null && o.get(k) instanceof JsonPrimitive p ? p.getAsString() : "";
    }

    static String str(JsonObject o, String k) {
        return o != null && o.get(k) instanceof JsonPrimitive p ? p.getAsString() : null;
    }

    static JsonObject byId(JsonArray a, long id) {
        for (JsonElement e : a) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** Reads an ISO date or date-time; null when it is none. */
    static Instant instant(String t) {
        if (t == null || t.isEmpty()) return null;
        try { return OffsetDateTime.parse(t).toInstant(); } catch (Exception e) { /* next form */ }
        try { return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC); } catch (Exception e) { /* next form */ }
        try { return LocalDate.parse(t.substring(0, Math.min(10, t.length()))).atStartOfDay().toInstant(ZoneOffset.UTC); } catch (Exception e) { return null; }
    }

    /** The index as the app shows it (ChkCriterion.processedIndex): each part plus one, "0.1" -> "1.2". */
    static String displayIndex(String index) {
        if (!index.contains(".")) return index;
        try {
            return Arrays.stream(index.split("\\.")).map(p -> String.valueOf(Integer.parseInt(p) + 1)).collect(Collectors.joining("."));
        } catch (NumberFormatException e) {
            return index;
        }
    }

    synchronized long newId() {
        return nextId++;
    }

    JsonObject user(long id) { return byId(users, id); }
    JsonObject checklist(long id) { return byId(checklists, id); }
    JsonObject building(long id) { return byId(buildings, id); }

    // ---- inspections
    /** A seed inspection lists only its picks; its results are built from its checklist. */
    private void expand(JsonObject in) {
        if (in.has("result")) return;
        JsonObject picks = in.has("picks") ? in.remove("picks").getAsJsonObject() : new JsonObject();
        JsonArray res = new JsonArray();
        for (JsonObject cat : list(checklist(num(in, "checklistId")), "categories")) {
            JsonArray crits = new JsonArray();
            for (JsonObject c : list(cat, "criterias")) {
                long q = num(c, "id");
                List<JsonObject> ans = new ArrayList<>(), any = new ArrayList<>(), mea = new ArrayList<>();
                for (JsonObject o : list(c, "options"))
                    ans.add(obj("questionOptionId", num(o, "id"), "criteriaId", q, "index", num(o, "index"),
                            "groupIndex", num(o, "groupIndex"), "selected", picks.has(s(o, "id"))));
                for (JsonObject a : list(c, "anyAnswers"))
                    any.add(obj("anyId", num(a, "id"), "index", num(a, "index"), "value", picks.get(s(a, "id"))));
                for (JsonObject m : list(c, "measurements"))
                    mea.add(obj("measureId", num(m, "id"), "criteriaId", q, "index", num(m, "index"), "value", picks.get(s(m, "id"))));
                crits.add(obj("questionId", q, "categoryId", num(cat, "id"), "index", s(c, "index"), "limit", c.get("limit"),
                        "answers", arr(ans), "anyAnswers", arr(any), "measurements", arr(mea), "pictures", new JsonArray()));
            }
            res.add(obj("chkcategoryId", num(cat, "id"), "index", num(cat, "index"), "criterias", crits));
        }
        in.add("result", res);
    }

    private void id(JsonObject o) {
        if (num(o, "id") <= 0) o.addProperty("id", newId());
    }

    /** Gives every part of an inspection a server id, and every photo the fields the app's reader needs. */
    private void fillIds(JsonObject in) {
        id(in);
        for (JsonObject r : list(in, "result")) {
            id(r);
            r.addProperty("inspectionId", num(in, "id"));
            for (JsonObject c : list(r, "criterias")) {
                id(c);
                for (String k : new String[] {"answers", "anyAnswers", "measurements"}) list(c, k).forEach(this::id);
                for (JsonObject ph : list(c, "pictures")) {
                    id(ph);
                    for (String k : new String[] {"url", "comment", "type", "extension"})
                        if (!(ph.get(k) instanceof JsonPrimitive)) ph.addProperty(k, "");
                    if (!(ph.get("userId") instanceof JsonPrimitive)) ph.addProperty("userId", num(in, "agentId"));
                    if (!ph.has("index")) ph.addProperty("index", 0);
                    if (!(ph.get("createdAt") instanceof JsonPrimitive)) ph.addProperty("createdAt", Instant.now().toString());
                    if (!(ph.get("meta") instanceof JsonObject m && m.get("videoUrl") instanceof JsonPrimitive)) ph.add("meta", JsonNull.INSTANCE);
                }
            }
        }
        in.addProperty("unsynced", false);
    }

    /** Drops the device's own local keys (entityId and the like) from what it uploads. */
    private static void strip(JsonElement e) {
        if (e instanceof JsonObject o) {
            o.entrySet().removeIf(en -> en.getKey().endsWith("ntityId"));
            o.entrySet().forEach(en -> strip(en.getValue()));
        } else if (e instanceof JsonArray a) a.forEach(Data::strip);
    }

    /** Stores uploaded inspections (a known id replaces the stored one) and answers their ids in order. */
    synchronized List<Long> sync(JsonArray up, long agent) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : up) {
            JsonObject in = e.getAsJsonObject();
            strip(in);
            for (String k : new String[] {"building", "checklist", "agent"}) in.remove(k);
            if (num(in, "agentId") == 0) in.addProperty("agentId", agent);
            JsonObject old = byId(inspections, num(in, "id"));
            if (old == null) in.remove("id");
            else inspections.remove(old);
            fillIds(in);
            score(in);
            inspections.add(in);
            ids.add(num(in, "id"));
        }
        return ids;
    }

    JsonObject inspection(long id) {
        return byId(inspections, id);
    }

    /** A copy for the app, with its property, checklist and agent unless the query says false. */
    JsonObject full(JsonObject in, Map<String, String> q, String base) {
        JsonObject o = in.deepCopy();
        if (!"false".equals(q.get("building"))) o.add("building", building(num(in, "buildingId")));
        if (!"false".equals(q.get("checklist"))) o.add("checklist", checklist(num(in, "checklistId")));
        JsonObject u = user(num(in, "agentId"));
        if (u != null) o.add("agent", profile(u, base));
        return o;
    }

    JsonObject profile(JsonObject u, String base) {
        String icon = str(u, "icon");
        return obj("id", s(u, "id"), "email", str(u, "email"), "username", str(u, "username"),
                "firstName", str(u, "firstName"), "lastName", str(u, "lastName"), "displayName", s(u, "firstName") + " " + s(u, "lastName"),
                "icon", icon == null || icon.startsWith("http") ? icon : base + icon, "clientId", seed.get("company"),
                "roles", new JsonArray(), "createdAt", "2025-01-01T00:00:00.000Z", "updatedAt", "2025-01-01T00:00:00.000Z");
    }

    /** What happened to each inspection, newest first, filtered and paged as the feed asks. */
    List<JsonObject> activities(Map<String, String> q, String base) {
        Instant from = instant(q.get("start")), to = instant(q.get("end"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject in : list(seed, "inspections")) {
            String done = str(in, "done"), started = str(in, "inProgress");
            String ts = done != null ? done : started != null ? started : str(in, "assigned") != null ? s(in, "assigned") : s(in, "createdAt");
            Instant t = instant(ts);
            JsonObject u = user(num(in, "agentId")), b = building(num(in, "buildingId")), c = checklist(num(in, "checklistId"));
            if (q.get("propertyIds") != null && !q.get("propertyIds").equals(s(in, "buildingId"))) continue;
            if (q.get("checklistIds") != null && !q.get("checklistIds").equals(s(in, "checklistId"))) continue;
            if (t != null && (from != null && t.isBefore(from) || to != null && t.isAfter(to))) continue;
            l.add(obj("inspectionId", num(in, "id"), "agentName", u == null ? "" : s(u, "firstName") + " " + s(u, "lastName"),
                    "agentIcon", u == null || str(u, "icon") == null ? "" : s(profile(u, base), "icon"),
                    "propertyId", num(in, "buildingId"), "propertyName", s(b, "name"), "propertyAddress", s(b, "address") + ", " + s(b, "city"),
                    "checklistId", num(in, "checklistId"), "checklistName", s(c, "name"), "checklistIcon", s(c, "icon"),
                    "timestamp", ts, "activity", done != null ? "completed" : started != null ? "started" : "assigned",
                    "passed", in.has("passed") && in.get("passed").getAsBoolean(), "hideAllScore", false, "duration", num(in, "duration")));
        }
        l.sort(Comparator.comparing((JsonObject o) -> instant(s(o, "timestamp")), Comparator.nullsFirst(Comparator.<Instant>naturalOrder())).reversed());
        int off = Math.min(l.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
        return l.subList(off, Math.min(l.size(), off + Integer.parseInt(q.getOrDefault("limit", "20"))));
    }

    /** The agent's most used checklist and property pairs. */
    List<JsonObject> trend(long agent) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject in : list(seed, "inspections")) {
            if (num(in, "agentId") != agent) continue;
            JsonObject c = checklist(num(in, "checklistId"));
            JsonObject t = m.computeIfAbsent(num(in, "checklistId") + "/" + num(in, "buildingId"), k -> obj("checklistName", s(c, "name"),
                    "checklistId", num(in, "checklistId"), "buildingId", num(in, "buildingId"), "count", 0, "checklistIcon", s(c, "icon")));
            t.addProperty("count", num(t, "count") + 1);
        }
        List<JsonObject> l = new ArrayList<>(m.values());
        l.sort(Comparator.comparingLong((JsonObject o) -> -num(o, "count")));
        return l;
    }

    /** The checklist's questions by id. */
    Map<Long, JsonObject> criteria(long checklist) {
        Map<Long, JsonObject> m = new HashMap<>();
        for (JsonObject cat : list(checklist(checklist), "categories")) for (JsonObject c : list(cat, "criterias")) m.put(num(c, "id"), c);
        return m;
    }

    /** Whether a number meets a passing rule ("<5", ">63", "10-20", a bare number for at least it), read as the app's CriteriaUtils reads it. */
    static boolean passes(String value, String rule) {
        try {
            double v = Double.parseDouble(value.trim());
            String r = rule.replace(" ", "");
            int dash = r.indexOf('-', 1);
            if (dash > 0 && Character.isDigit(r.charAt(dash - 1))) {
                double a = Double.parseDouble(r.substring(0, dash)), b = Double.parseDouble(r.substring(dash + 1));
                return v >= Math.min(a, b) && v <= Math.max(a, b);
            }
            for (String op : new String[] {">=", "<=", "==", ">", "<", ""})
                if (r.startsWith(op)) {
                    double t = Double.parseDouble(r.substring(op.length()));
                    return switch (op) { case "<=" -> v <= t; case "==" -> v == t; case ">" -> v > t; case "<" -> v < t; default -> v >= t; };
                }
        } catch (NumberFormatException e) { /* fails */ }
        return false;
    }

    /** A stored question marked against its checklist question [cc]. */
    record Mark(double score, double maxScore, Long color, boolean autoFail) {}

    /**
     * Each option group scores its best pick out of its best option; each any-answer and measurement with a passing rule and a value
     * scores its score when it meets the rule. The colour is the stored one, else a failed rule's, the first picked option's, a met rule's.
     */
    static Mark mark(JsonObject c, JsonObject cc) {
        double score = 0, max = 0;
        Long pick = null, fail = null, pass = null;
        boolean autoFail = false;
        Map<Long, JsonObject> opt = new HashMap<>();
        Map<Long, Double> best = new HashMap<>(), got = new HashMap<>();
        for (JsonObject o : list(cc, "options")) {
            opt.put(num(o, "id"), o);
            best.merge(num(o, "groupIndex"), dbl(o, "score"), Math::max);
        }
        for (JsonObject a : list(c, "answers")) {
            JsonObject o = opt.get(num(a, "questionOptionId"));
            if (o == null || !(a.get("selected") instanceof JsonPrimitive p && p.getAsBoolean())) continue;
            got.merge(num(o, "groupIndex"), dbl(o, "score"), Math::max);
            if (pick == null) pick = num(o, "color");
            autoFail |= o.get("autoFail") instanceof JsonPrimitive f && f.getAsBoolean();
        }
        for (Map.Entry<Long, Double> g : got.entrySet()) {
            score += g.getValue();
            max += best.get(g.getKey());
        }
        for (String[] k : new String[][] {{"anyAnswers", "anyId"}, {"measurements", "measureId"}}) {
            Map<Long, JsonObject> rules = new HashMap<>();
            // an any-answer's rule is its configuration's score, a measurement is its own rule
            for (JsonObject q : list(cc, k[0])) rules.put(num(q, "id"), q.get("configuration") instanceof JsonObject f && f.get("score") instanceof JsonObject r ? r : q);
            for (JsonObject v : list(c, k[0])) {
                JsonObject r = rules.get(num(v, k[1]));
                if (r == null || str(r, "passing") == null || s(v, "value").isEmpty()) continue;
                max += dbl(r, "score");
                if (passes(s(v, "value"), s(r, "passing"))) {
                    score += dbl(r, "score");
                    if (pass == null) pass = num(r, "passingColor");
                } else if (fail == null) fail = num(r, "failingColor");
            }
        }
        Long set = c.get("color") instanceof JsonPrimitive ? num(c, "color") : null;
        return new Mark(score, max, set != null ? set : fail != null ? fail : pick != null ? pick : pass, autoFail);
    }

    /** Scores a done inspection from its questions' marks: passed at the checklist's requiredPercentage with no auto-fail pick. */
    private void score(JsonObject in) {
        if (str(in, "done") == null) return;
        Map<Long, JsonObject> crit = criteria(num(in, "checklistId"));
        double score = 0, max = 0;
        boolean autoFail = false;
        for (JsonObject r : list(in, "result"))
            for (JsonObject c : list(r, "criterias")) {
                JsonObject cc = crit.get(num(c, "questionId"));
                if (cc == null) continue;
                Mark m = mark(c, cc);
                score += m.score();
                max += m.maxScore();
                autoFail |= m.autoFail();
            }
        double percentage = max == 0 ? 0 : 100 * score / max;
        in.addProperty("score", score);
        in.addProperty("maxScore", max);
        in.addProperty("percentage", Math.round(percentage * 10) / 10.0);
        in.addProperty("passed", !autoFail && percentage >= dbl(checklist(num(in, "checklistId")), "requiredPercentage"));
    }

    /** The inspection's questions whose colour (see [mark]) is the one asked. */
    JsonObject questions(JsonObject in, int color) {
        Map<Long, JsonObject> crit = criteria(num(in, "checklistId"));
        JsonArray qs = new JsonArray();
        for (JsonObject r : list(in, "result"))
            for (JsonObject c : list(r, "criterias")) {
                JsonObject cc = crit.get(num(c, "questionId"));
                Long col = cc == null ? null : mark(c, cc).color();
                if (col != null && col == color)
                    qs.add(obj("questionId", num(cc, "id"), "score", num(c, "score"), "color", col, "index", s(cc, "index"),
                            "displayIndex", displayIndex(s(cc, "index")), "criteria", s(cc, "criteria"), "label", s(cc, "label"), "description", s(cc, "description")));
            }
        JsonObject o = in.deepCopy();
        o.add("questions", qs);
        return o;
    }
}
