// Stand-in for the weather forecast API that auto/OpenMeteo.kt calls (a local test server, not the real
// service). It answers GET /v1/forecast?latitude=..&longitude=..&current=temperature_2m
// &temperature_unit=fahrenheit|celsius&timezone=auto with {"current":{"temperature_2m":X}} (plus units and
// time), X computed from the coordinates, a settable base temperature and the requested unit.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WeatherStandIn {
    private StandInHttp http;
    private volatile double baseCelsius = 20.0;
    private volatile int failStatus = 0;
    private final List<String> queries = new ArrayList<>();

    public WeatherStandIn() {}

    /** [baseCelsius] is the temperature at latitude 35, longitude 0. */
    public WeatherStandIn(double baseCelsius) { this.baseCelsius = baseCelsius; }

    /** Starts on 127.0.0.1 with an ephemeral port; returns "http://127.0.0.1:PORT/". OpenMeteo.url appends
     *  "/v1/forecast" to its base, so hand it baseNoSlash() (a doubled slash is tolerated too). */
    public synchronized String start() {
        if (http == null) http = StandInHttp.start("weather-stand-in", this::handle);
        return http.baseUrl;
    }

    public synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    public synchronized String baseUrl() { return http == null ? null : http.baseUrl; }

    public synchronized String baseNoSlash() { return http == null ? null : http.baseUrl.substring(0, http.baseUrl.length() - 1); }

    public void setBaseCelsius(double c) { baseCelsius = c; }

    /** Answers every forecast request with this HTTP status (0 = answer normally). */
    public void setFailStatus(int status) { failStatus = status; }

    /** Raw query strings of the forecast requests received, oldest first. */
    public List<String> queries() { synchronized (queries) { return new ArrayList<>(queries); } }

    public int requestCount() { synchronized (queries) { return queries.size(); } }

    /** The temperature this stand-in answers for a place, in Celsius, rounded to 0.1. */
    public double celsiusAt(double lat, double lon) {
        double c = baseCelsius - 0.4 * (Math.abs(lat) - 35.0) + 3.0 * Math.sin(Math.toRadians(lon));
        return Math.round(c * 10.0) / 10.0;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = StandInHttp.path(ex);
        if (!path.equals("/v1/forecast") || !ex.getRequestMethod().equals("GET")) {
            StandInHttp.send(ex, 404, Json.obj("error", true, "reason", "Not found: " + path));
            return;
        }
        synchronized (queries) { queries.add(String.valueOf(ex.getRequestURI().getRawQuery())); }
        if (failStatus != 0) {
            StandInHttp.send(ex, failStatus, Json.obj("error", true, "reason", "Stand-in set to fail with " + failStatus));
            return;
        }
        Map<String, String> q = StandInHttp.query(ex);
        Double lat = parse(q.get("latitude")), lon = parse(q.get("longitude"));
        String unit = q.getOrDefault("temperature_unit", "celsius");
        String current = q.getOrDefault("current", "");
        String reason = null;
        if (lat == null || lat < -90 || lat > 90) reason = "Latitude must be in range of -90 to 90°. Given: " + q.get("latitude") + ".";
        else if (lon == null || lon < -180 || lon > 180) reason = "Longitude must be in range of -180 to 180°. Given: " + q.get("longitude") + ".";
        else if (!unit.equals("celsius") && !unit.equals("fahrenheit")) reason = "Invalid temperature_unit " + unit + ".";
        if (reason != null) {
            StandInHttp.send(ex, 400, Json.obj("error", true, "reason", reason));
            return;
        }
        double c = celsiusAt(lat, lon);
        double t = unit.equals("fahrenheit") ? Math.round((c * 9.0 / 5.0 + 32.0) * 10.0) / 10.0 : c;
        Map<String, Object> cur = Json.obj("time", Instant.now().truncatedTo(ChronoUnit.MINUTES).toString().replace("Z", ""),
                "interval", 900L);
        Map<String, Object> curUnits = Json.obj("time", "iso8601", "interval", "seconds");
        for (String var : current.split(",")) {
            if (var.equals("temperature_2m")) {
                cur.put("temperature_2m", t);
                curUnits.put("temperature_2m", unit.equals("fahrenheit") ? "°F" : "°C");
            }
        }
        StandInHttp.send(ex, 200, Json.obj("latitude", lat, "longitude", lon, "timezone", "GMT",
                "timezone_abbreviation", "GMT", "utc_offset_seconds", 0L, "current_units", curUnits, "current", cur));
    }

    private static Double parse(String s) {
        if (s == null) return null;
        try {
            double d = Double.parseDouble(s);
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
