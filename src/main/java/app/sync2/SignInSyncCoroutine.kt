/*
 * Runs one sync pass: signs in anonymously to Firebase when no user exists, resolves the primary
 * unit's MAC, pushes device data through RemoteSync, marks the filter synced and, when clearAfter
 * is set, also syncs learning data.
 */
package app.sync2

import app.remote.FirestoreHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

internal class SignInSyncCoroutine(private val owner: SyncManager, private val email: String, private val clearAfter: Boolean) { suspend fun run() {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) auth.signInAnonymously().await()
        val rs = RemoteSync(FirestoreHolder(FirebaseFirestore.getInstance()), owner.prefs, owner.listener)
        // With no MAC yet, waits up to 20 s for a signed-in device state and rereads; a null
        // result either way throws, failing the pass.
        val mac = owner.container.settings().primaryMac()
            ?: (withTimeoutOrNull(20_000) { ResetAtFetchCoroutine(owner).run() }
                    ?.let { owner.container.settings().primaryMac() })
            ?: error("no unit yet")
        rs.syncDevice(email, mac)
        owner.container.settings().onFilterSynced()
        if (clearAfter) rs.syncLearning(email)
    } }
