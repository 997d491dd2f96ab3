package app.sync2

import P.Z_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/** Commits the batch's writes and waits for the commit to finish. */
suspend fun commitBatch(receiver: Z_2): Any? {
    // A batch commits only once; a second call throws.
    if (receiver.b) {
        throw IllegalStateException(
                "A write batch can no longer be used after commit() has been called."
            )
    }
    // Marked before any write, so even an empty batch cannot be reused.
    receiver.b = true
    // An empty batch never touches the client and completes with null.
    val task: Task<*> = if (!(receiver.d as ArrayList<*>).isEmpty()) {
        val clientProvider = (receiver.c as FirebaseFirestore).i
        synchronized(clientProvider) {
            clientProvider.g()
            val firestoreClient = clientProvider.b as w4.n_2
            val allMutations = receiver.d as ArrayList<*>
            // Acquires and releases the client's lock before the write is enqueued.
            synchronized(firestoreClient.d.a) {}
            val completionSource = TaskCompletionSource<Any?>()
            firestoreClient.d.b(J.g_2(firestoreClient, allMutations, completionSource, 9))
            // Awaiting this task finishes only when the source handed to the enqueued write is
            // completed.
            completionSource.task
        }
    } else {
        Tasks.forResult(null)
    }
    return task.await()
}
