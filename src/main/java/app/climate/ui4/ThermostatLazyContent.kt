package app.climate.ui4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class ThermostatLazyContent(
    private val header: () -> Unit,
    private val emptyAction: () -> Unit,
    private val rowContent: (ThermostatItem) -> Unit,
    private val onRowSelect: (ThermostatItem, Boolean) -> Unit,
    private val temp: Double?,
    private val label: String?,
    private val items: List<ThermostatItem>,
    private val showNotice: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // The header is always the first item, even when the list is empty.
        list.item { ThermostatHeader(showNotice, header, temp, label) }

        if (items.isEmpty()) {
            list.item { ThermostatEmptyState(label, emptyAction) }
        }

        // Keys come from id, so ids must be unique within the list. Lazy lists reject duplicate
        // keys.
        list.items(items, key = ThermostatItem::id) { item ->
            ThermostatListRow(items, item, rowContent, onRowSelect, label)
        }
    }
}
