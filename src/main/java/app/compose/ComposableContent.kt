/*
 * Draws composable content bodies for app screens and widgets, chosen by kind, each from one
 * captured value, a scope, the composer and a changed-flags integer. Kinds 3 to 8 build app UI:
 * temperature range labels, chip flows, a padded column, duration chips and schedule list items.
 * Kinds 9, 10 and every other kind draw widget rows and never skip. Node-building branches must
 * start, update and close their layout node in a fixed order.
 */
package app.compose

import app.actions.SelectionAction
import app.checks.LayoutChecks
import app.click.ClickModifiers
import app.ui.ComposeHelpers
import app.climate.ui4.ClimateComponentsKt
import app.climate.ui4.ControlLambda
import app.climate.ui5.ChipData
import app.climate.ui5.ClimateContent
import app.climate.ui5.WidgetExtras
import app.collections.ReadOnlyList
import app.font.FontWeights
import app.functions.ContentSlot
import app.glance.action.ParamEntry
import app.glance.box.WidgetBoxes
import app.glance.callback.CallbackAction
import app.glance.color.WidgetColors
import app.glance.layout.WidgetRowScope
import app.glance.locals.WidgetLocals
import app.glance.params.Params
import app.glance.size.WidgetSizing
import app.glance.spacer.Spacers
import app.glance.text.WidgetText
import app.layout.Arrangements
import app.layout.BoxConstraintsScope
import app.layout.ColumnContentScope
import app.layout.ColumnPolicies
import app.layout.FlowContentScope
import app.layout.LayoutModifiers
import app.layout.RowPolicies
import app.layout.Sizing
import app.layout.WeightModifier
import app.lazy.ListItemScope
import app.learn.ComposableLambda
import app.learn.ComposableLambdas
import app.model.AppState
import app.model.Installation
import app.model.Schedule
import app.model.Stepper
import app.modifier.Alignments
import app.modifier.ComposedModifiers
import app.modifier.ModifierRoot
import app.node.ListCursor
import app.node.NodeSetters
import app.style.TextAlignment
import app.text.TextOptions
import app.theme.ColorValue
import app.typography.TypeStyle
import app.ui.IntStateHolder
import app.ui.NodeUpdater
import app.ui.RememberSentinel
import app.ui.UiComposer
import app.ui2.AppTheme
import app.ui2.AppThemeLocal
import app.ui2.ButtonComponent
import app.unit.LayoutBounds
import app.util.Helpers
import com.solnora.climate.R
import com.solnora.climate.widget.PresetAction

/**
 * The captured value must match the kind's cast, for example a Stepper for kind 3 or an AppState
 * for kind 7. A mismatch throws ClassCastException.
 */
