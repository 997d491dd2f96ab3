/*
 * Wraps a Deferred so callers can await its result as an untyped Any?.
 */
package app.model

import kotlinx.coroutines.Deferred

class DeferredAwaiter(private val deferred: Deferred<*>) {
    suspend fun await(): Any? = deferred.await()
}
