// Library part of MultiLambda (dispatch 0 to 6, 9 to 11 and 18 and up: bring-into-view, text links,
// sheet, ripple, WorkManager progress, paging, lazy-list and pager internals), moved out of
// MultiLambda.kt; left out of the build (category M).
@file:Suppress("UNCHECKED_CAST")

package app.tasks

import androidx.compose.runtime.collection.MutableVector
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import app.callbacks.EffectCallback
import app.changes.ChangeBatch
import app.changes.SegmentSource
import app.checks.Preconditions
import app.concurrent.Lease
import app.concurrent.TaggedCounter
import app.derived.DerivedValue
import app.drag.DragEffect
import app.focus.FocusEffect
import app.geometry.Bounds
import app.hover.HoverEffect
import app.keys.KeyIndexMap
import app.layout.Coordinates
import app.layout.NodeLocals
import app.lazy.ItemContent
import app.lazy.ItemScope
import app.lazy.ListItemProvider
import app.lazy.ListState
import app.links.AnnotatedRange
import app.links.ClickableLink
import app.links.Link
import app.links.UrlLink
import app.material.CustomFocusRipple
import app.material.DefaultFocusRipple
import app.material.RippleAlpha
import app.material.RippleConfig
import app.material.RippleLocals
import app.material.RippleNode
import app.material.SheetAnchor
import app.material.SheetAnimationTask
import app.material.SheetController
import app.material.SizeCalc
import app.material.SizedElement
import app.material.ThemeLocals
import app.material.ThemeValues
import app.material.VisibilityState
import app.motion.TransitionSpec
import app.overlay.HideTask
import app.pager.PageIntervalContent
import app.paging.Segment
import app.paging.SegmentPage
import app.platform.LinkOpener
import app.queues.VectorHolder
import app.records.PressEffect
import app.relocation.BoundsSource
import app.ripple.ActiveDragEffect
import app.ripple.ActiveHoverEffect
import app.ripple.ActivePressEffect
import app.ripple.CustomFocusEffect
import app.ripple.DefaultFocusEffect
import app.ripple.EffectSet
import app.ripple.NoDragEffect
import app.ripple.NoFocusEffect
import app.ripple.NoHoverEffect
import app.ripple.NoPressEffect
import app.runtime.ComposerState
import app.runtime.ReadableValue
import app.scroll.AnimationProgress
import app.scroll.DeltaSink
import app.scroll.PendingBringIntoView
import app.scroll.ScrollContainerNode
import app.scroll.ScrollDefaults
import app.segmenting.ListFactory
import app.segmenting.Segments
import app.state.CursorItem
import app.state.ItemCursor
import app.state.ProviderMap
import app.sync.CounterOwner
import app.units.DpSizeMath
import app.units.IntSizeMath
import app.units.PixelDensity
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds three untyped arguments and a dispatch code. invoke casts the arguments as each branch
 * requires, so a caller must pass exactly the types its branch expects or get a
 * ClassCastException. Results differ by branch: null, Unit, a Boolean or a newly built object.
 */
