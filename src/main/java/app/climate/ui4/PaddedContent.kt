package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.Rule

// Scaffold body: a lazy list laid out inside the scaffold's padding.
class PaddedContent(
    val enabled: Boolean,
    val alpha: Double?,
    val label: String,
    val onClick: () -> Unit,
    val items: List<*>,
    val onLongClick: () -> Unit,
    val content: (Any?) -> Unit,
    val onEvent: (Any?, Any?) -> Unit,
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // Scaffold padding shrinks the list's viewport, while contentPadding below pads inside the
        // scrolling content.
        val mod = Modifier.fillMaxSize().padding(pad)
        // The 96dp bottom padding lets the last item scroll up past the viewport's bottom edge.
        val spacing = PaddingValues(16.dp, 8.dp, 16.dp, 96.dp)
        val styles = Arrangement.spacedBy(12.dp)
        // The list content is rebuilt only when one of the captured values changes.
        val rule = remember(enabled, alpha, label, onClick, items, onLongClick, content, onEvent) {
            // Arguments are positional in ThermostatLazyContent's order, which differs from this class's
            // field order.
            ThermostatLazyContent(
                onClick, onLongClick, content, onEvent,
                alpha, label, items as List<Rule>, enabled
            )
        }
        LazyColumn(
            modifier = mod,
            contentPadding = spacing,
            verticalArrangement = styles,
            content = rule,
        )
    }
}
