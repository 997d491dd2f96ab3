// Library part of CompositeLambda (modes 0, 1 and the default: the text cursor draw, the text-input
// node update and the drag velocity step), moved out of CompositeLambda.kt;
// left out of the build (category M, library part).
package app.climate.ui

import android.graphics.Paint
import dial.DialSpec
import drag.AxisConverter
import drag.DragDelta
import drag.DragMath
import drag.DragSession
import editing.FieldValue
import editing.ImeSettings
import editing.OffsetMap
import geometry.Bounds
import geometry.Point
import graphics.PaintSource
import graphics.Paints
import haptics.ViewHaptics
import input.CursorBlinkState
import input.InputAdapter
import input.LegacyInputNode
import kotlin.jvm.internal.Ref
import layout.Placement
import nodes.DrawNodeScope
import nodes.NodeLocals
import platform.KeyboardController
import platform.Locals
import pointer.DialMath
import ranges.TextRanges
import velocity.AxisTracker

/**
 * Runs one of three behaviours chosen by mode and reads its five slots with casts fixed per mode.
 * The values passed to a constructor must therefore land in the slots that mode reads.
 */
class CompositeLambdaLibrary : (Any?) -> Any {
    val mode: Int
    /**
     * Mode 0 reads the slots as blink state, offset map, field value, field state and brush. Mode
     * 1 reads adapter, IME settings, value, edit sink and IME handler. The default reads drag
     * session, running delta, moved amount, axis converter and changed flag.
     */
    val third: Any?
    val first: Any?
    val second: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(
        value: FieldValue,
        adapter: InputAdapter,
        imeSettings: ImeSettings,
        editSink: EditCommandSink,
        imeHandler: ImeActionHandler
    ) {
        // value goes to third and adapter to first, matching the slots mode 1 reads rather than
        // the parameter order.
        mode = 1
        third = value
        first = adapter
        second = imeSettings
        fourth = editSink
        fifth = imeHandler
    }

