/*
 * Supplies wall-clock time in milliseconds since the Unix epoch.
 */
package app.tile

object CurrentTimeProvider : Function0<Long> {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
