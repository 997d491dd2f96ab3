/*
 * Wraps System.currentTimeMillis as a no-argument function, with one shared instance.
 */
package app.climate.ui4

class CurrentTimeMillis : () -> Any {
    override fun invoke(): Any = System.currentTimeMillis()
    companion object {
        val instance = CurrentTimeMillis()
    }
}
