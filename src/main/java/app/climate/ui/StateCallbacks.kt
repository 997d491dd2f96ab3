package app.climate.ui

import androidx.compose.runtime.MutableState

// The state lambdas typed as the callbacks the readable composables hand them to:
// both return a value (the getters read the state), so a click or change callback needs the cast.

/** [StateGetter] of [kind] over [state] as a click callback. */
@Suppress("UNCHECKED_CAST")
internal fun stateAction(state: MutableState<*>, kind: Int) = StateGetter(state as MutableState<Any?>, kind) as () -> Unit

/** [StateSetter] of [kind] over [state] as a change callback. */
@Suppress("UNCHECKED_CAST")
internal fun <T> stateSetter(state: MutableState<*>, kind: Int) = StateSetter(state as MutableState<Any?>, kind) as (T) -> Unit
