// Library part of DeferredProvider (kind 1 and kinds 5 and up: lifecycle, saveable, snapshot-observer,
// serialization-descriptor, shader, Room and lazy-list internals), moved out of DeferredProvider.kt;
// left out of the build (category M).
package app.model

import activity.HostActivity
import androidx.core.os.bundleOf
import builders.DescriptorBuilders
import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.ObjectKind
import effects.EffectConfig
import effects.EffectLocals
import effects.EffectNode
import effects.EffectRenderer
import geometry.PackedSize
import internals.Descriptors
import internals.ElementLayout
import internals.EnumCoder
import internals.EnumLayout
import internals.ObjectCoder
import items.StaticItemSource
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import lists.ListState
import misc.ContextOps
import nodes.NodeLocals
import platform.HostHandle
import runtime.ValueCell
import saveable.RegistryHolder
import saveable.ValueHolder
import shapes.ShaderHolder
import snapshots.ScopeMap
import snapshots.StateObserver
import support.DescriptorSetup

/**
 * Runs one deferred action, chosen by kind, on an argument that each branch casts to the type it
 * needs, so a kind paired with an argument of another type fails with a ClassCastException. Some
 * kinds build or read a value and return it. Others perform a side effect and return Unit:
 * flushing pending snapshot notifications, attaching a renderer to an effect node, or running a
 * Runnable. Any kind without its own branch, including 2 to 4, takes the last branch and reads
 * element 2 of a list argument as an Int.
 */
class DeferredProviderLibrary(val argument: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> androidx.lifecycle.P_2.f(argument as HostActivity)
            5 -> (argument as StaticItemSource).value
            6 -> {
                val descriptor = argument as DescriptorImpl
                Descriptors.compute(descriptor, descriptor.parameters)
            }
            // Builds an enum layout sized to the number of values, with one element per value
            // added in declaration order under its name and the flag false.
            7 -> {
                val coder = argument as EnumCoder
                val values = coder.values
                val size = values.size
                val layout: ElementLayout = EnumLayout(size)
                for (entry in values) {
                    layout.addElement(entry.name, false)
                }
                layout
            }
            8 -> {
                val objectKind = ObjectKind.INSTANCE
                val parameters = emptyArray<Descriptor>()
                val coder = argument as ObjectCoder
                DescriptorBuilders.build("kotlin.Unit", objectKind, parameters, DescriptorSetup(coder, 4))
            }
            9 -> {
                val holder = argument as ShaderHolder
                // 9205357640488583168 is the packed value of a size that is not set yet.
                if ((holder.sizeState.value as PackedSize).packed != 9205357640488583168L) {
                    val sizeState = holder.sizeState
                    // A size that is set can still be empty, and no shader is created for an empty
                    // size, so both checks must pass before the source is asked for one.
                    if (!PackedSize.isEmpty((sizeState.value as PackedSize).packed)) {
                        val packed = (sizeState.value as PackedSize).packed
                        return holder.source.create(packed)
                    }
                }
                null
            }
            10 -> ContextOps.resolve((argument as CoroutineScope).coroutineContext)
            11 -> {
                val holder = argument as ValueHolder
                val saver = holder.saver
                val value = holder.value
                // Throwing here keeps a null value from ever reaching the saver.
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                saver.save(holder, value)
            }
            12 -> {
                val handle = (argument as RegistryHolder).handle
                if (handle != null) {
                    val bundle = bundleOf()
                    handle.saveTo(bundle)
                    // An empty bundle gives null, so when nothing was registered the caller gets
                    // no saved state rather than an empty one.
                    if (!bundle.isEmpty) {
                        return bundle
                    }
                }
                null
            }
            13 -> {
                val observer = argument as StateObserver
                // Passes repeat for as long as drainChanges reports more changes. The
                // sendingNotifications flag is checked under the same reentrant lock, so a call
                // that re-enters from inside an onChanged callback skips its own pass instead of
                // iterating maps that are being cleared.
                do {
                    synchronized(observer.lock) {
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val scopeMaps = observer.scopeMaps
                                val content = scopeMaps.content
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // With metadata of size 3, lastGroup is 1, so groups 0 and 1
                                    // are scanned. A metadata array shorter than 2 words means
                                    // there is nothing to scan.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // Each metadata byte marks one slot; a byte below 0x80 is a filled slot.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Before the last group, group minus lastGroup is
                                                // negative, its inverse is non-negative and the
                                                // shift gives 0, so count is 8. At the last group,
                                                // the inverse of 0 is -1, the shift gives 1, and
                                                // count is 7.
                                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    if ((word and 0xffL) < 128L) {
                                                        val element = elements[(group shl 3) + slot]
                                                        scopeMap.onChanged.invoke(element)
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only the last group scans fewer than 8 slots, so
                                                // this ends the scan once that group is done.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Each scope map's invalidated set is emptied after all of its
                                    // elements have been reported, so the next pass does not
                                    // report them again.
                                    invalidated.clear()
                                }
                            } finally {
                                // Clearing the flag in finally lets later passes run even when a
                                // callback throws.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }
            14 -> {
                val key = EffectLocals.CONFIG
                val node = argument as EffectNode
                // The config is stored on the node even when it is null. The renderer is then
                // rebuilt from the config's context, metrics, color and insets, or cleared, so the
                // node's renderer always matches its current config.
                val config = NodeLocals.read(node, key) as EffectConfig?
                node.config = config
                val renderer: EffectRenderer?
                if (config != null) {
                    val context = config.context
                    val insets = config.insets
                    val metrics = config.metrics
                    val color = config.color
                    renderer = EffectRenderer(context, metrics, color, insets)
                } else {
                    renderer = null
                }
                node.renderer = renderer
                Unit
            }
            15 -> {
                (argument as Runnable).run()
                Unit
            }
            16 -> (argument as Callable<*>).call()
            17 -> (argument as ValueCell).current()
            // Opens the handle at ":memory:", which by the SQLite convention is an in-memory
            // database with no backing file.
            18 -> (argument as HostHandle).open(":memory:")
            19 -> (argument as Array<*>).iterator()
            // Returns only the count from a fresh snapshot of the list state.
            20 -> (argument as ListState).snapshot().count
            else -> (argument as List<*>)[2] as Int
        }
    }
}
