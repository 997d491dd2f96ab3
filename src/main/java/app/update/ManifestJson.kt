package app.update

import org.json.JSONArray
import org.json.JSONObject

/** The manifest in the JSON form parseManifest and parseNotes read, for keeping it in preferences. */
fun manifestJson(m: UpdateManifest): String =
    JSONObject()
        .put("versionCode", m.versionCode)
        .put("versionName", m.versionName)
        .put("apkUrl", m.apkUrl)
        .put("sha256", m.sha256)
        .put("releasedAt", m.releasedAt)
        .put("minSupported", m.minSupported ?: JSONObject.NULL)
        .put("notes", JSONArray(m.notes))
        .toString()
