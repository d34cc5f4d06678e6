package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the CRM server the app is pointed at on its URL configuration screen: a
 * SuiteCRM 6.5-style v4_1 REST service with the mobile "mob_v4" extension. It answers
 * get_server_info at {ns}/service/v4_1/rest.php and the mob_* methods at
 * {ns}/custom/service/mob_v4/rest.php (method and rest_data from the form body or query string,
 * or a multipart body), computing every reply from the modules, layouts, users and records of
 * crm-seed.json and the records the app saves (kept in memory).
 */
public class CrmStubServer {
    static final String NS = "/crm";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]?\\d+)d(?: (\\d\\d:\\d\\d))?");
    /** The card reader's application id and password the login hands out (Base64) with its processing URL. */
    static final String CARD_APP = "tapcrm-cards", CARD_PASSWORD = "card-reader-pw";

    final Path seedPath;
    JsonObject seed;
    JsonObject modules;
    /** module -> id -> fields. */
    final Map<String, Map<String, Map<String, String>>> records = new LinkedHashMap<>();
    /** session id -> user id. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** Explicit links "Module|id|link|relatedId" made by set_relationship, invitees and the seed. */
    final Set<String> links = new HashSet<>();
    /** user id -> "Module|id". */
    final Map<String, Set<String>> favourites = new HashMap<>();
    final Map<String, JsonArray> reminders = new HashMap<>();
    /** record id -> Base64 file content of an uploaded attachment. */
    final Map<String, String> files = new HashMap<>();
    final List<JsonObject> savedSearches = new ArrayList<>();
    /** Error reports the app's users chose to send (mob_errorLog). */
    final List<JsonObject> errorLogs = new ArrayList<>();
    /** Stream posts (UserFeed) and comments on stream entries (SugarFeed) the app stored. */
    final List<Map<String, String>> feed = new ArrayList<>();
    /** mob_regenerateSession calls since the seed was loaded. */
    int regenerations;
    HttpServer http;
    /** The calls of each area (lists, detail tabs, e-mail and quotes, surveys, field work, maps), served beside the core ones. */
    final List<Calls> areas = List.of(new ListCalls(this), new DetailCalls(this), new MailCalls(this),
            new SurveyCalls(this), new FieldWorkCalls(this), new MapCalls(this));

    /** One area's methods: answers a method it serves, or null for one it does not. */
    interface Calls {
        JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads);

        /** Forgets what the app saved in this area's own state (records live in the server's tables). */
        default void reset() {
        }

        /** Sees each record as it is stored (created or changed), to keep what the area derives from it. */
        default void stored(String module, Map<String, String> record) {
        }

        /** Adds what the area answers besides the id to the reply of a save with files (mob_setEntryAttachment). */
        default void saved(String module, Map<String, String> record, JsonObject reply) {
        }

        /** Values the area derives for a record it serves, sent whichever fields are asked for. */
        default Map<String, String> derived(String module, Map<String, String> record) {
            return Map.of();
        }
    }

    public CrmStubServer() {
        this(Paths.get("stubs/server/crm-seed.json"));
    }

    public CrmStubServer(Path seedPath) {
        this.seedPath = seedPath;
    }

    public static void main(String[] args) throws IOException {
        CrmStubServer server = args.length > 1 ? new CrmStubServer(Paths.get(args[1])) : new CrmStubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public synchronized void start(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "crm-stub");
            th.setDaemon(true);
            return th;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The namespace URL a user types into the app's URL configuration screen. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + NS + "/";
    }

    // ---- seed ----

    /** Forgets what the app saved: back to the seed data (a test's fresh start). */
    public synchronized void reset() throws IOException {
        load();
    }

    void load() throws IOException {
        seed = JsonParser.parseString(Files.readString(seedPath)).getAsJsonObject();
        modules = seed.getAsJsonObject("modules");
        records.clear();
        links.clear();
        favourites.clear();
        reminders.clear();
        files.clear();
        savedSearches.clear();
        errorLogs.clear();
        feed.clear();
        regenerations = 0;
        areas.forEach(Calls::reset);
        for (String m : modules.keySet()) records.put(m, new LinkedHashMap<>());
        for (JsonElement u : seed.getAsJsonArray("users")) {
            Map<String, String> user = flat(u.getAsJsonObject());
            String password = user.remove("password");
            if (password != null) passwords.put(user.get("user_name"), password);
            store("Users", user, "1", true);
        }
        JsonObject data = seed.getAsJsonObject("records");
        for (String m : data.keySet())
            for (JsonElement e : data.getAsJsonArray(m)) store(m, flat(e.getAsJsonObject()), "1", true);
        for (JsonElement l : seed.getAsJsonArray("relationships")) {
            JsonArray a = l.getAsJsonArray();
            links.add(a.get(0).getAsString() + "|" + a.get(1).getAsString() + "|" + a.get(2).getAsString() + "|" + a.get(3).getAsString());
        }
        seed.getAsJsonArray("saved_searches").forEach(e -> savedSearches.add(e.getAsJsonObject()));
        obj(seed, "files").entrySet().forEach(e -> files.put(e.getKey(), Base64.getEncoder().encodeToString(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8))));
    }

    /** Flattens a JSON object to strings; "@+1d 10:00" means that time (UTC) one day from today. */
    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            Matcher d = RELATIVE_DATE.matcher(v);
            if (d.matches()) {
                LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(d.group(1)));
                v = d.group(2) == null ? day.toString() : day.atTime(LocalTime.parse(d.group(2))).format(TS);
            }
            m.put(e.getKey(), v);
        }
        return m;
    }

    JsonObject def(String module) {
        return modules.getAsJsonObject(module);
    }

    /** Field definitions of a module: the seed's common fields plus the module's own. */
    JsonObject fields(String module) {
        JsonObject f = seed.getAsJsonObject("common_fields").deepCopy();
        def(module).getAsJsonObject("fields").entrySet().forEach(e -> f.add(e.getKey(), e.getValue()));
        return f;
    }

    JsonObject links(String module) {
        return def(module).has("links") ? def(module).getAsJsonObject("links") : new JsonObject();
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TS);
    }

    // ---- records ----

    /** Creates or updates a record the way the CRM's save does; returns the stored record. */
    Map<String, String> store(String module, Map<String, String> in, String userId, boolean fromSeed) {
        Map<String, Map<String, String>> table = records.get(module);
        String id = in.getOrDefault("id", "");
        Map<String, String> r = table.get(id);
        String fav = in.remove("my_favorite");
        // the app sends its e-mail widget's rows as JSON; the CRM keeps email1 as the primary address ("" when none)
        if (in.getOrDefault("email1", "").startsWith("[")) {
            String primary = "";
            for (JsonElement e : JsonParser.parseString(in.get("email1")).getAsJsonArray())
                if (primary.isEmpty() || flag(e.getAsJsonObject(), "primary_address")) primary = str(e.getAsJsonObject(), "email_address");
            in.put("email1", primary);
        }
        if ("".equals(in.get("deleted"))) in.remove("deleted"); // the app's empty "deleted" keeps the stored flag
        for (String k : new String[]{"date_entered", "created_by"}) if ("".equals(in.get(k))) in.remove(k); // nor do these empty ones
        if (r == null) {
            if ("1".equals(in.get("deleted"))) return in;
            r = new LinkedHashMap<>();
            r.put("id", id.isEmpty() ? UUID.randomUUID().toString() : id);
            r.put("date_entered", now());
            r.put("created_by", userId);
            r.put("assigned_user_id", userId);
            r.put("deleted", "0");
            // a new record takes each field's default (seed field definition) where none is given
            for (Map.Entry<String, JsonElement> e : fields(module).entrySet())
                if (e.getValue().getAsJsonObject().has("default") && in.getOrDefault(e.getKey(), "").isEmpty())
                    in.put(e.getKey(), str(e.getValue().getAsJsonObject(), "default"));
            table.put(r.get("id"), r);
        } else if (!fromSeed) {
            in.remove("date_entered");
            in.remove("created_by");
        }
        String id0 = r.get("id");
        r.putAll(in);
        r.put("id", id0);
        if (!fromSeed || !in.containsKey("date_modified")) r.put("date_modified", now());
        if (!fromSeed || !in.containsKey("modified_user_id")) r.put("modified_user_id", userId);
        JsonObject f = fields(module);
        if (f.has("first_name") && f.has("last_name"))
            r.put("name", (r.getOrDefault("first_name", "") + " " + r.getOrDefault("last_name", "")).trim());
        if (module.equals("Users")) r.put("full_name", r.get("name")); // a user row carries its name as full_name too
        for (Calls a : areas) a.stored(module, r);
        if (fav != null) {
            Set<String> s = favourites.computeIfAbsent(userId, k -> new HashSet<>());
            if (fav.equals("1") || fav.equalsIgnoreCase("true")) s.add(module + "|" + r.get("id"));
            else s.remove(module + "|" + r.get("id"));
        }
        return r;
    }

    /** The record as the CRM shows it: relate and parent names filled from the records they point at. */
    Map<String, String> view(String module, Map<String, String> r) {
        Map<String, String> v = new LinkedHashMap<>(r);
        for (Map.Entry<String, JsonElement> e : fields(module).entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            String type = str(f, "type");
            String target = type.equals("parent") ? r.get("parent_type") : str(f, "related_module");
            String id = r.get(type.equals("parent") ? "parent_id" : str(f, "id_name"));
            if ((type.equals("relate") || type.equals("parent")) && id != null && !id.isEmpty()
                    && records.containsKey(target) && records.get(target).containsKey(id))
                v.put(e.getKey(), records.get(target).get(id).getOrDefault("name", ""));
        }
        return v;
    }

    List<Map<String, String>> live(String module) {
        return records.get(module).values().stream().filter(r -> !"1".equals(r.get("deleted"))).collect(Collectors.toList());
    }

    List<Map<String, String>> select(String module, String query, boolean withDeleted) {
        Predicate<Map<String, String>> where = SqlWhere.parse(query);
        return records.get(module).values().stream().filter(r -> withDeleted || !"1".equals(r.get("deleted")))
                .filter(r -> where.test(view(module, r))).collect(Collectors.toList());
    }

    /** Sorts by an order_by such as "name asc, date_entered desc" (table prefixes and LOWER() ignored). */
    List<Map<String, String>> sort(String module, List<Map<String, String>> rows, String orderBy) {
        Comparator<Map<String, String>> c = null;
        for (String part : (orderBy == null || orderBy.isBlank() ? "date_modified desc" : orderBy).split(",")) {
            String[] w = part.trim().replaceAll("(?i)lower\\((.*)\\)", "$1").split("\\s+");
            String f = w[0].substring(w[0].lastIndexOf('.') + 1).toLowerCase();
            Comparator<Map<String, String>> k = (a, b) -> {
                Integer x = SqlWhere.compare(view(module, a).getOrDefault(f, ""), view(module, b).getOrDefault(f, ""));
                return x == null ? 0 : x;
            };
            if (w.length > 1 && w[1].equalsIgnoreCase("desc")) k = k.reversed();
            c = c == null ? k : c.thenComparing(k);
        }
        rows.sort(c);
        return rows;
    }

    /** Every field asked for (all the module's fields when none are named), "" when empty, as the CRM sends them. */
    JsonObject nameValues(String module, Map<String, String> r, JsonArray select) {
        JsonObject nvl = new JsonObject();
        Map<String, String> v = view(module, r);
        boolean all = select == null || select.size() == 0;
        Set<String> names = new LinkedHashSet<>(List.of("id"));
        names.addAll(all ? fields(module).keySet() : strings(select));
        if (all) names.addAll(v.keySet());
        for (String k : names) nvl.add(k, nv(k, v.getOrDefault(k, "")));
        for (Calls a : areas) a.derived(module, r).forEach((k, x) -> nvl.add(k, nv(k, x)));
        return nvl;
    }

    /** Record wire format: {"id","module_name","name_value_list":{f:{"name":f,"value":v}},"my_favorite"}. */
    JsonObject wire(String module, Map<String, String> r, JsonArray select, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id"));
        o.addProperty("module_name", module);
        o.add("name_value_list", nameValues(module, r, select));
        o.addProperty("my_favorite", favourites.getOrDefault(userId, Set.of()).contains(module + "|" + r.get("id")) ? "1" : "0");
        return o;
    }

    static JsonObject nv(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** A page of records: entry_list, result_count, total_count, next_offset (offset + result_count). */
    JsonObject page(String module, List<Map<String, String>> rows, int offset, int max, JsonArray select, String userId) {
        JsonArray list = new JsonArray();
        rows.stream().skip(offset).limit(max).forEach(r -> list.add(wire(module, r, select, userId)));
        JsonObject o = new JsonObject();
        o.addProperty("result_count", list.size());
        o.addProperty("total_count", rows.size());
        o.addProperty("next_offset", offset + list.size());
        o.add("entry_list", list);
        o.add("relationship_list", new JsonArray());
        return o;
    }

    /** Reads name_value_list(s) in any of the shapes the app sends: [{name,value}], {f:{name,value}} or {f:v}. */
    static Map<String, String> values(JsonElement e) {
        Map<String, String> m = new LinkedHashMap<>();
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return m;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray())
                if (x.isJsonObject()) m.put(str(x.getAsJsonObject(), "name"), str(x.getAsJsonObject(), "value"));
            return m;
        }
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            if (v.isJsonNull()) continue;
            m.put(x.getKey(), v.isJsonObject() && v.getAsJsonObject().has("value") ? str(v.getAsJsonObject(), "value")
                    : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    // ---- relationships ----

    /** Records of the link's module related to (module, id): explicit links, parent, or relate ids either way. */
    List<Map<String, String>> related(String module, String id, String link) {
        String other = str(links(module), link);
        if (!records.containsKey(other)) return new ArrayList<>();
        Map<String, String> p = records.get(module).getOrDefault(id, Map.of());
        return live(other).stream().filter(r -> linked(module, id, p, link, other, r)).collect(Collectors.toList());
    }

    boolean linked(String module, String id, Map<String, String> p, String link, String other, Map<String, String> r) {
        String rid = r.get("id");
        if (links.contains(module + "|" + id + "|" + link + "|" + rid)) return true;
        for (Map.Entry<String, JsonElement> l : links(other).entrySet())
            if (l.getValue().getAsString().equals(module) && links.contains(other + "|" + rid + "|" + l.getKey() + "|" + id)) return true;
        if (module.equals(r.get("parent_type")) && id.equals(r.get("parent_id"))) return true;
        return pointsAt(other, r, module, id) || pointsAt(module, p, other, rid);
    }

    /** True when a relate field of record r (of module m) holds id of a record of module target. */
    boolean pointsAt(String m, Map<String, String> r, String target, String id) {
        return fields(m).entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .anyMatch(f -> str(f, "type").equals("relate") && target.equals(str(f, "related_module"))
                        && id.equals(r.get(str(f, "id_name"))));
    }

    boolean unlink(String module, String id, String link, String rid) {
        String other = str(links(module), link);
        Map<String, String> p = records.get(module).get(id);
        Map<String, String> r = records.containsKey(other) ? records.get(other).get(rid) : null;
        if (p == null || r == null || !linked(module, id, p, link, other, r)) return false;
        links.remove(module + "|" + id + "|" + link + "|" + rid);
        links.removeIf(l -> l.startsWith(other + "|" + rid + "|") && l.endsWith("|" + id));
        if (module.equals(r.get("parent_type")) && id.equals(r.get("parent_id"))) r.put("parent_id", "");
        clearRelate(other, r, module, id);
        clearRelate(module, p, other, rid);
        return true;
    }

    void clearRelate(String m, Map<String, String> r, String target, String id) {
        for (Map.Entry<String, JsonElement> e : fields(m).entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            if (str(f, "type").equals("relate") && target.equals(str(f, "related_module")) && id.equals(r.get(str(f, "id_name")))) {
                r.put(str(f, "id_name"), "");
                r.remove(e.getKey());
            }
        }
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, String[]> uploads = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), form);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form, uploads);
            else if (!type.toLowerCase().startsWith("application/octet-stream")) form(new String(body, StandardCharsets.UTF_8), form);
            JsonElement reply;
            if (path.equals(NS + "/service/v4_1/rest.php"))
                reply = "get_server_info".equals(form.get("method")) ? serverInfo() : error(20, "Invalid Method", "The method is not served here");
            else if (path.equals(NS + "/custom/service/mob_v4/rest.php"))
                reply = call(form, uploads);
            else if (path.startsWith(NS + "/cardreader/")) {
                cardReader(ex, path.substring(path.lastIndexOf('/') + 1), form);
                return;
            } else {
                send(ex, 404, "text/plain", "Not Found");
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8", reply.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * A plain stand-in for the business-card reader service at the processing URL the login gives
     * (reading cards is not rebuilt): processBusinessCard and getTaskStatus answer, for the
     * application id and password the login handed out, with a task whose processing failed.
     */
    void cardReader(HttpExchange ex, String action, Map<String, String> form) throws IOException {
        String auth = "Basic " + Base64.getEncoder().encodeToString((CARD_APP + ":" + CARD_PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, "text/plain", "Unauthorized");
            return;
        }
        if (!action.equals("processBusinessCard") && !action.equals("getTaskStatus")) {
            send(ex, 404, "text/plain", "Not Found");
            return;
        }
        String id = action.equals("getTaskStatus") ? form.getOrDefault("taskId", "") : UUID.randomUUID().toString();
        send(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><task id=\"" + id
                + "\" registrationTime=\"" + now() + "\" status=\"ProcessingFailed\" error=\"Card reading is not available\"/></response>");
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Adds the fields of a query string or form-urlencoded body ("a=1&b=2") to out. */
    static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            out.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to form; file parts to uploads as {filename, Base64 content}. */
    static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, String[]> uploads) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) uploads.put(name.group(1) + "#" + uploads.size(), new String[]{file.group(1), Base64.getEncoder().encodeToString(bytes)});
            else form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static JsonObject error(int number, String name, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("number", number);
        o.addProperty("description", description);
        return o;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int num(JsonObject o, String k, int dflt) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        return l;
    }

    // ---- methods ----

    synchronized JsonElement call(Map<String, String> form, Map<String, String[]> uploads) {
        JsonObject rd;
        try {
            JsonElement e = JsonParser.parseString(form.getOrDefault("rest_data", "{}"));
            rd = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return error(40, "Invalid rest_data", String.valueOf(e.getMessage()));
        }
        String method = form.getOrDefault("method", form.containsKey("valueList") ? "mob_setEntryAttachment" : "");
        switch (method) {
            case "get_server_info": return serverInfo();
            case "mob_login": return login(rd);
            case "mob_regenerateSession": return regenerate(rd);
            case "mob_getLanguagePack": return languagePack(rd);
            case "mob_userGeneratePassword": return generatePassword(rd);
            case "mob_verify_employee": // the attendance calls come without a session
            case "mob_setAttendance": return areas.stream().filter(c -> c instanceof FieldWorkCalls).findFirst().get().call(method, "", rd, null, form, uploads);
            default:
        }
        String user = sessions.get(rd.has("session") ? str(rd, "session") : form.getOrDefault("session", ""));
        if (user == null) return error(11, "Invalid Session ID", "The session ID is invalid");
        String module = str(rd, "module_name");
        if (!module.isEmpty() && !records.containsKey(module) && !method.equals("mob_getLayoutAndFields"))
            return error(20, "Module Does Not Exist", "This module is not available on this server");
        try {
            switch (method) {
                case "mob_getLayoutAndFields": return layoutAndFields(rd);
                case "mob_getUserProfile": return userProfile(user);
                case "mob_setUserProfile": return setUserProfile(rd, user);
                case "mob_userResetPassword": return resetPassword(obj(rd, "user_info"), user);
                case "mob_isLayoutUpdated": return layoutUpdated(rd);
                case "mob_getCurrencylist": return currencies();
                case "mob_getEntryListGroup":
                case "mob_getEntryList":
                case "mob_getFavRecords": return entryList(rd, user, method.equals("mob_getFavRecords"));
                case "get_entry": return getEntry(rd, user);
                case "set_entry":
                case "mob_setEntry": return setEntry(module, values(rd.get("name_value_list")), str(rd, "filename"), str(rd, "fileContent"), user);
                case "set_entries": return setEntries(rd, user);
                case "mob_deleterecords": return delete(rd);
                case "mob_getDeletedRecords": return deletedRecords(rd);
                case "mob_globalSearch": return globalSearch(obj(rd, "searchDetail"), user);
                case "mob_getSaveSearchList": return saveSearchList(rd, user);
                case "mob_getRecordSubpanelsDetail": return subpanels(module, str(rd, "record_id"));
                case "get_relationships": return relationships(rd, user);
                case "mob_getRelatedRecordsSubpanel": return relatedSubpanel(rd, user);
                case "set_relationship": return setRelationship(rd);
                case "mob_relationshipdelete": return relationshipDelete(rd);
                case "mob_getDashbordInfo": return dashboardInfo(rd, user);
                case "mob_getDashBoardRecords": return dashboardRecords(rd, user);
                case "mob_getDashboardportalCount": return portalCount(rd, user);
                case "mob_getCalendarData": return calendar(obj(rd, "cal_details"), user, false);
                case "mob_getCalendarDataCount": return calendar(obj(rd, "cal_details"), user, true);
                case "mob_setCallMeetingsData": return setCallMeeting(obj(rd, "record_details"), user);
                case "mob_getCallMeetingsData": return getCallMeeting(obj(rd, "record_details"));
                case "mob_setEntryAttachment": return saveWithFiles(rd, form, uploads, user);
                case "mob_setunsetFavouriteRecord": return favourite(obj(rd, "record_details"), user);
                case "mob_getSearchResult": return searchResult(obj(rd, "search_details"), user);
                case "mob_setSearchResult": return saveSearch(obj(rd, "search_details"), user);
                case "mob_getDashboardChartData": return chartData(rd, user);
                case "mob_TopSales": return topSales(rd);
                case "mob_OpportunityPipelineChart": return opportunityPipeline(rd);
                case "mob_GetDashboardData": return followUps(rd, user);
                case "mob_getHistoryDashletData": return history(rd, user);
                case "get_note_attachment":
                case "mob_getUploadProof": return noteAttachment(rd);
                case "mob_getAttachmentData": return attachmentData(rd);
                case "mob_recordsExportToCSV": return exportCsv(obj(rd, "module_details"));
                case "mob_massUpdate": return massUpdate(obj(rd, "massupdate_params"), user);
                case "mob_errorLog": return errorLog(obj(rd, "error_log"), user);
                case "mob_getActivityStreamData": return activityStream(obj(rd, "filterarray"), "", "");
                case "mob_getActivities": return activityStream(rd, str(rd, "moduleName"), str(rd, "recorId"));
                case "mob_getActivityComments": return activityComments(rd);
                case "mob_setActivityComment": return setActivityComment(obj(rd, "commentDetails"), user);
                default:
                    for (Calls a : areas) {
                        JsonElement r = a.call(method, module, rd, user, form, uploads);
                        if (r != null) return r;
                    }
                    System.err.println("CrmStubServer: unknown method " + method);
                    return error(20, "Invalid Method", "Unknown method " + method);
            }
        } catch (RuntimeException e) {
            return error(40, "Invalid Request", String.valueOf(e.getMessage()));
        }
    }

    JsonObject serverInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("flavor", str(obj(seed, "server"), "flavor"));
        o.addProperty("version", str(obj(seed, "server"), "version"));
        o.addProperty("gmt_time", now());
        return o;
    }

    Map<String, String> userByName(String name) {
        return records.get("Users").values().stream().filter(u -> name.equals(u.get("user_name"))).findFirst().orElse(null);
    }

    /** Plain or MD5-hashed password, as the v4 REST login accepts both. */
    Map<String, String> authenticate(JsonObject auth) {
        Map<String, String> u = userByName(str(auth, "user_name"));
        String given = str(auth, "password");
        String pw = u == null ? null : passwords.get(u.get("user_name"));
        if (pw == null || !(pw.equals(given) || md5(pw).equalsIgnoreCase(given))) return null;
        return "Active".equals(u.getOrDefault("status", "Active")) ? u : null;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a stored record (what the server holds), or an empty map: for tests that check a saved result. */
    public synchronized Map<String, String> record(String module, String id) {
        return new LinkedHashMap<>(records.getOrDefault(module, Map.of()).getOrDefault(id, Map.of()));
    }

    /** Copies of the stored records of a module whose field has the value: for tests that check a saved result. */
    public synchronized List<Map<String, String>> find(String module, String field, String value) {
        return records.getOrDefault(module, Map.of()).values().stream().filter(r -> value.equals(r.get(field)))
                .map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /** Ids of the records related to a record through one of its links: for tests that check a saved link. */
    public synchronized List<String> relatedIds(String module, String id, String link) {
        return related(module, id, link).stream().map(r -> r.get("id")).collect(Collectors.toList());
    }

    /** Lets every session expire, as the CRM does after its session timeout (the app then regenerates one). */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    /** How many times the app asked for a new session (mob_regenerateSession): for tests of its renewal. */
    public synchronized int regenerations() {
        return regenerations;
    }

    String newSession(String userId) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, userId);
        return s;
    }

    JsonObject login(JsonObject rd) {
        Map<String, String> u = authenticate(obj(rd, "user_auth"));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("success", false);
            o.addProperty("message", "You must specify a valid username and password.");
            return o;
        }
        JsonObject server = obj(seed, "server");
        JsonObject prefs = new JsonObject();
        prefs.addProperty("id", newSession(u.get("id")));
        prefs.addProperty("user_id", u.get("id"));
        prefs.addProperty("user_is_admin", "1".equals(u.get("is_admin")));
        prefs.addProperty("sugar_version", str(server, "sugar_version"));
        prefs.addProperty("version", str(server, "mobile_package_version"));
        prefs.addProperty("tz_offset", u.getOrDefault("tz_offset", "+00:00"));
        prefs.addProperty("timezone", u.getOrDefault("timezone", "UTC"));
        prefs.addProperty("decimal_sep", u.getOrDefault("decimal_sep", "."));
        prefs.addProperty("number_sep", u.getOrDefault("number_sep", ","));
        prefs.addProperty("is_group_enable", true); // the one setting that mob_getEntryQuote answers as enableGroups
        prefs.addProperty("QRCode", String.valueOf(server.has("qr_code") && server.get("qr_code").getAsBoolean()));
        prefs.addProperty("EnableBusinessCard", "true");
        Base64.Encoder b64 = Base64.getEncoder();
        prefs.addProperty("BusinessCardUserName", b64.encodeToString(CARD_APP.getBytes(StandardCharsets.UTF_8)));
        prefs.addProperty("BusinessCardPassword", b64.encodeToString(CARD_PASSWORD.getBytes(StandardCharsets.UTF_8)));
        prefs.addProperty("processing_url", b64.encodeToString((baseUrl() + "cardreader").getBytes(StandardCharsets.UTF_8)));
        prefs.addProperty("revenue_line_item", "false");
        o.add("UserPreferences", prefs);
        JsonArray list = new JsonArray();
        for (String m : modules.keySet()) {
            JsonObject d = def(m), e = new JsonObject();
            // "module_list": false (Teams): served, but not one of the user's modules (SyncUtils)
            if (d.has("module_list") && !d.get("module_list").getAsBoolean()) continue;
            e.addProperty("module_key", m);
            e.addProperty("module_label", str(d, "label"));
            e.addProperty("module_label_singular", str(d, "singular"));
            for (String k : new String[]{"favourite", "geocode_module", "activity_stream", "follow_ups"})
                e.addProperty(k, d.has(k) ? str(d, k) : "false");
            e.addProperty("status", "Enable");
            e.add("acls", d.has("acls") ? d.get("acls") : seed.get("default_acls"));
            list.add(e);
        }
        o.add("ModuleList", list);
        o.add("currencyAdded", currencies().get("currencyAdded"));
        JsonObject auth = new JsonObject();
        auth.addProperty("domain", baseUrl());
        auth.addProperty("key", str(server, "licence_key"));
        o.add("Authentication", auth);
        return o;
    }

    JsonObject currencies() {
        JsonObject c = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("currencies")) c.add(str(e.getAsJsonObject(), "id"), e);
        JsonObject o = new JsonObject();
        o.add("currencyAdded", c);
        return o;
    }

    JsonObject regenerate(JsonObject rd) {
        regenerations++;
        Map<String, String> u = authenticate(obj(rd, "user_auth"));
        if (u == null) return error(10, "Invalid Login", "Login attempt failed please check the username and password");
        JsonObject o = new JsonObject();
        o.addProperty("id", newSession(u.get("id")));
        return o;
    }

    JsonObject languagePack(JsonObject rd) {
        JsonObject langs = seed.getAsJsonObject("languages");
        String code = langs.has(str(rd, "language")) ? str(rd, "language") : langs.keySet().iterator().next();
        JsonObject dom = new JsonObject();
        langs.entrySet().forEach(e -> dom.addProperty(e.getKey(), str(e.getValue().getAsJsonObject(), "label")));
        JsonObject o = new JsonObject();
        o.add("available_language_dom", dom);
        o.add("mob_app_list_dom", langs.getAsJsonObject(code).get("vocab"));
        return o;
    }

    JsonObject generatePassword(JsonObject rd) {
        JsonObject info = obj(rd, "user_info");
        Map<String, String> u = userByName(str(info, "user_name"));
        JsonObject o = new JsonObject();
        if (u == null || !str(info, "user_email").trim().equalsIgnoreCase(u.getOrDefault("email1", ""))) {
            o.addProperty("success", "false");
            o.addProperty("error_msg", "The username and email address do not match any user.");
            return o;
        }
        o.addProperty("success", "true");
        o.addProperty("massage", "A link to reset your password has been sent to " + u.get("email1") + ".");
        return o;
    }

    JsonObject userProfile(String userId) {
        Map<String, String> u = records.get("Users").get(userId);
        JsonObject nvl = new JsonObject();
        u.forEach(nvl::addProperty);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.add("name_value_list", nvl);
        o.add("branch_manager_of", new JsonArray());
        if (files.containsKey(userId)) o.addProperty("fileContent", files.get(userId));
        // the user's visits checked in and not yet out
        o.addProperty("checkout_pending", live("Mob_Visit").stream().filter(v -> userId.equals(v.get("assigned_user_id"))
                && !v.getOrDefault("check_in_time", "").isEmpty() && v.getOrDefault("check_out_time", "").isEmpty()).count());
        o.addProperty("overdue_count", overdue(userId).size());
        return o;
    }

    /** Saves the user's own profile (and photo; an empty one clears it); answers with the profile. */
    JsonObject setUserProfile(JsonObject rd, String userId) {
        Map<String, String> in = values(rd.get("name_value_list"));
        in.put("id", userId);
        for (String k : List.of("user_name", "status", "is_admin")) in.remove(k);
        store("Users", in, userId, false);
        if (str(rd, "fileContent").isEmpty()) files.remove(userId);
        else files.put(userId, str(rd, "fileContent"));
        return userProfile(userId);
    }

    /** Changes the user's password when the old one matches. */
    JsonObject resetPassword(JsonObject info, String userId) {
        Map<String, String> u = records.get("Users").get(userId);
        JsonObject o = new JsonObject();
        if (!str(info, "user_old_password").equals(passwords.get(u.get("user_name"))) || str(info, "user_new_password").isEmpty()) {
            o.addProperty("success", "false");
            o.addProperty("error_msg", "The old password is not correct.");
            return o;
        }
        passwords.put(u.get("user_name"), str(info, "user_new_password"));
        o.addProperty("success", "true");
        o.addProperty("massage", "Your password has been changed.");
        return o;
    }

    /** Open calls, meetings and tasks of the user whose date lies in the past. */
    List<Map.Entry<String, Map<String, String>>> overdue(String userId) {
        String now = now();
        List<Map.Entry<String, Map<String, String>>> out = new ArrayList<>();
        for (String m : List.of("Calls", "Meetings", "Tasks"))
            if (records.containsKey(m))
                for (Map<String, String> r : live(m)) {
                    String due = m.equals("Tasks") && !r.getOrDefault("date_due", "").isEmpty() ? r.get("date_due") : date(r);
                    if (userId.equals(r.get("assigned_user_id")) && open(m, r) && !due.isEmpty() && due.compareTo(now) < 0)
                        out.add(Map.entry(m, r));
                }
        return out;
    }

    static boolean open(String module, Map<String, String> r) {
        String s = r.getOrDefault("status", "");
        return module.equals("Tasks") ? !s.equals("Completed") && !s.equals("Deferred") : s.equals("Planned");
    }

    static String date(Map<String, String> r) {
        String d = r.getOrDefault("date_start", "");
        return d.isEmpty() ? r.getOrDefault("date_due", "") : d;
    }

    JsonObject layoutAndFields(JsonObject rd) {
        JsonObject o = new JsonObject();
        for (String m : strings(arr(rd, "modules"))) {
            if (!records.containsKey(m)) continue;
            JsonObject d = def(m), layout = new JsonObject(), f = new JsonObject(), mf = new JsonObject(), lf = new JsonObject();
            layout.addProperty("sync_on", str(obj(seed, "server"), "layout_date"));
            layout.add("convertdefs", d.has("convertdefs") ? d.get("convertdefs") : new JsonObject());
            layout.add("listviewdefs", rows(m, arr(d, "list"), true));
            layout.add("searchviewdefs", rows(m, arr(d, "search"), false));
            layout.add("editviewdefs", panels(m, false));
            layout.add("detailviewdefs", panels(m, true));
            for (Map.Entry<String, JsonElement> e : fields(m).entrySet()) mf.add(e.getKey(), fieldWire(e.getKey(), e.getValue().getAsJsonObject()));
            for (Map.Entry<String, JsonElement> e : links(m).entrySet()) {
                JsonObject l = new JsonObject();
                l.addProperty("name", e.getKey());
                l.addProperty("type", "link");
                l.addProperty("relationship", m.toLowerCase() + "_" + e.getKey());
                l.addProperty("module", e.getValue().getAsString());
                l.addProperty("related_module", e.getValue().getAsString());
                l.addProperty("id_name", "");
                lf.add(e.getKey(), l);
            }
            f.add("module_fields", mf);
            f.add("link_fields", lf);
            f.add("dynamic_fields", d.has("dynamic_fields") ? d.get("dynamic_fields") : new JsonArray());
            f.add("filter_fields", arr(d, "search"));
            f.add("unified_search", arr(d, "search"));
            JsonObject entry = new JsonObject();
            entry.add("layout", layout);
            entry.add("fields", f);
            o.add(m, entry);
        }
        return o;
    }

    JsonObject fieldWire(String name, JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", str(f, "type"));
        o.addProperty("label", str(f, "label"));
        o.addProperty("required", f.has("required") ? str(f, "required") : "0");
        // As the CRM's vardefs: enum, bool, date and relate fields (not the record's own dates and
        // deleted flag) take part in mass update unless a field says otherwise.
        o.addProperty("massupdate", f.has("massupdate") ? str(f, "massupdate")
                : String.valueOf(Set.of("enum", "bool", "date", "datetime", "relate").contains(str(f, "type"))
                        && !Set.of("date_entered", "date_modified", "deleted").contains(name)));
        o.addProperty("default_value", str(f, "default"));
        o.addProperty("related_module", str(f, "related_module"));
        o.addProperty("id_name", str(f, "id_name"));
        if (f.has("combined_field_of")) o.add("combined_field_of", f.get("combined_field_of"));
        if (f.has("options")) {
            JsonElement opts = f.get("options").isJsonPrimitive() ? seed.getAsJsonObject("lists").get(str(f, "options")) : f.get("options");
            JsonArray a = new JsonArray();
            opts.getAsJsonObject().entrySet().forEach(e -> a.add(nv(e.getKey(), e.getValue().getAsString())));
            o.add("options", a);
        }
        return o;
    }

    /** listviewdefs/searchviewdefs: {"rows":{field:{label_value,field_sequence,type,...}}}. */
    JsonObject rows(String module, JsonArray names, boolean sortable) {
        JsonObject rows = new JsonObject(), f = fields(module);
        int seq = 0;
        for (String n : strings(names)) {
            JsonObject d = f.getAsJsonObject(n), o = new JsonObject();
            o.addProperty("label_value", str(d, "label"));
            o.addProperty("field_sequence", seq++);
            o.addProperty("type", str(d, "type"));
            o.addProperty("default", true);
            if (sortable) o.addProperty("sortable", !str(d, "type").equals("relate"));
            if (d.has("related_module")) o.addProperty("related_module", str(d, "related_module"));
            if (d.has("id_name")) o.addProperty("id_name", str(d, "id_name"));
            rows.add(n, o);
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        return o;
    }

    /** editviewdefs/detailviewdefs from the module's panels, plus the assignment panel. */
    JsonObject panels(String module, boolean detail) {
        JsonObject panels = new JsonObject(), d = def(module), f = fields(module);
        List<Map.Entry<String, JsonElement>> all = new ArrayList<>(obj(d, "panels").entrySet());
        if (!d.has("no_assign"))
            all.add(Map.entry("LBL_PANEL_ASSIGNMENT", JsonParser.parseString(detail
                    ? "{\"label\":\"Other\",\"rows\":[[\"assigned_user_name\"],[\"date_entered\",\"date_modified\"]]}"
                    : "{\"label\":\"Other\",\"rows\":[[\"assigned_user_name\"]]}")));
        int pn = 0;
        for (Map.Entry<String, JsonElement> p : all) {
            JsonArray rows = new JsonArray();
            int seq = 0, rn = 0;
            for (JsonElement row : p.getValue().getAsJsonObject().getAsJsonArray("rows")) {
                JsonArray cells = new JsonArray();
                for (String n : strings(row.getAsJsonArray())) {
                    JsonObject fd = f.getAsJsonObject(n), c = new JsonObject();
                    c.addProperty("name", n);
                    c.addProperty("type", str(fd, "type"));
                    c.addProperty("label_value", str(fd, "label"));
                    c.addProperty("required", fd.has("required") ? str(fd, "required") : "0");
                    c.addProperty("field_sequence", seq++);
                    c.addProperty("panel_number", pn);
                    c.addProperty("row_number", rn);
                    cells.add(c);
                }
                rows.add(cells);
                rn++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("lable_value", str(p.getValue().getAsJsonObject(), "label"));
            o.addProperty("panel_number", pn++);
            o.add("rows", rows);
            panels.add(p.getKey(), o);
        }
        JsonObject o = new JsonObject();
        o.add("panels", panels);
        return o;
    }

    /** {Module:"true"} when the module's layout changed after the date the app last synced it. */
    JsonElement layoutUpdated(JsonObject rd) {
        JsonObject o = new JsonObject();
        String layoutDate = str(obj(seed, "server"), "layout_date");
        obj(rd, "sync_layout_details").entrySet().forEach(e -> {
            if (records.containsKey(e.getKey()))
                o.addProperty(e.getKey(), String.valueOf(e.getValue().isJsonNull() || e.getValue().getAsString().compareTo(layoutDate) < 0));
        });
        return o.size() == 0 ? new JsonArray() : o;
    }

    JsonObject entryList(JsonObject rd, String user, boolean favouritesOnly) {
        String m = str(rd, "module_name");
        List<Map<String, String>> rows = select(m, str(rd, "query"), "1".equals(str(rd, "deleted")));
        if (favouritesOnly) rows.removeIf(r -> !favourites.getOrDefault(user, Set.of()).contains(m + "|" + r.get("id")));
        return page(m, sort(m, rows, str(rd, "order_by")), num(rd, "offset", 0), num(rd, "max_results", 20), arr(rd, "select_fields"), user);
    }

    JsonObject getEntry(JsonObject rd, String user) {
        String m = str(rd, "module_name"), id = str(rd, "id");
        Map<String, String> r = records.get(m).get(id);
        JsonObject e;
        if (r == null || "1".equals(r.get("deleted"))) {
            e = new JsonObject();
            e.addProperty("id", id);
            e.addProperty("module_name", m);
            JsonObject nvl = new JsonObject();
            nvl.add("warning", nv("warning", "Access to this object is denied since it has been deleted or does not exist"));
            nvl.add("deleted", nv("deleted", "1"));
            e.add("name_value_list", nvl);
        } else e = wire(m, r, arr(rd, "select_fields"), user);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(e);
        o.add("entry_list", list);
        o.add("relationship_list", new JsonArray());
        return o;
    }

    JsonObject setEntry(String module, Map<String, String> in, String filename, String fileContent, String user) {
        if (!fileContent.isEmpty()) in.put("filename", filename);
        Map<String, String> r = store(module, in, user, false);
        if (!fileContent.isEmpty()) files.put(r.get("id"), fileContent);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id"));
        o.add("entry_list", nameValues(module, r, null));
        return o;
    }

    JsonObject setEntries(JsonObject rd, String user) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(rd, "name_value_lists")) ids.add(store(str(rd, "module_name"), values(e), user, false).get("id"));
        JsonObject o = new JsonObject();
        o.add("ids", ids);
        return o;
    }

    /** Marks or unmarks a record as the user's favourite. */
    JsonObject favourite(JsonObject rd, String user) {
        String m = str(rd, "module_name"), id = str(rd, "record_id");
        if (!records.containsKey(m) || !records.get(m).containsKey(id)) return error(20, "Record Does Not Exist", id);
        Set<String> s = favourites.computeIfAbsent(str(rd, "user_id").isEmpty() ? user : str(rd, "user_id"), k -> new HashSet<>());
        if ("1".equals(str(rd, "is_favorite"))) s.add(m + "|" + id);
        else s.remove(m + "|" + id);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    JsonObject delete(JsonObject rd) {
        Map<String, Map<String, String>> table = records.get(str(rd, "module_name"));
        boolean all = true;
        for (String id : strings(arr(rd, "module_id"))) {
            Map<String, String> r = table.get(id);
            if (r == null) all = false;
            else {
                r.put("deleted", "1");
                r.put("date_modified", now());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", all);
        return o;
    }

    JsonObject deletedRecords(JsonObject rd) {
        String m = str(rd, "module_name"), from = str(rd, "start_date"), to = str(rd, "end_date");
        JsonArray ids = new JsonArray();
        records.get(m).values().stream().filter(r -> "1".equals(r.get("deleted")))
                .filter(r -> from.isEmpty() || r.get("date_modified").compareTo(from) >= 0)
                .filter(r -> to.isEmpty() || r.get("date_modified").compareTo(to) <= 0)
                .forEach(r -> ids.add(r.get("id")));
        JsonObject o = new JsonObject();
        o.add(m.toLowerCase(), ids);
        return o;
    }

    /** Records whose search fields match search_string ("%q%"), per module; next_offset -1 on the last page. */
    JsonObject globalSearch(JsonObject sd, String user) {
        List<String> mods = sd.has("module_list") && sd.get("module_list").isJsonArray() ? strings(arr(sd, "module_list")) : new ArrayList<>(records.keySet());
        String q = str(sd, "search_string");
        int offset = num(sd, "offset", 0), max = num(sd, "max_result", 20), total = 0;
        JsonObject o = new JsonObject();
        for (String m : mods) {
            if (!records.containsKey(m) || arr(def(m), "search").size() == 0) continue;
            String where = strings(arr(def(m), "search")).stream().map(f -> f + " like " + quote(q)).collect(Collectors.joining(" or "));
            List<Map<String, String>> rows = sort(m, select(m, where, false), str(sd, "order_by"));
            if (rows.size() <= offset) continue;
            JsonObject p = page(m, rows, offset, max, null, user);
            int next = p.get("next_offset").getAsInt();
            p.addProperty("next_offset", next < rows.size() ? next : -1);
            total += rows.size();
            o.add(m, p);
        }
        if (total == 0) {
            o = new JsonObject();
            o.addProperty("msg", "No records found");
        }
        return o;
    }

    static String quote(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    JsonArray saveSearchList(JsonObject rd, String user) {
        JsonArray a = new JsonArray();
        savedSearches.stream().filter(s -> str(s, "search_module").equals(str(rd, "module_name")))
                .filter(s -> flag(rd, "is_all") ? str(s, "assigned_user_id").equals(user) || flag(s, "is_public")
                        : flag(rd, "is_public") ? flag(s, "is_public") : str(s, "assigned_user_id").equals(user))
                .forEach(a::add);
        return a;
    }

    JsonObject subpanels(String module, String recordId) {
        JsonObject defs = new JsonObject();
        int order = 0;
        for (Map.Entry<String, JsonElement> l : links(module).entrySet()) {
            String other = l.getValue().getAsString();
            if (!records.containsKey(other)) continue;
            JsonObject s = new JsonObject();
            s.addProperty("order", order++);
            s.addProperty("sort_order", "desc");
            s.addProperty("sort_by", "date_modified");
            s.addProperty("module", other);
            s.addProperty("subpanel_name", "default");
            s.addProperty("get_subpanel_data", l.getKey());
            s.addProperty("title_key", "LBL_" + l.getKey().toUpperCase() + "_SUBPANEL_TITLE");
            s.addProperty("title", str(def(other), "label"));
            s.addProperty("record_count", related(module, recordId, l.getKey()).size());
            s.addProperty("create", true);
            s.addProperty("select", true);
            defs.add(l.getKey(), s);
        }
        JsonObject panels = new JsonObject(), o = new JsonObject();
        panels.add(module, defs.size() == 0 ? new JsonArray() : defs);
        o.add("subpanels", panels);
        return o;
    }

    JsonObject relationships(JsonObject rd, String user) {
        String m = str(rd, "module_name"), link = str(rd, "link_field_name"), other = str(links(m), link);
        if (!records.containsKey(other)) return error(20, "Invalid link", "No link " + link + " on " + m);
        Predicate<Map<String, String>> where = SqlWhere.parse(str(rd, "related_module_query").trim());
        List<Map<String, String>> rows = related(m, str(rd, "module_id"), link);
        rows.removeIf(r -> !where.test(view(other, r)));
        return page(other, sort(other, rows, str(rd, "order_by")), num(rd, "offset", 0), num(rd, "limit", 500), arr(rd, "related_fields"), user);
    }

    JsonObject relatedSubpanel(JsonObject rd, String user) {
        String m = str(rd, "moduleName"), id = str(rd, "record_id"), other = str(rd, "related_module");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> s : obj(rd, "subpanelDef").entrySet()) {
            String link = str(s.getValue().getAsJsonObject(), "get_subpanel_data");
            if (!links(m).has(link)) continue;
            other = str(links(m), link);
            related(m, id, link).forEach(r -> rows.put(r.get("id"), r));
        }
        if (!records.containsKey(other)) return error(20, "Module Does Not Exist", other);
        return page(other, sort(other, new ArrayList<>(rows.values()), str(rd, "order_by")), num(rd, "offset", 0), num(rd, "max_results", 20), null, user);
    }

    JsonObject setRelationship(JsonObject rd) {
        String m = str(rd, "module_name"), id = str(rd, "module_id"), link = str(rd, "link_field_name"), other = str(links(m), link);
        boolean remove = "1".equals(str(rd, "delete"));
        int done = 0, failed = 0;
        for (String rid : strings(arr(rd, "related_ids"))) {
            boolean ok = records.get(m).containsKey(id) && records.containsKey(other) && records.get(other).containsKey(rid);
            if (ok && remove) ok = unlink(m, id, link, rid);
            else if (ok) links.add(m + "|" + id + "|" + link + "|" + rid);
            if (ok) done++;
            else failed++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("created", remove ? 0 : done);
        o.addProperty("failed", failed);
        o.addProperty("deleted", remove ? done : 0);
        return o;
    }

    JsonObject relationshipDelete(JsonObject rd) {
        String m = str(rd, "module_name"), id = str(rd, "module_id"), link = str(rd, "link_field_name");
        boolean all = links(m).has(link);
        for (String rid : strings(arr(rd, "link_field_id"))) all &= unlink(m, id, link, rid);
        JsonObject o = new JsonObject();
        o.addProperty("success", all);
        return o;
    }

    /** Dashboard saved filters, and record counts per status for each module_filter entry. */
    JsonObject dashboardInfo(JsonObject rd, String user) {
        JsonObject o = new JsonObject(), filters = new JsonObject();
        String uid = str(rd, "user_id").isEmpty() ? user : str(rd, "user_id");
        savedSearches.stream().filter(s -> flag(s, "is_dashboard") && (str(s, "assigned_user_id").equals(uid) || flag(s, "is_public"))).forEach(s -> {
            if (!filters.has(str(s, "search_module"))) filters.add(str(s, "search_module"), new JsonObject());
            filters.getAsJsonObject(str(s, "search_module")).add(str(s, "id"), s);
        });
        o.add("dashboard_public_filters", filters.size() == 0 ? new JsonArray() : filters);
        for (JsonElement e : arr(rd, "module_filter")) {
            String m = str(e.getAsJsonObject(), "module");
            if (!records.containsKey(m)) continue;
            JsonObject counts = new JsonObject();
            for (String status : strings(arr(e.getAsJsonObject(), "status")))
                counts.addProperty(status, live(m).stream().filter(r -> uid.equals(r.get("assigned_user_id"))
                        && status.equals(r.get(m.equals(FieldWorkCalls.BRANDING) ? "branding_status" : "status"))).count());
            o.add(m, counts);
        }
        return o;
    }

    /** Accounts per account type, with and without the customer portal, of the selected users (or the user). */
    JsonObject portalCount(JsonObject rd, String user) {
        Set<String> users = new HashSet<>(strings(arr(rd, "selected_user_id")));
        users.add(str(rd, "user_id").isEmpty() ? user : str(rd, "user_id"));
        JsonObject response = new JsonObject(), on = new JsonObject(), off = new JsonObject();
        for (String type : List.of("Dealer", "Subdealer", "PlumberBorerMechanic", "ASC", "Branch", "Competitor_dealer", "Competitor_subdealer", "OEM", "Prospect", "sanitary", "Survey"))
            for (boolean enabled : new boolean[]{true, false})
                (enabled ? on : off).addProperty(type, String.valueOf(live("Accounts").stream().filter(r -> users.contains(r.get("assigned_user_id"))
                        && type.equals(r.get("account_type")) && enabled == "1".equals(r.get("enable_portal_c"))).count()));
        response.add("portal_enabled", on);
        response.add("portal_not_enabled", off);
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    JsonObject dashboardRecords(JsonObject rd, String user) {
        JsonObject o = new JsonObject();
        int max = num(rd, "max_records", 6);
        for (String m : strings(arr(rd, "modules"))) {
            if (!records.containsKey(m)) continue;
            JsonObject p = page(m, sort(m, live(m), "date_modified desc"), 0, max, null, user), e = new JsonObject();
            e.add("entry_list", p.get("entry_list"));
            o.add(m, e);
        }
        return o;
    }

    /** Calls, meetings and tasks of a user in a date range (or overdue); or their per-day counts. */
    JsonObject calendar(JsonObject cal, String user, boolean count) {
        String uid = str(cal, "user_id").isEmpty() ? user : str(cal, "user_id");
        String tzText = str(cal, "destination_timezone");
        ZoneOffset tz = tzText.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(tzText.replaceAll("^([+-]\\d\\d)(\\d\\d)$", "$1:$2"));
        String from = LocalDate.parse(str(cal, "start_date").substring(0, 10)).atStartOfDay().minusSeconds(tz.getTotalSeconds()).format(TS);
        String to = LocalDate.parse(str(cal, "end_date").substring(0, 10)).atTime(23, 59, 59).minusSeconds(tz.getTotalSeconds()).format(TS);
        boolean overdue = "true".equals(str(cal, "is_over_due"));
        JsonArray items = new JsonArray();
        JsonObject days = new JsonObject();
        List<Map.Entry<String, Map<String, String>>> hits = overdue && !count ? overdue(uid) : new ArrayList<>();
        if (!overdue || count)
            for (String m : List.of("Calls", "Meetings", "Tasks"))
                if (records.containsKey(m))
                    for (Map<String, String> r : sort(m, live(m), "date_start asc"))
                        if (uid.equals(r.get("assigned_user_id")) && date(r).compareTo(from) >= 0 && date(r).compareTo(to) <= 0)
                            hits.add(Map.entry(m, r));
        for (Map.Entry<String, Map<String, String>> h : hits) {
            if (count) {
                String day = LocalDateTime.parse(date(h.getValue()), TS).plusSeconds(tz.getTotalSeconds()).toLocalDate().toString();
                if (!days.has(day)) days.add(day, new JsonObject());
                JsonObject d = days.getAsJsonObject(day);
                d.addProperty(h.getKey(), (d.has(h.getKey()) ? d.get(h.getKey()).getAsInt() : 0) + 1);
            } else items.add(wire(h.getKey(), h.getValue(), null, user));
        }
        JsonObject o = new JsonObject();
        o.add("calendar_data", count && days.size() > 0 ? days : items);
        return o;
    }

    /** Saves a call or meeting with its invitees (as its links users/contacts/leads) and reminders. */
    JsonObject setCallMeeting(JsonObject details, String user) {
        String m = str(details, "module_name");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        Map<String, String> data = values(details.get("record_data")), old = records.get(m).get(data.getOrDefault("id", ""));
        if (old != null && "1".equals(old.get("deleted"))) return error(20, "Record Does Not Exist", "The record has been deleted.");
        Map<String, String> r = store(m, data, user, false);
        String id = r.get("id");
        JsonObject inv = obj(details, "invitees");
        links.removeIf(l -> l.startsWith(m + "|" + id + "|"));
        for (String[] k : new String[][]{{"user_invitees", "users"}, {"contact_invitees", "contacts"}, {"lead_invitees", "leads"}})
            for (String rid : strings(arr(inv, k[0]))) links.add(m + "|" + id + "|" + k[1] + "|" + rid);
        JsonArray rem = arr(details, "remider_data");
        for (JsonElement e : rem)
            if (str(e.getAsJsonObject(), "id").isEmpty()) e.getAsJsonObject().addProperty("id", UUID.randomUUID().toString());
        reminders.put(id, rem);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    JsonObject getCallMeeting(JsonObject details) {
        String m = str(details, "module_name"), id = str(details, "record_id");
        Map<String, String> r = records.containsKey(m) ? records.get(m).get(id) : null;
        if (r == null) return error(20, "Record Does Not Exist", id);
        JsonArray people = new JsonArray();
        for (String link : List.of("users", "contacts", "leads"))
            if (links(m).has(link))
                for (Map<String, String> p : related(m, id, link)) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", p.get("id"));
                    i.addProperty("name", p.getOrDefault("name", ""));
                    i.addProperty("module", str(links(m), link));
                    people.add(i);
                }
        JsonObject nvl = new JsonObject();
        nvl.add("id", nv("id", id));
        nvl.add("email_reminder_time", nv("email_reminder_time", r.getOrDefault("email_reminder_time", "-1")));
        JsonArray rem = new JsonArray();
        for (JsonElement e : reminders.getOrDefault(id, new JsonArray())) {
            JsonObject x = e.getAsJsonObject(), v = new JsonObject(), item = new JsonObject();
            for (String k : new String[]{"timer_email", "timer_popup", "popup", "email"}) v.add(k, nv(k, str(x, k)));
            item.addProperty("id", str(x, "id"));
            item.add("name_value_list", v);
            rem.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name_value_list", nvl);
        o.add("invitees", people);
        o.add("remider_data", rem);
        return o;
    }

    /**
     * The multipart save (mob_setEntryAttachment): rest_data {session,module_name,name_value_list,recordId}
     * (or the fields session, moduleName, valueList) and any file parts. A file sent with a record that has a filename
     * field (a Note, a Mob_Media) becomes its own file; files sent with another record become notes attached to it. Replies the record id
     * and the notes holding the files ("files":[{id,filename}]).
     */
    JsonObject saveWithFiles(JsonObject rd, Map<String, String> form, Map<String, String[]> uploads, String user) {
        String m = rd.has("module_name") ? str(rd, "module_name") : form.getOrDefault("moduleName", form.getOrDefault("module_name", ""));
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        Map<String, String> in = values(rd.has("name_value_list") ? rd.get("name_value_list") : JsonParser.parseString(form.getOrDefault("valueList", "{}")));
        if (in.getOrDefault("id", "").isEmpty() && !str(rd, "recordId").isEmpty()) in.put("id", str(rd, "recordId"));
        List<String[]> parts = new ArrayList<>(uploads.values());
        boolean own = fields(m).has("filename");
        if (own && !parts.isEmpty()) in.put("filename", parts.get(0)[0]);
        Map<String, String> r = store(m, in, user, false);
        JsonArray list = new JsonArray();
        for (int i = 0; i < parts.size() && records.containsKey("Notes"); i++) {
            Map<String, String> note = r;
            if (!own || i > 0) {
                Map<String, String> n = new LinkedHashMap<>(Map.of("name", parts.get(i)[0], "filename", parts.get(i)[0], "parent_type", m, "parent_id", r.get("id")));
                note = store("Notes", n, user, false);
            }
            files.put(note.get("id"), parts.get(i)[1]);
            JsonObject f = new JsonObject();
            f.addProperty("id", note.get("id"));
            f.addProperty("filename", parts.get(i)[0]);
            list.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id"));
        o.add("files", list);
        o.add("entry_list", nameValues(m, r, null));
        for (Calls a : areas) a.saved(m, r, o);
        return o;
    }

    static boolean flag(JsonObject o, String k) {
        return "1".equals(str(o, k)) || "true".equalsIgnoreCase(str(o, k));
    }

    /** PHP's json_encode gives [] for an empty array: the app's parsers skip it, where an empty object has no names(). */
    static JsonElement orEmpty(JsonObject o) {
        return o.size() == 0 ? new JsonArray() : o;
    }

    /** Saves, updates or (deleted "true") deletes a saved search; replies status and id. */
    JsonObject saveSearch(JsonObject sd, String user) {
        String id = str(sd, "id");
        JsonObject old = savedSearches.stream().filter(s -> str(s, "id").equals(id)).findFirst().orElse(null);
        JsonObject o = new JsonObject();
        if (flag(sd, "deleted")) {
            o.addProperty("status", old != null && savedSearches.remove(old));
            return o;
        }
        JsonObject s = sd.deepCopy();
        s.addProperty("id", id.isEmpty() ? UUID.randomUUID().toString() : id);
        if (str(s, "assigned_user_id").isEmpty()) s.addProperty("assigned_user_id", user);
        s.addProperty("user_id", str(s, "assigned_user_id"));
        for (String k : new String[]{"is_public", "is_dashboard", "my_items"}) s.addProperty(k, flag(sd, k));
        s.remove("deleted");
        s.addProperty("date_entered", old == null ? now() : str(old, "date_entered"));
        s.addProperty("date_modified", now());
        if (old != null) savedSearches.set(savedSearches.indexOf(old), s);
        else savedSearches.add(s);
        o.addProperty("status", "true");
        o.addProperty("id", str(s, "id"));
        return o;
    }

    /** Records of search_module matching a saved search (id) or unsaved search content, paged like a list. */
    JsonObject searchResult(JsonObject sd, String user) {
        String m = str(sd, "search_module");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        JsonObject saved = savedSearches.stream().filter(s -> str(s, "id").equals(str(sd, "id"))).findFirst().orElse(null);
        JsonObject content = saved != null ? obj(saved, "content") : obj(sd, "content");
        JsonObject f = fields(m);
        Set<String> favs = favourites.getOrDefault(user, Set.of());
        List<Map<String, String>> rows = live(m);
        rows.removeIf(r -> {
            Map<String, String> v = view(m, r);
            if (saved != null && flag(saved, "my_items") && !user.equals(r.get("assigned_user_id"))) return true;
            if ("1".equals(str(sd, "is_portal")) && !"1".equals(r.get("enable_portal_c"))) return true;
            for (Map.Entry<String, JsonElement> c : content.entrySet()) {
                String k = c.getKey();
                JsonObject crit = c.getValue().isJsonObject() ? c.getValue().getAsJsonObject() : new JsonObject();
                if (k.equals("favorites_only") && !favs.contains(m + "|" + r.get("id"))) return true;
                if (k.equals("current_user_only") && !user.equals(r.get("assigned_user_id"))) return true;
                String field = k.replaceFirst("^(start_|end_)?range_", "");
                if (!f.has(field)) continue;
                String value = v.getOrDefault(field, "");
                if (!c.getValue().isJsonObject()) {
                    if (!value.equals(c.getValue().getAsString())) return true;
                    continue;
                }
                if (!k.equals(field)) {
                    String day = value.length() >= 10 ? value.substring(0, 10) : value, want = str(crit, "value");
                    if (k.startsWith("start_") ? day.compareTo(want) < 0 : k.startsWith("end_") ? day.compareTo(want) > 0 : !inRange(day, str(crit, "operator"), want))
                        return true;
                } else if (crit.has("value") && crit.get("value").isJsonArray()) {
                    List<String> any = strings(crit.getAsJsonArray("value"));
                    String idv = r.getOrDefault(str(obj(f, field), "id_name"), ""); // a relate field (assigned user...) is chosen by ids
                    if (!any.isEmpty() && any.stream().noneMatch(a -> a.equals(idv) || List.of(value.replace("^", "").split(",")).contains(a))) return true;
                } else {
                    String want = str(crit, "value").toLowerCase().replace("%", "");
                    List<String> cols = crit.has("db_field") ? strings(arr(crit, "db_field")) : List.of(field);
                    if (!want.isEmpty() && cols.stream().noneMatch(col -> v.getOrDefault(col.substring(col.lastIndexOf('.') + 1), "").toLowerCase().startsWith(want)))
                        return true;
                }
            }
            return false;
        });
        return page(m, sort(m, rows, str(sd, "order_by")), num(sd, "offset", 0), num(sd, "max_results", 20), null, user);
    }

    /** A date (yyyy-MM-dd) against a search range operator: =, not_equal, greater_than, less_than or a period. */
    static boolean inRange(String day, String op, String value) {
        LocalDate t = LocalDate.now(ZoneOffset.UTC);
        switch (op) {
            case "=": return day.equals(value);
            case "not_equal": return !day.equals(value);
            case "greater_than": return day.compareTo(value) > 0;
            case "less_than": return !day.isEmpty() && day.compareTo(value) < 0;
            default:
        }
        if (day.isEmpty()) return false;
        LocalDate d = LocalDate.parse(day), from, to;
        switch (op) {
            case "yesterday": from = to = t.minusDays(1); break;
            case "today": from = to = t; break;
            case "tomorrow": from = to = t.plusDays(1); break;
            case "last_7_days": from = t.minusDays(6); to = t; break;
            case "next_7_days": from = t; to = t.plusDays(6); break;
            case "last_30_days": from = t.minusDays(29); to = t; break;
            case "next_30_days": from = t; to = t.plusDays(29); break;
            case "last_month": from = t.minusMonths(1).withDayOfMonth(1); to = t.withDayOfMonth(1).minusDays(1); break;
            case "this_month": from = t.withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); break;
            case "next_month": from = t.plusMonths(1).withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); break;
            case "last_year": from = t.minusYears(1).withDayOfYear(1); to = t.withDayOfYear(1).minusDays(1); break;
            case "this_year": from = t.withDayOfYear(1); to = from.plusYears(1).minusDays(1); break;
            case "next_year": from = t.plusYears(1).withDayOfYear(1); to = from.plusYears(1).minusDays(1); break;
            default: return true;
        }
        return !d.isBefore(from) && !d.isAfter(to);
    }

    List<Map<String, String>> opportunities() {
        return records.containsKey("Opportunities") ? live("Opportunities") : new ArrayList<>();
    }

    static double amount(Map<String, String> r) {
        try {
            return Double.parseDouble(r.getOrDefault("amount_usdollar", r.getOrDefault("amount", "0")).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean closedIn(Map<String, String> r, String from, String to) {
        String d = r.getOrDefault("date_closed", "");
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to.length() == 10 ? to + "~" : to) <= 0);
    }

    /** Adds an opportunity to {group:{total,opt_count}} (or {group:{sub:{...}}} when sub is given). */
    static void tally(JsonObject into, String group, String sub, Map<String, String> r) {
        if (sub != null) {
            if (!into.has(group)) into.add(group, new JsonObject());
            into = into.getAsJsonObject(group);
            group = sub;
        }
        JsonObject g = into.has(group) ? into.getAsJsonObject(group) : new JsonObject();
        g.addProperty("total", String.valueOf((g.has("total") ? g.get("total").getAsDouble() : 0) + amount(r)));
        g.addProperty("opt_count", String.valueOf((g.has("opt_count") ? g.get("opt_count").getAsInt() : 0) + 1));
        into.add(group, g);
    }

    /** Dashboard charts over the stored opportunities: {chart:{AllResult,MyResult}} per chart_type. */
    JsonObject chartData(JsonObject rd, String user) {
        JsonObject cfg = obj(rd, "chart_config"), o = new JsonObject();
        String from = str(cfg, "start_date"), to = str(cfg, "end_date"), uid = str(cfg, "user_id").isEmpty() ? user : str(cfg, "user_id");
        List<String> stages = strings(arr(cfg, "sales_stages")), sources = strings(arr(cfg, "lead_source"));
        for (String chart : strings(arr(rd, "chart_type"))) {
            JsonObject c = new JsonObject();
            // campaign ROI and other charts: no campaign is stored, so nothing to report
            if (!List.of("PipelineBySalesStageDashlet", "OpportunitiesByLeadSourceDashlet", "OutcomeByMonthDashlet", "OpportunitiesByLeadSourceByOutcomeDashlet").contains(chart)) {
                o.add(chart, c);
                continue;
            }
            for (String part : new String[]{"AllResult", "MyResult"}) {
                JsonObject groups = new JsonObject();
                for (Map<String, String> r : opportunities()) {
                    String stage = r.getOrDefault("sales_stage", ""), source = r.getOrDefault("lead_source", ""), closed = r.getOrDefault("date_closed", "");
                    String outcome = stage.equals("Closed Won") || stage.equals("Closed Lost") ? stage : "Other";
                    if (part.equals("MyResult") && !uid.equals(r.get("assigned_user_id"))) continue;
                    boolean byStage = chart.equals("PipelineBySalesStageDashlet"), byMonth = chart.equals("OutcomeByMonthDashlet");
                    if ((byStage || byMonth) && !closedIn(r, from, to) || byStage && !stages.isEmpty() && !stages.contains(stage)
                            || !byStage && !byMonth && !sources.isEmpty() && !sources.contains(source))
                        continue;
                    switch (chart) {
                        case "PipelineBySalesStageDashlet": tally(groups, stage, null, r); break;
                        case "OpportunitiesByLeadSourceDashlet": tally(groups, source, null, r); break;
                        case "OutcomeByMonthDashlet": tally(groups, closed.length() >= 7 ? closed.substring(0, 7) : closed, outcome, r); break;
                        default: tally(groups, source, outcome, r);
                    }
                }
                c.add(part, orEmpty(groups));
            }
            o.add(chart, c);
        }
        return o;
    }

    /** Opportunities closing in the date range, grouped by probability: {"probability":{p:[{name,date_closed,amount,probability}]}}. */
    JsonObject topSales(JsonObject rd) {
        JsonObject groups = new JsonObject(), o = new JsonObject();
        for (Map<String, String> r : sort("Opportunities", opportunities(), "amount desc")) {
            if (!closedIn(r, str(rd, "start_date"), str(rd, "end_date"))) continue;
            String p = r.getOrDefault("probability", "0");
            JsonObject item = new JsonObject();
            item.addProperty("name", r.getOrDefault("name", ""));
            item.addProperty("date_closed", r.getOrDefault("date_closed", ""));
            item.addProperty("amount", amount(r));
            item.addProperty("probability", p);
            if (!groups.has(p)) groups.add(p, new JsonArray());
            groups.getAsJsonArray(p).add(item);
        }
        o.add("probability", orEmpty(groups));
        return o;
    }

    /** Amounts per sales stage (in the list's order) of the opportunities closing in the date range. */
    JsonObject opportunityPipeline(JsonObject rd) {
        JsonArray labels = new JsonArray(), data = new JsonArray();
        for (Map.Entry<String, String> stage : options("Opportunities", "sales_stage").entrySet()) {
            double sum = opportunities().stream().filter(r -> stage.getKey().equals(r.get("sales_stage")) && closedIn(r, str(rd, "start_date"), str(rd, "end_date")))
                    .mapToDouble(CrmStubServer::amount).sum();
            if (sum == 0) continue;
            labels.add(stage.getValue());
            data.add(sum);
        }
        JsonObject o = new JsonObject(), chart = new JsonObject();
        if (labels.size() == 0) {
            o.addProperty("message", "No opportunities close in this period");
            return o;
        }
        chart.add("labels", labels);
        chart.add("data", data);
        o.add("ChartData", chart);
        return o;
    }

    Map<String, String> options(String module, String field) {
        Map<String, String> m = new LinkedHashMap<>();
        JsonObject f = obj(fields(module), field);
        if (!f.has("options")) return m;
        JsonElement opts = f.get("options").isJsonPrimitive() ? seed.getAsJsonObject("lists").get(str(f, "options")) : f.get("options");
        opts.getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        return m;
    }

    /** The user's follow-ups of moduleName (and of one record when moduleRecordID is given), by day. */
    JsonObject followUps(JsonObject rd, String user) {
        JsonObject o = new JsonObject();
        String[] keys = {"overDue", "Today", "Tomorrow", "Upcomming"};
        for (String k : keys) o.add(k, new JsonArray());
        if (!records.containsKey("Mob_followups")) return o;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (Map<String, String> r : sort("Mob_followups", live("Mob_followups"), "date_start asc")) {
            String id = str(rd, "moduleRecordID");
            if (!str(rd, "moduleName").equals(r.get("parent_type")) || !id.isEmpty() && !id.equals(r.get("parent_id"))
                    || !user.equals(r.get("assigned_user_id")) || date(r).length() < 10) continue;
            long days = today.until(LocalDate.parse(date(r).substring(0, 10)), java.time.temporal.ChronoUnit.DAYS);
            JsonObject flat = new JsonObject();
            view("Mob_followups", r).forEach(flat::addProperty);
            o.getAsJsonArray(keys[days < 0 ? 0 : (int) Math.min(days + 1, 3)]).add(flat);
        }
        return o;
    }

    /** The user's finished calls, meetings and tasks (and notes) of moduleName dated in the range, paged. */
    JsonObject history(JsonObject rd, String user) {
        String m = str(rd, "moduleName");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        String from = str(rd, "start_date"), to = str(rd, "end_date") + "~";
        List<Map<String, String>> rows = live(m);
        rows.removeIf(r -> {
            String d = date(r).isEmpty() ? r.getOrDefault("date_modified", "") : date(r);
            return !user.equals(r.get("assigned_user_id")) || (List.of("Calls", "Meetings", "Tasks").contains(m) && open(m, r))
                    || d.compareTo(from) < 0 || d.compareTo(to) > 0;
        });
        return page(m, sort(m, rows, "date_modified desc"), num(rd, "offset", 0), num(rd, "max_results", 20), null, user);
    }

    /** A note's attachment: {"note_attachment":{id,filename,file (Base64),related_module_id,related_module_name}}. */
    JsonObject noteAttachment(JsonObject rd) {
        String m = str(rd, "module_name").isEmpty() ? "Notes" : str(rd, "module_name"), id = str(rd, "id");
        Map<String, String> r = records.containsKey(m) ? records.get(m).get(id) : null;
        if (r == null) return error(20, "Record Does Not Exist", id);
        JsonObject a = new JsonObject(), o = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("filename", r.getOrDefault("filename", r.getOrDefault("upload_proof", "")));
        a.addProperty("file", files.getOrDefault(id, ""));
        a.addProperty("related_module_id", r.getOrDefault("parent_id", ""));
        a.addProperty("related_module_name", r.getOrDefault("parent_type", ""));
        o.add("note_attachment", a);
        return o;
    }

    /** An image or file field's content: {"imageContent": Base64, "fileName"}. */
    JsonObject attachmentData(JsonObject rd) {
        String m = str(rd, "moduleName"), id = str(rd, "recordID");
        Map<String, String> r = records.containsKey(m) ? records.get(m).get(id) : null;
        if (r == null) return error(20, "Record Does Not Exist", id);
        JsonObject o = new JsonObject();
        o.addProperty("imageContent", files.getOrDefault(id, ""));
        o.addProperty("fileName", r.getOrDefault(str(rd, "fieldName"), ""));
        return o;
    }

    /** The chosen records (record_ids "a,b") as CSV with the module's list columns: {"content": text}. */
    JsonObject exportCsv(JsonObject md) {
        String m = str(md, "module_name");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        List<String> cols = new ArrayList<>(List.of("id"));
        cols.addAll(strings(arr(def(m), "list")));
        StringBuilder b = new StringBuilder(cols.stream().map(c -> "\"" + c + "\"").collect(Collectors.joining(",")) + "\n");
        for (String id : str(md, "record_ids").split(",")) {
            Map<String, String> r = records.get(m).get(id.trim());
            if (r != null && !"1".equals(r.get("deleted")))
                b.append(cols.stream().map(c -> "\"" + view(m, r).getOrDefault(c, "").replace("\"", "\"\"") + "\"").collect(Collectors.joining(","))).append("\n");
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", b.toString());
        return o;
    }

    /** Sets the same fields on every record of uid: {"status":"done"}. */
    JsonObject massUpdate(JsonObject mp, String user) {
        String m = str(mp, "module");
        if (!records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        for (String id : strings(arr(mp, "uid"))) {
            if (!records.get(m).containsKey(id)) continue;
            Map<String, String> in = values(obj(mp, "fields"));
            in.values().removeIf(String::isEmpty); // the CRM's mass update leaves fields left blank as they are
            in.put("id", id);
            store(m, in, user, false);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "done");
        return o;
    }

    /** Keeps an error report with its sender and time; replies its id. */
    JsonObject errorLog(JsonObject log, String user) {
        JsonObject e = log.deepCopy(), o = new JsonObject();
        e.addProperty("id", UUID.randomUUID().toString());
        e.addProperty("user_id", user);
        e.addProperty("date_entered", now());
        errorLogs.add(e);
        o.addProperty("id", str(e, "id"));
        return o;
    }

    // ---- activity stream (job 33) ----

    /**
     * The stream, newest first: each stored record's creation and last change, plus the users'
     * posts; a record's stream (mob_getActivities) holds only its own entries.
     */
    JsonObject activityStream(JsonObject f, String module, String recordId) {
        List<Map<String, String>> all = new ArrayList<>();
        for (String m : records.keySet()) {
            if (m.equals("Users") || !module.isEmpty() && !m.equals(module)) continue;
            for (Map<String, String> r : live(m)) {
                if (!recordId.isEmpty() && !recordId.equals(r.get("id"))) continue;
                all.add(streamEntry(":c", m, r, "created", r.get("created_by"), r.get("date_entered")));
                if (!r.get("date_modified").equals(r.get("date_entered")))
                    all.add(streamEntry(":u", m, r, "updated", r.get("modified_user_id"), r.get("date_modified")));
            }
        }
        if (module.isEmpty()) feed.stream().filter(p -> p.get("related_module").equals("UserFeed")).forEach(all::add);
        all.sort(Comparator.comparing((Map<String, String> e) -> e.get("date_entered")).reversed());
        int offset = num(f, "offset", 0), end = Math.min(offset + num(f, "limit", 20), all.size());
        JsonArray out = new JsonArray();
        for (Map<String, String> e : all.subList(Math.min(offset, end), end)) {
            JsonObject o = new JsonObject();
            e.forEach(o::addProperty);
            o.addProperty("name", e.get("name").replaceAll("</?b>", "").replace("{this.CREATED_BY}", e.get("created_by_name")));
            List<JsonObject> comments = comments(e.get("id"));
            o.addProperty("comment_count", comments.size());
            o.add("last_comment", comments.isEmpty() ? new JsonPrimitive("") : comments.get(0));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("records", out);
        o.addProperty("next_offset", end < all.size() ? end : -1);
        return o;
    }

    Map<String, String> streamEntry(String suffix, String module, Map<String, String> r, String verb, String user, String date) {
        JsonArray link = new JsonArray();
        JsonObject l = new JsonObject();
        l.addProperty("id", r.get("id"));
        l.addProperty("module", module);
        l.addProperty("name", r.getOrDefault("name", ""));
        link.add(l);
        Map<String, String> e = new LinkedHashMap<>();
        e.put("id", r.get("id") + suffix);
        e.put("related_module", module);
        e.put("related_id", r.get("id"));
        e.put("name", "{this.CREATED_BY} " + verb + " " + str(def(module), "singular") + " [" + module + ":" + r.get("id") + ":" + r.getOrDefault("name", "") + "]");
        e.put("link", link.toString());
        e.put("created_by", user);
        e.put("created_by_name", userName(user));
        e.put("date_entered", date);
        return e;
    }

    String userName(String id) {
        return records.get("Users").getOrDefault(id, Map.of()).getOrDefault("name", "");
    }

    /** The comments on a stream entry, newest first, as the app reads them. */
    List<JsonObject> comments(String entryId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> c : feed) {
            if (!c.get("related_module").equals("SugarFeed") || !c.get("related_id").equals(entryId)) continue;
            JsonObject data = new JsonObject();
            data.addProperty("name", c.get("name").replace("<b>{this.CREATED_BY}</b>", "").trim());
            data.addProperty("created_by", c.get("created_by"));
            data.addProperty("created_by_name", c.get("created_by_name"));
            data.addProperty("date_entered", c.get("date_entered"));
            JsonObject o = data.deepCopy();
            o.addProperty("id", c.get("id"));
            o.add("data", data);
            out.add(0, o);
        }
        return out;
    }

    JsonObject activityComments(JsonObject rd) {
        List<JsonObject> all = comments(str(rd, "comment_id"));
        int offset = num(rd, "offset", 0), end = Math.min(offset + num(rd, "limit", 20), all.size());
        JsonArray out = new JsonArray();
        all.subList(Math.min(offset, end), end).forEach(out::add);
        JsonObject o = new JsonObject();
        o.add("activity_comments", out);
        o.addProperty("next_offset", end < all.size() ? end : -1);
        return o;
    }

    /** Stores a post (related_module UserFeed) or a comment on a stream entry (SugarFeed). */
    JsonObject setActivityComment(JsonObject details, String user) {
        Map<String, String> c = new LinkedHashMap<>(values(details));
        c.put("id", UUID.randomUUID().toString());
        c.put("created_by", user);
        c.put("created_by_name", userName(user));
        c.put("date_entered", now());
        c.putIfAbsent("related_module", "UserFeed");
        c.putIfAbsent("related_id", user);
        c.putIfAbsent("name", "");
        c.put("link", "[]");
        feed.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id"));
        return o;
    }
}
