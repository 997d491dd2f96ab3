// Library part of DispatchFunction (kinds 0-15, 17-20 and 28: text, drawing, placement, accessibility,
// recomposer and snapshot internals), moved out of DispatchFunction.kt; left out of the build (category M,
// library part).
package app.climate.ui

import android.os.Build
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import app.access.AccessibilityApi33
import app.access.AccessibilityState
import app.access.MutableStateHolder
import app.animation.ScaleAnimation
import app.collection.ObjectSet
import app.compat.ListenerAdapters
import app.dispatch.Holder
import app.drawing.OutlineStyle
import app.drawing.PaintScope
import app.drawing.SolidStyle
import app.effect.CancelHandle
import app.geometry.OffsetMath
import app.geometry.PackedSize
import app.graphics.BorderBrush
import app.graphics.Colors
import app.graphics.GraphicPath
import app.graphics.LayerScope
import app.graphics.PaneState
import app.insets.CombinedInsets
import app.insets.Insets
import app.math.SizeMath
import app.memo.Memo
import app.model.AnswerRepository
import app.model.ChangeRow
import app.model.SampleRow
import app.node.ScaleContext
import app.observe.ObservedScope
import app.observe.ResumeHandle
import app.overlay.DismissHandle
import app.placement.DrawScopeDelegate
import app.placement.Placeable
import app.runtime.ChangeTracker
import app.runtime.MutableValue
import app.runtime.PendingChange
import app.runtime.ReadOnlyState
import app.runtime.RecomposerState
import app.runtime.RecomposerStatus
import app.runtime.SnapshotObserver
import app.semantics.Ledger
import app.semantics.ListenerRegistry
import app.semantics.RegistryKeys
import app.semantics.RegistryProperties
import app.sqlite.DbConnection
import app.sync.AsyncLock
import app.tasks.BorderSpec
import app.tasks.ResumeTask
import app.text.EditorValue
import app.textlayout.TextLayout
import app.textlayout.TextSpanRange
import app.tokens.DialDimens
import app.ui2.ColorValue
import app.ui2.DialState
import app.ui2.DialogExitHolder
import app.ui2.ScaffoldKt
import app.ui2.ZoomSpec
import app.unit.DpPoints
import app.unit.DpValue
import app.unit.PackedOffset

import java.util.concurrent.CancellationException

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * One function object shared by many call sites: kind picks the branch that runs, and first and
 * second hold the values that branch captured, cast to whatever that kind expects. Kind 3 returns
 * a CoroutineHolder. Every other branch ends by returning Unit.
 */
