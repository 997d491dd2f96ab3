/*
 * Reads a learning answer from Intent extras and forwards it to finishLearning. The finally block
 * runs onDone on every path, including early returns and exceptions.
 */
package app.learn

import android.content.Intent
import core.AppGraph
import app.model.LearnEventKind

internal class LearnIntentHandler(
    private val intent: Intent,
    private val controller: AppGraph,
    private val onDone: () -> Unit,
) {
    suspend fun handle() {
        try {
            val valueRoom = intent.getDoubleExtra("room", Double.NaN)
            val valueSet = intent.getDoubleExtra("set", Double.NaN)
            // NaN defaults mark missing extras: a missing room reading returns at once, and a
            // missing setpoint skips finishLearning.
            if (valueRoom.isNaN()) return

            val mac = intent.getStringExtra("mac").orEmpty()
            val wasOn = intent.getBooleanExtra("running", false)
            // Unknown or missing kinds fall back to MANUAL
            val kind = runCatching { LearnEventKind.valueOf(intent.getStringExtra("kind").orEmpty()) }
                .getOrDefault(LearnEventKind.MANUAL)
            // Missing extras default to mode 0, f true and heat false.
            val mode = intent.getIntExtra("mode", 0)
            val f = intent.getBooleanExtra("f", true)
            val heat = intent.getBooleanExtra("heat", false)
            if (!valueSet.isNaN()) {
                controller.finishLearning(mac, wasOn, kind, valueRoom, valueSet, mode, f, heat)
            }
        } finally {
            onDone()
        }
    }
}
