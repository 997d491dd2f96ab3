// Stand-in for the crash/feedback backend that app/crash/CrashReporter.kt posts to (a local test server,
// not the real service). POST /api/feedback with a JSON object {type,source,message,app_version,device}:
// a well-formed report is stored and answered 201 {id,status}; a malformed one 400, an oversized one 413.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeedbackStandIn {
    /** Longest message accepted; the app cuts its messages to 3900 chars. */
    public static final int MAX_MESSAGE = 4000;

    private StandInHttp http;
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private int failStatus, failTimes, requests;

    /** Starts on 127.0.0.1 with an ephemeral port; returns "http://127.0.0.1:PORT/". */
    public synchronized String start() {
        if (http == null) http = StandInHttp.start("feedback-stand-in", this::handle);
        return http.baseUrl;
    }

    public synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    public synchronized String baseUrl() { return http == null ? null : http.baseUrl; }

    /** The full endpoint the app posts to. */
    public synchronized String feedbackUrl() { return http == null ? null : http.baseUrl + "api/feedback"; }

    /** Copies of the stored reports, oldest first; each has the posted fields plus "id", "userAgent" and "receivedAt". */
    public synchronized List<Map<String, Object>> reports() { return Json.copy(reports); }

    public synchronized void clear() { reports.clear(); }

    /** Every POST received, stored or not. */
    public synchronized int requestCount() { return requests; }

    /** The next [times] posts are answered with [status] (e.g. 429 or 503) and not stored. */
    public synchronized void failNext(int status, int times) { failStatus = status; failTimes = times; }

    private void handle(HttpExchange ex) throws IOException {
        String path = StandInHttp.path(ex);
        if (!path.equals("/api/feedback")) { StandInHttp.send(ex, 404, Json.obj("error", "not found")); return; }
        if (!ex.getRequestMethod().equals("POST")) { StandInHttp.send(ex, 405, Json.obj("error", "use POST")); return; }
        String body = StandInHttp.body(ex);
        int code;
        Map<String, Object> answer;
        synchronized (this) {
            requests++;
            Map<String, Object> r = body == null ? null : Json.parseObject(body);
            Object message = r == null ? null : r.get("message"), type = r == null ? null : r.get("type");
            if (failTimes > 0) {
                failTimes--;
                code = failStatus;
                answer = Json.obj("error", "stand-in set to answer " + failStatus);
            } else if (body == null) {
                code = 413;
                answer = Json.obj("error", "body too large");
            } else if (r == null) {
                code = 400;
                answer = Json.obj("error", "body must be a JSON object");
            } else if (!(type instanceof String) || ((String) type).isBlank()) {
                code = 400;
                answer = Json.obj("error", "type is required");
            } else if (!(message instanceof String) || ((String) message).isBlank()) {
                code = 400;
                answer = Json.obj("error", "message is required");
            } else if (((String) message).length() > MAX_MESSAGE) {
                code = 413;
                answer = Json.obj("error", "message longer than " + MAX_MESSAGE + " characters");
            } else {
                long id = reports.size() + 1;
                r.put("id", id);
                r.put("userAgent", ex.getRequestHeaders().getFirst("User-Agent"));
                r.put("receivedAt", System.currentTimeMillis());
                reports.add(r);
                code = 201;
                answer = Json.obj("id", id, "status", "received");
            }
        }
        StandInHttp.send(ex, code, answer);
    }
}
