/*
 * Checks cloud schedules through the Schedules tab. A schedule made in the editor must reach the
 * cloud with its day, unit, mode and temperature, and be listed with its next run. A schedule
 * added through the API and switched off in the list must stay off and remain a single schedule.
 * schedulesTab waits for the tab's intro text before a test acts, and saved reads the
 * installation's schedules from the cloud.
 */
package com.solnora.climate

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.model.Schedule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Cloud schedules: saved from the editor, listed with "Up next", turned off from the list. */
class ScheduleTest : AppTest() {
    private val mac = "ac:de:48:00:11:01"

    private fun schedulesTab(): MainActivity {
        val activity = homeScreen()
        click(activity, "Schedules")
        assertTrue(waitFor { "Weekly plans run in the cloud, even when your phone is off." in texts(activity) })
        return activity
    }

    /**
     * Schedules come back as maps; matching on the name field returns every copy, so a duplicate
     * would show as a second entry.
     */
    private fun saved(name: String) = cloud.schedules(cloud.installationId()).filter { it["name"] == name }

    @Test
    fun scheduleSavedFromTheEditorIsListedWithItsNextRun() {
        val activity = schedulesTab()
        click(activity, "New schedule")
        assertTrue(waitFor { "New schedule" in texts(activity) && "Run this schedule" in texts(activity) })
        type(activity, "", "Morning")
        // "M" selects Monday, stored as day 1 as the check on days shows.
        click(activity, "M")
        // A mode takes the unit's own setpoint for it.
        click(activity, "Heat")
        click(activity, "Save schedule")
        assertTrue(waitFor { saved("Morning").isNotEmpty() })
        val s = saved("Morning").single()
        assertEquals(listOf(1L), s["days"])
        assertEquals(listOf(mac), s["devices"])
        // Heat is stored as mode 3, and the temperature equals the unit's own heat setpoint.
        assertEquals(3L, s["mode"])
        assertEquals((cloud.unitState(mac)["setpoint_air_heat"] as Number).toDouble(), (s["temp"] as Number).toDouble(), 0.01)
        // The listing gives day and time, mode and temperature, then the name, e.g. "Monday 7:00
        // AM · Heat … · Morning".
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.startsWith("Monday 7:00 AM \u00b7 Heat ") && it.endsWith(" \u00b7 Morning") } })
        assertTrue("Up next" in texts(activity))
    }

    @Test
    fun scheduleTurnedOffStaysOff() {
        val activity = schedulesTab()
        val graph = (RuntimeEnvironment.getApplication() as ClimateApp).graph
        runBlocking {
            // Added directly through the API, enabled, for mac on all seven days 0 to 6; refresh
            // lets the list pick it up.
            graph.api.requestInstallation(cloud.installationId(), Schedule("", "Night", true, listOf(0, 1, 2, 3, 4, 5, 6), 22, 30, listOf(mac), false, null, null, null))
            graph.learner.refresh()
        }
        assertTrue(waitFor { "Night" in texts(activity) })
        val card = nodes(activity).last { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Night" } == true } }
        // Within the card, the first node that is switched on is the schedule's switch.
        val switch = card.all().first { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { saved("Night").single()["enabled"] == false })
        runBlocking { graph.learner.refresh() }
        // When turned off, the entry is listed with "(off)" after the name.
        assertTrue(texts(activity).toString(), waitFor { "Night  (off)" in texts(activity) })
        // Still one entry: switching off updates the schedule rather than adding another.
        assertEquals(1, saved("Night").size)
    }
}
