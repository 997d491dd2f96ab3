package app.climate.ui2

// The library part of UiUtils.kt (merged by R8 into the same class): View transition helpers,
// Glance RemoteViews modifiers, Room and WorkManager migration, coroutine, kotlin.time and ISO
// duration, stream, text and assertion helpers; and the compiler output of climateScreen,
// deviceControls, upNextRow, outsideTempRow and louverSection with the icons they draw (C; readable
// forms in ui2/DeviceControls.kt and ui3/HomeTab.kt). Left out of the build (see README).

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.RemoteViews
import app.checks.Requirements
import app.climate.basics.Basics
import app.climate.chips.ChipListLambda
import app.climate.choices.ChoiceRowLambda
import app.climate.common.CommonOps
import app.climate.common.WorkLog
import app.climate.helpers.DeviceFields
import app.climate.helpers.MigrationContainer
import app.climate.helpers.WorkDatabasePaths
import app.climate.icons.IconSet
import app.climate.insights.EstimateDetails
import app.climate.kit.UiKit
import app.climate.places.PlaceIcons
import app.climate.scopes.RowRestartLambda
import app.climate.screens.ClimateScreenBody
import app.climate.screens.ClimateScreenRestart
import app.climate.screens.DeviceCallbacks
import app.climate.screens.DeviceControlsRestart
import app.climate.screens.DismissFlagLambda
import app.climate.screens.ExtraModeIcon
import app.climate.screens.LouverChangeLambda
import app.climate.screens.LouverSectionBody
import app.climate.screens.LouverSectionRestart
import app.climate.screens.ModeWhenMappings
import app.climate.screens.OutsideTempRestart
import app.climate.screens.PowerToggleLambda
import app.climate.ui4.ScreenContentLambda
import app.climate.screens.ScreenSemanticsLambda
import app.climate.screens.SectionViews
import app.climate.screens.StepSetpointLambda
import app.climate.screens.TempFormat
import app.climate.theme.ExtraColors
import app.climate.units.UnitMath
import app.coroutines.CoroutineSymbols
import app.coroutines.FailedState
import app.coroutines.ScopeTimeoutException
import app.coroutines.UndispatchedException
import app.coroutines.scope.ScopedCoroutine
import app.db.DatabaseConfig
import app.draw.Clip
import app.events.UsageEventRecord
import app.feedback.Haptics
import app.fonts.FontWeights
import app.foundation.FoundationHelpers
import app.foundation.ScrollPosition
import app.graphics.ColorConstants
import app.graphics.ColorFactory
import app.graphics.SolidFill
import app.lambdas.ComposableLambdas
import app.layout.Alignments
import app.layout.Arrangements
import app.layout.BoxPolicies
import app.layout.ColumnPolicies
import app.layout.LayoutHelpers
import app.layout.RowPolicies
import app.layout.SizeModifiers
import app.layout.WeightModifier
import app.material.IconViews
import app.material.Texts
import app.material.ThemeLocals
import app.material.ThemeValues
import app.math.Numbers
import app.model.ClimateState
import app.model.DeviceAddress
import app.model.DeviceState
import app.model.HvacMode
import app.model.LoadStatus
import app.model.NoSchedule
import app.model.RunEstimate
import app.model.ScheduleSummary
import app.model.StartStopThresholds
import app.modifier.EmptyModifier
import app.modifier.ModifierMaterializer
import app.node.NodeOps
import app.nodekeys.KeyHashUpdates
import app.platform.PlatformLocals
import app.refresh.RefreshLayout
import app.registry.SavedStateOwner
import app.runtime.CompositionWriter
import app.runtime.MutableValue
import app.runtime.RememberSentinel
import app.runtime.StateFactory
import app.semantics.SemanticsModifiers
import app.shapes.Corners
import app.text.AnnotatedTextBuilder
import app.text.LayoutResult
import app.text.SpanSpec
import app.text.StyleRange
import app.text.style.TextDirection
import app.textutil.Concat
import app.time.DurationScale
import app.time.DurationValues
import app.util.ObjectDescriber
import app.util.SourceStream
import app.vector.CurveNode
import app.vector.LineNode
import app.vector.MoveToNode
import app.vector.PathNodes
import app.vector.PathSketch
import app.vector.PathStarts
import app.vector.RelativeCurveNode
import app.vector.RelativeLineNode
import app.vector.RelativeSmoothCurveNode
import app.vector.VectorIcon
import app.vector.VectorIconBuilder
import app.widget.InsertedView
import app.widget.ModifierCollector
import app.widget.ModifierEntry
import app.widget.ViewApi31
import app.widget.WidgetContext
import app.widget.action.ActionModifier
import app.widget.intents.ActionIntents
import app.widget.intents.IntentParams
import app.widget.layout.HeightModifier
import app.glance.layout.PaddingModifier
import app.widget.layout.WidthModifier
import app.widget.model.Visibility
import app.widget.model.WidgetModifier
import app.widget.semantics.SemanticsKeys
import app.widget.semantics.SemanticsModifier
import app.widget.unit.Dimension
import app.widget.unit.DpDimension
import app.widget.unit.ExpandDimension
import app.widget.unit.FillDimension
import app.widget.unit.WrapDimension
import com.google.android.gms.common.api.internal.H_2
import com.solnora.climate.R
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.Field
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.TreeMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

abstract class UiUtils {

