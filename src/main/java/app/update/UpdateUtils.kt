/*
 * Turns JSON into validated update manifests and note lists, decides whether to offer an update,
 * formats elapsed time, and checks a file's SHA-256 against an expected hex string. parseManifest
 * signals every rule it enforces with IllegalArgumentException, so its result can go straight into
 * shouldOffer.
 */
package app.update

import java.io.File
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Matches exactly 64 lowercase hex characters, so callers must lowercase input first.
 */
val sha256Pattern = Regex("^[0-9a-f]{64}$")

fun parseManifest(json: String): UpdateManifest {
    val o = try {
        JSONObject(json.trim())
    } catch (e: Exception) {
        // Parse failures surface as IllegalArgumentException, like the require checks below.
        throw IllegalArgumentException("not JSON")
    }
    val vc = o.optInt("versionCode", -1)
    require(vc > 0) { "versionCode missing" }
    val vn = o.optString("versionName", "").trim()
    require(vn.isNotEmpty()) { "versionName missing" }
    val url = o.optString("apkUrl", "").trim()
    // Https needs at least two characters after the scheme, and plain http is accepted only for
    // loopback hosts with a port.
    require((url.startsWith("https://") && url.length > 9) ||
        url.startsWith("http://127.0.0.1:") ||
        url.startsWith("http://localhost:")) { "apkUrl must be an absolute https URL" }
    val sha = o.optString("sha256", "").trim().lowercase()
    require(sha256Pattern.matches(sha)) { "sha256 missing or malformed" }
    // A missing, null, zero or negative minSupported all become null, meaning no forced minimum.
    val minS = if (o.has("minSupported") && !o.isNull("minSupported")) {
        val v = o.optInt("minSupported", 0)
        if (v > 0) v else null
    } else {
        null
    }
    val notesArr = o.optJSONArray("notes") ?: JSONArray()
    val notes = ArrayList<String>()
    for (i in 0 until notesArr.length()) {
        val s = notesArr.optString(i, "").trim()
        if (s.isNotEmpty()) {
            notes.add(s)
        }
    }
    return UpdateManifest(vc, vn, url, sha, o.optString("releasedAt", ""), minS, notes)
}

fun isNewerThan(m: UpdateManifest, currentVersionCode: Int): Boolean = m.versionCode > currentVersionCode

fun shouldOffer(
    m: UpdateManifest,
    currentVersionCode: Int,
    lastOfferedVersionCode: Int,
    now: Long,
    lastOfferedAt: Long,
): Boolean {
    if (!isNewerThan(m, currentVersionCode)) {
        return false
    }
    val minSupported = m.minSupported
    // A version below minSupported always gets the offer, skipping the repeat check.
    if (minSupported != null && currentVersionCode < minSupported) {
        return true
    }
    return lastOfferedVersionCode != m.versionCode || lastOfferedAt >= now
}

fun timeAgo(now: Long, then: Long): String {
    if (then <= 0L) {
        return "never"
    }
    // A then later than now is clamped to zero, which gives "just now".
    val diffMs = if (now - then >= 0L) now - then else 0L
    // For example, 90 minutes gives "1 h ago", and 3000 minutes gives "2 d ago".
    val min = diffMs / 60_000L
    return when {
        min < 1L -> "just now"
        min < 60L -> "$min min ago"
        min < 1_440L -> "${min / 60} h ago"
        else -> "${min / 1_440} d ago"
    }
}

fun checksumMatches(f: File, expectedSha256: String): Boolean {
    if (!f.isFile) {
        return false
    }
    // The file is streamed in 64 KiB chunks rather than loaded whole, and read errors propagate.
    val digest = f.inputStream().use { inp ->
        val md = MessageDigest.getInstance("SHA-256")
        val buf = ByteArray(64 * 1024)
        var n: Int
        while (inp.read(buf).also { n = it } >= 0) {
            md.update(buf, 0, n)
        }
        // Hex-encode the digest
        md.digest().joinToString("") { "%02x".format(it) }
    }
    return digest.equals(expectedSha256.trim(), ignoreCase = true)
}

fun parseNotes(json: String): WhatsNew {
    // Unlike parseManifest, malformed JSON throws unchanged, and missing fields default to 0 and
    // an empty string.
    val o = JSONObject(json)
    val notesArr = o.optJSONArray("notes") ?: JSONArray()
    val notes = ArrayList<String>()
    for (i in 0 until notesArr.length()) {
        val s = notesArr.optString(i, "").trim()
        if (s.isNotEmpty()) {
            notes.add(s)
        }
    }
    return WhatsNew(o.optInt("versionCode", 0), o.optString("versionName", ""), notes)
}
