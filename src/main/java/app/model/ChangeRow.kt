package app.model

/** A recorded change for one device; [source] tells where the change came from. */
data class ChangeRow(
    val id: Long = 0,
    val mac: String,
    val ts: Long,
    val kind: String,
    val text: String,
    val source: String?,
)
