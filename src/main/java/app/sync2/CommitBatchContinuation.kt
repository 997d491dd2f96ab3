package app.sync2

import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await

/** Commits the batch's writes and waits for the commit to finish. */
suspend fun commitBatch(receiver: WriteBatch): Any? {
    return receiver.commit().await()
}
