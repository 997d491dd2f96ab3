/*
 * Returns one of three MainActivity values on demand: kind 0 gives storeOwner's value, 1 the
 * factory and anything else the extras.
 */
package app.climate.ui3

import com.solnora.climate.MainActivity

internal class ActivityProvider(private val activity: MainActivity, private val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any = when (kind) {
        0 -> activity.storeOwner.value
        1 -> activity.factory()
        else -> activity.extras()
    }
}
