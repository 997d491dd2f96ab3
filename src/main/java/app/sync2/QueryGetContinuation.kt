package app.sync2

import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

/** Reads the query's results and waits for them. */
suspend fun getQuery(receiver: Query): Any? {
    return receiver.get().await()
}
