package app.model

import app.ledger.Ledger
import kotlinx.coroutines.delay

/** After a second, writes the pending value for [key] if it differs from the stored one, then drops it. */
internal suspend fun delayedSaveCoroutine(store: Ledger, key: String) {
  delay(1000L)
  val v = store.pending.value[key]
  // The job entry is cleared before writing, so a later save for this key schedules afresh.
  synchronized(store) { store.jobs.remove(key) }
  if (v != null && v != store.read(key)) store.write(key, v)
  store.pending.value = store.pending.value - key
}
