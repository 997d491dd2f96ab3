// Stand-in for the app's update host (a local test server, not a real release service): it serves the
// update manifest {versionCode,versionName,apkUrl,sha256,releasedAt,minSupported,notes[]} that
// app/update parseManifest reads, and the APK bytes at apkUrl (http://127.0.0.1:PORT/...), the sha256
// computed from the very bytes it serves.
//   GET update/manifest.json           -> the manifest of the current version
//   GET update/apk/climate-{code}.apk  -> the APK of that version (404 for any other code)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateStandIn {
    private StandInHttp http;
    private int versionCode;
    private String versionName;
    private Integer minSupported;
    private List<String> notes;
    private String releasedAt;
    private byte[] apk;
    private boolean tamper;
    private int manifestRequests, downloads;

    /** Version 14 "2.2", newer than the installed 13 / "2.1". */
    public UpdateStandIn() { this(14, "2.2"); }

    public UpdateStandIn(int versionCode, String versionName) {
        setVersion(versionCode, versionName, null, List.of("Version " + versionName + " (" + versionCode + ")"));
    }

    /** Starts on 127.0.0.1 with an ephemeral port; returns "http://127.0.0.1:PORT/". */
    public synchronized String start() {
        if (http == null) http = StandInHttp.start("update-stand-in", this::handle);
        return http.baseUrl;
    }

    public synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    public synchronized String baseUrl() { return http == null ? null : http.baseUrl; }

    /** Where the app's fetchLatest() should read the manifest. */
    public synchronized String manifestUrl() { return http == null ? null : http.baseUrl + "update/manifest.json"; }

    public synchronized String apkUrl() { return http == null ? null : http.baseUrl + "update/apk/climate-" + versionCode + ".apk"; }

    /** Publishes a new version: new APK bytes (built from the version unless set with setApkBytes later),
     *  release time now. [minSupported] null means no minimum. */
    public synchronized void setVersion(int versionCode, String versionName, Integer minSupported, List<String> notes) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minSupported = minSupported;
        this.notes = new ArrayList<>(notes == null ? List.of() : notes);
        this.releasedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        this.apk = buildApk(versionCode, versionName);
    }

    /** Serves these bytes as the current APK; the manifest's sha256 follows them. */
    public synchronized void setApkBytes(byte[] bytes) { this.apk = bytes.clone(); }

    /** While on, the APK served differs by one byte from the one the manifest's sha256 describes. */
    public synchronized void setTamper(boolean on) { this.tamper = on; }

    public synchronized byte[] apkBytes() { return apk.clone(); }

    public synchronized String sha256() { return sha256(apk); }

    public synchronized int manifestRequestCount() { return manifestRequests; }

    public synchronized int downloadCount() { return downloads; }

    /** The manifest as served now (needs start() for apkUrl). */
    public synchronized String manifestJson() {
        return Json.write(Json.obj("versionCode", (long) versionCode, "versionName", versionName, "apkUrl", apkUrl(),
                "sha256", sha256(apk), "releasedAt", releasedAt,
                "minSupported", minSupported == null ? null : (Object) minSupported.longValue(), "notes", notes));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = StandInHttp.path(ex);
        String method = ex.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            StandInHttp.send(ex, 405, Json.obj("error", "method not allowed"));
            return;
        }
        byte[] body;
        String type;
        synchronized (this) {
            if (path.equals("/update/manifest.json")) {
                manifestRequests++;
                body = manifestJson().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.equals("/update/apk/climate-" + versionCode + ".apk")) {
                if (method.equals("GET")) downloads++;
                body = apk.clone();
                if (tamper && body.length > 0) body[body.length - 1] ^= 0x5a;
                type = "application/vnd.android.package-archive";
            } else {
                body = null;
                type = null;
            }
        }
        if (body == null) StandInHttp.send(ex, 404, Json.obj("error", "not found: " + path));
        else StandInHttp.send(ex, 200, type, body);
    }

    /** A small zip (the APK container format) naming the version; fixed entry times keep it deterministic. */
    private static byte[] buildApk(int code, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                String[][] entries = {
                    {"META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: update stand-in\n"},
                    {"assets/version.txt", "versionCode=" + code + "\nversionName=" + name + "\n"},
                };
                for (String[] e : entries) {
                    ZipEntry z = new ZipEntry(e[0]);
                    z.setTime(0L);
                    zip.putNextEntry(z);
                    zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                // Padding so the download spans several read buffers and progress steps.
                ZipEntry pad = new ZipEntry("assets/padding.bin");
                pad.setTime(0L);
                pad.setMethod(ZipEntry.STORED);
                byte[] p = new byte[256 * 1024];
                for (int i = 0; i < p.length; i++) p[i] = (byte) (i * 31 + code);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(p);
                pad.setSize(p.length);
                pad.setCompressedSize(p.length);
                pad.setCrc(crc.getValue());
                zip.putNextEntry(pad);
                zip.write(p);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(b);
            StringBuilder s = new StringBuilder();
            for (byte x : d) s.append(String.format("%02x", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
