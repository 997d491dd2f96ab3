/*
 * A callable suspend object that runs a BlinkBlock over cursorState inside coroutineScope and
 * returns only once that block and any children it starts finish.
 */
package app.climate.ui

import input.BlinkBlock
import input.CursorBlinkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ReloadContinuation(val cursorState: CursorBlinkState) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(BlinkBlock(cursorState, null) as suspend CoroutineScope.() -> Unit)
    }
}
