/*
 * Writes the current wall-clock time into the given state every 30 seconds until the coroutine is
 * cancelled.
 */
package app.climate.ui3

import androidx.compose.runtime.MutableLongState

internal suspend fun clockTickCoroutine(timeSink: MutableLongState) { while (true) { timeSink.longValue = System.currentTimeMillis(); kotlinx.coroutines.delay(30_000) } }
