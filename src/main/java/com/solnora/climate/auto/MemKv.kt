/*
 * In-memory Kv, concurrent by default, where putting null deletes the key.
 */
package com.solnora.climate.auto

import java.util.concurrent.ConcurrentHashMap

class MemKv(
    val map: MutableMap<String, String> = ConcurrentHashMap<String, String>(),
) : Kv {
    override fun get(k: String): String? = map[k]

    override fun put(k: String, value: String?) {
        if (value == null) map.remove(k) else map[k] = value
    }
}