class MultiLambdaLibrary(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val dispatch: Int
) : () -> Any? {
    override fun invoke(): Any? = when (dispatch) {
        // Dispatch 0 finds the rectangle to bring into view: the local rect of the coordinates
        // within the relocation node, moved by the negated relocation offset. A null local rect
        // gives a null result.
        0 -> {
            var result: Any? = null
            val coordinates = second as Coordinates
            val boundsSource = third as BoundsSource
            val relocationNode = first as RelocationNode
            val rect = RelocationNode.localRectOf(relocationNode, coordinates, boundsSource)
            if (rect != null) {
                val container = relocationNode.container
                // A zero viewport means the container has not been placed yet; this is reported
                // through Preconditions.fail before any offset is computed.
                if (IntSizeMath.equal(container.viewportSize, ScrollDefaults.zeroSize)) {
                    Preconditions.fail("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // Flipping both sign bits negates the packed offset.
                result = rect.translate(
                    container.relocationOffset(rect, container.containerSize(), 0L) xor 0x8000000080000000UL.toLong()
                )
            }
            result
        }
        // Dispatch 1 opens only UrlLink items, through the opener. An IllegalArgumentException
        // from open is dropped, so a URL that cannot be opened simply does nothing.
        1 -> {
            val opener = third as LinkOpener
            val link = (second as AnnotatedRange).item as Link
            if (link is UrlLink) {
                try {
                    opener.open(link.url)
                } catch (e: IllegalArgumentException) {
                    // a link that cannot be opened is ignored
                }
            } else if (link is ClickableLink) {
            }
            Unit
        }
        // Dispatch 2 asks the first sheet's confirmChange whether expanding is allowed. Only on
        // true does it launch a SheetAnimationTask for the third controller in the second scope.
        // It returns true either way.
        2 -> {
            val sheet = first as SheetController
            if (sheet.confirmChange.invoke(SheetAnchor.Expanded) as Boolean) {
                val target = third as SheetController
                val task = SheetAnimationTask(target, null)
                (second as CoroutineScope).launch(block = task)
            }
            true
        }
        // Dispatch 3 stores the open and close transition specs on the sheet.
        3 -> {
            val sheet = first as SheetController
            sheet.openSpec = second as TransitionSpec
            sheet.closeSpec = third as TransitionSpec
            Unit
        }
        // Dispatch 4 builds the ripple EffectSet from the node's enabled flags, reading theme,
        // config and alpha from the node locals at call time. A disabled interaction gets its No*
        // effect.
        4 -> {
            val themeLocal = ThemeLocals.localTheme
            val node = first as RippleNode
            val motion = (NodeLocals.currentValueOf(node, themeLocal) as ThemeValues).motion
            val config = NodeLocals.currentValueOf(node, RippleLocals.localConfig) as RippleConfig
            val rippleAlpha = NodeLocals.currentValueOf(node, RippleLocals.localAlpha) as RippleAlpha
            val pressEffect: PressEffect = if (node.pressEnabled) ActivePressEffect() else NoPressEffect
            val focusEffect: FocusEffect
            if (node.focusEnabled) {
                val setting = config.focus
                if (setting is DefaultFocusRipple) {
                    focusEffect = DefaultFocusEffect()
                } else {
                    // A focus setting that is neither default nor custom throws, so any new focus
                    // ripple configuration needs its own branch here.
                    if (setting !is CustomFocusRipple) {
                        throw IllegalStateException("Unknown focus ripple theme configuration")
                    }
                    val spatialSpec = motion.spatialSpec()
                    val effectsSpec = motion.effectsSpec()
                    val holder = second as VectorHolder
                    val callback = third as EffectCallback
                    val colorSource = node.colorSource
                    val startScale = setting.startScale
                    val endScale = setting.endScale
                    val startAlpha = setting.startAlpha
                    val endAlpha = setting.endAlpha
                    focusEffect = CustomFocusEffect(
                        colorSource, startScale, endScale, holder, startAlpha, endAlpha, callback, spatialSpec, effectsSpec
                    )
                }
            } else {
                focusEffect = NoFocusEffect
            }
            val hoverEffect: HoverEffect = if (node.hoverEnabled) ActiveHoverEffect() else NoHoverEffect
            val dragEffect: DragEffect = if (node.dragEnabled) ActiveDragEffect() else NoDragEffect
            EffectSet(pressEffect, focusEffect, hoverEffect, dragEffect)
        }
        // Dispatch 5 converts the element's dp size to pixels and tests whether the bounds held in
        // the MutableValue contain that size.
        5 -> {
            val size = SizeCalc.sizeOf(first as SizedElement)
            val width = DpSizeMath.width(size)
            val density = second as PixelDensity
            val widthPx = density.toPixels(width)
            val heightPx = density.toPixels(DpSizeMath.height(size))
            // Width bits go in the high 32 bits and height bits in the low 32. The mask stops sign
            // extension: a height of -1.0f has raw bits 0xBF800000, whose toLong is
            // 0xFFFFFFFFBF800000. Masked, it becomes 0x00000000BF800000, leaving the width bits
            // intact.
            val packed = (widthPx.toRawBits().toLong() shl 32) or (0xffffffffL and heightPx.toRawBits().toLong())
            ((third as MutableValue<*>).value as Bounds).contains(packed)
        }
        // Dispatch 6 acts only on a visible state. It launches a HideTask in the scope and sets
        // the flag to false at once, without waiting for the task.
        6 -> {
            val visibility = first as VisibilityState
            if (visibility.isVisible()) {
                val hideTask = HideTask(visibility, null)
                (second as CoroutineScope).launch(block = hideTask)
                (third as MutableValue<Boolean>).value = false
            }
            Unit
        }
        // Dispatch 9 swaps in the given changes and providers and clears the int overrides and
        // pending updates. It then clears the writer flag. The nested finally blocks restore these
        // in reverse order: flag, then providers, overrides and updates, then changes.
        9 -> {
            val changes = second as ChangeBatch
            val providers = third as ProviderMap
            val composer = first as ComposerState
            val writer = composer.changeWriter
            val savedChanges = writer.changes
            // The inlined call always ends in a NullPointerException; all state is restored on the way out.
            try {
                writer.changes = changes
                val savedProviders = composer.providers
                val savedOverrides = composer.intOverrides
                val savedUpdates = composer.pendingUpdates
                composer.intOverrides = null
                composer.pendingUpdates = null
                try {
                    composer.providers = providers
                    val savedFlag = writer.flag
                    try {
                        writer.flag = false
                        throw NullPointerException()
                    } finally {
                        writer.flag = savedFlag
                    }
                } finally {
                    composer.providers = savedProviders
                    composer.intOverrides = savedOverrides
                    composer.pendingUpdates = savedUpdates
                }
            } finally {
                writer.changes = savedChanges
            }
        }
        // Dispatch 10 records worker progress inside one database transaction. A missing WorkSpec
        // throws, so progress must be set before the worker returns its Result. A WorkSpec that is
        // not RUNNING only logs a warning and stores nothing. Both cases still mark the
        // transaction successful.
        10 -> {
            val updater = first as WorkProgressUpdater
            val uuid = second as UUID
            val id = uuid.toString()
            val logger = Logger.get()
            val uuidText = uuid.toString()
            val data = third as Data
            val message = "Updating progress for $uuidText ($data)"
            val tag = WorkProgressUpdater.TAG
            logger.debug(tag, message)
            val workDatabase = updater.mWorkDatabase
            workDatabase.beginTransaction()
            try {
                val workSpec = workDatabase.workSpecDao().getWorkSpec(id)
                    ?: throw IllegalStateException(
                        "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                    )
                if (workSpec.state == WorkInfo.State.RUNNING) {
                    val progress = WorkProgress(id, data)
                    workDatabase.workProgressDao().insert(progress)
                } else {
                    Logger.get().warning(
                        tag,
                        "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state."
                    )
                }
                workDatabase.setTransactionSuccessful()
            } catch (e: Throwable) {
                try {
                    Logger.get().error(tag, "Error updating Worker progress", e)
                    throw e
                } finally {
                    workDatabase.endTransaction()
                }
            }
            workDatabase.endTransaction()
            null
        }
        // Dispatch 11 builds a SegmentPage. When an anchor is given, the cursor moves to the
        // anchor's index minus the cursor offset; an anchor at index 12 with offset 10 moves it to
        // 2. A null anchor leaves the cursor where it is.
        11 -> {
            val cursor = second as ItemCursor
            val anchor = first as CursorItem?
            if (anchor != null) {
                cursor.moveTo(cursor.indexOf(anchor) - cursor.offset)
            }
            val segments = Segments.collect(cursor, null, cursor.offset, null)
            // The last collected segment's key is the point to continue from. With no segments,
            // the key stays null and segmentsAfter(null) is asked.
            val lastSegment = segments.lastOrNull() as Segment?
            var key: Int? = null
            if (lastSegment != null) {
                key = lastSegment.key
            }
            val source = third as SegmentSource
            var following = source.segmentsAfter(key)
            // The first following segment takes over the key of the last collected one.
            if (key != null && following.isNotEmpty()) {
                val head = following.first() as Segment
                val rest = following.drop(1)
                following = ListFactory.single(Segment(head.start, head.source, key)) + rest
            }
            // The page is the collected segments followed by the later ones, with hasMore taken
            // from the source.
            val combined = segments + following
            val hasMore = source.hasMore()
            SegmentPage(combined, hasMore)
        }
        // Dispatch 18 disposes the lease first, then decrements the shared counter only when the
        // tag matches.
        18 -> {
            (first as Lease).dispose()
            val counter: AtomicInteger = (second as CounterOwner).counter as TaggedCounter
            val tag = (third as Ref.IntRef).element
            var current: Int
            // Decrement only while the 4-bit tag in bits 27..30 still matches.
            do {
                current = counter.get()
            } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == tag) current - 1 else current))
            Unit
        }
        // Dispatch 19 resumes bring-into-view requests, updates focus tracking, then hands the
        // computed scroll delta to the sink.
        19 -> {
            val container = first as ScrollContainerNode
            val holder = container.requestQueue
            // Resume every queued request whose bounds are already fully visible, newest first.
            while (true) {
                val requests = holder.vector as MutableVector<PendingBringIntoView>
                val size = requests.size
                if (size == 0) {
                    break
                }
                if (size == 0) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                // Null bounds count as visible, so such a request is resumed too. The loop stops
                // at the first newest request that is not fully visible.
                val bounds = requests[size - 1].currentBounds.invoke() as Bounds?
                if (if (bounds == null) false else !container.isFullyVisible(bounds)) {
                    break
                }
                val queue = holder.vector as MutableVector<PendingBringIntoView>
                // The newest request is removed before its continuation resumes with success.
                queue.removeAt(queue.size - 1).continuation.resumeWith(Result.success(Unit))
            }
            // Focus tracking is switched off once the focused child's bounds are fully visible.
            if (container.trackFocusedChild) {
                val focused = container.focusedChildBounds.invoke() as Bounds?
                if (focused != null && container.isFullyVisible(focused)) {
                    container.trackFocusedChild = false
                }
            }
            val delta = ScrollContainerNode.scrollDelta(container, third as AnimationProgress, 0L)
            (second as DeltaSink).delta = delta
            Unit
        }
        // Dispatch 20 builds the lazy list's item provider. Its KeyIndexMap uses the range read
        // from the layout holder's derived value at this call.
        20 -> {
            val content = (first as ReadableValue<*>).value as ItemContent
            val listState = second as ListState
            val range = (listState.layoutHolder.rangeValue as DerivedValue<*>).value as IntRange
            val keyIndexMap = KeyIndexMap(range, content)
            val scope = third as ItemScope
            ListItemProvider(listState, content, scope, keyIndexMap)
        }
        else -> {
            val pageContent = (first as MutableValue<*>).value as Function4<*, *, *, *, *>?
            val key = (second as MutableValue<*>).value as Function1<*, *>?
            val count = ((third as () -> Any?).invoke() as Number).toInt()
            PageIntervalContent(pageContent, key, count)
        }
    }
}
