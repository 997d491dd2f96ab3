/*
 * Sets an integer "setColorFilter" on one RemoteViews view, branching on the provider's runtime
 * type. The c2.a_2 branch passes two values, i_2 passes one, and any other provider is resolved
 * against contextHolder.a and applied through RemoteViews.setInt.
 */
package app.widget

import X1.O0_2
import android.widget.RemoteViews
import j2.a_2
import j2.i_2
import w0.A_2

object ColorFilterBinder {

    fun applyColorFilter(contextHolder: O0_2, views: RemoteViews, colorProvider: a_2, viewId: Int) {
        when (colorProvider) {
            is c2.a_2 -> {
                val dayArgb = A_2.I(colorProvider.a)
                val nightArgb = A_2.I(colorProvider.b)
                J1.a_2.f(views, viewId, "setColorFilter", dayArgb, nightArgb)
            }
            is i_2 -> {
                val argb = colorProvider.a
                J1.a_2.d(views, viewId, "setColorFilter", argb)
            }
            else -> {
                val argb = A_2.I(colorProvider.a(contextHolder.a))
                views.setInt(viewId, "setColorFilter", argb)
            }
        }
    }
}
