/*
 * Serves as a two-argument composable body chosen by mode: mode 0 emits a text field's layout node
 * and then its selection and cursor handles, mode 1 forwards to ClickableItems.item, and any other
 * mode forwards to TwoActionRows.row. The constructors fill the untyped slots first through sixth
 * plus enabled and changed, and invoke casts them back according to mode, always taking its first
 * argument as the UiComposer.
 */
package app.climate.ui

import components.ClickableItems
import components.FieldColors
import components.TwoActionRows
import composables.ContentLambda
import editing.FieldValue
import editing.OffsetMap
import interaction.InteractionTracker
import modifiers.ModifierSupport
import modifiers.UiModifier
import nodes.NodeSetters
import runtime.ComposeUtil
import runtime.UiComposer
import selection.SelectionController
import units.ScreenDensity

/** One composable lambda class shared by several call sites; [mode] selects the body that runs. */
class ComposableWrapper : (Any?, Any?) -> Unit {
    val mode: Int
    val first: Any?
    val second: Any?
    val enabled: Boolean
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val changed: Int

    /**
     * Used for mode 0 only: the slots hold selection, field state, callback, value, offset map and
     * density, in the order the mode 0 branch casts them.
     */
    constructor(
        selection: SelectionController,
        fieldState: FieldState,
        enabled: Boolean,
        onValueChange: Function1<*, *>,
        value: FieldValue,
        offsetMap: OffsetMap,
        density: ScreenDensity,
        changed: Int
    ) {
        mode = 0
        first = selection
        second = fieldState
        this.enabled = enabled
        third = onValueChange
        fourth = value
        fifth = offsetMap
        sixth = density
        this.changed = changed
    }

    /**
     * Callers must pass a nonzero mode, because the mode 0 branch would cast these slots to field
     * types they do not hold.
     */
    constructor(
        content: ContentLambda,
        action: Function<*>,
        third: Any?,
        fourth: ContentLambda,
        enabled: Boolean,
        fifth: Any?,
        sixth: Any?,
        changed: Int,
        mode: Int
    ) {
        this.mode = mode
        first = content
        second = action
        this.third = third
        this.fourth = fourth
        this.enabled = enabled
        this.fifth = fifth
        this.sixth = sixth
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?) {
        when (mode) {
            0 -> {
                val composer = o as UiComposer
                val flags = o1 as Int
                var showHandles = true
                // If shouldRun returns false, the body is skipped through skipRest. For example,
                // flags 2 passes 0 and false, and flags 3 passes 1 and true.
                if (composer.shouldRun(flags and 1, (flags and 3) != 2)) {
                    val fieldState = second as FieldState
                    val density = sixth as ScreenDensity
                    val changedFlags = changed
                    val onValueChange = third as Function1<*, *>
                    val value = fourth as FieldValue
                    val offsetMap = fifth as OffsetMap
                    // Each run of this branch builds a new policy that captures the field inputs
                    // and the changed bits.
                    val measurePolicy = FieldMeasurePolicy(fieldState, onValueChange, value, offsetMap, density, changedFlags)
                    val modifier = UiModifier.EMPTY
                    val keyHash = composer.compoundKey.hashCode()
                    val locals = composer.currentLocals()
                    val resolved = ModifierSupport.materialize(composer, modifier)
                    val create = NodeSetters.create
                    // Emits the layout node that hosts the text field.
                    composer.startNode()
                    // A node is created only while inserting; otherwise the node at this position
                    // is reused, and the setters up to end(true) apply to it.
                    if (composer.inserting) {
                        composer.createNode(create)
                    } else {
                        composer.reuseNode()
                    }
                    ComposeUtil.setValue(NodeSetters.measurePolicy, composer, measurePolicy)
                    ComposeUtil.setValue(NodeSetters.locals, composer, locals)
                    ComposeUtil.setValue(NodeSetters.keyHash, composer, keyHash)
                    ComposeUtil.runSetter(composer, NodeSetters.postCreate)
                    ComposeUtil.setValue(NodeSetters.modifier, composer, resolved)
                    composer.end(true)
                    // showHandles stays true only when the handle state is not None, coordinates
                    // exist and are attached, and the field is enabled; an enabled field with
                    // detached coordinates hides the handles.
                    val handleState = fieldState.handleState()
                    val none = HandleState.None
                    val isEnabled = enabled
                    if (handleState != none && fieldState.coordinates() != null) {
                        val coordinates = fieldState.coordinates()!!
                        if (!coordinates.isAttached() || !isEnabled) {
                            showHandles = false
                        }
                    } else {
                        showHandles = false
                    }
                    val selection = first as SelectionController
                    HandleComposables.selectionHandles(selection, showHandles, composer, 0)
                    // The cursor handle shows only in the Cursor state on an enabled field;
                    // otherwise an empty group with a different key is opened and closed, so each
                    // path emits one group.
                    if (fieldState.handleState() == HandleState.Cursor && isEnabled) {
                        composer.startGroup(-714666198)
                        HandleComposables.cursorHandle(selection, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startGroup(-714589318)
                        composer.end(false)
                    }
                } else {
                    composer.skipRest()
                }
            }
            1 -> {
                val composer = o as UiComposer
                // Sets the lowest bit of changed before calling changedFlags, then passes the
                // slots in constructor order, with enabled as the fifth argument.
                val updatedFlags = ComposeUtil.changedFlags(changed or 1)
                val content = first as ContentLambda
                val colors = fifth as FieldColors
                val interactions = sixth as InteractionTracker
                ClickableItems.item(
                    content,
                    second as () -> Unit,
                    third as UiModifier,
                    fourth as ContentLambda,
                    enabled,
                    colors,
                    interactions,
                    composer,
                    updatedFlags
                )
            }
            else -> {
                val composer = o as UiComposer
                // Flags are derived the same way as in mode 1; here the first four slots are
                // content lambdas and the fifth and sixth are the row actions.
                val updatedFlags = ComposeUtil.changedFlags(changed or 1)
                val content = first as ContentLambda
                val secondContent = second as ContentLambda
                val thirdContent = third as ContentLambda
                val firstAction = fifth as () -> Unit
                val secondAction = sixth as () -> Unit
                TwoActionRows.row(
                    content,
                    secondContent,
                    thirdContent,
                    fourth as ContentLambda,
                    enabled,
                    firstAction,
                    secondAction,
                    composer,
                    updatedFlags
                )
            }
        }
    }
}
