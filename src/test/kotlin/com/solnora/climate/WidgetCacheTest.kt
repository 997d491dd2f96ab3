package com.solnora.climate

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import widget.ClimateService

/** Each change of the units' state is saved for the widget and the tiles as the app takes it in. */
class WidgetCacheTest : AppTest() {
    private val mac = "ac:de:48:00:11:01" // "Living room": cool at 74
    private lateinit var saved: Map<String, Any?>

    @Before
    fun keepUnit() { saved = cloud.unitState(mac) }

    @After
    fun restoreUnit() { cloud.setUnitValues(mac, saved) }

    @Test
    fun aChangeTheUnitReportsReachesTheWidgetCache() {
        val activity = homeScreen()
        assertTrue(waitFor { "Cool" in texts(activity) })
        cloud.setUnitValue(mac, "setpoint_air_cool", 79)
        assertTrue(texts(activity).toString(), waitFor { "79°" in texts(activity) })
        assertTrue(waitFor { ClimateService.snapshot(RuntimeEnvironment.getApplication()).setpoint == 79.0 })
    }
}
