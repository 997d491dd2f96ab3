package app.model

// ── Data model ────────────────────────────────────────────────────────────────
data class DeviceRef(val mac: String, val name: String, val icon: Int)
