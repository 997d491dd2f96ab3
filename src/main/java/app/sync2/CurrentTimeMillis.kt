/*
 * Supplies the current wall-clock time in milliseconds as a callable function.
 */
package app.sync2

object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
