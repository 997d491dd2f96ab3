/*
 * Renders the schedule's choice items as toggle chips. An instance with a variant other than 0
 * lays out a flow row whose content is a new instance with variant 0, so both share the same
 * choices and state. A chip is selected when the ScheduleDraft held in state lists the item's id
 * in selectedIds.
 */
package app.climate.ui4

import common.LabelContent
import model.ChoiceItem
import model.ScheduleChoices
import model.ScheduleDraft

/**
 * Filter chips for the schedule's selectable items (variant 0) and the section body
 * that lays them out in a flow row (other variants).
 */
class ChoiceChipsSection(
    @JvmField val choices: ScheduleChoices,
    @JvmField val state: Z.b0_2,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val composer = composerArg as Z.I_2
        val changed = (changedArg as Number).toInt()
        when (variant) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    // Chips follow the order of choices.items, so an empty list draws no chips.
                    // Any element that is not a ChoiceItem fails the cast.
                    for (entry in choices.items as Iterable<*>) {
                        val item = entry as ChoiceItem
                        val selected = (state.value as ScheduleDraft).selectedIds.contains(item.id)
                        composer.Z(-1746271574)
                        val invalid = composer.g(state) or composer.h(selected) or composer.g(item)
                        var onClick = composer.M()
                        // The cached click handler is rebuilt whenever the check on state,
                        // selected or item returns true. This keeps the captured selected flag in
                        // the ChipToggle current.
                        if (invalid || onClick === Z.k_2.a) {
                            onClick = ChipToggle(1, item, state, selected)
                            composer.k0(onClick)
                        }
                        composer.q(false)
                        T.x0_2.b(
                            selected, onClick as Function0<*>, j0.e_2.e(1100690626, LabelContent(item, 4), composer),
                            null, false, null, null, null, null, null, null, composer, 384, 16376,
                        )
                    }
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    v.c_2.b(
                        null, v.j_2.g(8f), null, null, 0, 0,
                        j0.e_2.e(842371721, ChoiceChipsSection(choices, state, 0), composer), composer, 1572912, 61,
                    )
                }
            }
        }
        return Unit
    }
}