    /**
     * The parameters are first through fifth, then mode, which differs from the order the fields
     * are declared in.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        return when (mode) {
            0 -> {
                // Draws the text cursor as a vertical line.
                val scope = o as DrawNodeScope
                scope.drawContent()
                val alpha = (first as CursorBlinkState).alpha.value()
                // A zero alpha skips all cursor drawing; the content has already been drawn above.
                if (alpha != 0.0f) {
                    val selection = (third as FieldValue).selection
                    val rangeFlags = TextRanges.flags
                    // The high 32 bits of selection hold its start, which is mapped into
                    // transformed text before the layout is asked for the cursor rectangle. With
                    // no layout yet, an empty rectangle at the origin is used.
                    val offset = (second as OffsetMap).toTransformed((selection shr 32).toInt())
                    val layoutResult = (fourth as FieldState).layoutResult()
                    val cursorRect: Bounds = if (layoutResult != null) {
                        layoutResult.layout.cursorRect(offset)
                    } else {
                        Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // Floored to whole pixels with a minimum of 1, so 2.6 px becomes 2 and 0.4 px
                    // becomes 1.
                    var strokeWidth = Math.floor(scope.toPx(CursorDefaults.width).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    var cursorX = strokeWidth / 2
                    // Keeps x between half the stroke and the draw width minus half the stroke.
                    // With stroke 2, width 100 and left 99.5, x is 100.5 and is clamped to 99.
                    // With left -3, x is -2 and cursorX stays at 1.
                    var x = cursorRect.left + cursorX
                    val drawArea = scope.drawArea
                    val maxX = Float.fromBits((drawArea.size() shr 32).toInt()) - cursorX
                    if (x > maxX) {
                        x = maxX
                    }
                    if (!(x < cursorX)) {
                        cursorX = x
                    }
                    // Odd widths sit on a half pixel so the line stays sharp.
                    val lineX = if (strokeWidth.toInt() % 2 == 1) {
                        // Stroke 3 with x 11.2 gives 11.5. Stroke 2 with x 11.6 takes the else
                        // branch and gives 12.
                        Math.floor(cursorX.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(cursorX.toDouble()).toFloat()
                    }
                    // Each point packs the x bits high and the y bits low, so start and end share
                    // x and span the rectangle's top to bottom.
                    val start = (lineX.toRawBits().toLong() shl 32) or
                        (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
                    val end = (lineX.toRawBits().toLong() shl 32) or
                        (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val brush = fifth as PaintSource
                    val canvas = drawArea.params.canvas
                    var strokePaint = drawArea.strokePaint
                    // The stroke paint is created once and cached on the draw area for later
                    // frames.
                    if (strokePaint == null) {
                        strokePaint = Paints.create()
                        strokePaint.updateStyle(1)
                        drawArea.strokePaint = strokePaint
                    }
                    // The brush is applied first with alpha and the area size. Each following
                    // setter runs only when the paint's current setting differs, so a reused paint
                    // returns to the same stroke settings every frame.
                    brush.applyTo(alpha, drawArea.size(), strokePaint)
                    if (strokePaint.shader != null) {
                        strokePaint.updateShader(null)
                    }
                    if (strokePaint.blendMode != 3) {
                        strokePaint.updateBlendMode(3)
                    }
                    val framework: Paint = strokePaint.androidPaint
                    if (framework.strokeWidth != strokeWidth) {
                        strokePaint.updateStrokeWidth(strokeWidth)
                    }
                    if (framework.strokeMiter != 4.0f) {
                        strokePaint.androidPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.strokeCap() != 0) {
                        strokePaint.updateStrokeCap(0)
                    }
                    if (strokePaint.strokeJoin() != 0) {
                        strokePaint.updateStrokeJoin(0)
                    }
                    if (strokePaint.pathEffect != null) {
                        strokePaint.updatePathEffect(null)
                    }
                    if (!framework.isFilterBitmap) {
                        strokePaint.updateFilterQuality(1)
                    }
                    canvas.drawLine(start, end, strokePaint)
                }
                Unit
            }
            1 -> {
                val node = o as LegacyInputNode
                val inputNode = (first as InputAdapter).node
                node.value = third as FieldValue
                node.imeSettings = second as ImeSettings
                node.editSink = fourth as EditCommandSink
                node.imeHandler = fifth as ImeActionHandler
                // State, selection and keyboard come from the adapter's current node, and all
                // three are null when it has none.
                node.fieldState = inputNode?.fieldState
                node.selection = inputNode?.selection
                node.keyboard = if (inputNode != null) {
                    NodeLocals.currentValueOf(inputNode, Locals.keyboardController) as KeyboardController?
                } else {
                    null
                }
                Unit
            }
            else -> {
                val floatValue = o as Float
                val session = first as DragSession
                // Takes at most one queued delta per call. With none, no ref is touched and false
                // is returned.
                val delta = DragSession.poll(session.eventQueue)
                if (delta != null) {
                    val trackers = session.trackers
                    val offset = delta.offset
                    // Offset packs x in the high 32 bits and y in the low 32 bits. Each feeds its
                    // own axis tracker with the same timestamp.
                    val x = Float.fromBits((offset shr 32).toInt())
                    val horizontal = trackers.horizontal as AxisTracker
                    val time = delta.time
                    horizontal.addDataPoint(x, time)
                    val y = Float.fromBits((offset and 0xffffffffL).toInt())
                    (trackers.vertical as AxisTracker).addDataPoint(y, time)
                    val total = second as Ref.ObjectRef<DragDelta>
                    // total accumulates every delta taken so far. moved is that sum's offset
                    // projected onto the drag axis after the direction is applied.
                    val sum = total.element.plus(delta)
                    total.element = sum
                    val axis = fourth as AxisConverter
                    val moved = axis.axisValue(axis.applyDirection(sum.offset))
                    (third as Ref.FloatRef).element = moved
                    // changed is true only when moved differs from the input float by more than
                    // DragMath's near-zero test allows.
                    val changed = !DragMath.isNearZero(moved - floatValue)
                    (fifth as Ref.BooleanRef).element = changed
                }
                // True tells the caller that a delta was consumed.
                delta != null
            }
        }
    }
}
