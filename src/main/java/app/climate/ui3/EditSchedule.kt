package app.climate.ui3

import app.model.Schedule

/**
 * Editor action carrying a schedule and the instance id it belongs to.
 */
data class EditSchedule(
    val instId: String,
    val schedule: Schedule
) : EditorAction
