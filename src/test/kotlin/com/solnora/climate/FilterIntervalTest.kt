/*
 * Opens the Settings tab, picks a different length from the filter reminder's "Remind every" menu,
 * and checks three things: the automation's filter interval changes, the progress text shows it,
 * and the menu closes. The menu is found through the Compose semantics of every open window,
 * because it is a window of its own. The starting interval is put back at the end.
 */
package com.solnora.climate

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Filter: the Settings tab's "Remind every" menu sets the filter reminder's interval. */
class FilterIntervalTest : AppTest() {
    private val graph get() = (RuntimeEnvironment.getApplication() as ClimateApp).graph

    /** The nodes of the popup on screen (a menu is a window of its own, not a dialog). */
    private fun popupNodes(activity: MainActivity): List<SemanticsNode> {
        idle()
        // WindowManagerGlobal is a hidden platform singleton, and reflection reads its mViews
        // list, which holds the root view of each window the process has open.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        // Depth-first search for the first view that is a Compose root; null when the window holds
        // none.
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // The activity's own window is left out so only popups remain, and their unmerged
        // semantics nodes are flattened into one list.
        return views.filterIsInstance<View>().filter { it !== activity.window.decorView }
            .mapNotNull { root(it)?.semanticsOwner?.unmergedRootSemanticsNode?.all() }.flatten()
    }

    @Test
    fun aLengthPickedInRemindEveryBecomesTheFilterInterval() {
        val activity = homeScreen()
        click(activity, "Settings")
        val before = graph.automation.filterStatus.value.interval
        // Any value other than the current one, so a change can be seen: 100 becomes 150, and
        // anything else becomes 100.
        val picked = if (before == 100) 150 else 100
        assertTrue(texts(activity).toString(), waitFor { "$before h" in texts(activity) })
        click(activity, "$before h")
        // The last clickable node containing the picked text is taken as the menu item.
        val item = popupNodes(activity).last {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.all().any { n -> "$picked h" in n.ownTexts() }
        }
        item.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(picked, graph.automation.filterStatus.value.interval)
        // The reminder text ends in " / <interval> h", e.g. " / 150 h" after picking 150.
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.endsWith(" / $picked h") } })
        // The menu closes on the pick.
        assertTrue(popupNodes(activity).none { "$picked h" in it.ownTexts() })
        // Restores the starting interval for the tests that follow.
        graph.automation.setFilterInterval(before)
    }
}
