package app.update

/** Release notes of one version, as parseNotes reads them. */
data class WhatsNew(val versionCode: Int, val versionName: String, val notes: List<String>)