    /**
     * Prefers View.setTransitionAlpha; the first NoSuchMethodError clears the shared
     * transitionAlphaSupported flag, so this call and every later one in the process set the plain
     * alpha instead.
     */
    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha)
                return
            } catch (e: NoSuchMethodError) {
                // Cleared once and never set back, so getTransitionAlpha also stops trying the
                // method after a failure here.
                transitionAlphaSupported = false
            }
        }
        // Reached both when the flag was already false and right after a failed call above.
        view.alpha = alpha
    }

    /**
     * Writes visibility straight into the View's private mViewFlags field by reflection. The field
     * lookup runs once per process, guarded by viewFlagsFieldFetched; if the field does not exist
     * the call does nothing, and an IllegalAccessException while reading or writing is swallowed.
     */
    open fun setTransitionVisibility(view: View, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            // Set even when the lookup failed, so a missing field is logged once and never looked
            // up again.
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                // Example: flags 0x400C with visibility 4 gives 0x4000 or 4 = 0x4004, keeping
                // every bit outside 0xC.
                val flags = field.getInt(view)
                // Replace only the visibility bits (0xC) of the view flags.
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    /**
     * Reads View.getTransitionAlpha while transitionAlphaSupported holds; a NoSuchMethodError
     * clears the flag for every later call and falls back to the plain alpha, mirroring
     * setTransitionAlpha.
     */
    open fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    companion object {
        @Volatile
        @JvmField
        var apiManager: H_2? = null

        @Volatile
        @JvmField
        var backupApiManager: H_2? = null

        /**
         * Starts true; set false by either transition-alpha method on the first NoSuchMethodError
         * and never reset.
         */
        @JvmField
        var transitionAlphaSupported = true

        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Tells setTransitionVisibility whether the reflective lookup already ran, because
         * viewFlagsField is null both before the lookup and after a failed one.
         */
        @JvmField
        var viewFlagsFieldFetched = false

        @JvmField
        var extraIconCache: VectorIcon? = null

        @JvmField
        var cloudOffCache: VectorIcon? = null

        @JvmField
        var auxIconCache: VectorIcon? = null

        /**
         * Filled by fireIcon on its first call and returned as is afterwards; cloudOffCache and
         * settingsCache work the same way for their icons.
         */
        @JvmField
        var fireCache: VectorIcon? = null

        @JvmField
        var settingsCache: VectorIcon? = null

        @JvmField
        var spareIconCache: VectorIcon? = null

        /**
         * Tells whether a dimension is a fixed dp size. Dp yields true; the expand, fill and wrap
         * singletons and null yield false; any other Dimension kind throws
         * NoWhenBranchMatchedException rather than returning a guess. applyModifiers uses it to
         * decide whether a complex view needs a sizing stub.
         */
        @JvmStatic
        fun isFixedDimension(dimension: Dimension?): Boolean {
            if (dimension is DpDimension) {
                return true
            }
            if (!(dimension == ExpandDimension.INSTANCE || dimension == FillDimension.INSTANCE ||
                    dimension == WrapDimension.INSTANCE || dimension == null)) {
                throw NoWhenBranchMatchedException()
            }
            return false
        }

        /**
         * Decides whether moving the database from fromVersion to toVersion must run migrations. A
         * downgrade with allowDestructiveOnDowngrade never requires one; otherwise one is required
         * only when requireMigration is set and fromVersion is not in migrationNotRequiredFrom.
         * Example: requireMigration true and exemptions {1, 2}: from 3 to 4 gives true, from 2 to
         * 4 gives false.
         */
        @JvmStatic
        fun DatabaseConfig.isMigrationRequired(fromVersion: Int, toVersion: Int): Boolean {
            if (fromVersion > toVersion && allowDestructiveOnDowngrade) {
                return false
            }
            if (requireMigration) {
                // A null set means no version is exempt.
                val notRequiredFrom = migrationNotRequiredFrom
                if (notRequiredFrom == null || !notRequiredFrom.contains(fromVersion)) {
                    return true
                }
            }
            return false
        }


        /**
         * Merges two strings character by character, starting with first; first must be as long as
         * second or one longer, else IllegalArgumentException. Example: "ace" and "bd" give
         * "abcde"; "ab" and "cd" give "acbd".
         */
        @JvmStatic
        fun interleave(first: String, second: String): String {
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(second.length + first.length)
            for (index in 0 until first.length) {
                builder.append(first[index])
                // Guards the final step when first is one longer and second has no character left.
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        /**
         * Moves the work database file and its companion files from the app's database directory
         * into noBackupFilesDir, doing nothing when the main file is absent. Each existing source
         * is renamed onto its target, overwriting with a warning; a failed rename is only logged,
         * not raised, so a partial move is possible.
         */
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            if (databasePath.exists()) {
                WorkLog.get().debug(WorkDatabasePaths.TAG, "Migrating WorkDatabase to the no-backup directory")
                val currentPath = context.getDatabasePath("androidx.work.workdb")
                val noBackupDir = context.noBackupFilesDir
                val targetPath = File(noBackupDir, "androidx.work.workdb")
                // Builds source-to-target pairs by appending each EXTRA_FILES suffix to both
                // paths, then adds the main file pair, which comes last in the map's iteration
                // order.
                val paths = WorkDatabasePaths.EXTRA_FILES.associate {
                    File(currentPath.path + it) to File(targetPath.path + it)
                } + Pair(currentPath, targetPath)
                for ((source, destination) in paths) {
                    if (source.exists()) {
                        if (destination.exists()) {
                            WorkLog.get().warning(WorkDatabasePaths.TAG, "Over-writing contents of " + destination)
                        }
                        // File.renameTo reports failure by returning false rather than throwing,
                        // so its result only chooses the log message.
                        val message = if (source.renameTo(destination)) "Migrated " + source + "to " + destination
                        else "Renaming " + source + " to " + destination + " failed"
                        WorkLog.get().debug(WorkDatabasePaths.TAG, message)
                    }
                }
            }
        }

        /**
         * Parses one ISO duration number as a Long, saturating instead of failing when it has more
         * than 16 significant digits; leading zeros after an optional sign are not counted.
         * Example: "-12345678901234567" (17 digits) returns Long.MIN_VALUE, while "+" followed by
         * sixteen zeros and 42 counts two digits and parses to 42. Non-digit content such as a
         * decimal point skips saturation and falls to toLong, which throws NumberFormatException.
         */
        @JvmStatic
        fun parseOverLongIsoComponent(value: String): Long {
            val length = value.length
            val start = if (length > 0 && "+-".contains(value[0])) 1 else 0
            if (length - start > 16) {
                var firstNonZero = start
                var allDigits = true
                for (index in start until length) {
                    val ch = value[index]
                    if (ch == '0') {
                        // Advances only while every earlier character was a zero, so zeros after
                        // the first non-zero digit still count.
                        if (firstNonZero == index) {
                            firstNonZero++
                        }
                    } else if (ch !in '1'..'9') {
                        allDigits = false
                        break
                    }
                }
                if (allDigits && length - firstNonZero > 16) {
                    if (value[0] == '-') {
                        return Long.MIN_VALUE
                    }
                    return Long.MAX_VALUE
                }
            }
            // A plus sign followed by a digit is dropped before toLong; other input, including "+"
            // alone or "+-1", goes to toLong unchanged and is judged there.
            if (value.startsWith("+") && length > 1) {
                val ch = value[1]
                if (ch in '0'..'9') {
                    return value.drop(1).toLong()
                }
            }
            return value.toLong()
        }

        /**
         * Drains the reader into a String in 8192-char chunks until read reports a negative count;
         * the reader is not closed here and any IOException propagates.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readText(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        /**
         * Applies the edge-to-edge choice through the API 35 or API 30 helper when the release has
         * them; older releases get the decor view's systemUiVisibility bits edited directly.
         */
        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, decorFits: Boolean) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 35) {
                DecorFits.applyApi35(window, decorFits)
                return
            }
            if (sdk >= 30) {
                DecorFits.applyApi30(window, decorFits)
                return
            }
            val decorView = window.decorView
            val visibility = decorView.systemUiVisibility
            // decorFits true clears the three bits in 0x700 and keeps all others; false sets them.
            // Example: visibility 0x702 becomes 0x002 when decorFits is true.
            decorView.systemUiVisibility = if (decorFits) visibility and 0x700.inv() else visibility or 0x700
        }

        /**
         * Runs block on the caller's frame with receiver and coroutine, then completes coroutine
         * from the outcome. Returns COROUTINE_SUSPENDED when the block suspended or completion
         * must wait for children; otherwise returns the unboxed final state or throws its
         * exception. alwaysRethrow decides whether a ScopeTimeoutException from this same
         * coroutine is rethrown or turned back into the block's own outcome.
         */
        @JvmStatic
        fun startUndispatchedIgnoringTimeout(
            coroutine: ScopedCoroutine,
            alwaysRethrow: Boolean,
            receiver: ScopedCoroutine,
            block: ((Any?, Any?) -> Any?)?
        ): Any? {
            var result: Any?
            try {
                result = if (block == null) {
                    CommonOps.startUnintercepted(block, receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: UndispatchedException) {
                val cause = e.wrapped
                coroutine.makeCompleting(FailedState(cause, false))
                throw cause
            } catch (e: Throwable) {
                result = FailedState(e, false)
            }
            val suspended = COROUTINE_SUSPENDED
            // A suspended block leaves completion to its later resumption, so the marker is
            // returned untouched.
            if (result !== suspended) {
                val state = coroutine.makeCompletingOnce(result)
                // While children still run, completion finishes later and the caller also sees the
                // suspended marker.
                if (state !== CoroutineSymbols.COMPLETING_WAITING_CHILDREN) {
                    coroutine.afterCompletionUndispatched()
                    if (state is FailedState) {
                        // The timeout is swallowed only when alwaysRethrow is false and the
                        // exception belongs to this coroutine rather than another; then the
                        // block's own result decides: its exception is thrown if it failed, else
                        // its value is returned as is.
                        if (!alwaysRethrow) {
                            val exception = state.exception
                            if (exception is ScopeTimeoutException && exception.coroutine === coroutine) {
                                if (result is FailedState) {
                                    throw result.exception
                                }
                                return result
                            }
                        }
                        throw state.exception
                    }
                    // Normal completion: the completed state is handed back through
                    // CoroutineSymbols.unboxState.
                    return CoroutineSymbols.unboxState(state)
                }
            }
            return suspended
        }

        /**
         * Reads the whole stream into one array through a deque of growing chunks, so no chunk is
         * copied while reading; combineBuffers joins them once at the end. Total size is capped at
         * 2147483639 bytes, eight below Int.MAX_VALUE, and a longer stream ends in
         * OutOfMemoryError.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun toByteArray(stream: SourceStream): ByteArray {
            val buffers = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so this is max(128, 0) capped at 8192: the first chunk always
            // holds 128 bytes.
            var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalRead = 0
            // Stops once the cap is reached; the size below cuts the last chunk to the bytes still
            // allowed.
            while (totalRead < 2147483639) {
                val size = Math.min(bufferSize, 2147483639 - totalRead)
                val buffer = ByteArray(size)
                buffers.add(buffer)
                var offset = 0
                // Fills the current chunk completely unless the stream ends first; short reads
                // only advance offset.
                while (offset < size) {
                    val read = stream.read(buffer, offset, size - offset)
                    // At end of stream totalRead counts the bytes actually stored, which can leave
                    // the last chunk partly empty; combineBuffers copies only totalRead bytes.
                    if (read == -1) {
                        return combineBuffers(buffers, totalRead)
                    }
                    offset += read
                    totalRead += read
                }
                // Chunks grow fourfold below 4096 bytes, then double: 128, 512, 2048, 8192, 16384,
                // so a 20480-byte stream needs five chunks. The size is computed as a Long so
                // doubling cannot wrap; a value above Int.MAX_VALUE is held at Int.MAX_VALUE and
                // still cut to the room left under the cap.
                val nextSize = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                if (nextSize > 2147483647L) {
                    bufferSize = Int.MAX_VALUE
                    continue
                }
                if (nextSize < -2147483648L) {
                    bufferSize = Int.MIN_VALUE
                    continue
                }
                bufferSize = nextSize.toInt()
            }
            // Reached only after exactly the cap has been stored; one more byte proves the input
            // does not fit, otherwise the full-cap array is built.
            if (stream.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return combineBuffers(buffers, 2147483639)
        }

        /**
         * Encodes an Int amount of unit as a packed duration. For units comparing at or below
         * SECONDS the amount is converted straight to nanoseconds and stored in the nanosecond
         * form; larger units go through durationOfLong, which checks the range first.
         */
        @JvmStatic
        fun durationOfInt(value: Int, unit: DurationScale): Long {
            if (unit.compareTo(DurationScale.SECONDS) <= 0) {
                return durationOfNanos(UnitMath.convert(value.toLong(), unit, DurationScale.NANOSECONDS))
            }
            return durationOfLong(value.toLong(), unit)
        }

        /**
         * Encodes value in unit as a packed duration. Within the nanosecond limit expressed in
         * that unit it is stored as nanoseconds; beyond it, it is converted to milliseconds,
         * clamped and stored in the millisecond form. Example: 1500 in MILLISECONDS passes the
         * range test and becomes 1500000000 ns, encoded as 3000000000.
         */
        @JvmStatic
        fun durationOfLong(value: Long, unit: DurationScale): Long {
            val nanoseconds = DurationScale.NANOSECONDS
            // The limit is fixed in nanoseconds; converting it to unit gives the largest value in
            // unit that still fits, so the test compares like with like.
            val maxInUnit = UnitMath.convert(4611686018426999999L, nanoseconds, unit)
            if (-maxInUnit <= value && value <= maxInUnit) {
                return durationOfNanos(UnitMath.convert(value, unit, nanoseconds))
            }
            // Clamping to 4611686018427387903 keeps the millisecond encoding, value shifted left
            // plus one, inside a Long: that bound doubled plus one is exactly Long.MAX_VALUE.
            return durationOfMillis(UiKit.clamp(UnitMath.convertClamped(value, unit, DurationScale.MILLISECONDS),
                -4611686018427387903L, 4611686018427387903L))
        }

        /**
         * Starts an ObjectDescriber labelled with the runtime class's simple name, not the
         * declared type.
         */
        @JvmStatic
        fun describe(obj: Any): ObjectDescriber {
            return ObjectDescriber(obj.javaClass.simpleName)
        }

        /**
         * Parses a base-10 unsigned 32-bit value, returning null rather than throwing for empty
         * input, any sign other than a leading '+', a lone '+', any non-digit, or overflow. Digits
         * build up in a signed Int checked with unsigned helpers, so values up to 4294967295 fit.
         * Example: "4294967295" parses; "4294967296" returns null.
         */
        @JvmStatic
        fun parseUIntOrNull(value: String): UInt? {
            Basics.checkRadix(10)
            val length = value.length
            if (length != 0) {
                var result = 0
                val first = value[0]
                var index: Int
                // Any first character below '0' takes the sign slot; only '+' with at least one
                // character after it passes, so "-5" and "+" return null. A first character above
                // '9' stays at index 0 and fails as a non-digit.
                if (first < '0') {
                    index = 1
                    if (length == 1 || first != '+') {
                        return null
                    }
                } else {
                    index = 0
                }
                // A first, lower bound lets most digits skip the exact check. When result passes
                // it, the bound is replaced once by 4294967295 / 10 = 429496729; passing that
                // exact bound, or passing a bound a second time, means the next multiply would
                // overflow, so null is returned.
                var limitBeforeMultiply = 119304647
                while (index < length) {
                    // Character.digit also accepts non-ASCII decimal digits, such as Arabic-Indic
                    // ones, and returns -1 for anything else.
                    val digit = Character.digit(value[index].code, 10)
                    if (digit < 0) {
                        return null
                    }
                    if (Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                        if (limitBeforeMultiply != 119304647) {
                            return null
                        }
                        limitBeforeMultiply = Integer.divideUnsigned(-1, 10)
                        if (Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                            return null
                        }
                    }
                    val multiplied = result * 10
                    result = digit + multiplied
                    // Catches the last-digit wrap: "4294967296" reaches 429496729, times 10 is
                    // 4294967290, and adding 6 wraps to 0, which compares below multiplied, so
                    // null is returned.
                    if (Integer.compareUnsigned(result, multiplied) < 0) {
                        return null
                    }
                    index++
                }
                return result.toUInt()
            }
            return null
        }

        /**
         * Same algorithm as parseUIntOrNull on a Long, accepting up to 18446744073709551615; the
         * exact bound used after the first one is passed is that value divided by 10,
         * 1844674407370955161. Example: "18446744073709551616" wraps on its last digit and returns
         * null.
         */
        @JvmStatic
        fun String.parseULongOrNull(): ULong? {
            Basics.checkRadix(10)
            val length = this.length
            if (length != 0) {
                var index = 0
                val first = this[0]
                if (first < '0') {
                    index = 1
                    if (length == 1 || first != '+') {
                        return null
                    }
                }
                val radix = 10L
                var result = 0L
                var limitBeforeMultiply = 512409557603043100L
                while (index < length) {
                    val digit = Character.digit(this[index].code, 10)
                    if (digit < 0) {
                        return null
                    }
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                        if (limitBeforeMultiply != 512409557603043100L) {
                            return null
                        }
                        limitBeforeMultiply = java.lang.Long.divideUnsigned(-1L, radix)
                        if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                            return null
                        }
                    }
                    val multiplied = result * radix
                    // The digit is widened without sign before the add; it cannot be negative
                    // here, since negative digits already returned null.
                    result = (digit.toLong() and 0xffffffffL) + multiplied
                    if (java.lang.Long.compareUnsigned(result, multiplied) < 0) {
                        return null
                    }
                    index++
                }
                return result.toULong()
            }
            return null
        }

        /**
         * Composes the climate screen for state and the selected device: a pull-to-refresh box
         * whose body is ClimateScreenBody, plus the unit-details and run-estimate dialogs. The
         * dialogs are driven by two remembered booleans that are handed to the body and bound to
         * the dismiss lambdas. scrollState is used only when the caller marked defaults as
         * supplied (bit 0 of changed) and the defaults are still valid; otherwise a remembered
         * scroll position is created.
         */
        @JvmStatic
        fun climateScreen(
            state: ClimateState,
            selectedId: String?,
            onPick: (String) -> Unit,
            pendingSetpoint: Double?,
            callbacks: DeviceCallbacks,
            onRefresh: () -> Unit,
            estimate: RunEstimate?,
            details: EstimateDetails?,
            scheduleLabel: String?,
            outsideTemperature: Double?,
            outsideLoading: Boolean,
            onSetHome: (() -> Unit)?,
            extraContent: ((CompositionWriter, Int) -> Unit)?,
            contentPadding: Float,
            scrollState: ScrollPosition?,
            composer: CompositionWriter,
            changed: Int
        ) {
            composer.startRestartGroup(-27754159)
            // Each parameter owns a bit pair in the dirty masks: the higher bit when the composer
            // reports a change, the lower bit when it does not, ORed onto the caller's changed
            // bits. dirty2 covers parameters that did not fit in the first word, with 0x2000
            // always set.
            val dirty = changed or (if (composer.changedInstance(state)) 4 else 2) or
                (if (composer.changed(selectedId)) 32 else 16) or
                (if (composer.changedInstance(onPick)) 256 else 128)
            val dirty1 = dirty or (if (composer.changed(pendingSetpoint)) 2048 else 1024) or
                (if (composer.changed(callbacks)) 16384 else 8192) or
                (if (composer.changedInstance(onRefresh)) 131072 else 65536) or
                (if (composer.changed(estimate)) 1048576 else 524288) or
                (if (composer.changed(details)) 8388608 else 4194304) or
                (if (composer.changed(scheduleLabel)) 67108864 else 33554432) or
                (if (composer.changed(outsideTemperature)) 536870912 else 268435456)
            val dirty2 = 0x2000 or ((if (composer.changedBoolean(outsideLoading)) 4 else 2) or
                (if (composer.changedInstance(onSetHome)) 32 else 16) or
                (if (composer.changedInstance(extraContent)) 256 else 128) or
                (if (composer.changedFloat(contentPadding)) 2048 else 1024))
            var usedScroll: ScrollPosition?
            if ((dirty1 and 0x12492493) == 306783378 && (dirty2 and 0x2493) == 9362 && composer.skipping()) {
                composer.skipToGroupEnd()
                usedScroll = scrollState
            } else {
                composer.startDefaults()
                val scroll: ScrollPosition?
                if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                    composer.skipToGroupEnd()
                    scroll = scrollState
                } else {
                    scroll = FoundationHelpers.rememberScroll(composer)
                }
                composer.endDefaults()
                // Three outcomes: null when no device is selected; NoSchedule when the selected
                // device has no binding or its group has no summary; otherwise the group's
                // summary.
                var schedule: ScheduleSummary? = null
                val device = if (selectedId != null) state.deviceFor(selectedId) else null
                val info = if (selectedId != null) state.infoFor(selectedId) else null
                if (selectedId != null) {
                    val binding = state.bindingFor(selectedId)
                    if (binding != null) {
                        schedule = state.schedules.get(binding.groupId) as ScheduleSummary?
                        if (schedule == null) {
                            schedule = NoSchedule.INSTANCE
                        }
                    } else {
                        schedule = NoSchedule.INSTANCE
                    }
                }
                // A change counts as pending when the state already tracks one for the device or a
                // local pendingSetpoint exists; with no selection it is always false.
                val pending = selectedId != null && (state.hasPendingChange(selectedId) || pendingSetpoint != null)
                composer.startReplaceGroup(1849434622)
                // Each flag is created once through the remember protocol: read the stored value,
                // and only when it is the EMPTY sentinel create a false state and store it. The
                // two groups share a key but occupy separate, ordered slots.
                var unitDetailsValue = composer.rememberedValue()
                val empty = RememberSentinel.EMPTY
                if (unitDetailsValue === empty) {
                    unitDetailsValue = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(unitDetailsValue)
                }
                val showUnitDetails = unitDetailsValue as MutableValue
                composer.endGroup(false)
                composer.startReplaceGroup(1849434622)
                var estimateValue = composer.rememberedValue()
                if (estimateValue === empty) {
                    estimateValue = StateFactory.mutableStateOf(false)
                    composer.updateRememberedValue(estimateValue)
                }
                val showEstimate = estimateValue as MutableValue
                composer.endGroup(false)
                val refreshState = RefreshLayout.rememberState(composer)
                val fillSize = SizeModifiers.FILL_MAX_SIZE
                // The refresh indicator and the body are wrapped as remembered composable lambdas
                // under fixed keys; the body receives both dialog flags along with every other
                // input.
                val indicator = ComposableLambdas.remember(-2015826646, ScreenContentLambda(4, refreshState, state), composer)
                usedScroll = scroll
                val body = ComposableLambdas.remember(
                    -71144275,
                    ClimateScreenBody(scroll, state, onRefresh, device, pendingSetpoint, pending, callbacks, estimate,
                        scheduleLabel, outsideTemperature, outsideLoading, onSetHome, extraContent, contentPadding, info,
                        onPick, schedule, showUnitDetails, showEstimate),
                    composer
                )
                // The last int packs change bits for the callee: onRefresh's pair shifted into the
                // slot refreshBox expects, plus constant bits for the other arguments.
                RefreshLayout.refreshBox(state.refreshing, onRefresh, fillSize, refreshState, null, indicator, false, 0.0f,
                    body, composer, ((dirty1 shr 12) and 0x70) or 0x6030180)
                composer.startReplaceGroup(-901802452)
                // The unit-details dialog shows only while its flag is true and a device was
                // resolved; its name falls back to "Unit" when no info exists. The dismiss lambda
                // is remembered once and bound to the same flag.
                if ((showUnitDetails.value as Boolean) && device != null) {
                    val unitName = if (info != null) info.name else "Unit"
                    composer.startReplaceGroup(5004770)
                    var dismiss = composer.rememberedValue()
                    if (dismiss === empty) {
                        dismiss = DismissFlagLambda(showUnitDetails, 0)
                        composer.updateRememberedValue(dismiss)
                    }
                    val onDismiss = dismiss as () -> Unit
                    composer.endGroup(false)
                    SectionViews.unitDetailsDialog(device, unitName, onDismiss, composer, 384)
                }
                composer.endGroup(false)
                // The estimate dialog needs both its flag and a non-null estimate; its dismiss
                // lambda is bound to the estimate flag, and the details handler comes from
                // callbacks.onStatusDetails.
                if ((showEstimate.value as Boolean) && estimate != null) {
                    composer.startReplaceGroup(5004770)
                    var dismiss = composer.rememberedValue()
                    if (dismiss === empty) {
                        dismiss = DismissFlagLambda(showEstimate, 1)
                        composer.updateRememberedValue(dismiss)
                    }
                    val onDismiss = dismiss as () -> Unit
                    composer.endGroup(false)
                    val flags = dirty1 shr 18
                    DeviceFields.statusDialog(estimate, details, callbacks.onStatusDetails, onDismiss, composer,
                        (flags and 0xe) or 0xc00 or (flags and 0x70))
                }
            }
            // When a restart scope exists, it gets a lambda that recomposes with the same
            // arguments, passing usedScroll so a restart reuses the scroll position resolved here,
            // along with the caller's original changed bits.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ClimateScreenRestart(state, selectedId, onPick, pendingSetpoint, callbacks, onRefresh,
                    estimate, details, scheduleLabel, outsideTemperature, outsideLoading, onSetHome, extraContent,
                    contentPadding, usedScroll, changed)
            }
        }

        /**
         * Lays out one device's controls in a column: status chips, the setpoint dial, a
         * lower/power/raise row, an optional run-estimate badge, then a sections column with mode,
         * fan, caller content, the next schedule entry, louvers and emergency heat. Most actions
         * go out through callbacks, wrapped in remembered lambdas that are rebuilt only when their
         * captured inputs change.
         */
        @JvmStatic
        fun deviceControls(
            device: DeviceState,
            pendingSetpoint: Double?,
            sending: Boolean,
            callbacks: DeviceCallbacks,
            estimate: RunEstimate?,
            onStatusClick: (() -> Unit)?,
            scheduleLabel: String?,
            outsideTemperature: Double?,
            outsideLoading: Boolean,
            onSetHome: (() -> Unit)?,
            extraContent: ((CompositionWriter, Int) -> Unit)?,
            composer: CompositionWriter,
            changed: Int
        ) {
            composer.startRestartGroup(1440718778)
            // Bit pairs for the five leading parameters and scheduleLabel; extraContent gets its
            // own word in dirty2.
            val dirty = changed or (if (composer.changedInstance(device)) 4 else 2) or
                (if (composer.changed(pendingSetpoint)) 32 else 16) or
                (if (composer.changedBoolean(sending)) 256 else 128) or
                (if (composer.changed(callbacks)) 2048 else 1024) or
                (if (composer.changed(estimate)) 16384 else 8192)
            val dirty1 = (if (composer.changed(scheduleLabel)) 1048576 else 524288) or dirty
            val dirty2 = if (composer.changedInstance(extraContent)) 4 else 2
            if ((0x92493 and dirty1) == 599186 && (dirty2 and 3) == 2 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                val themeLocal = ThemeLocals.LOCAL_THEME
                val accent = (composer.consume(themeLocal) as ThemeValues).colors.primary
                val trackColor = ExtraColors.current(composer).track
                val haptics = composer.consume(PlatformLocals.HAPTICS) as Haptics
                val modifier = EmptyModifier.INSTANCE
                val columnModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                val centeredHorizontally = Alignments.CENTER_HORIZONTALLY
                val top = Arrangements.TOP
                // Node setup repeats for each layout here: compute the measure policy, key hash,
                // locals and materialized modifier, create a node when inserting or reuse the
                // existing one, then push policy, locals, key hash and modifier into it. Each such
                // node is closed later by endGroup(true).
                val columnPolicy = ColumnPolicies.columnPolicy(top, centeredHorizontally, composer, 48)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                val nodeFactory = NodeOps.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setPolicy = NodeOps.SET_MEASURE_POLICY
                StateFactory.applyUpdate(setPolicy, composer, columnPolicy)
                val setLocals = NodeOps.SET_LOCALS
                StateFactory.applyUpdate(setLocals, composer, locals)
                val setKeyHash = NodeOps.SET_KEY_HASH
                StateFactory.applyUpdate(setKeyHash, composer, keyHash)
                val applyKeyHash = NodeOps.APPLY_KEY_HASH
                StateFactory.applyKeyUpdate(composer, applyKeyHash)
                val setModifier = NodeOps.SET_MODIFIER
                StateFactory.applyUpdate(setModifier, composer, materialized)
                val fields = device.fields
                // Chip texts in a fixed order: "Offline" or, when online, "Unit not ready"; then
                // the error code, a sensor fault, and one entry per set lock flag. Example:
                // online, machineready false, no error code, block_mode true gives ["Unit not
                // ready", "Mode locked"].
                val notes = buildList {
                    if (!device.isOnline()) {
                        add("Offline")
                    } else {
                        val ready = DeviceFields.flag("machineready", fields)
                        // "Unit not ready" needs an explicit false ready flag; a missing flag
                        // counts as ready, and an error code suppresses this note since the error
                        // gets its own note below.
                        if ((if (ready != null) !ready else false) && device.errorCode() == null) {
                            add("Unit not ready")
                        }
                    }
                    val error = device.errorCode()
                    if (error != null) {
                        add("Error " + error)
                    }
                    val sensorError = DeviceFields.flag("tsensor_error", fields)
                    if (sensorError ?: false) {
                        add("Temp sensor fault")
                    }
                    val locks = listOf(
                        Pair("block_on", "Power locked"),
                        Pair("block_off", "Off locked"),
                        Pair("block_mode", "Mode locked"),
                        Pair("block_setpoint", "Temp locked")
                    )
                    // A lock counts only when its flag is exactly true; missing or false flags add
                    // nothing, and the list order fixes the chip order.
                    addAll(locks.filter { DeviceFields.flag(it.first, fields) == true }.map { it.second })
                }
                composer.startReplaceGroup(-1918896398)
                // The chip row is emitted only when at least one note exists, inside its own
                // replace group.
                if (!notes.isEmpty()) {
                    val spacing = 8f
                    val arrangement = Arrangements.spacedBy(spacing)
                    LayoutHelpers.flowRow(
                        LayoutHelpers.padding(SizeModifiers.fillMaxWidth(modifier, 1.0f), 0.0f, 0.0f, 0.0f, spacing, 7),
                        arrangement, null, null, 0, 0,
                        ComposableLambdas.remember(-915791228, ChipListLambda(notes, 4), composer),
                        composer, 1572918, 60
                    )
                }
                composer.endGroup(false)
                val mode = device.mode()
                val hasTarget = (mode?.targetKey()) != null
                val limits = device.limitsFor(device.mode())
                // A locally pending setpoint wins over the device's stored one for the current
                // mode; both can be null.
                val setpoint = pendingSetpoint ?: device.setpointFor(device.mode())
                // The dial and both step buttons act only when the unit is on, online, and its
                // mode has a target key.
                val dialActive = device.isPowerOn() && hasTarget && device.isOnline()
                // Center label priority: "Sending…" while a send runs; the room temperature when
                // both it and a setpoint exist; otherwise the status text, falling back to "Off"
                // only when the room temperature is known.
                val centerLabel: String? = if (sending) {
                    "Sending\u2026"
                } else if (device.roomTemperature() != null && setpoint != null) {
                    Concat.of("Inside ", TempFormat.format(device.roomTemperature()), "\u00b0")
                } else if (device.roomTemperature() != null) {
                    device.statusText() ?: "Off"
                } else {
                    device.statusText()
                }
                val roomTemperature = device.roomTemperature()
                val unitSuffix = device.unitSuffix()
                // Caption example: an online, powered unit whose mode has no target key and label
                // L shows "L · room"; a null mode shows " · room".
                val caption = if (!device.isOnline()) "Offline"
                else if (!device.isPowerOn()) "Off \u00b7 room"
                else if (!hasTarget) (if (mode != null) mode.label else "") + " \u00b7 room"
                else "Set to"
                val badgeIcon: VectorIcon? = if (sending) UiKit.syncIcon() else null
                val modeIcon: VectorIcon?
                if (device.isOnline() && device.isPowerOn()) {
                    // The mode's ordinal indexes a switch table; entries 1, 2 and 3 pick the fire,
                    // cool and extra icons, any other entry or a null mode gives none, and an
                    // offline or powered-off unit gets no icon.
                    val mappedMode = if (mode == null) -1 else ModeWhenMappings.`$SwitchMap$app$model$HvacMode`[mode.ordinal]
                    modeIcon = if (mappedMode == 1) {
                        fireIcon()
                    } else if (mappedMode == 2) {
                        UnitMath.coolIcon()
                    } else if (mappedMode == 3) {
                        ExtraModeIcon.lazyIcon.value as VectorIcon
                    } else {
                        null
                    }
                } else {
                    modeIcon = null
                }
                composer.startReplaceGroup(-1918843704)
                // HEAT and COOL use fixed ARGB colors; every other mode, and a null mode, uses the
                // theme's secondary text color.
                val ringColor: Long = if (mode == HvacMode.HEAT) {
                    ColorFactory.fromArgb(4294077213L)
                } else if (mode == HvacMode.COOL) {
                    ColorFactory.fromArgb(4280250347L)
                } else {
                    (composer.consume(themeLocal) as ThemeValues).colors.secondaryText
                }
                composer.endGroup(false)
                // The dial gets the resolved setpoint and limits, takes 84% of the available width
                // up to 360, and receives callbacks.onSetpointChange as its change handler.
                CommonOps.setpointDial(setpoint, limits, roomTemperature, accent, trackColor, dialActive, unitSuffix,
                    caption, SizeModifiers.widthIn(SizeModifiers.fillMaxWidth(modifier, 0.84f), 0.0f, 360f, 1),
                    centerLabel, modeIcon, ringColor, badgeIcon, callbacks.onSetpointChange, composer, 100663296, 0)
                val centeredVertically = Alignments.CENTER_VERTICALLY
                // The step row is drawn 14 units above its measured position.
                val rowModifier = LayoutHelpers.offset(modifier, 0f, -14f)
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centeredVertically, composer, 48)
                val rowKeyHash = composer.compoundKeyHash.hashCode()
                val rowLocals = composer.currentLocals()
                val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                StateFactory.applyUpdate(setPolicy, composer, rowPolicy)
                StateFactory.applyUpdate(setLocals, composer, rowLocals)
                KeyHashUpdates.update(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                StateFactory.applyUpdate(setModifier, composer, rowMaterialized)
                val minusIcon = Basics.minusIcon()
                // Lowering is enabled only while the dial is active and the setpoint is above the
                // minimum; a null setpoint counts as 0.0. Example: setpoint 20.0 with min 16.0
                // enables it, 16.0 does not.
                val canLower = dialActive && (setpoint ?: 0.0) > limits.min
                composer.startReplaceGroup(-1224400529)
                val hapticsChanged = composer.changedInstance(haptics)
                // Isolates callbacks' bit pair; the value 2048 means callbacks changed, which
                // forces every callback-holding lambda below to be rebuilt.
                val callbacksMask = dirty1 and 0x1c00
                val lowerInvalid = hapticsChanged or (callbacksMask == 2048) or composer.changed(setpoint) or
                    composer.changed(limits)
                var lowerAction = composer.rememberedValue()
                val empty = RememberSentinel.EMPTY
                // The lower action is rebuilt when haptics, callbacks, setpoint or limits changed,
                // or on first composition; otherwise the stored lambda is reused, holding the
                // setpoint and limits current when it was built.
                if (lowerInvalid || lowerAction === empty) {
                    lowerAction = StepSetpointLambda(haptics, callbacks, setpoint, limits, 0)
                    composer.updateRememberedValue(lowerAction)
                }
                val onLower = lowerAction as () -> Unit
                composer.endGroup(false)
                UiKit.stepButton(minusIcon, "Lower", canLower, onLower, composer, 48)
                val gap = 22f
                LayoutHelpers.spacer(composer, SizeModifiers.width(modifier, gap))
                val powerOn = device.isPowerOn()
                val online = device.isOnline()
                composer.startReplaceGroup(-1633490746)
                // The power toggle depends only on haptics and callbacks, so setpoint changes
                // reuse it.
                val powerInvalid = composer.changedInstance(haptics) or (callbacksMask == 2048)
                var powerAction = composer.rememberedValue()
                if (powerInvalid || powerAction === empty) {
                    powerAction = PowerToggleLambda(0, haptics, callbacks)
                    composer.updateRememberedValue(powerAction)
                }
                val onPowerChange = powerAction as (Boolean) -> Unit
                composer.endGroup(false)
                UiKit.powerSwitch(powerOn, online, onPowerChange, composer, 0)
                LayoutHelpers.spacer(composer, SizeModifiers.width(modifier, gap))
                val plusIcon = IconSet.addIcon()
                // Mirror of canLower: raising needs an active dial and a setpoint below max, a
                // null setpoint again counting as 0.0.
                val canRaise = dialActive && (setpoint ?: 0.0) < limits.max
                composer.startReplaceGroup(-1224400529)
                val raiseInvalid = composer.changedInstance(haptics) or (callbacksMask == 2048) or
                    composer.changed(setpoint) or composer.changed(limits)
                var raiseAction = composer.rememberedValue()
                if (raiseInvalid || raiseAction === empty) {
                    val created = StepSetpointLambda(haptics, callbacks, setpoint, limits, 1)
                    composer.updateRememberedValue(created)
                    raiseAction = created
                }
                val onRaise = raiseAction as () -> Unit
                composer.endGroup(false)
                UiKit.stepButton(plusIcon, "Raise", canRaise, onRaise, composer, 48)
                // Closes the step row's node.
                composer.endGroup(true)
                composer.startReplaceGroup(-1918803649)
                // The run-estimate badge appears only with an estimate for a powered, online unit,
                // centered at the top of a full-width box.
                if (estimate != null && device.isPowerOn() && device.isOnline()) {
                    val boxModifier = LayoutHelpers.padding(SizeModifiers.fillMaxWidth(modifier, 1.0f), 0.0f, 0.0f, 0.0f,
                        6f, 7)
                    val boxPolicy = BoxPolicies.boxPolicy(Alignments.TOP_CENTER, false)
                    val boxKeyHash = composer.compoundKeyHash.hashCode()
                    val boxLocals = composer.currentLocals()
                    val boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    StateFactory.applyUpdate(setPolicy, composer, boxPolicy)
                    StateFactory.applyUpdate(setLocals, composer, boxLocals)
                    KeyHashUpdates.update(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    StateFactory.applyUpdate(setModifier, composer, boxMaterialized)
                    val off = LoadStatus.OFF
                    // When the estimate's status is OFF the badge gets no click handler.
                    DeviceFields.statusBadge(estimate, accent, if (estimate.status != off) onStatusClick else null,
                        (composer.consume(themeLocal) as ThemeValues).colors.cardBackground, 0L, composer,
                        (dirty1 shr 12) and 0xe)
                    composer.endGroup(true)
                }
                composer.endGroup(false)
                val sectionsModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                val sectionSpacing = Arrangements.spacedBy(18f)
                val startAligned = Alignments.START
                val sectionsPolicy = ColumnPolicies.columnPolicy(sectionSpacing, startAligned, composer, 6)
                val sectionsKeyHash = composer.compoundKeyHash.hashCode()
                val sectionsLocals = composer.currentLocals()
                val sectionsMaterialized = ModifierMaterializer.materialize(composer, sectionsModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                StateFactory.applyUpdate(setPolicy, composer, sectionsPolicy)
                StateFactory.applyUpdate(setLocals, composer, sectionsLocals)
                KeyHashUpdates.update(sectionsKeyHash, composer, setKeyHash, composer, applyKeyHash)
                StateFactory.applyUpdate(setModifier, composer, sectionsMaterialized)
                // The sections column spaces its children 18 apart and always begins with the mode
                // chooser.
                SectionViews.section("Mode", null,
                    ComposableLambdas.remember(214906166, ChoiceRowLambda(device, mode, callbacks, 4), composer),
                    composer, 390, 2)
                val fanSpeeds = device.fanSpeeds()
                composer.startReplaceGroup(-734367035)
                // The fan section is left out when the device lists no speeds.
                if (!fanSpeeds.isEmpty()) {
                    SectionViews.section("Fan", null,
                        ComposableLambdas.remember(-2109438789, ChoiceRowLambda(fanSpeeds, device, callbacks), composer),
                        composer, 390, 2)
                }
                composer.endGroup(false)
                composer.startReplaceGroup(-734359722)
                // Caller content is composed inside the sections column with its own change bits
                // taken from dirty2.
                if (extraContent != null) {
                    extraContent.invoke(composer, dirty2 and 0xe)
                }
                composer.endGroup(false)
                val upNextModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
                val upNextPolicy = ColumnPolicies.columnPolicy(top, startAligned, composer, 0)
                val upNextKeyHash = composer.compoundKeyHash.hashCode()
                val upNextLocals = composer.currentLocals()
                val upNextMaterialized = ModifierMaterializer.materialize(composer, upNextModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                StateFactory.applyUpdate(setPolicy, composer, upNextPolicy)
                StateFactory.applyUpdate(setLocals, composer, upNextLocals)
                KeyHashUpdates.update(upNextKeyHash, composer, setKeyHash, composer, applyKeyHash)
                StateFactory.applyUpdate(setModifier, composer, upNextMaterialized)
                // The up-next row sits in its own column; a null scheduleLabel shows "No
                // schedule", and taps go to callbacks.onScheduleClick.
                upNextRow(DeviceFields.scheduleIcon(), if (scheduleLabel == null) "No schedule" else scheduleLabel,
                    callbacks.onScheduleClick, composer, 48)
                composer.endGroup(true)
                composer.startReplaceGroup(-734352925)
                val louverFields = device.fields
                // Vertical louvers appear only when slats_vnum is above zero and slats_vertical_1
                // exists; the count is read again for use, with a missing value becoming 0.
                val verticalCount = DeviceFields.number("slats_vnum", louverFields)
                if ((if (verticalCount != null) verticalCount.toInt() else 0) > 0 &&
                    louverFields.containsKey("slats_vertical_1")) {
                    val countValue = DeviceFields.number("slats_vnum", louverFields)
                    val count = if (countValue != null) countValue.toInt() else 0
                    val positionValue = DeviceFields.number("slats_vertical_1", louverFields)
                    // position is null when DeviceFields.number returns null; auto and swing
                    // default to false when their flags are missing.
                    val position: Int? = if (positionValue != null) positionValue.toInt() else null
                    val autoFlag = DeviceFields.flag("slats_autoud", louverFields)
                    val auto = if (autoFlag != null) autoFlag else false
                    val swingFlag = DeviceFields.flag("slats_swingud", louverFields)
                    val swing = if (swingFlag != null) swingFlag else false
                    val enabled = device.isOnline()
                    composer.startReplaceGroup(5004770)
                    val invalid = callbacksMask == 2048
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        // The second argument tells the vertical handler (1) apart from the
                        // horizontal one (0); the lambda is rebuilt only when callbacks change.
                        action = LouverChangeLambda(callbacks, 1)
                        composer.updateRememberedValue(action)
                    }
                    val onChange = action as (Int) -> Unit
                    composer.endGroup(false)
                    louverSection("Vertical louvers", count, position, auto, swing, enabled, onChange, composer, 6)
                }
                composer.endGroup(false)
                composer.startReplaceGroup(-734345683)
                // Same rules as the vertical block, using slats_hnum, slats_horizontal_1,
                // slats_autolr and slats_swinglr.
                val horizontalCount = DeviceFields.number("slats_hnum", louverFields)
                if ((if (horizontalCount != null) horizontalCount.toInt() else 0) > 0 &&
                    louverFields.containsKey("slats_horizontal_1")) {
                    val countValue = DeviceFields.number("slats_hnum", louverFields)
                    val count = if (countValue != null) countValue.toInt() else 0
                    val positionValue = DeviceFields.number("slats_horizontal_1", louverFields)
                    val position: Int? = if (positionValue != null) positionValue.toInt() else null
                    val autoFlag = DeviceFields.flag("slats_autolr", louverFields)
                    val auto = if (autoFlag != null) autoFlag else false
                    val swingFlag = DeviceFields.flag("slats_swinglr", louverFields)
                    val swing = if (swingFlag != null) swingFlag else false
                    val enabled = device.isOnline()
                    composer.startReplaceGroup(5004770)
                    val invalid = callbacksMask == 2048
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = LouverChangeLambda(callbacks, 0)
                        composer.updateRememberedValue(action)
                    }
                    val onChange = action as (Int) -> Unit
                    composer.endGroup(false)
                    louverSection("Horizontal louvers", count, position, auto, swing, enabled, onChange, composer, 6)
                }
                composer.endGroup(false)
                composer.startReplaceGroup(-734337922)
                // Emergency heat needs an explicit true emerheatpresent flag and an emerheatstatus
                // key.
                if (DeviceFields.flag("emerheatpresent", louverFields) == true &&
                    louverFields.containsKey("emerheatstatus")) {
                    SectionViews.section("Emergency heat", null,
                        ComposableLambdas.remember(-1055215262, ScreenContentLambda(5, device, callbacks), composer),
                        composer, 390, 2)
                }
                composer.endGroup(false)
                // Closes the sections column, then the outer column opened at the start.
                composer.endGroup(true)
                composer.endGroup(true)
            }
            // The restart lambda recomposes with every original argument and the caller's changed
            // bits.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = DeviceControlsRestart(device, pendingSetpoint, sending, callbacks, estimate,
                    onStatusClick, scheduleLabel, outsideTemperature, outsideLoading, onSetHome, extraContent, changed)
            }
        }

        /**
         * Draws a full-width row: a 22-unit icon, a fixed "Up next" label, the text taking the
         * remaining width, and a chevron when onClick is set. The row is clickable only when
         * onClick is non-null.
         */
        @JvmStatic
        fun upNextRow(icon: VectorIcon, text: String, onClick: (() -> Unit)?, composer: CompositionWriter, changed: Int) {
            composer.startRestartGroup(-69677082)
            val dirty = changed or (if (composer.changed(icon)) 4 else 2) or (if (composer.changed(text)) 256 else 128) or
                (if (composer.changedInstance(onClick)) 2048 else 1024)
            // Skips when the masked change pairs read unchanged and the composer allows skipping.
            if ((dirty and 0x493) == 1170 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                val modifier = EmptyModifier.INSTANCE
                // Modifier order: full width, clip to 12-unit rounded corners, the optional
                // clickable, then vertical padding of 4 around all of it.
                val rowModifier = LayoutHelpers.verticalPadding(
                    Clip.clip(SizeModifiers.fillMaxWidth(modifier, 1.0f), Corners.rounded(12f))
                        .then(if (onClick != null) FoundationHelpers.clickable(modifier, false, null, onClick, 15) else modifier),
                    4f, 13
                )
                val centeredVertically = Alignments.CENTER_VERTICALLY
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centeredVertically, composer, 48)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                val nodeFactory = NodeOps.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                StateFactory.applyUpdate(NodeOps.SET_MEASURE_POLICY, composer, rowPolicy)
                StateFactory.applyUpdate(NodeOps.SET_LOCALS, composer, locals)
                StateFactory.applyUpdate(NodeOps.SET_KEY_HASH, composer, keyHash)
                StateFactory.applyKeyUpdate(composer, NodeOps.APPLY_KEY_HASH)
                StateFactory.applyUpdate(NodeOps.SET_MODIFIER, composer, materialized)
                IconViews.icon(icon, null, SizeModifiers.size(modifier, 22f), UiKit.contentColor(composer), composer,
                    (dirty and 0xe) or 0x1b0, 0)
                LayoutHelpers.spacer(composer, SizeModifiers.width(modifier, 14f))
                val themeLocal = ThemeLocals.LOCAL_THEME
                val labelStyle = (composer.consume(themeLocal) as ThemeValues).typography.labelStyle
                val mutedColor = (composer.consume(themeLocal) as ThemeValues).colors.secondaryText
                // The label has a fixed 72-unit width and uses the muted color with the label
                // style.
                Texts.text("Up next", SizeModifiers.width(modifier, 72f), mutedColor, 0L, null, 0L, null, 0L, 0, false, 0,
                    0, labelStyle, composer, 54, 0, 131064)
                val bodyStyle = (composer.consume(themeLocal) as ThemeValues).typography.bodyStyle
                if (!(1.0f > 0.0)) {
                    Requirements.fail("invalid weight; must be greater than zero")
                }
                // WeightModifier(1, true) makes the text fill the space left between the label and
                // the chevron.
                Texts.text(text, WeightModifier(1.0f, true), 0L, 0L, null, 0L, null, 0L, 2, false, 2, 0, bodyStyle,
                    composer, (dirty shr 6) and 0xe, 24960, 110588)
                composer.startReplaceGroup(1485295512)
                // The chevron shows only for a clickable row, inside its own replace group.
                if (onClick != null) {
                    IconViews.icon(Basics.chevronIcon(), null, null,
                        (composer.consume(themeLocal) as ThemeValues).colors.secondaryText, composer, 48, 4)
                }
                composer.endGroup(false)
                composer.endGroup(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Restart lambda with the same three arguments and the caller's changed bits.
                scope.updateBlock = RowRestartLambda(changed, 6, icon, text, onClick)
            }
        }

        /**
         * Shows the outside temperature line for a device. With no temperature and no load in
         * progress it instead shows a clickable "Set home for outside temp" prompt that calls
         * onSetHome, returning early after closing its groups. Otherwise it shows "Outside" with
         * the rounded temperature emphasized, plus the unit's own sensor reading when ext_temp is
         * present.
         */
        @JvmStatic
        fun outsideTempRow(
            temperature: Double?,
            loading: Boolean,
            device: DeviceState,
            onSetHome: () -> Unit,
            composer: CompositionWriter,
            changed: Int
        ) {
            composer.startRestartGroup(1130736563)
            if (((changed or (if (composer.changed(temperature)) 4 else 2) or
                    (if (composer.changedBoolean(loading)) 32 else 16) or
                    (if (composer.changedInstance(device)) 256 else 128) or
                    (if (composer.changedInstance(onSetHome)) 2048 else 1024)) and 0x493) == 1170 &&
                composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                val themeLocal = ThemeLocals.LOCAL_THEME
                val mutedColor = (composer.consume(themeLocal) as ThemeValues).colors.secondaryText
                val labelStyle = (composer.consume(themeLocal) as ThemeValues).typography.labelStyle
                composer.startReplaceGroup(11118847)
                val centeredVertically = Alignments.CENTER_VERTICALLY
                val modifier = EmptyModifier.INSTANCE
                // A loading state with no value skips the prompt and takes the normal branch,
                // showing "--°".
                if (temperature == null && !loading) {
                    val rowModifier = LayoutHelpers.symmetricPadding(
                        FoundationHelpers.clickable(Clip.clip(modifier, Corners.rounded(8f)), false, null, onSetHome, 15),
                        0.0f, 2f, 1
                    )
                    val rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centeredVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val nodeFactory = NodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    StateFactory.applyUpdate(NodeOps.SET_MEASURE_POLICY, composer, rowPolicy)
                    StateFactory.applyUpdate(NodeOps.SET_LOCALS, composer, locals)
                    StateFactory.applyUpdate(NodeOps.SET_KEY_HASH, composer, keyHash)
                    StateFactory.applyKeyUpdate(composer, NodeOps.APPLY_KEY_HASH)
                    StateFactory.applyUpdate(NodeOps.SET_MODIFIER, composer, materialized)
                    IconViews.icon(PlaceIcons.homeIcon(), null, SizeModifiers.size(modifier, 16f),
                        UiKit.contentColor(composer), composer, 432, 0)
                    LayoutHelpers.spacer(composer, SizeModifiers.width(modifier, 6f))
                    Texts.text("Set home for outside temp", null, UiKit.contentColor(composer), 0L, null, 0L, null, 0L, 2,
                        false, 1, 0, labelStyle, composer, 6, 24960, 110586)
                    composer.endGroup(true)
                    // The early return must close the replace group and the restart group and
                    // register the restart lambda itself, just as the normal path does at the end.
                    composer.endGroup(false)
                    val earlyScope = composer.endRestartGroup()
                    if (earlyScope != null) {
                        earlyScope.updateBlock = OutsideTempRestart(temperature, loading, device, onSetHome, changed, 0)
                        return
                    }
                    return
                }
                // Closes, on the normal path, the replace group opened before the prompt check.
                composer.endGroup(false)
                val paddedRow = LayoutHelpers.symmetricPadding(modifier, 0.0f, 2f, 1)
                // The semantics block is created once and reused on every recomposition.
                composer.startReplaceGroup(1849434622)
                var semanticsValue = composer.rememberedValue()
                if (semanticsValue === RememberSentinel.EMPTY) {
                    semanticsValue = ScreenSemanticsLambda(5)
                    composer.updateRememberedValue(semanticsValue)
                }
                val semanticsBlock = semanticsValue as (Any?) -> Unit
                composer.endGroup(false)
                val rowModifier = SemanticsModifiers.semantics(paddedRow, true, semanticsBlock)
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.START, centeredVertically, composer, 48)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                val nodeFactory = NodeOps.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                StateFactory.applyUpdate(NodeOps.SET_MEASURE_POLICY, composer, rowPolicy)
                StateFactory.applyUpdate(NodeOps.SET_LOCALS, composer, locals)
                StateFactory.applyUpdate(NodeOps.SET_KEY_HASH, composer, keyHash)
                StateFactory.applyKeyUpdate(composer, NodeOps.APPLY_KEY_HASH)
                StateFactory.applyUpdate(NodeOps.SET_MODIFIER, composer, materialized)
                IconViews.icon(DeviceFields.outsideIcon(), null, SizeModifiers.size(modifier, 16f), mutedColor, composer,
                    432, 0)
                LayoutHelpers.spacer(composer, SizeModifiers.width(modifier, 6f))
                // Math.round rounds half up: 21.5 shows as "22°", -0.5 as "0°"; a null
                // temperature, possible here only while loading, shows "--°".
                val temperatureText = if (temperature == null) "--\u00b0" else Math.round(temperature).toString() + "\u00b0"
                composer.startReplaceGroup(-428899991)
                val builder = AnnotatedTextBuilder()
                val buffer = builder.text
                buffer.append("Outside ")
                // Emphasis span: highlight color with the emphasized font weight.
                val emphasis = SpanSpec((composer.consume(themeLocal) as ThemeValues).colors.highlight, 0L,
                    FontWeights.EMPHASIZED, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530)
                // The style range opens at the current buffer end and is pushed on the style
                // stack, then popped in finally right after the temperature is appended, so the
                // span covers only the temperature and the stack is restored even if append
                // throws.
                val range = StyleRange(emphasis, buffer.length, 0, 12)
                val styleStack = builder.styleStack
                styleStack.add(range)
                builder.spanStyles.add(range)
                val styleIndex = styleStack.size - 1
                val appended = try {
                    buffer.append(temperatureText)
                } finally {
                    builder.pop(styleIndex)
                }
                // When ext_temp is present, " · unit sensor " plus the TempFormat reading and the
                // device's unitSuffix follow the span, unstyled.
                val sensorTemperature = DeviceFields.number("ext_temp", device.fields)
                if (sensorTemperature != null) {
                    appended.append(" \u00b7 unit sensor " + TempFormat.format(sensorTemperature.toDouble()) +
                        device.unitSuffix())
                }
                val annotated = builder.toAnnotated()
                composer.endGroup(false)
                Texts.annotatedText(annotated, null, mutedColor, 0L, 0L, 0L, 2, false, 1, 0, null, null, labelStyle,
                    composer, 0)
                composer.endGroup(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = OutsideTempRestart(temperature, loading, device, onSetHome, changed, 1)
            }
        }

        /**
         * Wraps LouverSectionBody in a titled section; the body receives count, position, auto,
         * swing and enabled for display and onChange for updates.
         */
        @JvmStatic
        fun louverSection(
            title: String,
            count: Int,
            position: Int?,
            auto: Boolean,
            swing: Boolean,
            enabled: Boolean,
            onChange: (Int) -> Unit,
            composer: CompositionWriter,
            changed: Int
        ) {
            composer.startRestartGroup(-472800381)
            if (((changed or (if (composer.changedInt(count)) 32 else 16) or
                    (if (composer.changed(position)) 256 else 128) or
                    (if (composer.changedBoolean(auto)) 2048 else 1024) or
                    (if (composer.changedBoolean(swing)) 16384 else 8192) or
                    (if (composer.changedBoolean(enabled)) 131072 else 65536) or
                    (if (composer.changedInstance(onChange)) 1048576 else 524288)) and 0x92493) == 599186 &&
                composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                SectionViews.section(title, null,
                    ComposableLambdas.remember(-1183912293,
                        LouverSectionBody(auto, swing, count, position, enabled, onChange), composer),
                    composer, 390, 2)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = LouverSectionRestart(title, count, position, auto, swing, enabled, onChange, changed)
            }
        }

        /**
         * Converts each UsageEventRecord into a Bundle holding its type and timestamp, keeping
         * list order. An element of another type throws ClassCastException; an empty list gives an
         * empty result.
         */
        @JvmStatic
        fun toEventBundles(events: ArrayList<*>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            val size = events.size
            var index = 0
            while (index < size) {
                val event = events[index] as UsageEventRecord
                index++
                val bundle = Bundle()
                bundle.putInt("event_type", event.type)
                bundle.putLong("event_timestamp", event.timestamp)
                bundles.add(bundle)
            }
            return bundles
        }

        /**
         * Parses an ISO-8601 duration into the packed duration encoding. Shape: optional sign,
         * 'P', a day component, then after 'T' hour, minute and second components, each a number
         * followed by its unit letter; years, months and weeks are rejected. Example: "PT1H30M"
         * adds one hour then 30 minutes; "-P2D" is two days negated. Malformed shapes throw
         * IllegalArgumentException, unparseable numbers NumberFormatException.
         */
        @JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val first = value[0]
            val signLength = if (first != '+' && first != '-') 0 else 1
            // negative repeats the sign test on the first character; parsing proper starts after
            // the sign.
            val negative = signLength > 0 && value.length > 0 && Basics.charEquals(value[0], '-', false)
            if (length <= signLength) {
                throw IllegalArgumentException("No components")
            }
            if (value[signLength] != 'P') {
                throw IllegalArgumentException()
            }
            // A bare "P" or "-P" has nothing after the designator and is rejected.
            var index = signLength + 1
            if (index == length) {
                throw IllegalArgumentException()
            }
            var previousUnit: DurationScale? = null
            var result = 0L
            var inTimePart = false
            while (index < length) {
                // 'T' may appear once and must be followed by at least one component: "PT" and
                // "P1DTT1H" both throw.
                if (value[index] == 'T') {
                    if (inTimePart || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    inTimePart = true
                    continue
                }
                var end = index
                // The number runs over digits and any of '+', '-' and '.', so signs inside
                // components and decimal fractions reach the parsers below.
                while (end < value.length) {
                    val ch = value[end]
                    if ((ch < '0' || ch > '9') && !"+-.".contains(ch)) {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                if (component.length == 0) {
                    throw IllegalArgumentException()
                }
                // The unit letter must follow the number directly; "PT5" throws "Missing unit for
                // value 5".
                val unitIndex = component.length + index
                if (unitIndex < 0 || unitIndex >= value.length) {
                    throw IllegalArgumentException("Missing unit for value " + component)
                }
                val unitChar = value[unitIndex]
                index = unitIndex + 1
                val unit: DurationScale
                // Before 'T' only D is allowed; after it only H, M and S, so 'M' means minutes
                // only in the time part.
                if (!inTimePart) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: " + unitChar)
                    }
                    unit = DurationScale.DAYS
                } else if (unitChar != 'H') {
                    if (unitChar != 'M') {
                        if (unitChar != 'S') {
                            throw IllegalArgumentException("Invalid duration ISO time unit: " + unitChar)
                        }
                        unit = DurationScale.SECONDS
                    } else {
                        unit = DurationScale.MINUTES
                    }
                } else {
                    unit = DurationScale.HOURS
                }
                // Each unit must compare strictly lower than the one before it, so a repeated unit
                // such as "PT1M2M" throws.
                if (previousUnit != null && previousUnit.compareTo(unit) <= 0) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                // Only seconds take a fraction, and only with digits before the dot. Example:
                // "PT1.5S" adds one second from "1" and 500000000 ns from ".5". "PT.5S" and
                // "P1.5D" instead reach parseOverLongIsoComponent and fail in toLong.
                if (unit == DurationScale.SECONDS && dotIndex > 0) {
                    val whole = component.substring(0, dotIndex)
                    val withWhole = DurationValues.plus(result, durationOfLong(parseOverLongIsoComponent(whole), unit))
                    val fraction = component.substring(dotIndex)
                    val fractionValue = java.lang.Double.parseDouble(fraction)
                    val nanos = UnitMath.convertFraction(fractionValue, unit, DurationScale.NANOSECONDS)
                    if (java.lang.Double.isNaN(nanos)) {
                        throw IllegalArgumentException("Duration value cannot be NaN.")
                    }
                    val roundedNanos = Numbers.roundToLong(nanos)
                    // Rounded nanoseconds within the nanosecond range are stored directly; larger
                    // results are recomputed in milliseconds and stored through
                    // durationOfMillisNormalized.
                    result = DurationValues.plus(withWhole,
                        if (-4611686018426999999L <= roundedNanos && roundedNanos < 4611686018427000000L) {
                            durationOfNanos(roundedNanos)
                        } else {
                            durationOfMillisNormalized(Numbers.roundToLong(
                                UnitMath.convertFraction(fractionValue, unit, DurationScale.MILLISECONDS)))
                        })
                } else {
                    // Whole components with more than 16 significant digits saturate in
                    // parseOverLongIsoComponent before unit conversion.
                    result = DurationValues.plus(result, durationOfLong(parseOverLongIsoComponent(component), unit))
                }
                previousUnit = unit
            }
            // The leading sign applies to the sum of all components.
            if (negative) {
                return DurationValues.negate(result)
            }
            return result
        }

        /**
         * Translates a widget modifier chain into RemoteViews calls on the view described by
         * viewInfo. foldIn lets ModifierCollector record modifiers by kind into the refs; the
         * method then applies size, click action, corner radius, padding, content description and
         * finally visibility, which defaults to Visible.
         */
        @JvmStatic
        fun applyModifiers(translation: WidgetContext, views: RemoteViews, modifier: WidgetModifier, viewInfo: InsertedView) {
            val context = translation.context
            val widthRef = Ref.ObjectRef<Any?>()
            val heightRef = Ref.ObjectRef<Any?>()
            val paddingRef = Ref.ObjectRef<Any?>()
            val cornerRadiusRef = Ref.ObjectRef<Any?>()
            val visibilityRef = Ref.ObjectRef<Any?>()
            visibilityRef.element = Visibility.Visible
            val actionRef = Ref.ObjectRef<Any?>()
            val entryRef = Ref.ObjectRef<Any?>()
            val unsupportedRef = Ref.ObjectRef<Any?>()
            val semanticsRef = Ref.ObjectRef<Any?>()
            modifier.foldIn(Unit, ModifierCollector(actionRef, widthRef, heightRef, context, views, viewInfo, paddingRef,
                visibilityRef, cornerRadiusRef, translation, unsupportedRef, entryRef, semanticsRef))
            val width = widthRef.element as WidthModifier?
            val height = heightRef.element as HeightModifier?
            val complexViewId = viewInfo.complexViewId
            var visibilityValue = 0
            val mainViewId = viewInfo.mainViewId
            // complexViewId -1 marks a simple view, sized directly through applySimpleWidth and
            // applySimpleHeight.
            if (complexViewId == -1) {
                if (width != null) {
                    applySimpleWidth(views, width, mainViewId)
                }
                if (height != null) {
                    applySimpleHeight(views, height, mainViewId)
                }
            } else {
                // Complex views are expected only below API 31 and throw on newer releases.
                if (Build.VERSION.SDK_INT >= 31) {
                    throw IllegalStateException("There is currently no valid use case where a complex view is used on Android S")
                }
                val widthDimension: Dimension? = if (width != null) width.dimension else null
                val heightDimension: Dimension? = if (height != null) height.dimension else null
                // A sizing stub is inflated only when at least one side is a fixed dp size; its
                // layout is chosen by which sides are fill or expand, so a dp width with fill
                // height uses size_wrap_match and then gets its width set.
                if (isFixedDimension(widthDimension) || isFixedDimension(heightDimension)) {
                    val matchWidth = widthDimension is FillDimension || widthDimension is ExpandDimension
                    val matchHeight = heightDimension is FillDimension || heightDimension is ExpandDimension
                    val sizeViewId = CommonOps.inflateViewStub(views, translation, R.id.sizeViewStub,
                        if (matchWidth && matchHeight) R.layout.size_match_match
                        else if (matchWidth) R.layout.size_match_wrap
                        else if (matchHeight) R.layout.size_wrap_match else R.layout.size_wrap_wrap, null)
                    val wrap = WrapDimension.INSTANCE
                    val fill = FillDimension.INSTANCE
                    val expand = ExpandDimension.INSTANCE
                    // Dp values become pixels through TypedValue unit 1 (COMPLEX_UNIT_DIP) against
                    // the current display metrics, truncated toward zero by toInt.
                    if (widthDimension is DpDimension) {
                        views.setInt(sizeViewId, "setWidth",
                            TypedValue.applyDimension(1, widthDimension.dp, context.resources.displayMetrics).toInt())
                    } else if (!(widthDimension == expand || widthDimension == fill || widthDimension == wrap ||
                            widthDimension == null)) {
                        throw NoWhenBranchMatchedException()
                    }
                    if (heightDimension is DpDimension) {
                        views.setInt(sizeViewId, "setHeight",
                            TypedValue.applyDimension(1, heightDimension.dp, context.resources.displayMetrics).toInt())
                    } else if (!(heightDimension == expand || heightDimension == fill || heightDimension == wrap ||
                            heightDimension == null)) {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            // Click actions target actionTargetId when it is set, else the main view.
            val actionModifier = actionRef.element as ActionModifier?
            if (actionModifier != null) {
                val action = actionModifier.action
                val targetId = translation.actionTargetId
                val viewId = if (targetId != null) targetId else mainViewId
                try {
                    // Inside a lazy collection the click becomes a fill-in intent, elsewhere a
                    // pending intent. Any exception while building it is logged, and the view gets
                    // no click handler from this call.
                    if (translation.isLazyCollectionDescendant) {
                        views.setOnClickFillInIntent(viewId,
                            ActionIntents.fillInIntent(action, translation, viewId, IntentParams.FILL_IN))
                    } else {
                        views.setOnClickPendingIntent(viewId,
                            ActionIntents.pendingIntent(action, translation, viewId, IntentParams.PENDING))
                    }
                } catch (e: Throwable) {
                    Log.e("GlanceAppWidget", "Unrecognized Action: " + action, e)
                }
            }
            val cornerRadius = cornerRadiusRef.element as Dimension?
            if (cornerRadius != null) {
                // Corner radius takes effect only on API 31 and later; older releases just log a
                // warning.
                if (Build.VERSION.SDK_INT >= 31) {
                    ViewApi31.INSTANCE.applyCornerRadius(views, mainViewId, cornerRadius)
                } else {
                    Log.w("GlanceAppWidget", "Cannot set the rounded corner of views before Api 31.")
                }
            }
            val padding = paddingRef.element as PaddingModifier?
            if (padding != null) {
                val resources = context.resources
                val leftDimension = padding.left
                val leftDp = leftDimension.dp
                // Each side's dp is its resource dimensions resolved against resources plus its
                // literal dp value.
                val left = Numbers.resolveResources(leftDimension.resourceIds, resources) + leftDp
                val startDimension = padding.start
                val startDp = startDimension.dp
                val start = Numbers.resolveResources(startDimension.resourceIds, resources) + startDp
                val topDimension = padding.top
                val topDp = topDimension.dp
                val top = Numbers.resolveResources(topDimension.resourceIds, resources) + topDp
                val rightDimension = padding.right
                val rightDp = rightDimension.dp
                val right = Numbers.resolveResources(rightDimension.resourceIds, resources) + rightDp
                val endDimension = padding.end
                val endDp = endDimension.dp
                val end = Numbers.resolveResources(endDimension.resourceIds, resources) + endDp
                val bottomDimension = padding.bottom
                val bottomDp = bottomDimension.dp
                val bottom = Numbers.resolveResources(bottomDimension.resourceIds, resources) + bottomDp
                val rtl = translation.isRtl
                // Start and end paddings map onto left and right depending on layout direction.
                val absoluteLeft = left + (if (rtl) end else start)
                val absoluteRight = right + (if (!rtl) end else start)
                val displayMetrics = context.resources.displayMetrics
                // Example in RTL: left 2, right 0, start 4, end 8 give an absolute left of 10 dp
                // and right of 4 dp, each then converted to pixels.
                val leftPx = TypedValue.applyDimension(1, absoluteLeft, displayMetrics).toInt()
                val topPx = TypedValue.applyDimension(1, top, displayMetrics).toInt()
                val rightPx = TypedValue.applyDimension(1, absoluteRight, displayMetrics).toInt()
                val bottomPx = TypedValue.applyDimension(1, bottom, displayMetrics).toInt()
                views.setViewPadding(viewInfo.mainViewId, leftPx, topPx, rightPx, bottomPx)
            }
            // A non-null unsupportedRef aborts with ClassCastException here, after size, action,
            // corners and padding were applied but before content description and visibility.
            if (unsupportedRef.element != null) {
                throw ClassCastException()
            }
            entryRef.element as ModifierEntry?
            val semantics = semanticsRef.element as SemanticsModifier?
            if (semantics != null) {
                val configuration = semantics.configuration
                val key = SemanticsKeys.CONTENT_DESCRIPTION
                // All content descriptions stored under the key are joined with ", " into one
                // description.
                val descriptions = configuration.values.get(key) as List<*>?
                if (descriptions != null) {
                    views.setContentDescription(mainViewId, descriptions.joinToString())
                }
            }
            // Ordinal 0 keeps 0; 1 maps to 4 and 2 to 8, the View values for VISIBLE, INVISIBLE
            // and GONE; any other ordinal throws.
            val ordinal = (visibilityRef.element as Visibility).ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    visibilityValue = 8
                } else {
                    visibilityValue = 4
                }
            }
            views.setViewVisibility(mainViewId, visibilityValue)
        }

        /**
         * Applies a height to a simple view. Below API 31 only wrap, fill and expand are allowed
         * and nothing is set, anything else throws. On API 31 and 32 wrap and expand are left
         * unset while other values go through ViewApi31; from API 33 every value is set.
         */
        @JvmStatic
        fun applySimpleHeight(views: RemoteViews, modifier: HeightModifier, viewId: Int) {
            val height = modifier.dimension
            val sdk = Build.VERSION.SDK_INT
            val expand = ExpandDimension.INSTANCE
            val wrap = WrapDimension.INSTANCE
            if (sdk < 31) {
                val allowed = listOf(wrap, FillDimension.INSTANCE, expand)
                if (!allowed.contains(height)) {
                    throw IllegalArgumentException("Using a height of " + height +
                        " requires a complex layout before API 31")
                }
            } else if (sdk >= 33 || !listOf(wrap, expand).contains(height)) {
                ViewApi31.INSTANCE.setHeight(views, viewId, height)
                return
            }
        }

        /**
         * Same rules as applySimpleHeight, applied to the width.
         */
        @JvmStatic
        fun applySimpleWidth(views: RemoteViews, modifier: WidthModifier, viewId: Int) {
            val width = modifier.dimension
            val sdk = Build.VERSION.SDK_INT
            val expand = ExpandDimension.INSTANCE
            val wrap = WrapDimension.INSTANCE
            if (sdk < 31) {
                val allowed = listOf(wrap, FillDimension.INSTANCE, expand)
                if (!allowed.contains(width)) {
                    throw IllegalArgumentException("Using a width of " + width + " requires a complex layout before API 31")
                }
            } else if (sdk >= 33 || !listOf(wrap, expand).contains(width)) {
                ViewApi31.INSTANCE.setWidth(views, viewId, width)
                return
            }
        }

        /**
         * Joins the chunks into one array of totalLength bytes, taking chunks from the head of the
         * deque in order. An empty deque gives an empty array; a first chunk of exactly
         * totalLength is returned without copying. Example: total 300 with chunks of 128 and 512
         * copies the first 128, then 172 bytes of the second at offset 128.
         */
        @JvmStatic
        fun combineBuffers(buffers: ArrayDeque<ByteArray>, totalLength: Int): ByteArray {
            if (buffers.isEmpty()) {
                return ByteArray(0)
            }
            val first = buffers.remove()
            if (first.size == totalLength) {
                return first
            }
            var remaining = totalLength - first.size
            // copyOf pads or truncates the first chunk to totalLength; when the first chunk is
            // longer than the total, remaining is negative and the loop is skipped, as with total
            // 50 from a 128-byte chunk.
            val result = Arrays.copyOf(first, totalLength)
            while (remaining > 0) {
                val next = buffers.remove()
                val count = Math.min(remaining, next.size)
                System.arraycopy(next, 0, result, totalLength - remaining, count)
                remaining -= count
            }
            return result
        }

        /**
         * Millisecond form of the packed duration: value shifted left once with the low bit set.
         * Example: 5 ms becomes 11.
         */
        @JvmStatic
        fun durationOfMillis(millis: Long): Long {
            return (millis shl 1) + 1L
        }

        /**
         * Prefers the nanosecond form when millis converted to nanoseconds stays in range;
         * otherwise clamps and uses the millisecond form. Example: 1500 ms becomes 1500000000 ns,
         * encoded 3000000000.
         */
        @JvmStatic
        fun durationOfMillisNormalized(millis: Long): Long {
            if (-4611686018426L <= millis && millis < 4611686018427L) {
                return durationOfNanos(millis * 1000000)
            }
            return durationOfMillis(UiKit.clamp(millis, -4611686018427387903L, 4611686018427387903L))
        }

        /**
         * Nanosecond form: value shifted left once with the low bit clear, so the low bit alone
         * tells the two forms apart. Example: 3 ns becomes 6.
         */
        @JvmStatic
        fun durationOfNanos(nanos: Long): Long {
            return nanos shl 1
        }

        /**
         * Always throws: formats the message with String.format and prefixes "INTERNAL ASSERTION
         * FAILED: "; a format that does not match args throws from String.format instead.
         */
        @JvmStatic
        fun fail(format: String, vararg args: Any?) {
            throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, *args))
        }

        /**
         * Finds a chain of migrations from start to end by a greedy walk: upgrading, each step
         * takes the highest target in (current, end] reachable from current; downgrading, the
         * lowest target in [end, current). Returns an empty list when start equals end and null
         * when a step has no map or no fitting target. Example: migrations 1→2, 1→3, 3→4 with
         * start 1, end 4 give [1→3, 3→4].
         */
        @JvmStatic
        fun MigrationContainer.findMigrationPath(start: Int, end: Int): List<Any>? {
            if (start == end) {
                return emptyList()
            }
            val upgrade = end > start
            val result = ArrayList<Any>()
            var current = start
            while (if (upgrade) current < end else current > end) {
                val allMigrations = migrations
                val candidates: Pair<Map<*, *>, Iterable<*>>?
                if (upgrade) {
                    // Descending keys let an upgrade try the furthest jump first; ascending keys
                    // do the same for a downgrade.
                    val targets = allMigrations.get(current) as TreeMap<*, *>?
                    candidates = if (targets != null) Pair(targets, targets.descendingKeySet()) else null
                } else {
                    val targets = allMigrations.get(current) as TreeMap<*, *>?
                    candidates = if (targets != null) Pair(targets, targets.keys) else null
                }
                if (candidates == null) {
                    return null
                }
                val targetMap = candidates.first
                val iterator = candidates.second.iterator()
                var found: Boolean
                while (true) {
                    if (!iterator.hasNext()) {
                        found = false
                        break
                    }
                    val target = (iterator.next() as Number).toInt()
                    // Skips targets outside the step window; a target equal to current is skipped
                    // in both directions, so a self-loop cannot stall the walk.
                    if (if (upgrade) current + 1 > target || target > end else end > target || target >= current) {
                        continue
                    }
                    val migration = targetMap.get(target)
                    // A target key mapped to null fails here with NullPointerException.
                    result.add(migration!!)
                    found = true
                    current = target
                    break
                }
                if (!found) {
                    return null
                }
            }
            return result
        }

        /**
         * Walks from this view up through its parents and returns the first SavedStateOwner found
         * in the view_tree_saved_state_registry_owner tag, or null once the parent is not a View.
         */
        @JvmStatic
        fun View.findSavedStateOwner(): SavedStateOwner? {
            var view: View? = this
            while (view != null) {
                val tag = view.getTag(R.id.view_tree_saved_state_registry_owner)
                val owner = if (tag is SavedStateOwner) tag else null
                if (owner != null) {
                    return owner
                }
                val parent = UiKit.parentOf(view)
                if (parent is View) {
                    view = parent
                    continue
                }
                view = null
            }
            return null
        }

        /**
         * Builds the rounded cloud-off icon on the first call and caches it, so later calls return
         * the same instance: one path of three closed subpaths, filled black, on a 24-by-24
         * viewport.
         */
        @JvmStatic
        fun cloudOffIcon(): VectorIcon {
            val cached = cloudOffCache
            if (cached != null) {
                return cached
            }
            val builder = VectorIconBuilder("Rounded.CloudOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidFill(ColorConstants.BLACK)
            val path = PathStarts.startAt(24.0f, 15.0f)
            path.curveToRelative(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f)
            path.curveTo(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f)
            path.curveToRelative(-1.33f, 0.0f, -2.57f, 0.36f, -3.65f, 0.97f)
            path.lineToRelative(1.49f, 1.49f)
            path.curveTo(10.51f, 6.17f, 11.23f, 6.0f, 12.0f, 6.0f)
            path.curveToRelative(3.04f, 0.0f, 5.5f, 2.46f, 5.5f, 5.5f)
            path.verticalLineToRelative(0.5f)
            path.horizontalLineTo(19.0f)
            path.curveToRelative(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f)
            path.curveToRelative(0.0f, 0.99f, -0.48f, 1.85f, -1.21f, 2.4f)
            path.lineToRelative(1.41f, 1.41f)
            path.curveToRelative(1.09f, -0.92f, 1.8f, -2.27f, 1.8f, -3.81f)
            path.close()
            path.moveTo(3.71f, 4.56f)
            path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
            path.lineToRelative(2.06f, 2.06f)
            path.horizontalLineToRelative(-0.42f)
            path.curveToRelative(-3.28f, 0.35f, -5.76f, 3.34f, -5.29f, 6.79f)
            path.curveTo(0.46f, 17.84f, 3.19f, 20.0f, 6.22f, 20.0f)
            path.horizontalLineToRelative(11.51f)
            path.lineToRelative(1.29f, 1.29f)
            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
            path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
            path.lineTo(5.12f, 4.56f)
            path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
            path.close()
            path.moveTo(6.0f, 18.0f)
            path.curveToRelative(-2.21f, 0.0f, -4.0f, -1.79f, -4.0f, -4.0f)
            path.reflectiveCurveToRelative(1.79f, -4.0f, 4.0f, -4.0f)
            path.horizontalLineToRelative(1.73f)
            path.lineToRelative(8.0f, 8.0f)
            path.horizontalLineTo(6.0f)
            path.close()
            // All nodes go into one addPath call with the same solid fill.
            VectorIconBuilder.addPath(builder, path.nodes, fill, 14336)
            val icon = builder.build()
            cloudOffCache = icon
            return icon
        }

        /**
         * Builds the rounded fire icon once and caches it. Two paths share a black fill: a small
         * inner shape written as an explicit node list, then the outer shape traced with
         * PathSketch, added in that order.
         */
        @JvmStatic
        fun fireIcon(): VectorIcon {
            val cached = fireCache
            if (cached != null) {
                return cached
            }
            val builder = VectorIconBuilder("Rounded.LocalFireDepartment", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val black = ColorConstants.BLACK
            val fill = SolidFill(black)
            val nodes = ArrayList<Any>(32)
            nodes.add(MoveToNode(12.0f, 12.9f))
            nodes.add(RelativeLineNode(-2.03f, 2.0f))
            nodes.add(RelativeCurveNode(-0.46f, 0.46f, -0.82f, 1.03f, -0.93f, 1.67f))
            nodes.add(CurveNode(8.74f, 18.41f, 10.18f, 20.0f, 12.0f, 20.0f))
            nodes.add(RelativeSmoothCurveNode(3.26f, -1.59f, 2.96f, -3.42f))
            nodes.add(RelativeCurveNode(-0.11f, -0.64f, -0.46f, -1.22f, -0.93f, -1.67f))
            nodes.add(LineNode(12.0f, 12.9f))
            nodes.add(PathNodes.CLOSE)
            VectorIconBuilder.addPath(builder, nodes, fill, 14336)
            val flameFill = SolidFill(black)
            val path = PathSketch(0)
            path.moveTo(15.56f, 6.55f)
            path.lineTo(15.56f, 6.55f)
            path.curveTo(14.38f, 8.02f, 12.0f, 7.19f, 12.0f, 5.3f)
            path.verticalLineTo(3.77f)
            path.curveToRelative(0.0f, -0.8f, -0.89f, -1.28f, -1.55f, -0.84f)
            path.curveTo(8.12f, 4.49f, 4.0f, 7.97f, 4.0f, 13.0f)
            path.curveToRelative(0.0f, 2.92f, 1.56f, 5.47f, 3.89f, 6.86f)
            path.curveToRelative(-0.71f, -1.02f, -1.06f, -2.31f, -0.81f, -3.68f)
            path.curveToRelative(0.19f, -1.04f, 0.75f, -1.98f, 1.51f, -2.72f)
            path.lineToRelative(2.71f, -2.67f)
            path.curveToRelative(0.39f, -0.38f, 1.01f, -0.38f, 1.4f, 0.0f)
            path.lineToRelative(2.73f, 2.69f)
            path.curveToRelative(0.74f, 0.73f, 1.3f, 1.65f, 1.48f, 2.68f)
            path.curveToRelative(0.25f, 1.36f, -0.07f, 2.64f, -0.77f, 3.66f)
            path.curveToRelative(1.89f, -1.15f, 3.29f, -3.06f, 3.71f, -5.3f)
            path.curveToRelative(0.61f, -3.27f, -0.81f, -6.37f, -3.22f, -8.1f)
            path.curveTo(16.3f, 6.17f, 15.83f, 6.22f, 15.56f, 6.55f)
            path.close()
            VectorIconBuilder.addPath(builder, path.nodes, flameFill, 14336)
            val icon = builder.build()
            fireCache = icon
            return icon
        }

        /**
         * Builds the rounded settings icon once and caches it: one path with two closed subpaths,
         * an outer outline and an inner rounded shape.
         */
        @JvmStatic
        fun settingsIcon(): VectorIcon {
            val cached = settingsCache
            if (cached != null) {
                return cached
            }
            val builder = VectorIconBuilder("Rounded.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidFill(ColorConstants.BLACK)
            val path = PathStarts.startAt(19.5f, 12.0f)
            path.curveToRelative(0.0f, -0.23f, -0.01f, -0.45f, -0.03f, -0.68f)
            path.lineToRelative(1.86f, -1.41f)
            path.curveToRelative(0.4f, -0.3f, 0.51f, -0.86f, 0.26f, -1.3f)
            path.lineToRelative(-1.87f, -3.23f)
            path.curveToRelative(-0.25f, -0.44f, -0.79f, -0.62f, -1.25f, -0.42f)
            path.lineToRelative(-2.15f, 0.91f)
            path.curveToRelative(-0.37f, -0.26f, -0.76f, -0.49f, -1.17f, -0.68f)
            path.lineToRelative(-0.29f, -2.31f)
            path.curveTo(14.8f, 2.38f, 14.37f, 2.0f, 13.87f, 2.0f)
            path.horizontalLineToRelative(-3.73f)
            path.curveTo(9.63f, 2.0f, 9.2f, 2.38f, 9.14f, 2.88f)
            path.lineTo(8.85f, 5.19f)
            path.curveToRelative(-0.41f, 0.19f, -0.8f, 0.42f, -1.17f, 0.68f)
            path.lineTo(5.53f, 4.96f)
            path.curveToRelative(-0.46f, -0.2f, -1.0f, -0.02f, -1.25f, 0.42f)
            path.lineTo(2.41f, 8.62f)
            path.curveToRelative(-0.25f, 0.44f, -0.14f, 0.99f, 0.26f, 1.3f)
            path.lineToRelative(1.86f, 1.41f)
            path.curveTo(4.51f, 11.55f, 4.5f, 11.77f, 4.5f, 12.0f)
            path.reflectiveCurveToRelative(0.01f, 0.45f, 0.03f, 0.68f)
            path.lineToRelative(-1.86f, 1.41f)
            path.curveToRelative(-0.4f, 0.3f, -0.51f, 0.86f, -0.26f, 1.3f)
            path.lineToRelative(1.87f, 3.23f)
            path.curveToRelative(0.25f, 0.44f, 0.79f, 0.62f, 1.25f, 0.42f)
            path.lineToRelative(2.15f, -0.91f)
            path.curveToRelative(0.37f, 0.26f, 0.76f, 0.49f, 1.17f, 0.68f)
            path.lineToRelative(0.29f, 2.31f)
            path.curveTo(9.2f, 21.62f, 9.63f, 22.0f, 10.13f, 22.0f)
            path.horizontalLineToRelative(3.73f)
            path.curveToRelative(0.5f, 0.0f, 0.93f, -0.38f, 0.99f, -0.88f)
            path.lineToRelative(0.29f, -2.31f)
            path.curveToRelative(0.41f, -0.19f, 0.8f, -0.42f, 1.17f, -0.68f)
            path.lineToRelative(2.15f, 0.91f)
            path.curveToRelative(0.46f, 0.2f, 1.0f, 0.02f, 1.25f, -0.42f)
            path.lineToRelative(1.87f, -3.23f)
            path.curveToRelative(0.25f, -0.44f, 0.14f, -0.99f, -0.26f, -1.3f)
            path.lineToRelative(-1.86f, -1.41f)
            path.curveTo(19.49f, 12.45f, 19.5f, 12.23f, 19.5f, 12.0f)
            path.close()
            path.moveTo(12.04f, 15.5f)
            path.curveToRelative(-1.93f, 0.0f, -3.5f, -1.57f, -3.5f, -3.5f)
            path.reflectiveCurveToRelative(1.57f, -3.5f, 3.5f, -3.5f)
            path.reflectiveCurveToRelative(3.5f, 1.57f, 3.5f, 3.5f)
            path.reflectiveCurveTo(13.97f, 15.5f, 12.04f, 15.5f)
            path.close()
            VectorIconBuilder.addPath(builder, path.nodes, fill, 14336)
            val icon = builder.build()
            settingsCache = icon
            return icon
        }

        /**
         * Example: in "ab", offset 0 has offset 1 on its line and takes the run direction; offset
         * 2, the end, checks offset 1 instead and does the same.
         */
        @JvmStatic
        fun resolveTextDirection(layout: LayoutResult, offset: Int): TextDirection {
            val input = layout.input
            if (input.text.text.length != 0) {
                val paragraphs = layout.multiParagraph
                val line = paragraphs.lineForOffset(offset)
                // An offset with a neighbour on its line takes the bidi run's direction.
                if (offset != 0 && line == paragraphs.lineForOffset(offset - 1) ||
                    offset != input.text.text.length && line == paragraphs.lineForOffset(offset + 1)) {
                    return layout.bidiRunDirection(offset)
                }
            }
            // Reached for empty text, and for an offset alone on its line: the paragraph decides.
            return layout.paragraphDirection(offset)
        }

        /**
         * Throws through fail with the formatted message when condition is false; returns normally
         * otherwise.
         */
        @JvmStatic
        fun hardAssert(condition: Boolean, format: String, vararg args: Any?) {
            if (!condition) {
                fail(format, *args)
                throw NullPointerException()
            }
        }

        /**
         * Same as hardAssert, with the condition being value != null.
         */
        @JvmStatic
        fun hardAssertNonNull(value: Any?, format: String, vararg args: Any?) {
            if (value == null) {
                fail(format, *args)
                throw NullPointerException()
            }
        }
    }
}
