/*
 * Fetches the current 2 m temperature for a coordinate from the Open-Meteo forecast API. current
 * sends the URL built by url and passes a 200 body to parse; any other status gives null. The host
 * comes from an argument, then the climate.weather.base system property.
 */
package com.solnora.climate.auto

import app.model.sendRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Locale

object OpenMeteo {

    const val BASE = "https://api.open-meteo.com"

    fun url(
        lat: Double,
        lon: Double,
        fahrenheit: Boolean,
        base: String = System.getProperty("climate.weather.base", BASE),
    ): String = String.format(
        Locale.US,
        "$base/v1/forecast?latitude=%.4f&longitude=%.4f" +
            "&current=temperature_2m&temperature_unit=%s&timezone=auto",
        lat, lon, if (fahrenheit) "fahrenheit" else "celsius",
    )

    /** Current temperature_2m from the response body, or null on any failure. */
    fun parse(body: String): Double? = runCatching {
        val json = Json.parseToJsonElement(body).jsonObject
        val current = json["current"]?.jsonObject
        val raw = (current?.get("temperature_2m") as? JsonPrimitive)?.content
        raw?.toDoubleOrNull()
    }.getOrNull()

    suspend fun current(
        client: OkHttpClient,
        lat: Double,
        lon: Double,
        fahrenheit: Boolean,
        base: String = System.getProperty("climate.weather.base", BASE),
    ): Double? {
        val result = client.sendRequest(Request.Builder().url(url(lat, lon, fahrenheit, base)).build())
        return if (result.code == 200) parse(result.body) else null
    }
}
