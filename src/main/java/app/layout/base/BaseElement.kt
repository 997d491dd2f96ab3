package app.layout.base

/**
 * Base of the renderable elements. Subclasses render themselves; [toString]
 * gives the simple class name.
 */
abstract class BaseElement(
    val width: Int = 0,
    val height: Int = 0
) {
    abstract fun render(
        scope: RenderScope,
        style: Style?,
        frame: Frame,
        painter: Painter,
        ops: OpScope
    )

    /** Returns the drawing bounds of this element, or null when it has none. */
    open fun resolveBounds(scope: RenderScope): Bounds? = null

    /**
     * Final, so subclasses cannot change it; a class without a simple name, such as an anonymous
     * one, prints as an empty string.
     */
    final override fun toString(): String {
        return this::class.simpleName ?: ""
    }
}
