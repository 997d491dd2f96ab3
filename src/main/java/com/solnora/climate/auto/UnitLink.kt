package com.solnora.climate.auto

import app.model.DeviceState
import kotlinx.serialization.json.JsonElement

/**
 * The one way automation reaches a unit: [fresh] reads its current state (null when it can't be
 * reached), [apply] writes property values in order and reports which the unit confirmed, and
 * [release] lets the link go once the caller is done. Source form of the decompiled UnitLink.java.
 */
interface UnitLink {
    suspend fun apply(mac: String, keys: List<Pair<String, JsonElement>>): ApplyResult

    suspend fun fresh(mac: String): DeviceState?

    /** Does nothing by default. */
    suspend fun release() {}
}