class ComposableContent(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : ContentSlot {
    /**
     * p1 is the layout scope, p2 the UiComposer and p3 the changed bitmask as a Number. Only kind
     * 3 reads the scope, and every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (kind) {
            3 -> {
                val scope = p1 as BoxConstraintsScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // If the caller left the scope bits (mask 6) unset, they are filled from
                // composer.changed(scope): 4 if it differs, 2 if not. The body is skipped only
                // when the result masked with 0x13 equals 18 and the composer is skipping. For
                // example, changed 16 with an unchanged scope gives 18 and skips, while changed 0
                // gives 2 and draws.
                if (((if (changed and 6 == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val constraints = scope.constraints
                    // An unbounded width gives infinity, which makes scale and both label offsets
                    // infinite as well.
                    val width: Float = if (LayoutBounds.hasBoundedWidth(constraints)) {
                        val maxWidth = LayoutBounds.maxWidth(constraints)
                        scope.density.toDp(maxWidth)
                    } else {
                        Float.POSITIVE_INFINITY
                    }
                    // Positions below are laid out for a 300dp wide design and scaled to the real width
                    val scale = width / 300.0f
                    val themeKey = AppThemeLocal.theme
                    // Takes the theme's labelMedium and overrides the size to 12sp and the weight
                    // to medium.
                    val style = TypeStyle.copyWith((composer.consume(themeKey) as AppTheme).typography.labelMedium, 0L, Helpers.sp(12), FontWeights.medium, null, 0L, 0L, null, 16777209)
                    val color = ColorValue.withAlpha(0.85f, (composer.consume(themeKey) as AppTheme).colors.outline)
                    val range = captured as Stepper
                    // Each end of the range is formatted and followed by a degree sign.
                    val text = ClimateComponentsKt.formatTemperature(range.startValue) + "\u00b0"
                    val modifier = ModifierRoot.instance
                    val size = 40f
                    val sized = Sizing.size(modifier, size)
                    val halfSize = 20f
                    // Subtracting half the 40 size centers each box horizontally on its scaled x.
                    // At 600dp the scale is 2, so top is 504, and the x offsets are 65 * 2 - 20 =
                    // 110 and 235 * 2 - 20 = 450.
                    val top = 252.0f * scale
                    ButtonComponent(text, LayoutModifiers.offset(sized, 65.0f * scale - halfSize, top), color, 0L, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 130040)
                    ButtonComponent(ClimateComponentsKt.formatTemperature(range.endValue) + "\u00b0", LayoutModifiers.offset(Sizing.size(modifier, size), 235.0f * scale - halfSize, top), color, 0L, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 130040)
                }
                Unit
            }

            4 -> {
                p1 as FlowContentScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                // Draws unless bits 0x11 equal 16 and the composer is skipping, which is the other
                // branches' skip test inverted.
                if (changed and 0x11 != 16 || !composer.isSkipping()) {
                    // Each element must be a String and becomes one info chip, in list order. An
                    // empty list draws nothing.
                    val iterator = (captured as ReadOnlyList).listIterator(0)
                    while (true) {
                        val cursor = iterator as ListCursor
                        if (!cursor.hasNext()) {
                            break
                        }
                        ClimateComponentsKt.infoChip(cursor.next() as String, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                p1 as ColumnContentScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (changed and 0x11 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Chains full width, system inset padding, symmetric padding of 24 and a final
                    // padding of 16 on one edge.
                    val modifier = LayoutModifiers.padding(LayoutModifiers.symmetricPadding(LayoutModifiers.insetsPadding(Sizing.fillWidth(ModifierRoot.instance, 1.0f), LayoutModifiers.systemInsets), 24f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 16f, 7)
                    val policy = ColumnPolicies.columnPolicy(Arrangements.columnArrangement, Alignments.columnAlignment, composer, 0)
                    val hash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, modifier)
                    val factory = NodeSetters.factory
                    // The node must be started before any update. It is created when inserting and
                    // reused otherwise. Policy, locals, hash and modifier are then written before
                    // the content runs, and endGroup(true) closes the node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.updateNode(NodeSetters.setMeasurePolicy, composer, policy)
                    NodeUpdater.updateNode(NodeSetters.setLocalMap, composer, localMap)
                    NodeUpdater.updateNode(NodeSetters.setCompositeHash, composer, hash)
                    NodeUpdater.initNode(composer, NodeSetters.applyCompositeHash)
                    NodeUpdater.updateNode(NodeSetters.setModifier, composer, materialized)
                    (captured as ComposableLambda).invoke(ColumnContentScope.instance, composer, 6)
                    composer.endGroup(true)
                }
                Unit
            }

            6 -> {
                p1 as FlowContentScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (changed and 0x11 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Whole hours drop the minutes part: 15 gives "15 min", 60 gives "1 h", 90
                    // gives "1h 30m" and 480 gives "8 h".
                    for (minutes in listOf(15, 30, 60, 90, 120, 180, 240, 480)) {
                        val label: String
                        if (minutes < 60) {
                            label = "$minutes min"
                        } else {
                            val rest = minutes % 60
                            label = if (rest == 0) "${minutes / 60} h" else "${minutes / 60}h ${rest}m"
                        }
                        val state = captured as IntStateHolder
                        val selected = state.intValue() == minutes
                        // The click action is remembered and keyed on minutes. A new
                        // SelectionAction is built only on first composition or when minutes
                        // changes, so recompositions reuse the same action object.
                        composer.startReplaceGroup(-1633490746)
                        val valueChanged = composer.changed(minutes)
                        var action = composer.rememberedValue()
                        if (valueChanged || action === RememberSentinel.empty) {
                            action = SelectionAction(state, minutes, 2)
                            composer.updateRememberedValue(action)
                        }
                        val onClick = action as Function0<*>
                        composer.endGroup(false)
                        ComposeHelpers.choiceChip(label, selected, false, false, onClick, composer, 0, 12)
                    }
                }
                Unit
            }

            7 -> {
                p1 as ListItemScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (changed and 0x11 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = ModifierRoot.instance
                    // The row fills the width, with padding 20 on three edges and 0 on the fourth.
                    val filled = Sizing.fillWidth(modifier, 1.0f)
                    val padding = 20f
                    val padded = LayoutModifiers.padding(filled, padding, padding, padding, 0.0f, 8)
                    val alignment = Alignments.rowAlignment
                    val policy = RowPolicies.rowPolicy(Arrangements.rowArrangement, alignment, composer, 48)
                    val hash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, padded)
                    val factory = NodeSetters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.updateNode(NodeSetters.setMeasurePolicy, composer, policy)
                    NodeUpdater.updateNode(NodeSetters.setLocalMap, composer, localMap)
                    NodeUpdater.updateNode(NodeSetters.setCompositeHash, composer, hash)
                    NodeUpdater.initNode(composer, NodeSetters.applyCompositeHash)
                    NodeUpdater.updateNode(NodeSetters.setModifier, composer, materialized)
                    val themeKey = AppThemeLocal.theme
                    val headerStyle = (composer.consume(themeKey) as AppTheme).typography.headlineMedium
                    // The header's weight must be positive before WeightModifier is built.
                    if (!(1.0f > 0.0)) {
                        LayoutChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    ButtonComponent("Schedules", WeightModifier(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, headerStyle, composer, 6, 0, 131068)
                    val state = captured as AppState
                    // Only the first installation's schedule is summarized, inside a replace group
                    // so the group structure holds either way. With no installations the summary
                    // is omitted, and a missing schedule passes null.
                    val first = state.installations.firstOrNull() as Installation?
                    composer.startReplaceGroup(100189739)
                    if (first != null) {
                        val id = first.id
                        ClimateComponentsKt.scheduleSummary(state.schedules[id] as Schedule?, null, composer, 0)
                    }
                    composer.endGroup(false)
                    // This endGroup(true) closes the row node, so the subtitle below is emitted
                    // after the row and not inside it.
                    composer.endGroup(true)
                    val bodyStyle = (composer.consume(themeKey) as AppTheme).typography.bodyMedium
                    val subtitleColor = (composer.consume(themeKey) as AppTheme).colors.onSurfaceVariant
                    ButtonComponent("Weekly plans run in the cloud, even when your phone is off.", LayoutModifiers.padding(modifier, padding, 4f, padding, 0.0f, 8), subtitleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131064)
                }
                Unit
            }

            8 -> {
                p1 as ListItemScope
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (changed and 0x11 == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Shows only the captured installation's name, in the theme's titleSmall
                    // style.
                    val name = (captured as Installation).name
                    val style = (composer.consume(AppThemeLocal.theme) as AppTheme).typography.titleSmall
                    ButtonComponent(name, LayoutModifiers.padding(ModifierRoot.instance, 20f, 8f, 0.0f, 0.0f, 12), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131068)
                }
                Unit
            }

            9 -> {
                p1 as WidgetRowScope
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                (captured as List<*>).forEachIndexed { index, next ->
                    val chip = next as ChipData
                    composer.startReplaceGroup(-1653361961)
                    // A 6-wide spacer precedes every chip but the first. For example, three chips
                    // give chip, spacer, chip, spacer, chip.
                    if (index > 0) {
                        Spacers.spacer(WidgetSizing.width(6), composer, 0)
                    }
                    composer.endGroup(false)
                    ClimateContent.statusChip(chip, composer, 0)
                }
                Unit
            }

            10 -> {
                p1 as WidgetRowScope
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                // The text is fixed, and only its TextOptions come from the captured value.
                WidgetText.label("Now", null, captured as TextOptions, 0, composer, 6, 10)
                Unit
            }

            else -> {
                // Any kind other than 3 to 10 ends up here and is drawn as a preset row.
                p1 as WidgetRowScope
                val composer = p2 as UiComposer
                (p3 as Number).toInt()
                val extras = captured as WidgetExtras
                extras.presets.forEachIndexed { index, next ->
                    val pair = next as Pair<*, *>
                    val key = pair.first as String
                    val label = pair.second as String
                    composer.startReplaceGroup(-584229656)
                    // Presets are separated by 2-wide spacers, with none before the first.
                    if (index > 0) {
                        Spacers.spacer(WidgetSizing.width(2), composer, 0)
                    }
                    composer.endGroup(false)
                    // Only the preset whose key equals selectedPreset gets the pill background
                    // tinted with the widget accent color.
                    val selected = key == extras.selectedPreset
                    var modifier = WidgetSizing.height(WidgetSizing.width(40), 36)
                    composer.startReplaceGroup(-584222412)
                    if (selected) {
                        modifier = ClimateContent.withBackground(modifier, R.drawable.wbg_pill, (composer.consume(WidgetLocals.colors) as WidgetColors).accent)
                    }
                    composer.endGroup(false)
                    // Clicking a box fires a CallbackAction for PresetAction with the preset key
                    // as its only parameter. ControlLambda draws the key, label and selected state
                    // inside the box.
                    val entries = arrayOf(ParamEntry(key))
                    val presetClass = PresetAction::class.java
                    val params = Params.paramsOf(*entries)
                    WidgetBoxes.box(ClickModifiers.onClick(modifier, CallbackAction(presetClass, params)), 1, 1, ComposableLambdas.create(-29668132, ControlLambda(key, label, selected), composer), composer, 3072, 0)
                }
                Unit
            }
        }
    }
}
