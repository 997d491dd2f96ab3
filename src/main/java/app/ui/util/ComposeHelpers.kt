/*
 * Gathers stateless helpers for font choice, a vertical pager with fixed defaults, hit-testing,
 * colour alpha, polygon outline measurement, IME text, gated logging, awaiting a Task and
 * reflective ViewModel creation. Several helpers read Longs holding two 32-bit halves, with x or
 * width in the high half and y or height in the low half. Subclasses supply only createTypeface,
 * and the companion functions keep no shared state.
 */
package app.ui.util

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.inputmethod.ExtractedText
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.climate.ui4.DeviceSyncRow
import collection.FloatArrayList
import com.google.android.gms.tasks.Task
import font.FontFile
import input.EditingValue
import layout.Coordinator
import layout.LayoutNodes
import shapes.CornerFeature
import shapes.CubicCurve
import shapes.CubicMeasurer
import shapes.FeatureProgress
import shapes.PolygonMeasure
import shapes.ShapeFeature
import shapes.ShapePolygon
import snapshot.StateSnapshot
import text.TextRanges
import java.lang.reflect.Constructor
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class ComposeHelpers {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(unused: Int)

    abstract fun createTypeface(context: Context, fonts: Array<FontFile>): Typeface

    /**
     * From among [fonts] find and return the best candidate font to be used by default.
     *
     * @param fonts an array of [FontFile]s to search through.
     * @return the best candidate [FontFile] choice.
     */
    fun pickBestFont(fonts: Array<FontFile>): FontFile? {

        // Rules for picking a default from among same-named font files:
        // Pick the one that is nearest to weight 400 and non-italic, where nearness is determined by
        // some arbitrary weightings of the weight distance and italic mismatch.
        var defaultFont: FontFile? = null
        // The score is twice the distance from weight 400, plus 1 for italic, so italic only
        // decides between fonts with equal weight distance. For example, 400 italic scores 1 and
        // beats 500 upright at 200, while 700 italic scores 601.
        var closenessScore  = Int.MAX_VALUE
        for (font in fonts) {
            val currentScore = Math.abs(font.weight - 400) * 2 + if (font.italic) 1 else 0
            // The strict comparison keeps the earliest font on a tie. An empty array leaves the
            // result null.
            if (defaultFont == null || closenessScore > currentScore) {
                defaultFont = font
                closenessScore = currentScore
            }
        }
        return defaultFont
    }

    companion object {
        /**
         * Vertical pager. Only the state, modifier, extra page count, scroll flag and content come from
         * the caller; padding, page size, spacing, alignment, fling behaviour, nested scrolling, snap
         * position and overscroll always use their defaults.
         */
        @Suppress("UNUSED_PARAMETER")
        @Composable
        fun showSheet(
            state: PagerState,
            modifier: Modifier,
            contentPadding: PaddingValues,
            pageSize: PageSize,
            extraPageCount: Int,
            pageSpacing: Dp,
            horizontalAlignment: Alignment.Horizontal,
            flingBehavior: TargetedFlingBehavior,
            userScrollEnabled: Boolean,
            nestedScrollConnection: NestedScrollConnection,
            snapPosition: SnapPosition,
            overscrollEffect: OverscrollEffect?,
            pageContent: @Composable PagerScope.(Int) -> Unit,
        ) {
            val defaultPadding = PaddingValues(0.dp)
            val defaultPageSize = PageSize.Fill
            val defaultSpacing = 0.dp
            val defaultAlignment = Alignment.CenterHorizontally
            // Snapping uses a spring with stiffness 400 and visibility threshold 1. Flings decay
            // along the spline-based curve remembered for this composition.
            val defaultFling = PagerDefaults.flingBehavior(
                state = state,
                decayAnimationSpec = rememberSplineBasedDecay(),
                snapAnimationSpec = spring(stiffness = 400f, visibilityThreshold = 1f),
            )
            val defaultNestedScroll = PagerDefaults.pageNestedScrollConnection(state, Orientation.Vertical)
            val defaultSnapPosition = SnapPosition.Start
            val defaultOverscroll = rememberOverscrollEffect()
            // The arguments are positional, so their order must follow DeviceSyncRow.Pager's
            // parameter list, which differs from this function's own order.
            DeviceSyncRow.Pager(
                modifier, state, defaultPadding, defaultFling, userScrollEnabled,
                defaultOverscroll, extraPageCount, defaultSpacing, defaultPageSize,
                defaultNestedScroll, defaultAlignment, defaultSnapPosition, pageContent,
            )
        }

        /** Converts both packed integer halves of [l1] to packed float bits. */
        fun swapHalves(l1: Long): Long {
            // Each half is read as a signed Int, converted to Float and stored as its raw bits.
            // For example, (3 shl 32) or 5 becomes 0x40400000_40A00000, which holds the bits of
            // 3.0f and 5.0f.
            val m = 4294967295L
            val high = (l1 shr 32).toInt().toFloat().toRawBits().toLong()
            // The low half is masked because toLong sign-extends: -1.0f has bits 0xBF800000, a
            // negative Int, and its extension would overwrite the high half. The high half needs
            // no mask because shl 32 pushes the extension out.
            return ((l1 and m).toInt().toFloat().toRawBits().toLong() and m) or (high shl 32)
        }

        /** Whether [offset] lies within the bounds of [target], measured from its coordinator's position. */
        fun containsOffset(
            target: StateSnapshot,
            offset: Long
        ): Boolean {
            // The result is false whenever the node or its coordinator's tail node is detached,
            // since there is no position to test.
            if (target.node.attached) {
                val coordinator = LayoutNodes.layoutNodeOf(target).nodes.coordinator as Coordinator
                if (coordinator.tailNode.attached) {
                    val position = coordinator.toRootOffset(0L)
                    val left = Float.fromBits((position shr 32).toInt())
                    val top = Float.fromBits((position and 0xffffffffL).toInt())
                    // The size holds Ints rather than float bits, so its halves are added to the
                    // float position as integers.
                    val size = target.size
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = Float.fromBits((offset shr 32).toInt())
                    // Both axes are inclusive. At position (10, 20) with size 100×50, a point
                    // passes for x from 10 to 110 and y from 20 to 70, so the edges count as
                    // inside.
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = Float.fromBits((offset and 0xffffffffL).toInt())
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Halves each signed 32-bit half on its own with arithmetic shifts, rounding toward
         * negative infinity. For example, halves (10, 6) become (5, 3) and (10, -7) become (5,
         * -4).
         */
        fun halfBothHalves(l1: Long): Long  {
            // The low half is moved to the top first so that shr 33 sign-extends from its own bit
            // 31. The mask then clears that extension so it cannot reach the high half.
            val a: Long = (l1 shl 32) shr 33 and 0xffffffff
            val b: Long = (l1 shr 33) shl 32
            return a or b
        }

        fun applyAlphaFactor(alpha:Float, color: Long): Long {
            // NaN, or any factor of 1 or more, returns the colour unchanged. A smaller factor
            // multiplies the existing alpha: 0.5 on alpha 0.8 gives 0.4.
            return if (alpha.isNaN() || alpha >= 1.0f) {
                color
            } else {
                val value = Color(color.toULong())
                value.copy(alpha = value.alpha * alpha).value.toLong()
            }
        }

        /**
         * Flattens every feature's cubics into one list and measures each cubic. The running
         * lengths become outline progress from 0 to 1, and each corner is placed at the midpoint
         * of its middle cubic's range.
         */
        fun buildPathMeasure(measurer: CubicMeasurer, polygon: ShapePolygon): PolygonMeasure {
            val cubics = ArrayList<Any?>()
            val corners = ArrayList<Pair<ShapeFeature, Int>>()
            polygon.features.forEach { feature ->
                feature as ShapeFeature
                feature.cubics.forEachIndexed { j, cubic ->
                    // The middle cubic of each corner marks where that corner sits on the outline.
                    if (feature is CornerFeature && j == feature.cubics.size / 2)
                        // The index is recorded before the add, so cubics.size is the position
                        // this cubic is about to take. size / 2 gives index 1 for a corner of
                        // either 2 or 3 cubics.
                        corners.add(Pair(feature, cubics.size))
                    cubics.add(cubic)
                }
            }
            // scan starts with 0, so lengths has one more entry than cubics. For example, lengths
            // 2, 4, 2 give 0, 2, 6, 8, and dividing by the total gives 0, 0.25, 0.75, 1.
            val lengths = cubics.scan(0f) { measure, cubic ->
                val length = measurer.measure(cubic as CubicCurve)
                // A negative length would make progress run backwards, so it fails here with
                // IllegalArgumentException.
                require(length >= 0f) { "Measured cubic is expected to be greater or equal to zero" }
                measure + length
            }
            val total = lengths.last()
            val outlineProgress = FloatArrayList(lengths.size)
            for (k in lengths.indices) {
                outlineProgress.add(lengths[k] / total)
            }
            val features = buildList {
                for ((feature, index) in corners) {
                    val start = outlineProgress.get(index)
                    // index + 1 always exists because of the leading 0. A corner whose middle
                    // cubic spans 0.25 to 0.75 is placed at 0.5.
                    add(FeatureProgress((outlineProgress.get(index + 1) + start) / 2, feature))
                }
            }
            return PolygonMeasure(measurer, features, cubics, outlineProgress)
        }

        /** Reads [l] as an unsigned value. */
        fun toDoubleValue(l: Long): Double  {
            return (l ushr 11).toDouble() * 2048 + (l and 2047L)
        }

        fun toExtractedText(value: EditingValue): ExtractedText {
            val imeTextEvent = ExtractedText()
            val text = value.annotatedText.text
            imeTextEvent.text = text
            // The whole text is always reported: startOffset 0 places it at the start, and
            // partialStartOffset -1 marks it as a full replacement rather than a changed range.
            imeTextEvent.startOffset = 0
            imeTextEvent.partialEndOffset = text.length
            imeTextEvent.partialStartOffset = -1
            imeTextEvent.selectionStart = TextRanges.selectionStart(value.selection)
            imeTextEvent.selectionEnd = TextRanges.selectionEnd(value.selection)
            // Text containing any line break stays multi-line. Empty text counts as single-line.
            if (!value.annotatedText.text.contains('\n')) {
                imeTextEvent.flags =
                    imeTextEvent.flags or ExtractedText.FLAG_SINGLE_LINE
            }
            return imeTextEvent
        }

        fun logDebug(callerClass: Any?, method: String, message: String) {
            // The tag is "TRuntime." plus the method name. String.format runs only after
            // isLoggable passes, with callerClass as its only argument, so message should hold at
            // most one placeholder.
            val tag = "TRuntime." + (method)
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, String.format(message, callerClass))
            }
        }

        fun logError(e: Exception, callerClass: String, log: String) {
            val tag = "TRuntime." + callerClass
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, log, e)
            }
        }

        /**
         * l1 holds left and top, and l2 holds width and height, all as Float bits; right and
         * bottom are their sums. For example, (10, 20) and (30, 40) give Rect(10, 20, 40, 60).
         */
        fun toRect(l1: Long, l2: Long): Rect {
            val v11 = Float.fromBits((l1 shr 32).toInt())
            val v21 = Float.fromBits((l1 and 4294967295L).toInt())
            return Rect(v11, v21, v11 + Float.fromBits((l2 shr 32).toInt()), v21 + Float.fromBits((l2 and 4294967295L).toInt()))
        }

        suspend fun <T> Task<T>.awaitTask(): T {
            // A finished task returns without suspending. Its exception is checked first, and only
            // a task without one is tested for cancellation, which surfaces as
            // CancellationException.
            if (isComplete) {
                val e = exception
                return if (e == null) {
                    if (isCanceled) {
                        throw CancellationException("Task $this was cancelled normally.")
                    } else {
                        result
                    }
                } else {
                    throw e
                }
            }

            // Otherwise the listener, registered with ImmediateExecutor.instance, resumes the
            // coroutine with the result, resumes it with the task's exception, or cancels it when
            // the task was cancelled.
            return suspendCancellableCoroutine { cont ->
                addOnCompleteListener(ImmediateExecutor.instance) {
                    val e = it.exception
                    if (e == null) {
                        if (it.isCanceled) {
                            cont.cancel()
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            cont.resume(it.result as T)
                        }
                    } else {
                        cont.resumeWithException(e)
                    }
                }
            }
        }

        /**
         * Only a declared no-argument constructor that is public is accepted. A missing
         * constructor, an InstantiationException or an IllegalAccessException becomes a
         * RuntimeException naming the class.
         */
        fun newInstance(klass: Class<*>): ViewModel {
            val noArgConstructor: Constructor<*>
            try {
                noArgConstructor = klass.getDeclaredConstructor()
            } catch (nsme: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $klass", nsme)
            }

            // getDeclaredConstructor also returns non-public constructors, so the public modifier
            // is checked explicitly.
            if (!java.lang.reflect.Modifier.isPublic(noArgConstructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $klass")
            } else {
                try {
                    // An object that is not a ViewModel fails this cast with ClassCastException.
                    // An exception thrown inside the constructor arrives as
                    // InvocationTargetException and is not caught here.
                    return noArgConstructor.newInstance() as ViewModel
                } catch (ie: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $klass", ie)
                } catch (iae: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $klass", iae)
                }
            }
        }
    }
}
