package app.legacy

import android.content.Context
import android.content.SharedPreferences

/** The settings file as earlier versions left it; its one-time upgrade flags live here too. */
class LegacySettings(val app: Context) {
    val prefs: SharedPreferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