class DispatchFunctionLibrary(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {
    /**
     * Builds a kind-13 instance: factor becomes first and size becomes second, so invoke later
     * scales an incoming PackedSize by what factor returns and writes the result into size.
     */
    constructor(zoomSpec: ZoomSpec, factor: () -> Any?, size: MutableValue) : this(13, factor, size)

    /**
     * The casts are unchecked. If arg, first or second has the wrong type for the current kind,
     * invoke throws ClassCastException before the branch does any work.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // A kind with no branch here, such as 16, 21 to 27 or anything above 28, does nothing and
        // still returns Unit.
        when (kind) {
            0 -> {
                val value = (arg as EditorValue)
                // The comparison uses equals. The callback in second runs only when the incoming
                // value differs from the one held in first. A null first counts as different, so
                // the value is forwarded.
                if (first as EditorValue? != value) {
                    (second as (Any?) -> Any?)(value)
                }
            }
            1 -> {
                val scope = (arg as ScaleContext)
                // Content is drawn before the fill, so when the highlighted or selected state is
                // true, the fill lands on top of it.
                scope.drawContent()
                val viewModel = first as ClimateViewModel
                if (viewModel.highlighted.value as Boolean || viewModel.selected.value as Boolean) {
                    PaintScope.fillRect(
                        scope,
                        second as PaneState,
                        0L,
                        0L,
                        0.0f,
                        null,
                        null,
                        0,
                        126
                    )
                }
            }
            2 -> {
                val scope = (arg as DrawScopeDelegate)
                val provider = (second as DialogExit).placementSource
                // When placeablesFor returns null, nothing is placed and the branch ends quietly.
                InlineLayouts.placeablesFor(
                    first as List<*>,
                    provider
                )?.forEach { point ->
                    point as Pair<*, *>
                    // The position lambda is optional. Without it, the placeable goes at packed
                    // offset 0, the origin.
                    val position = point.second as (() -> Any?)?
                    DrawScopeDelegate.placeAt(
                        scope,
                        point.first as Placeable,
                        if (position != null) (position() as PackedOffset).packedValue else 0L
                    )
                }
            }
            3 -> {
                // This is the only branch that returns a value. Every other kind falls through to
                // the final return of Unit.
                return CoroutineHolder(
                    0,
                    (first as MutableValue),
                    (second as CancelHandle)
                )
            }
            4 -> {
                val scope = (arg as LayerScope)
                val adapter = first as AnswerUpdateAdapter
                val text = adapter.text
                val layoutState = adapter.layoutResult
                val layoutText = (layoutState.value as TextLayout?)?.input?.text
                var path: GraphicPath? = null
                // A clip is built only when the stored layout was made for the current text. If
                // the layout is stale or missing, path stays null and the layer's shape and clip
                // are left as they were.
                if (text == layoutText) {
                    val layout = layoutState.value as TextLayout?
                    val range = if (layout != null) AnswerUpdateAdapter.rangeIn(second as TextSpanRange, layout) else null
                    if (layout != null && range != null) {
                        val start = range.start
                        val end = range.end
                        path = layout.pathForRange(start, end)
                        val startBox = layout.boundingBox(start)
                        // The range end is exclusive, so the last character sits at end - 1. For a
                        // range of 3 to 7, the boxes measured are those of characters 3 and 6.
                        val last = end - 1
                        val endBox = layout.boundingBox(last)
                        val paragraphs = layout.paragraphs
                        // When the first and last characters share a line, left is the smaller of
                        // their two box lefts. When the span covers more than one line, left is 0.
                        val left = if (paragraphs.lineForOffset(start) == paragraphs.lineForOffset(last)) min(
                            endBox.left,
                            startBox.left
                        ) else 0.0f
                        // Packs (left, top) and flips both sign bits, moving the path by the negated offset
                        path.translate(
                            ((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or
                                (java.lang.Float.floatToRawIntBits(startBox.top).toLong() and 4294967295L)) xor
                                -0x7fffffff80000000L
                        )
                    }
                }
                val shape = if (path != null) PathOutline(path) else null
                // Only a real path produces a shape. setShape and setClip are then called
                // together, so clipping always uses the newly built outline.
                if (shape != null) {
                    scope.setShape(shape)
                    scope.setClip(true)
                }
            }
            5 -> {
                // Both lists may be null. Entries in first carry a fixed PackedOffset. Entries in
                // second carry an optional position lambda and are placed after everything in
                // first.
                val scope = (arg as DrawScopeDelegate)
                (first as ArrayList<*>?)?.forEach { point ->
                    point as Pair<*, *>
                    DrawScopeDelegate.placeAt(scope, point.first as Placeable, (point.second as PackedOffset).packedValue)
                }
                (second as ArrayList<*>?)?.forEach { point ->
                    point as Pair<*, *>
                    val position = point.second as (() -> Any?)?
                    DrawScopeDelegate.placeAt(
                        scope,
                        point.first as Placeable,
                        if (position != null) (position() as PackedOffset).packedValue else 0L
                    )
                }
            }
            6 -> {
                val closeable = (arg as DismissHandle)
                (first as () -> Any?).invoke()
                val condition = second as Memo?
                if (if (condition != null) condition.invoke() as Boolean else true) {
                    closeable.close()
                }
            }
            7 -> {
                val item = (arg as Insets)
                // The stored value always wraps the captured insets from second together with the
                // incoming ones, and it replaces whatever the holder's insets state held before.
                val e = CombinedInsets(
                    second as Insets,
                    item
                )
                (first as MutableStateHolder).insets.value = e
            }
            8 -> {
                val listenerRegistry = arg as ListenerRegistry
                // The priority is set unconditionally, while the label is applied only when first
                // holds a non-null string.
                RegistryProperties.setPriority(listenerRegistry, 1f)
                (first as String?)?.let { RegistryProperties.setLabel(listenerRegistry, it) }
                // The primary action wraps the callback from second. Kind 10 does the same with
                // variant 4 and its callback from first.
                listenerRegistry.set(
                    RegistryKeys.primaryAction,
                    Ledger(
                        null,
                        DialogExitHolder(
                            3,
                            second as () -> Any?
                        )
                    )
                )
            }
            9 -> {
                val scope = (arg as ScaleContext)
                val dialState = (first as DialState)
                val x = scope.toPx(DpPoints.x(ScaffoldKt.selectorPosition(dialState)))
                val y = scope.toPx(DpPoints.y(ScaffoldKt.selectorPosition(dialState)))
                // x goes into the high 32 bits and y into the low 32 bits, each as raw float bits.
                // Kinds 13 and 15 read PackedSize values back with this same layout.
                val offset = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
                val halfSelector = scope.toPx(DialDimens.selectorSize) / 2.0f
                val handleSize = dialState.handleSize()
                val canvas = scope.canvas
                // t scales half the selector size by the ratio of handleSize to the reference
                // size. For example, a 48 px selector gives 24, and a handle half the reference
                // size gives t = 12.
                val t = halfSelector * canvas.scaleDp(handleSize) / canvas.scaleDp(DialDimens.referenceSize)
                val colors = second as ColorValue
                val color = colors.selectorColor
                // Drawing order matters here. The background circle goes under the content, the
                // selector colour goes over it, then the hand and centre dot, and finally the
                // content-colour circle on top.
                PaintScope.drawCircle(scope, Colors.background, t, offset, null, 0, 56)
                scope.drawContent()
                PaintScope.drawCircle(scope, color, t, offset, null, 11, 56)
                val b = scope.toPx(DialDimens.handWidth)
                // The angle is used in radians. The line ends on the selector circle's rim, t away
                // from its centre against the angle's direction, on the side facing the dial centre.
                val dx = -t * cos((dialState.angle.current() as Number).toFloat())
                val dy = -sin((dialState.angle.current() as Number).toFloat()) * t
                // end is the selector centre moved by (dx, dy). At angle 0, dx = -t and dy = 0, so
                // the hand stops t to the left of the selector centre.
                val end = OffsetMath.offsetBy(
                    offset,
                    (java.lang.Float.floatToRawIntBits(dx).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(dy).toLong() and 4294967295L)
                )
                // The hand runs from the canvas centre to end, using handWidth converted to pixels
                // as the line width.
                PaintScope.drawLine(scope, color, SizeMath.center(canvas.size()), end, b, 0, null, 240)
                PaintScope.drawCircle(
                    scope,
                    color,
                    scope.toPx(DialDimens.centerSize) / 2,
                    SizeMath.center(canvas.size()),
                    null,
                    0,
                    120
                )
                // The last circle again uses radius t at the selector centre, so it sits exactly
                // over the earlier two.
                PaintScope.drawCircle(scope, colors.contentColor, t, offset, null, 4, 56)
            }
            10 -> {
                val listenerRegistry = arg as ListenerRegistry
                listenerRegistry.set(
                    RegistryKeys.primaryAction,
                    Ledger(
                        null,
                        DialogExitHolder(
                            4,
                            first as () -> Any?
                        )
                    )
                )
                // The checked flag is read from the state once per call. A later change shows up
                // only when this function runs again.
                RegistryProperties.setChecked(listenerRegistry, (second as ReadOnlyState).value as Boolean)
            }
            11 -> {
                val scope = (arg as LayerScope)
                val animation = (first as ScaleAnimation)
                // Both scale axes follow the progress of the first animation, while alpha follows
                // the second animation's progress on its own.
                scope.setScaleX((animation.progress.value as Number).toFloat())
                scope.setScaleY((animation.progress.value as Number).toFloat())
                scope.setAlpha(((second as ScaleAnimation).progress.value as Number).toFloat())
            }
            12 -> {
                // Every lifecycle event except ON_RESUME is ignored.
                if (arg as Lifecycle.Event == Lifecycle.Event.ON_RESUME) {
                    val accessibilityState = (first as AccessibilityState)
                    val manager = second as AccessibilityManager
                    // Each current value is written before its listener is registered, so the
                    // state is correct even if no change event ever arrives.
                    accessibilityState.enabled.value = manager.isEnabled
                    manager.addAccessibilityStateChangeListener(accessibilityState)
                    val touchExploration = accessibilityState.touchExploration
                    if (touchExploration != null) {
                        touchExploration.enabled.value = manager.isTouchExplorationEnabled
                        manager.addTouchExplorationStateChangeListener(touchExploration)
                    }
                    // The services part runs only on API 33 and later, and only when the state has
                    // a services holder. Touch exploration likewise runs only when its holder
                    // exists.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val services = accessibilityState.services
                        if (services != null) {
                            services.primary.value = AccessibilityState.queryPrimary(manager)
                            services.secondary.value = AccessibilityState.querySecondary(manager)
                            AccessibilityApi33.addServicesStateListener(manager, ListenerAdapters.wrap(services))
                        }
                    }
                }
            }
            13 -> {
                val size = arg as PackedSize
                val factor = ((first as () -> Any?).invoke() as Number).toFloat()
                // Width comes from the high 32 bits and height from the low 32 bits, each
                // multiplied by factor. For example, a 100 × 40 size with factor 1.5 becomes 150 ×
                // 60.
                val width = java.lang.Float.intBitsToFloat((size.packedValue shr 32).toInt()) * factor
                val height = java.lang.Float.intBitsToFloat((size.packedValue and 4294967295L).toInt()) * factor
                val state = (second as MutableValue)
                // The state is written only when width or height differs from what it already
                // holds, so an unchanged size does not assign a new value.
                if (java.lang.Float.intBitsToFloat(((state.value as PackedSize).packedValue shr 32).toInt()) != width ||
                    java.lang.Float.intBitsToFloat(((state.value as PackedSize).packedValue and 4294967295L).toInt()) != height
                ) {
                    val resize = (java.lang.Float.floatToRawIntBits(width).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(height).toLong() and 4294967295L)
                    state.value = PackedSize(resize)
                }
            }
            14 -> {
                (first as Holder).handler.removeCallbacks(second as ResumeTask)
            }
            15 -> {
                val drawScope = (arg as PaintScope)
                val spec = first as BorderSpec
                // The `!!` throws NullPointerException when the spec has no width lambda. Inset
                // reads below have the same behaviour.
                val widthDp = ((spec.width as (() -> Any?)?)!!.invoke() as DpValue).value
                // A width of exactly 0 dp becomes 1 px. Any other width is rounded up to whole
                // pixels.
                val roundedRadius = if (!DpValue.areEqual(widthDp, 0.0f)) {
                    ceil(drawScope.toPx(widthDp))
                } else {
                    1.0f
                }
                val minDimension = PackedSize.minDimension(drawScope.size())
                val inset = ceil(drawScope.toPx(((spec.inset as (() -> Any?)?)!!.invoke() as DpValue).value))
                val two = 2f
                // radius, which later becomes OutlineStyle's first argument, is capped at
                // ceil((minDimension - 2 × inset) / 2) and then clamped at 0. For example, 8 px on
                // a 100 × 60 area with no inset stays 8, because the cap is 30.
                var radius = min(roundedRadius, ceil((minDimension - inset * two) / two))
                if (radius < 0.0f) {
                    radius = 0.0f
                }
                val offsetPx = ceil(drawScope.toPx(((spec.inset as (() -> Any?)?)!!.invoke() as DpValue).value))
                val half = radius / two + offsetPx
                val point = (java.lang.Float.floatToRawIntBits(half).toLong() and 4294967295L) or
                    (java.lang.Float.floatToRawIntBits(half).toLong() shl 32)
                val right = java.lang.Float.intBitsToFloat((drawScope.size() shr 32).toInt()) - radius
                val doubleOffset = offsetPx * two
                // Continuing the 100 × 60 example with radius 8 and no inset: right is 92 and
                // bottom is 52, so the outline rectangle is 92 × 52 starting at (4, 4).
                val bottom = java.lang.Float.intBitsToFloat((drawScope.size() and 4294967295L).toInt()) - radius - doubleOffset
                val rectSize = (java.lang.Float.floatToRawIntBits(right - doubleOffset).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(bottom).toLong() and 4294967295L)
                // With no inset and a stroke wider than half the shape, the whole area is filled
                val fillsAll = offsetPx == 0.0f && two * radius > PackedSize.minDimension(drawScope.size())
                // On a 61 × 61 area with no inset, the cap is ceil(30.5) = 31 and 2 × 31 = 62 >
                // 61. That case fills the whole size with SolidStyle from offset 0 instead of
                // drawing an outline.
                val topLeft = if (fillsAll) 0L else point
                val extent = if (fillsAll) drawScope.size() else rectSize
                val style = if (fillsAll) SolidStyle else OutlineStyle(radius, 0.0f, 0, 0, null, 30)

                PaintScope.fillRect(
                    drawScope,
                    second as BorderBrush,
                    topLeft,
                    extent,
                    0.0f,
                    style,
                    null,
                    0,
                    104
                )
            }
            // Each call appends one PendingChange pairing the argument with the handle from
            // second. Duplicate arguments are not merged.
            17 -> (first as ChangeTracker).pending.add(PendingChange(arg, second as ResumeHandle))
            18 -> {
                // Only arguments found in the first set are handled. Removing the entry from
                // observations means a later call with the same argument finds nothing and adds
                // nothing.
                if ((first as Set<*>).contains(arg)) {
                    val tracker = (second as ChangeTracker)
                    val removed = tracker.observations.remove(arg)
                    if (removed != null) {
                        val invalidated = tracker.invalidated
                        // An observation entry is either a single ObservedScope or an ObjectSet of
                        // them. Either way, every scope ends up in the invalidated collection.
                        if (removed is ObjectSet) {
                            val elements = removed.elements
                            val metadata = removed.metadata
                            // If metadata has fewer than two longs, lastGroup is negative and no
                            // slot is walked.
                            val lastGroup = metadata.size - 2
                            if (lastGroup >= 0) {
                                var group = 0
                                // Walks the metadata groups, eight slots each, and takes every occupied slot
                                while (true) {
                                    var groupData = metadata[group]
                                    if ((groupData.inv() shl 7 and groupData and -9187201950435737472L) != -9187201950435737472L) {
                                        // This evaluates to 8 for every group before lastGroup and
                                        // to 7 for lastGroup itself. With lastGroup 2, groups 0
                                        // and 1 walk 8 slots each, and group 2 walks 7.
                                        val slotsInGroup = 8 - ((group - lastGroup).inv() ushr 31)
                                        for (slot in 0 until slotsInGroup) {
                                            // A slot counts as taken when its low control byte is
                                            // below 128. Shifting right by 8 brings the next
                                            // slot's byte into place.
                                            if ((groupData and 255L) < 128L) {
                                                invalidated.add(elements[(group shl 3) + slot] as ObservedScope)
                                            }
                                            groupData = groupData shr 8
                                        }
                                        // A count other than 8 means the last group was just
                                        // walked, so the loop ends.
                                        if (slotsInGroup != 8) {
                                            break
                                        }
                                    }

                                    // This exit is needed when the last group failed the test
                                    // above, because the inner walk and its break never ran.
                                    if (group == lastGroup) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            invalidated.add(removed as ObservedScope)
                        }
                    }
                }
            }
            19 -> {
                (first as SnapshotObserver).record(arg)
                (second as ObjectSet?)?.add(arg)
            }
            20 -> {
                val recomposerState = (first as RecomposerState)
                val closeCause = (second as Throwable?)
                val cause = (arg as Throwable?)
                // The whole update runs under the recomposer's lock, so closeCause and status
                // always change together.
                synchronized(recomposerState.lock) {
                    // A cancellation cause is never attached. Any other cause is added as
                    // suppressed to closeCause, and when closeCause is null the stored cause
                    // becomes null.
                    if (closeCause != null && cause != null && cause !is CancellationException) {
                        closeCause.addSuppressed(cause)
                    }
                    recomposerState.closeCause = closeCause
                    recomposerState.status.updateState(
                        null,
                        RecomposerStatus.ShutDown
                    )
                }
            }
            28 -> {
                (first as AsyncLock).release(null)
            }
        }
        // Every kind except 3 reaches this line and returns Unit, including kinds that have no
        // branch.
        return Unit
    }
}
