package app.sync

import app.glance.layout.HorizontalAlignment
import app.glance.layout.VerticalAlignment

/**
 * Describes a container by type, child count and optional alignments, with data-class equality
 * comparing all four.
 */
internal data class ContainerSelector(
    val type: ContainerType,
    val numChildren: Int,
    val horizontalAlignment: HorizontalAlignment? = null,
    val verticalAlignment: VerticalAlignment? = null,
)
