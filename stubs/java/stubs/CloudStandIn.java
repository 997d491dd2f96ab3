// Stand-in for the units' cloud (a local test server, not the real service): its REST API (login, token
// refresh, forgot password, installations, schedules) and its Socket.IO device channel over Engine.IO v3
// HTTP long-polling. It keeps one account with one home holding two units, applies each
// create-machine-event to that unit's state, acks it and pushes the unit's new state back ("device-data").
// Paths, relative to the base URL start() returns (an optional "api/v1/" prefix is accepted too):
//   POST auth/login/{key}                      {email,password}        -> {token,refreshToken}
//   GET  auth/refreshToken/{refresh}/{key}                             -> {token,refreshToken} (rotated)
//   POST auth/remember/{key}                   {user_id}               -> {message}
//   GET  installations/{key}                                           -> [{_id,name,timezoneId,units,devices:[{mac,name,icon}]}]
//   GET  installations/schedules/{key}                                 -> [{_id,schedules:[...]}]
//   POST installations/schedule/{installationId}/{key}  Schedule body  -> {_id} (a body "_id"/"id" naming an existing schedule edits it)
//   DELETE installations/schedule/{installationId}/{scheduleId}/{key} -> {_id} (the app has no caller yet)
//   GET/POST devices/socket.io/?EIO=3&transport=polling&t=..[&sid=..]  (Authorization: Bearer on all but login/refresh/remember)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudStandIn {
    public static final String DEFAULT_EMAIL = "demo@example.com";
    public static final String DEFAULT_PASSWORD = "secret";

    /** Keys the app can read but not write through create-machine-event. */
    private static final Set<String> READ_ONLY = new HashSet<>(Arrays.asList(
            "local_temp", "work_temp", "ext_temp", "units", "mode_available", "speed_available", "isConnected",
            "machineready", "error_value", "error_ascii1", "error_ascii2", "tsensor_error", "emerheatpresent",
            "real_mode", "slats_vnum", "slats_hnum", "slats_autoud", "slats_swingud", "slats_autolr", "slats_swinglr", "setpoint_step", "block_on", "block_off", "block_mode",
            "block_setpoint"));

    private static final class Unit {
        final String mac, name;
        final int icon;
        final Map<String, Object> state = new LinkedHashMap<>();
        Unit(String mac, String name, int icon) { this.mac = mac; this.name = name; this.icon = icon; }
    }

    private static final class Home {
        final String id, name, timezoneId;
        final int units;
        final List<Unit> devices = new ArrayList<>();
        final List<Map<String, Object>> schedules = new ArrayList<>();
        Home(String id, String name, String timezoneId, int units) {
            this.id = id; this.name = name; this.timezoneId = timezoneId; this.units = units;
        }
    }

    /** One Engine.IO session; guarded by its own monitor. */
    private static final class Session {
        final String sid;
        final ArrayList<String> queue = new ArrayList<>();
        final Set<String> namespaces = new LinkedHashSet<>();
        long lastSeen = System.currentTimeMillis();
        long pollGen;
        int polling;
        boolean closed;
        Session(String sid) { this.sid = sid; }
    }

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final String email;
    private final String clientKey;
    private String password;
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private long tokenTtlMs = 60L * 60 * 1000;
    private final List<Home> homes = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<String> rememberRequests = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private volatile long pingIntervalMs = 25_000, pingTimeoutMs = 60_000, pollWaitMs = 20_000;
    private StandInHttp http;

    public CloudStandIn() { this(DEFAULT_EMAIL, DEFAULT_PASSWORD); }

    public CloudStandIn(String email, String password) { this(email, password, null); }

    /** [clientKey] null accepts any client key in the paths; otherwise other keys get 404. */
    public CloudStandIn(String email, String password, String clientKey) {
        this.email = email.trim();
        this.password = password;
        this.clientKey = clientKey;
        Home home = new Home(newId(), "Home", "America/New_York", 1);
        home.devices.add(unit("ac:de:48:00:11:01", "Living room", 1, true));
        home.devices.add(unit("ac:de:48:00:11:02", "Bedroom", 2, false));
        homes.add(home);
    }

    /** A full device state. The Fahrenheit unit (units=1) has auto mode and emergency heat; the Celsius one
     *  (units=0) moves in half degrees and has both louver axes. Mode codes: 1 auto, 2 cool, 3 heat, 4 fan, 5 dry. */
    private static Unit unit(String mac, String name, int icon, boolean fahrenheit) {
        Unit u = new Unit(mac, name, icon);
        Map<String, Object> s = u.state;
        s.put("power", fahrenheit);
        s.put("mode", 2L);
        s.put("real_mode", 2L);
        s.put("mode_available", fahrenheit ? list(1L, 2L, 3L, 4L, 5L) : list(2L, 3L, 4L, 5L));
        s.put("units", fahrenheit ? 1L : 0L);
        s.put("setpoint_step", !fahrenheit);
        double[] sp = fahrenheit ? new double[] {74, 68, 72, 74, 74} : new double[] {24, 21, 23, 24, 24};
        String[] spKeys = {"setpoint_air_cool", "setpoint_air_heat", "setpoint_air_auto", "setpoint_air_vent", "setpoint_air_dry"};
        for (int k = 0; k < sp.length; k++) s.put(spKeys[k], number(sp[k]));
        double lo = fahrenheit ? 64 : 18, hi = fahrenheit ? 86 : 30;
        for (String p : new String[] {"cool", "hot", "auto", "vent", "dry"}) {
            s.put("range_sp_" + p + "_air_min", number(p.equals("hot") ? lo - (fahrenheit ? 5 : 2) : lo));
            s.put("range_sp_" + p + "_air_max", number(hi));
        }
        s.put("local_temp", number(fahrenheit ? 77 : 26.5));
        s.put("work_temp", number(fahrenheit ? 77 : 26.5));
        s.put("ext_temp", number(fahrenheit ? 88 : 31));
        s.put("speed_state", fahrenheit ? 0L : 2L);
        s.put("speed_available", fahrenheit ? list(0L, 2L, 4L, 6L) : list(1L, 2L, 3L));
        // Louvers: the number of positions of each axis, the position of its first slat (8 auto, 9 swing, else
        // 0..n-1), and whether the axis offers auto and swing.
        s.put("slats_vnum", 5L);
        s.put("slats_hnum", fahrenheit ? 0L : 5L);
        s.put("slats_vertical_1", 3L);
        s.put("slats_horizontal_1", fahrenheit ? 0L : 2L);
        s.put("slats_autoud", true);
        s.put("slats_swingud", true);
        s.put("slats_autolr", !fahrenheit);
        s.put("slats_swinglr", !fahrenheit);
        s.put("isConnected", true);
        s.put("machineready", true);
        s.put("block_on", false);
        s.put("block_off", false);
        s.put("block_mode", false);
        s.put("block_setpoint", false);
        s.put("error_value", 0L);
        s.put("error_ascii1", "");
        s.put("error_ascii2", "");
        s.put("tsensor_error", false);
        s.put("emerheatpresent", fahrenheit);
        s.put("emerheatstatus", false);
        derive(s);
        return u;
    }

    // ---- lifecycle ------------------------------------------------------------------------------------

    /** Starts on 127.0.0.1 with an ephemeral port; returns the base URL, e.g. "http://127.0.0.1:PORT/". */
    public synchronized String start() {
        if (http == null) http = StandInHttp.start("cloud-stand-in", this::handle);
        return http.baseUrl;
    }

    public synchronized void stop() {
        for (Session s : sessions.values()) close(s);
        sessions.clear();
        if (http != null) http.stop();
        http = null;
    }

    public synchronized String baseUrl() { return http == null ? null : http.baseUrl; }

    /** The Socket.IO endpoint the app's transport is built with: base URL + "devices/socket.io/". */
    public synchronized String socketUrl() { return http == null ? null : http.baseUrl + "devices/socket.io/"; }

    // ---- test accessors -------------------------------------------------------------------------------

    public String email() { return email; }

    public String installationId() { synchronized (lock) { return homes.get(0).id; } }

    public List<String> macs() {
        synchronized (lock) {
            List<String> out = new ArrayList<>();
            for (Home h : homes) for (Unit u : h.devices) out.add(u.mac);
            return out;
        }
    }

    /** A copy of the unit's state map, or null for an unknown mac. */
    public Map<String, Object> unitState(String mac) {
        synchronized (lock) {
            Unit u = find(mac);
            return u == null ? null : Json.copy(u.state);
        }
    }

    /** Simulates the unit itself changing (no lock or range checks) and pushes its new state. */
    public void setUnitValue(String mac, String key, Object value) {
        setUnitValues(mac, Collections.singletonMap(key, value));
    }

    public void setUnitValues(String mac, Map<String, Object> values) {
        Unit u;
        synchronized (lock) {
            u = find(mac);
            if (u == null) throw new IllegalArgumentException("unknown mac " + mac);
            for (Map.Entry<String, Object> e : values.entrySet()) u.state.put(e.getKey(), normalize(e.getValue()));
            derive(u.state);
        }
        broadcast(u);
    }

    /** Every create-machine-event received: {mac, property, value, error, message}. */
    public List<Map<String, Object>> events() { synchronized (lock) { return Json.copy(events); } }

    /** The user ids sent to auth/remember that matched the account. */
    public List<String> rememberRequests() { synchronized (lock) { return new ArrayList<>(rememberRequests); } }

    public List<Map<String, Object>> schedules(String installationId) {
        synchronized (lock) {
            Home h = home(installationId);
            return h == null ? null : Json.copy(h.schedules);
        }
    }

    public void setPassword(String password) { synchronized (lock) { this.password = password; } }

    /** Invalidates every access token (refresh tokens stay valid). */
    public void expireTokens() { synchronized (lock) { accessTokens.clear(); } }

    /** Invalidates every refresh token too, so the app has to log in again. */
    public void expireAllTokens() { synchronized (lock) { accessTokens.clear(); refreshTokens.clear(); } }

    /** Lifetime of newly issued access tokens. */
    public void setTokenTtlMillis(long ms) { synchronized (lock) { tokenTtlMs = ms; } }

    /** Sent in the next handshakes; a session without requests for pingInterval + pingTimeout is dropped. */
    public void setPingTimes(long pingIntervalMs, long pingTimeoutMs) {
        this.pingIntervalMs = pingIntervalMs;
        this.pingTimeoutMs = pingTimeoutMs;
    }

    /** Longest time a long-poll GET is held open before it is answered with a noop. */
    public void setPollWaitMillis(long ms) { this.pollWaitMs = ms; }

    public int sessionCount() { return sessions.size(); }

    /** Forgets every Engine.IO session: pending polls get a close packet, later requests with the old sid a 400. */
    public void dropSessions() {
        for (Session s : sessions.values()) close(s);
        sessions.clear();
    }

    // ---- routing --------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = StandInHttp.path(ex);
        if (path.startsWith("/api/v1/")) path = path.substring("/api/v1".length());
        List<String> seg = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) seg.add(StandInHttp.decodeSegment(p));
        String method = ex.getRequestMethod();
        int n = seg.size();
        String s0 = n > 0 ? seg.get(0) : "", s1 = n > 1 ? seg.get(1) : "";
        if (s0.equals("devices") && s1.equals("socket.io") && n == 2) { socket(ex, method); return; }
        String key = n > 0 ? seg.get(n - 1) : "";
        if (clientKey != null && n >= 2 && !clientKey.equals(key) && !s0.equals("devices")) {
            StandInHttp.send(ex, 404, Json.obj("message", "Unknown client key", "details", "badClientKey"));
            return;
        }
        if (s0.equals("auth") && s1.equals("login") && n == 3 && method.equals("POST")) login(ex);
        else if (s0.equals("auth") && s1.equals("refreshToken") && n == 4 && method.equals("GET")) refresh(ex, seg.get(2));
        else if (s0.equals("auth") && s1.equals("remember") && n == 3 && method.equals("POST")) remember(ex);
        else if (s0.equals("installations") && n == 2 && method.equals("GET")) { if (authorized(ex)) installations(ex); }
        else if (s0.equals("installations") && s1.equals("schedules") && n == 3 && method.equals("GET")) { if (authorized(ex)) listSchedules(ex); }
        else if (s0.equals("installations") && s1.equals("schedule") && n == 4 && method.equals("POST")) { if (authorized(ex)) saveSchedule(ex, seg.get(2)); }
        else if (s0.equals("installations") && s1.equals("schedule") && n == 5 && method.equals("DELETE")) { if (authorized(ex)) deleteSchedule(ex, seg.get(2), seg.get(3)); }
        else StandInHttp.send(ex, 404, Json.obj("message", "Not found: " + method + " " + path));
    }

    // ---- REST -----------------------------------------------------------------------------------------

    private void login(HttpExchange ex) throws IOException {
        Map<String, Object> b = Json.parseObject(StandInHttp.body(ex));
        Object e = b == null ? null : b.get("email"), p = b == null ? null : b.get("password");
        if (!(e instanceof String) || !(p instanceof String) || ((String) e).isBlank()) {
            StandInHttp.send(ex, 400, Json.obj("message", "email and password are required", "details", "badRequest"));
            return;
        }
        Map<String, Object> out;
        synchronized (lock) {
            if (!((String) e).trim().equalsIgnoreCase(email) || !p.equals(password)) {
                out = null;
            } else {
                out = issueTokens();
            }
        }
        if (out == null) StandInHttp.send(ex, 401, Json.obj("message", "Invalid email or password", "details", "invalidCredentials"));
        else StandInHttp.send(ex, 200, out);
    }

    private void refresh(HttpExchange ex, String refreshToken) throws IOException {
        Map<String, Object> out = null;
        synchronized (lock) {
            // Refresh tokens rotate: the one used is spent.
            if (refreshTokens.remove(refreshToken)) out = issueTokens();
        }
        if (out == null) StandInHttp.send(ex, 401, Json.obj("message", "Refresh token not found", "details", "tokenNotFound"));
        else StandInHttp.send(ex, 200, out);
    }

    private void remember(HttpExchange ex) throws IOException {
        Map<String, Object> b = Json.parseObject(StandInHttp.body(ex));
        Object id = b == null ? null : b.get("user_id");
        if (!(id instanceof String) || !((String) id).contains("@")) {
            StandInHttp.send(ex, 400, Json.obj("message", "A valid email is required", "details", "badRequest"));
            return;
        }
        boolean known;
        synchronized (lock) {
            known = ((String) id).trim().equalsIgnoreCase(email);
            if (known) rememberRequests.add(((String) id).trim());
        }
        if (known) StandInHttp.send(ex, 200, Json.obj("message", "Password reset email sent to " + ((String) id).trim()));
        else StandInHttp.send(ex, 404, Json.obj("message", "No account with that email", "details", "userNotFound"));
    }

    private Map<String, Object> issueTokens() {
        String token = newToken(), refresh = newToken();
        accessTokens.put(token, System.currentTimeMillis() + tokenTtlMs);
        refreshTokens.add(refresh);
        return Json.obj("token", token, "refreshToken", refresh);
    }

    private boolean tokenValid(String token) {
        if (token == null) return false;
        synchronized (lock) {
            Long exp = accessTokens.get(token);
            if (exp == null) return false;
            if (exp < System.currentTimeMillis()) { accessTokens.remove(token); return false; }
            return true;
        }
    }

    private boolean authorized(HttpExchange ex) throws IOException {
        if (tokenValid(StandInHttp.bearer(ex))) return true;
        StandInHttp.send(ex, 401, Json.obj("message", "Unauthorized", "details", "invalidToken"));
        return false;
    }

    private void installations(HttpExchange ex) throws IOException {
        List<Object> out = new ArrayList<>();
        synchronized (lock) {
            for (Home h : homes) {
                List<Object> devices = new ArrayList<>();
                for (Unit u : h.devices) devices.add(Json.obj("mac", u.mac, "name", u.name, "icon", (long) u.icon));
                out.add(Json.obj("_id", h.id, "name", h.name, "timezoneId", h.timezoneId, "units", (long) h.units, "devices", devices));
            }
        }
        StandInHttp.send(ex, 200, out);
    }

    private void listSchedules(HttpExchange ex) throws IOException {
        List<Object> out = new ArrayList<>();
        synchronized (lock) {
            for (Home h : homes) out.add(Json.obj("_id", h.id, "schedules", Json.copy(h.schedules)));
        }
        StandInHttp.send(ex, 200, out);
    }

    private void saveSchedule(HttpExchange ex, String installationId) throws IOException {
        Map<String, Object> b = Json.parseObject(StandInHttp.body(ex));
        if (b == null) { StandInHttp.send(ex, 400, Json.obj("message", "Body must be a JSON object")); return; }
        String error = null, id;
        synchronized (lock) {
            Home h = home(installationId);
            if (h == null) { StandInHttp.send(ex, 404, Json.obj("message", "Installation not found")); return; }
            Long hour = asLong(b.get("hour")), minutes = asLong(b.get("minutes"));
            if (hour == null || hour < 0 || hour > 23) error = "hour must be 0..23";
            else if (minutes == null || minutes < 0 || minutes > 59) error = "minutes must be 0..59";
            TreeSet<Long> days = new TreeSet<>();
            Object d = b.get("days");
            if (d instanceof List) for (Object o : (List<?>) d) {
                Long v = asLong(o);
                if (v == null || v < 0 || v > 6) error = "days must be 0 (Sunday)..6";
                else days.add(v);
            } else if (d != null) error = "days must be an array";
            List<Object> devices = new ArrayList<>();
            Object dv = b.get("devices");
            if (dv instanceof List) for (Object o : (List<?>) dv) {
                if (!(o instanceof String) || !hasDevice(h, (String) o)) error = "unknown device " + o;
                else if (!devices.contains(o)) devices.add(o);
            } else if (dv != null) error = "devices must be an array";
            Object power = b.get("power");
            if (power instanceof Boolean) power = (Boolean) power ? "on" : "off";
            if (!"on".equals(power) && !"off".equals(power)) error = "power must be \"on\" or \"off\"";
            Long mode = asLong(b.get("mode")), vent = asLong(b.get("vent"));
            Object temp = b.get("temp");
            if (b.get("mode") != null && (mode == null || mode < 1 || mode > 5)) error = "mode must be 1..5";
            if (temp != null && !(temp instanceof Number)) error = "temp must be a number";
            if (b.get("vent") != null && vent == null) error = "vent must be an integer";
            Object name = b.get("name");
            if (name != null && !(name instanceof String)) error = "name must be a string";
            Object enabled = b.containsKey("enabled") ? b.get("enabled") : Boolean.TRUE;
            if (!(enabled instanceof Boolean)) error = "enabled must be a boolean";
            if (error != null) { StandInHttp.send(ex, 400, Json.obj("message", error, "details", "badRequest")); return; }
            Object given = b.get("_id") != null ? b.get("_id") : b.get("id");
            int at = -1;
            if (given instanceof String) for (int k = 0; k < h.schedules.size(); k++) if (given.equals(h.schedules.get(k).get("_id"))) at = k;
            id = at >= 0 ? (String) given : newId();
            Map<String, Object> s = Json.obj("_id", id, "name", name, "enabled", enabled, "days", new ArrayList<>(days),
                    "hour", hour, "minutes", minutes, "devices", devices, "power", power);
            if ("on".equals(power)) {
                if (mode != null) s.put("mode", mode);
                if (temp != null) s.put("temp", normalize(temp));
                if (vent != null) s.put("vent", vent);
            }
            if (at >= 0) h.schedules.set(at, s); else h.schedules.add(s);
        }
        StandInHttp.send(ex, 200, Json.obj("_id", id));
    }

    private void deleteSchedule(HttpExchange ex, String installationId, String scheduleId) throws IOException {
        boolean removed;
        synchronized (lock) {
            Home h = home(installationId);
            removed = h != null && h.schedules.removeIf(s -> scheduleId.equals(s.get("_id")));
        }
        if (removed) StandInHttp.send(ex, 200, Json.obj("_id", scheduleId));
        else StandInHttp.send(ex, 404, Json.obj("message", "Schedule not found"));
    }

    // ---- Engine.IO v3 long-polling ----------------------------------------------------------------------

    private void socket(HttpExchange ex, String method) throws IOException {
        Map<String, String> q = StandInHttp.query(ex);
        if (!"3".equals(q.get("EIO"))) { StandInHttp.send(ex, 400, Json.obj("code", 5L, "message", "Unsupported protocol version")); return; }
        if (!"polling".equals(q.get("transport"))) { StandInHttp.send(ex, 400, Json.obj("code", 0L, "message", "Transport unknown")); return; }
        if (!tokenValid(StandInHttp.bearer(ex))) { StandInHttp.send(ex, 401, Json.obj("message", "Unauthorized", "details", "invalidToken")); return; }
        reapStale();
        String sid = q.get("sid");
        if (sid == null || sid.isEmpty()) {
            if (!method.equals("GET")) { StandInHttp.send(ex, 400, Json.obj("code", 3L, "message", "Bad request")); return; }
            Session s = new Session(newToken().substring(0, 20));
            sessions.put(s.sid, s);
            String open = "0" + Json.write(Json.obj("sid", s.sid, "upgrades", new ArrayList<>(),
                    "pingInterval", pingIntervalMs, "pingTimeout", pingTimeoutMs));
            StandInHttp.sendText(ex, 200, frame(open));
            return;
        }
        Session s = sessions.get(sid);
        if (s == null) { StandInHttp.send(ex, 400, Json.obj("code", 1L, "message", "Session ID unknown")); return; }
        if (method.equals("GET")) poll(ex, s);
        else if (method.equals("POST")) post(ex, s);
        else StandInHttp.send(ex, 400, Json.obj("code", 2L, "message", "Bad handshake method"));
    }

    private void poll(HttpExchange ex, Session s) throws IOException {
        List<String> out = new ArrayList<>();
        synchronized (s) {
            long my = ++s.pollGen;
            s.notifyAll(); // an older poll of this session returns a noop
            s.polling++;
            try {
                long deadline = System.currentTimeMillis() + pollWaitMs;
                while (s.queue.isEmpty() && !s.closed && s.pollGen == my) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) break;
                    s.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                s.polling--;
                s.lastSeen = System.currentTimeMillis();
            }
            if (s.closed) out.add("1");
            else if (s.queue.isEmpty()) out.add("6");
            else { out.addAll(s.queue); s.queue.clear(); }
        }
        StringBuilder b = new StringBuilder();
        for (String p : out) b.append(frame(p));
        StandInHttp.sendText(ex, 200, b.toString());
    }

    private void post(HttpExchange ex, Session s) throws IOException {
        String body = StandInHttp.body(ex);
        List<String> packets = body == null ? null : parseFrames(body);
        if (packets == null) { StandInHttp.send(ex, 400, Json.obj("code", 3L, "message", "Bad request")); return; }
        synchronized (s) { s.lastSeen = System.currentTimeMillis(); }
        for (String p : packets) {
            if (p.isEmpty()) continue;
            switch (p.charAt(0)) {
                case '1': close(s); sessions.remove(s.sid); break;
                case '2': enqueue(s, "3" + p.substring(1)); break; // ping -> pong, probe text echoed
                case '4': if (p.length() > 1) socketPacket(s, p.substring(1)); break;
                default: break; // 3 (pong), 5 (upgrade), 6 (noop): nothing to do
            }
        }
        StandInHttp.send(ex, 200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** One Socket.IO packet: type, optional "/ns,", optional ack digits, JSON data. */
    private void socketPacket(Session s, String p) {
        char type = p.charAt(0);
        int pos = 1;
        String ns = "/";
        if (pos < p.length() && p.charAt(pos) == '/') {
            int comma = p.indexOf(',', pos);
            ns = comma < 0 ? p.substring(pos) : p.substring(pos, comma);
            pos = comma < 0 ? p.length() : comma + 1;
        }
        int ackStart = pos;
        while (pos < p.length() && Character.isDigit(p.charAt(pos)) && pos - ackStart < 18) pos++;
        String ack = pos > ackStart ? p.substring(ackStart, pos) : null;
        String data = p.substring(pos);
        if (type == '0') {
            List<Unit> units;
            synchronized (lock) { units = unitsFor(ns); }
            synchronized (s) {
                s.namespaces.add(ns);
                s.queue.add("40" + (ns.equals("/") ? "" : ns));
                // A full state of each unit after every connect, so each (re)handshake starts from the truth.
                for (Unit u : units) s.queue.add(push(ns, u));
                s.notifyAll();
            }
        } else if (type == '1') {
            synchronized (s) { s.namespaces.remove(ns); }
        } else if (type == '2') {
            Object parsed;
            try { parsed = Json.parse(data); } catch (RuntimeException e) { parsed = null; }
            List<?> arr = parsed instanceof List ? (List<?>) parsed : null;
            Object name = arr == null || arr.isEmpty() ? null : arr.get(0);
            Map<String, Object> result;
            Unit changed = null;
            boolean joined;
            synchronized (s) { joined = s.namespaces.contains(ns); }
            if (!joined) result = fail("namespace " + ns + " not connected");
            else if (!"create-machine-event".equals(name)) result = fail("unknown event " + name);
            else if (arr.size() < 2 || !(arr.get(1) instanceof Map)) result = fail("missing event payload");
            else {
                Map<?, ?> a = (Map<?, ?>) arr.get(1);
                Object mac = a.get("mac"), property = a.get("property"), value = a.get("value");
                synchronized (lock) {
                    result = apply(mac, property, value);
                    if (Boolean.FALSE.equals(result.get("error"))) changed = find((String) mac);
                    events.add(Json.obj("mac", mac, "property", property, "value", Json.copy(value),
                            "error", result.get("error"), "message", result.get("message")));
                }
            }
            if (ack != null) enqueue(s, "43" + (ns.equals("/") ? "" : ns + ",") + ack + Json.write(List.of(result)));
            if (changed != null) broadcast(changed);
        }
    }

    private static Map<String, Object> fail(String message) { return Json.obj("error", true, "message", message); }

    /** Applies one event to the unit's state; the result is the ack body. Caller holds [lock]. */
    private Map<String, Object> apply(Object macObj, Object propObj, Object value) {
        if (!(macObj instanceof String) || !(propObj instanceof String)) return fail("mac and property are required");
        Unit u = find((String) macObj);
        if (u == null) return fail("unknown device");
        String property = (String) propObj;
        Map<String, Object> st = u.state;
        if (!st.containsKey(property)) return fail("unknown property " + property);
        if (READ_ONLY.contains(property) || property.startsWith("range_sp_")) return fail(property + " is read-only");
        if (!Boolean.TRUE.equals(st.get("isConnected"))) return fail("device is offline");
        Object v;
        if (property.equals("power")) {
            Boolean on = asBool(value);
            if (on == null) return fail("power must be true or false");
            if (on && Boolean.TRUE.equals(st.get("block_on"))) return fail("power on is locked");
            if (!on && Boolean.TRUE.equals(st.get("block_off"))) return fail("power off is locked");
            v = on;
        } else if (property.equals("mode")) {
            Long m = asLong(value);
            if (Boolean.TRUE.equals(st.get("block_mode"))) return fail("mode is locked");
            if (m == null || !(st.get("mode_available") instanceof List) || !((List<?>) st.get("mode_available")).contains(m))
                return fail("mode " + value + " is not available");
            v = m;
        } else if (property.equals("speed_state")) {
            Long sp = asLong(value);
            Object av = st.get("speed_available");
            if (sp == null || (av instanceof List && !((List<?>) av).isEmpty() && !((List<?>) av).contains(sp)))
                return fail("speed " + value + " is not available");
            v = sp;
        } else if (property.startsWith("setpoint_air_")) {
            if (Boolean.TRUE.equals(st.get("block_setpoint"))) return fail("setpoint is locked");
            if (!(value instanceof Number)) return fail("setpoint must be a number");
            v = clampSetpoint(st, property, ((Number) value).doubleValue());
        } else if (property.startsWith("slats_vertical_") || property.startsWith("slats_horizontal_")) {
            Long pos = asLong(value);
            if (pos == null || pos < 0 || pos > 10) return fail("slat position must be 0..10");
            v = pos;
        } else if (property.equals("emerheatstatus")) {
            Boolean on = asBool(value);
            if (on == null) return fail("emerheatstatus must be true or false");
            if (!Boolean.TRUE.equals(st.get("emerheatpresent"))) return fail("no emergency heat on this unit");
            v = on;
        } else if (st.get(property) instanceof Boolean) {
            Boolean on = asBool(value);
            if (on == null) return fail(property + " must be true or false");
            v = on;
        } else {
            v = normalize(value);
        }
        st.put(property, v);
        derive(st);
        return Json.obj("error", false);
    }

    /** Rounds to the unit's step (0.5 for Celsius units with setpoint_step, else 1) and clamps to its range. */
    private static Object clampSetpoint(Map<String, Object> st, String key, double d) {
        String mode = key.substring("setpoint_air_".length());
        String prefix = mode.equals("heat") ? "hot" : mode;
        double min = num(st.get("range_sp_" + prefix + "_air_min"), num(st.get("range_sp_cool_air_min"), 16));
        double max = num(st.get("range_sp_" + prefix + "_air_max"), num(st.get("range_sp_cool_air_max"), 32));
        boolean celsius = !Long.valueOf(1L).equals(st.get("units"));
        double step = celsius && Boolean.TRUE.equals(st.get("setpoint_step")) ? 0.5 : 1.0;
        double r = Math.round(d / step) * step;
        return number(Math.max(Math.min(min, max), Math.min(Math.max(min, max), r)));
    }

    /** Values the unit computes itself: in auto (1) real_mode follows the room against the setpoint. */
    private static void derive(Map<String, Object> st) {
        Long mode = asLong(st.get("mode"));
        if (mode == null) return;
        if (mode == 1L) {
            double room = num(st.get("local_temp"), 0);
            double sp = num(st.get("setpoint_air_auto"), num(st.get("setpoint_air_cool"), room));
            st.put("real_mode", room > sp ? 2L : 3L);
        } else {
            st.put("real_mode", mode);
        }
    }

    private void broadcast(Unit u) {
        for (Session s : sessions.values()) {
            synchronized (s) {
                if (s.closed) continue;
                for (String ns : s.namespaces) {
                    boolean covered;
                    synchronized (lock) { covered = unitsFor(ns).contains(u); }
                    if (covered) s.queue.add(push(ns, u));
                }
                s.notifyAll();
            }
        }
    }

    private String push(String ns, Unit u) {
        Map<String, Object> data;
        synchronized (lock) { data = Json.copy(u.state); }
        return "42" + (ns.equals("/") ? "" : ns + ",") + Json.write(List.of("device-data", Json.obj("mac", u.mac, "data", data)));
    }

    /** Units of the home whose id the namespace names; a namespace naming no home covers every unit. */
    private List<Unit> unitsFor(String ns) {
        List<Unit> all = new ArrayList<>();
        for (Home h : homes) {
            if (ns.contains(h.id)) return new ArrayList<>(h.devices);
            all.addAll(h.devices);
        }
        return all;
    }

    private void enqueue(Session s, String packet) {
        synchronized (s) {
            s.queue.add(packet);
            s.notifyAll();
        }
    }

    private void close(Session s) {
        synchronized (s) {
            s.closed = true;
            s.notifyAll();
        }
    }

    private void reapStale() {
        long now = System.currentTimeMillis();
        long limit = pingIntervalMs + pingTimeoutMs;
        for (Session s : sessions.values()) {
            synchronized (s) {
                if (s.polling == 0 && now - s.lastSeen > limit) { s.closed = true; sessions.remove(s.sid); }
            }
        }
    }

    /** "<len>:<packet>" with the length in UTF-16 chars, as the app's codec reads it. */
    private static String frame(String packet) { return packet.length() + ":" + packet; }

    /** Splits a polling payload into packets; null when malformed. */
    private static List<String> parseFrames(String body) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < body.length()) {
            char c = body.charAt(i);
            if (c == '\u0000' || c == '\u0001' || Character.isWhitespace(c)) { i++; continue; }
            int colon = body.indexOf(':', i);
            if (colon < 0) return null;
            int len;
            try { len = Integer.parseInt(body.substring(i, colon)); } catch (NumberFormatException e) { return null; }
            if (len < 0 || colon + 1 + len > body.length()) return null;
            out.add(body.substring(colon + 1, colon + 1 + len));
            i = colon + 1 + len;
        }
        return out;
    }

    // ---- small helpers --------------------------------------------------------------------------------

    private Unit find(String mac) {
        for (Home h : homes) for (Unit u : h.devices) if (u.mac.equalsIgnoreCase(mac)) return u;
        return null;
    }

    private Home home(String id) {
        for (Home h : homes) if (h.id.equals(id)) return h;
        return null;
    }

    private static boolean hasDevice(Home h, String mac) {
        for (Unit u : h.devices) if (u.mac.equalsIgnoreCase(mac)) return true;
        return false;
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String newId() { return newToken().substring(0, 24); }

    private static List<Object> list(Object... v) { return new ArrayList<>(Arrays.asList(v)); }

    /** Whole numbers as Long, others as Double. */
    private static Object number(double d) { return d == Math.rint(d) ? (Object) (long) d : (Object) d; }

    /** Numbers as the JSON reader gives them (Long or Double), also inside lists and maps given by tests. */
    private static Object normalize(Object v) {
        if (v instanceof Double || v instanceof Float) return number(((Number) v).doubleValue());
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(normalize(o));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return out;
        }
        return v;
    }

    private static double num(Object v, double dflt) { return v instanceof Number ? ((Number) v).doubleValue() : dflt; }

    private static Long asLong(Object v) {
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? (long) d : null;
        }
        if (v instanceof String) try { return Long.parseLong(((String) v).trim()); } catch (NumberFormatException e) { return null; }
        return null;
    }

    private static Boolean asBool(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if (v instanceof String) {
            String s = ((String) v).trim().toLowerCase();
            if (s.equals("true") || s.equals("on") || s.equals("1")) return true;
            if (s.equals("false") || s.equals("off") || s.equals("0")) return false;
        }
        return null;
    }
}
