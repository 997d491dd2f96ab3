/*
 * Kv over SharedPreferences where a null value removes the key, and each put is written through
 * its own separate editor.
 */
package com.solnora.climate.auto

import android.content.SharedPreferences
import android.os.Looper

class PrefsKv(private val p: SharedPreferences) : Kv {
    override fun get(k: String): String? = p.getString(k, null)

    override fun put(k: String, value: String?) {
        val editor = p.edit()
        if (value == null) editor.remove(k) else editor.putString(k, value)
        // Asynchronous apply() on the main thread, synchronous commit() elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) editor.apply() else editor.commit()
    }
}
