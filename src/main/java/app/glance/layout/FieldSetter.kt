/*
 * Provides one setter object per node field, each a two-argument function that casts its first
 * argument to the node type and its second to the value type, then stores the value. The shared
 * companion instances fix kinds 0 to 8, so callers pick a setter by instance rather than by
 * number.
 */
package app.glance.layout

/**
 * Sets a field on a layout node; [kind] selects the node type and the field.
 */
internal class FieldSetter(private val kind: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // If the node and value types do not match the kind, the cast throws before any field
        // changes.
        when (kind) {
            0 -> {
                val node = p1 as ContainerNode
                val slot = p2 as ContentSlot
                node.content = slot
            }
            1 -> {
                val node = p1 as ContainerNode
                val alignment = p2 as Alignment
                node.alignment = alignment
            }
            2 -> {
                val node = p1 as ContentNode
                val slot = p2 as ContentSlot
                node.content = slot
            }
            3 -> {
                val node = p1 as ContentNode
                val predicate = p2 as MacPredicate
                // Predicate and placement arguments are unwrapped, so the node stores only their
                // plain value, not the wrapper.
                val value = predicate.value
                node.horizontal = value
            }
            4 -> {
                val node = p1 as ContentNode
                val placement = p2 as Placement
                val value = placement.value
                node.vertical = value
            }
            5 -> {
                val node = p1 as ModifierNode
                val slot = p2 as ContentSlot
                node.content = slot
            }
            6 -> {
                val node = p1 as ModifierNode
                val placement = p2 as Placement
                val value = placement.value
                node.vertical = value
            }
            7 -> {
                val node = p1 as ModifierNode
                val predicate = p2 as MacPredicate
                val value = predicate.value
                node.horizontal = value
            }
            else -> {
                val node = p1 as SpacerNode
                val slot = p2 as ContentSlot
                node.content = slot
            }
        }
    }

    companion object {
        val containerContent = FieldSetter(0)
        val containerAlignment = FieldSetter(1)
        val contentNodeContent = FieldSetter(2)
        val contentNodeHorizontal = FieldSetter(3)
        val contentNodeVertical = FieldSetter(4)
        val modifierNodeContent = FieldSetter(5)
        val modifierNodeVertical = FieldSetter(6)
        val modifierNodeHorizontal = FieldSetter(7)
        val spacerNodeContent = FieldSetter(8)
    }
}
