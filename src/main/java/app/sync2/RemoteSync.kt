/*
 * Keeps a home's filter run-time and learning answers in step between this phone and Firestore.
 * Both sync methods read through `store`, keep markers and caches in `ledger.prefs`, and send all
 * their writes through `uploadBatches`. `syncDevice` pushes this phone's base and changed
 * run-days, then pulls the peers' bases and run-days and folds them into the usage totals.
 * `syncLearning` applies the newest learning reset to both sides, copies missing remote answers
 * into the local database, and then uploads or deletes remote answers so they match the merged
 * set.
 */
package app.sync2

import app.app.ClimateHelpers
import app.climate.ui2.deviceKey
import app.ledger.Ledger
import app.local.LocalState
import app.model.AnswerRow
import app.remote.FirestoreHolder
import app.usage.Coordinator
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.withTimeout
import kotlin.math.sign

/** Syncs the learning answers and the filter run-time of a home with Firestore. */
class RemoteSync(
    private val store: FirestoreHolder,
    private val ledger: Ledger,
    private val local: LocalState,
) {
    /**
     * Wall-clock time used only for the `fetch_` and `learn_at` markers; reset times come from
     * `local.nowMs()` instead.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    /** Writes `ops` in batches of at most 400 operations, each committed
     *  within a 20 s timeout. */
    private suspend fun uploadBatches(ops: ArrayList<WriteOperation>) {
        // Each chunk is a separate batch, so 900 ops are committed as 400, 400 and 100. If a later
        // chunk fails or times out, the earlier chunks stay committed and the exception reaches
        // the caller.
        for (part in ops.chunked(400)) {
            val firestore = store.db()
            val batch: WriteBatch = firestore.batch()
            for (w in part) when (w) {
                is SetOp -> if (w.merge) batch.set(firestore.document(w.path), w.data, SetOptions.merge())
                        else batch.set(firestore.document(w.path), w.data)
                is DeleteOp -> batch.delete(firestore.document(w.path))
            }
            withTimeout(20_000L) { commitBatch(batch) }
        }
    }

    /** One sync pass of the filter usage of `mac` in home `hid`: pushes this
     *  phone's base and run-days, pulls the peers' ones and returns the usage
     *  computed from both. */
    suspend fun syncDevice(hid: String, mac: String): Long {
        // The MAC is normalised both here and in `baseSentKey`, so differently formatted MACs for
        // the same unit share one document and one marker.
        val U = "${FirestoreValues.homeKey(hid)}/units/${ClimateHelpers.normalizeMac(mac)}"
        // The phone id is created once and kept. It names this phone's `filterBase` document and
        // its `p_` fields in `runDays`.
        var phone = ledger.prefs.get("phone")
        if (phone == null) {
            phone = ledger.newPhoneId()
            ledger.prefs.put("phone", phone)
        }

        val uploads = ArrayList<WriteOperation>()
        val baseSentKey = "$phone@${ClimateHelpers.normalizeMac(mac)}"
        // The marker is stored only after the upload returns, so a failed pass sends the base
        // again next time.
        val needsBase = ledger.prefs.get("base_sent") != baseSentKey
        if (needsBase && local.manager.container.state().filter.localMs > 0L) {
            uploads += SetOp("$U/filterBase/$phone", mapOf(
                "resetAt" to local.nowMs(),
                "accMs" to local.manager.container.state().filter.localMs,
                "upTo" to local.manager.container.state().filter.lastSampleAt), false)
        }
        val remoteReset = FirestoreValues.toLong(store.readDoc("$U/meta/filter")?.get("resetAt"))
        // A remote reset later than now is adopted locally. If now is later, it is written back
        // with merge. If the two are equal, nothing is written, and a missing remote reset counts
        // as 0.
        if ((remoteReset ?: 0L) > local.nowMs()) local.manager.container.state().filter.adoptReset(remoteReset!!)
        else if (local.nowMs() > (remoteReset ?: 0L))
            uploads += SetOp("$U/meta/filter", mapOf("resetAt" to local.nowMs()), true)
        // The later of now and the remote reset. Local days before it are pruned, and run-days
        // before its day key are not uploaded.
        val localReset = maxOf(local.nowMs(), remoteReset ?: 0L)
        val localUsage = ledger.loadUsage(mac)
        UsageDates.pruneBefore(localUsage, localReset)
        val dirtyDays = ledger.loadDayKeys(mac)
        val minDay = UsageDates.toDayKey(localReset)
        for (day in dirtyDays.sorted()) {
            if (day < minDay) continue
            val dayMap = localUsage[day] ?: continue
            // Each day merges into field `p_<phone>`, which maps a slot index string to its bits,
            // so other phones' fields in the same day document are kept.
            uploads += SetOp("$U/runDays/$day",
                mapOf("p_${phone}" to dayMap.entries.associate { it.key.toString() to it.value.toLong() }),
                true)
        }
        uploadBatches(uploads)
        if (needsBase) ledger.prefs.put("base_sent", baseSentKey)
        // Only the keys loaded before the upload are cleared, so days marked dirty during it stay
        // for the next pass. Skipped days before `minDay` are cleared too.
        ledger.saveDayKeys(mac, ledger.loadDayKeys(mac) - dirtyDays)

        // Pull: peer phones' bases and run-days.
        val peers = store.readCollection("$U/filterBase", null).mapNotNull { (p, m) ->
            val ra = FirestoreValues.toLong(m["resetAt"]) ?: return@mapNotNull null
            // A peer base missing `resetAt` or `accMs` is dropped; a missing `upTo` becomes 0.
            val acc = FirestoreValues.toLong(m["accMs"]) ?: return@mapNotNull null
            FilterBase(p, ra, acc, FirestoreValues.toLong(m["upTo"]) ?: 0L)
        }
        // Computed with no run-days only to choose the base snapshot.
        val snapAtReset = Coordinator.computeUsage(localReset, peers, emptyList()).base
        // Run-days are needed from the base's `upTo` onward, but never from before `localReset`.
        val lastSyncedUpTo = snapAtReset?.let { maxOf(it.upTo, localReset) } ?: localReset
        // The cache has the form `upTo,fetchedAt`. It is used only when both parts parse as
        // numbers.
        val cached = ledger.prefs.get("fetch_$mac")?.split(",")?.takeIf { it.size == 2 }
            ?.let { it[0].toLongOrNull()?.let { r -> it[1].toLongOrNull()?.let { a -> r to a } } }
        // Cached peer days are reused only if the window start is unchanged. Then the fetch
        // restarts one day before the last fetch: upTo 1000 and fetchedAt 90,000,000 give a fetch
        // from 3,600,000.
        val sameFetchWindow = cached != null && cached.first == lastSyncedUpTo
        val fetched = if (sameFetchWindow) ledger.loadMine(mac) else HashMap()
        val fetchFrom = if (sameFetchWindow)
            maxOf(lastSyncedUpTo, (cached!!.second) - 86_400_000L) else lastSyncedUpTo
        val fetchedAt = clock()
        for ((dayKey, phoneMap) in store.readCollection("$U/runDays", UsageDates.toDayKey(fetchFrom))) {
            for ((pid, payload) in phoneMap) {
                // Only `p_` fields hold phone data.
                if (!pid.startsWith("p_")) continue
                val sourcePhone = pid.removePrefix("p_")
                // Slot indices 0..95 are kept, and values may be numbers or numeric strings,
                // masked to the low 15 bits. Entries that don't parse are dropped.
                val map = (payload as? Map<*, *>)?.entries?.mapNotNull { (k, v) ->
                    (k as String).toIntOrNull()?.let { idx ->
                        ((v as? Number)?.toLong() ?: (v as? String)?.toLongOrNull())
                            ?.takeIf { idx in 0 until 96 }?.let { idx to (it.toInt() and 0x7FFF) }
                    }
                }?.toMap() ?: emptyMap<Int, Int>()
                // This phone's own remote run-days are OR-ed into `localUsage` and never stored as
                // a peer's.
                if (sourcePhone == phone) {
                    val localDay = localUsage.getOrPut(dayKey) { HashMap() }
                    for ((s, bits) in map) localDay[s] = (localDay[s] ?: 0) or bits
                    continue
                }
                // A peer's day replaces any cached copy of that day rather than merging with it.
                fetched.getOrPut(sourcePhone) { HashMap() }[dayKey] = map
            }
        }

        // Fold this phone's run-days back into the stored usage.
        val mine = ledger.loadUsage(mac)
        for ((day, slots) in localUsage) {
            val stored = mine.getOrPut(day) { HashMap() }
            // OR keeps every slot bit set on either side.
            for ((s, bits) in slots) stored[s] = bits or (stored[s] ?: 0)
        }
        UsageDates.pruneBefore(mine, lastSyncedUpTo)
        // Days before the window are dropped, and peers left with no days are removed.
        val others = fetched.mapValues { (_, days) -> days.filterKeys { it >= UsageDates.toDayKey(lastSyncedUpTo) } }
            .filterValues { it.isNotEmpty() }
        ledger.prefs.put("mine_$mac", ledger.json.encodeToString(ledger.mineSerializer, mine))
        ledger.prefs.put("others_$mac", ledger.json.encodeToString(ledger.othersSerializer, others))
        // Saved so the next pass can tell whether its fetch window is unchanged.
        ledger.prefs.put("fetch_$mac", "$lastSyncedUpTo,$fetchedAt")
        val usage = Coordinator.computeUsage(localReset, peers, listOf(mine) + others.values)
        ledger.saveUsageTotals(mac, usage.totalMs, usage.lastEnd)
        // Stored as `phone,resetAt,accMs,upTo`, or null when no base was chosen.
        ledger.prefs.put("base_$mac", usage.base?.let { "${it.phone},${it.resetAt},${it.accMs},${it.upTo}" })
        ledger.prefs.put("reset_$mac", localReset.toString())
        return usage.totalMs
    }

    /** Merges the local answers with the home's `answers` collection, honouring
     *  the newest learning reset. Returns true if the local answers changed. */
    suspend fun syncLearning(hid: String): Boolean {
        val H = FirestoreValues.homeKey(hid)
        val meta = store.readDoc("$H/learn/meta")
        val resetAt = FirestoreValues.toLong(meta?.get("resetAt"))
        // A remote answer with a missing or wrongly typed field is dropped by `runCatching`.
        // `kind` defaults to MANUAL.
        val remote: List<AnswerRow> = store.readCollection("$H/answers", null).values.mapNotNull { m ->
            runCatching {
                AnswerRow(
                    id = 0L,
                    mac = m["mac"] as String, ts = FirestoreValues.toLong(m["ts"])!!,
                    running = m["running"] as Boolean,
                    kind = (m["kind"] as? String) ?: "MANUAL",
                    room = FirestoreValues.toDouble(m["room"])!!, setpoint = FirestoreValues.toDouble(m["setpoint"])!!,
                    mode = FirestoreValues.toLong(m["mode"])!!.toInt(), fahrenheit = m["fahrenheit"] as Boolean,
                    roomC = FirestoreValues.toDouble(m["roomC"])!!, setC = FirestoreValues.toDouble(m["setC"])!!,
                    deltaC = FirestoreValues.toDouble(m["deltaC"])!!,
                )
            }.getOrNull()
        }
        val localRows = local.manager.container.database().answerDao().loadAll()

        val localClear = ledger.prefs.get("learn_reset")?.toLongOrNull() ?: 0L
        // The newer of the local and remote learning resets. A value of 0 means no reset.
        val effReset = maxOf(localClear, resetAt ?: 0L)
        // Keys of the local answers that survive the reset.
        val keptLocalKeys = localRows.filterNot { it.ts <= effReset && effReset.sign != 0 }.map { it.deviceKey() }.toSet()
        // Fields: the reset, the ids of local rows at or before the reset, the remote rows to
        // insert (after the reset, not held locally, one per device key, id 0), and the remote
        // keys at or before the reset.
        val c = Down(
            effReset,
            if (effReset.sign > 0) localRows.filter { it.ts <= effReset }.map { it.id } else emptyList(),
            ArrayList(remote.filter { (effReset.sign == 0 || it.ts > effReset) && it.deviceKey() !in keptLocalKeys }
                .distinctBy { it.deviceKey() }.map { it.copy(id = 0) }),
            if (effReset.sign > 0) remote.filter { it.ts <= effReset }.map { it.deviceKey() } else emptyList(),
        )

        if (c.deleteLocalIds.isNotEmpty()) local.manager.container.database().answerDao().deleteByIds(c.deleteLocalIds)
        if (c.insertLocal.isNotEmpty()) local.saveAnswers(c.insertLocal)
        local.refreshAfterSync()
        // Reloaded so the upload compares against what the database now holds.
        val merged = local.manager.container.database().answerDao().loadAll()

        val remoteByKey = remote.associateBy { it.deviceKey() }
        // A row is written when it is missing remotely or differs in any field but `id`.
        val toWrite = merged.filter { remoteByKey[it.deviceKey()]?.copy(id = 0) != it.copy(id = 0) }
        // Remote answers after the reset that are absent from the merged set are deleted remotely.
        val toDelete = remote.filter { (c.reset == 0L || it.ts > c.reset) && merged.none { m -> m.deviceKey() == it.deviceKey() } }

        val ops = ArrayList<WriteOperation>()
        // The meta document is written only when the local reset is newer than the remote one.
        if (c.reset > (resetAt ?: 0L))
            ops += SetOp("$H/learn/meta", mapOf("resetAt" to c.reset), true)
        // `distinct` keeps two deletes of the same document out of a single batch.
        for (key in (c.deleteRemoteKeys + toDelete.map { it.deviceKey() }).distinct())
            ops += DeleteOp("$H/answers/$key")
        for (r in toWrite) ops += SetOp("$H/answers/${r.deviceKey()}", mapOf(
            "mac" to r.mac, "ts" to r.ts, "running" to r.running, "kind" to r.kind,
            "room" to r.room, "setpoint" to r.setpoint, "mode" to r.mode.toLong(),
            "fahrenheit" to r.fahrenheit, "roomC" to r.roomC, "setC" to r.setC,
            "deltaC" to r.deltaC), false)
        uploadBatches(ops)

        // These markers are saved only after every batch has committed.
        ledger.prefs.put("learn_reset", c.reset.toString()); ledger.prefs.put("learn_at", clock().toString())

        // Tell the UI only if local answers were inserted or deleted, or the
        // merged set differs from the one before this pass (ids ignored).
        val localChanged = c.insertLocal.isNotEmpty() || c.deleteLocalIds.isNotEmpty() ||
                merged.map { it.copy(id = 0) } != localRows.map { it.copy(id = 0) }
        if (localChanged) local.notifyChanged()

        return localChanged
    }
}
