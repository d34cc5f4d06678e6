package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the fixed outside hosts the app names, on one HTTPS server at 127.0.0.1:443 that
 * dispatches on the Host header (the JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts):
 * licence-gateway.example (licence check: always refuses), www.vendor.example (the maker's trial
 * service: gives out no demo credentials), support.vendor-site.example (request-a-demo form) and
 * api.openweathermap.org (Constants.WEATHER_INFO_API_URL: a plain weather service that answers every point with clear
 * sky and a temperature that falls with the latitude, in the reply's shape that WeatherInfoModel reads) and
 * maps.googleapis.com (the directions client of resource tracking: a plain directions service that answers a straight
 * driving route from origin to destination).
 */
public class FixedHostsStub {
    /** The request-a-demo forms this JVM's stand-in took (when it holds port 443), each with the id it answered. */
    public static final List<Map<String, String>> DEMO_REQUESTS = new ArrayList<>();
    private static final String PASSWORD = "changeit";
    private static final String NAMES = "dns:licence-gateway.example,dns:www.vendor.example,dns:support.vendor-site.example,"
            + "dns:api.openweathermap.org,dns:maps.googleapis.com,dns:localhost,ip:127.0.0.1";
    /** Named after the host names it covers, so that a key pair made before a name was added is not used. */
    private static final Path KEYSTORE = Paths.get("target/stub-tls-" + Integer.toHexString(NAMES.hashCode()) + ".p12");
    private HttpsServer https;

    /** Starts on port 443, or on a free port when 443 cannot be bound (reported on stderr); returns the port. */
    public int start() throws Exception {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            // made beside it and moved into place, so that builds starting side by side never read half a file
            Path made = Paths.get(KEYSTORE + "." + ProcessHandle.current().pid());
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=licence-gateway.example", "-ext", "SAN=" + NAMES, "-storetype", "PKCS12",
                    "-keystore", made.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool could not make " + KEYSTORE);
            Files.move(made, KEYSTORE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        // The JVM's default trust store becomes this key store, so HTTPS clients (HttpsURLConnection,
        // OkHttp) trust the stand-in and nothing else. Set before any TLS use: the default
        // SSLContext reads these properties once, when first built.
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            System.err.println("FixedHostsStub: cannot bind 127.0.0.1:443 (" + e + "); listening on port " + https.getAddress().getPort());
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        return https.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            CrmStubServer.form(ex.getRequestURI().getRawQuery(), form);
            CrmStubServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            JsonObject o = new JsonObject();
            if (host.equals("licence-gateway.example") && path.equals("/extension/appvalidation.php")) {
                String site = form.getOrDefault("dom", "");
                o.addProperty("suc", "0");
                o.addProperty("msg", form.getOrDefault("key", "").isEmpty()
                        ? "No licence key is registered for " + site + "." : "The licence key is not valid for " + site + ".");
            } else if (host.equals("www.vendor.example") && path.equals("/extension/tapcrmdemodetails.php")) {
                CrmStubServer.send(ex, 200, "text/plain; charset=UTF-8", "Demo accounts are not available.");
                return;
            } else if (host.equals("support.vendor-site.example") && path.equals("/integrate_sugar/integrate_sugar.php")) {
                form.put("id", UUID.randomUUID().toString());
                synchronized (DEMO_REQUESTS) {
                    DEMO_REQUESTS.add(form);
                }
                o.addProperty("id", form.get("id"));
            } else if (host.equals("api.openweathermap.org") && path.equals("/data/2.5/weather")) {
                o = weather(form);
            } else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/directions/json")) {
                o = directions(form);
            } else {
                CrmStubServer.send(ex, 404, "text/plain", "Not Found");
                return;
            }
            CrmStubServer.send(ex, 200, "application/json; charset=UTF-8", o.toString());
        } finally {
            ex.close();
        }
    }

    /** The weather at lat/lon: the reply's name, main.temp (Kelvin) and weather[] (description, icon), plus the point. */
    static JsonObject weather(Map<String, String> form) {
        JsonObject o = new JsonObject();
        double lat, lon;
        try {
            lat = Double.parseDouble(form.getOrDefault("lat", ""));
            lon = Double.parseDouble(form.getOrDefault("lon", ""));
        } catch (NumberFormatException e) {
            o.addProperty("cod", "400");
            o.addProperty("message", "wrong latitude");
            return o;
        }
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);
        o.add("coord", coord);
        JsonArray weather = new JsonArray();
        JsonObject clear = new JsonObject();
        clear.addProperty("id", 800);
        clear.addProperty("main", "Clear");
        clear.addProperty("description", "clear sky");
        clear.addProperty("icon", "01d");
        weather.add(clear);
        o.add("weather", weather);
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round((303.15 - 0.5 * Math.abs(lat)) * 100) / 100.0);
        o.add("main", main);
        o.addProperty("name", String.format(Locale.ROOT, "%.2f, %.2f", lat, lon));
        o.addProperty("cod", 200);
        return o;
    }

    /** A straight route from origin to destination ("lat,lng" each): one route of one leg of one step, 50 km/h. */
    static JsonObject directions(Map<String, String> form) {
        JsonObject o = new JsonObject();
        double[] from = point(form.getOrDefault("origin", "")), to = point(form.getOrDefault("destination", ""));
        if (from == null || to == null) {
            o.addProperty("status", "INVALID_REQUEST");
            o.addProperty("error_message", "Invalid request. Missing the 'origin' or 'destination' parameter.");
            o.add("routes", new JsonArray());
            return o;
        }
        double km = MapCalls.km(from[0], from[1], to[0], to[1]);
        JsonObject line = new JsonObject();
        line.addProperty("points", polyline(from, to));
        JsonObject leg = new JsonObject();
        leg.add("distance", valueText(Math.round(km * 1000), String.format(Locale.ROOT, "%.1f km", km)));
        leg.add("duration", valueText(Math.round(km * 72), Math.max(1, Math.round(km * 1.2)) + " mins"));
        leg.add("start_location", latLng(from));
        leg.add("end_location", latLng(to));
        JsonObject step = leg.deepCopy();
        step.addProperty("html_instructions", "Head to the destination");
        step.add("polyline", line);
        step.addProperty("travel_mode", "DRIVING");
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        leg.addProperty("start_address", form.get("origin"));
        leg.addProperty("end_address", form.get("destination"));
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", latLng(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}));
        bounds.add("southwest", latLng(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])}));
        JsonObject route = new JsonObject();
        route.addProperty("summary", "Straight line");
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        route.add("waypoint_order", new JsonArray());
        route.add("overview_polyline", line);
        route.add("bounds", bounds);
        route.addProperty("copyrights", "");
        route.add("warnings", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        o.add("geocoded_waypoints", new JsonArray());
        o.add("routes", routes);
        o.addProperty("status", "OK");
        return o;
    }

    static double[] point(String s) {
        String[] p = s.split(",");
        Double lat = p.length == 2 ? MapCalls.number(p[0]) : null, lng = p.length == 2 ? MapCalls.number(p[1]) : null;
        return lat == null || lng == null ? null : new double[]{lat, lng};
    }

    static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    /** The points in Google's encoded polyline format (1e-5 degrees, deltas, 5-bit groups + 63). */
    static String polyline(double[]... points) {
        StringBuilder s = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) s.append((char) ((0x20 | (v & 0x1f)) + 63));
                s.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return s.toString();
    }
}
