package app.sync2

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore
import data.FirestoreHolder
import kotlinx.coroutines.tasks.await

/** Reads the document at [path] through a snapshot listener and waits for the result. */
suspend fun getDocument(receiver: FirestoreHolder, path: String): Any? {
    val docRef = (receiver.firestore as FirebaseFirestore).a(path)
    val completionSource = TaskCompletionSource<Any?>()
    // The listener gets its registration only through this source, set after listen returns.
    val transactionSource = TaskCompletionSource<Any?>()
    val listenOptions = w4.g_2().apply {
        a = true
        b = true
        c = true
    }
    val executor = D4.l_2.b
    val listener = u4.d_2(
        completionSource,
        transactionSource,
        0,
    )
    val listener2 = u4.e_2(
        docRef,
        listener,
        0,
    )
    val queryListener = w4.b_2(executor, listener2)
    val internalQuery = w4.u_2.a(docRef.a.a)
    val clientProvider = docRef.b.i
    // Listening runs under the client provider's lock, after g() has been called.
    val registration = synchronized(clientProvider) {
        clientProvider.g()
        val queryClient = clientProvider.b as w4.n_2
        val listen = queryClient.b(internalQuery, listenOptions, queryListener)
        u4.f_2(queryListener, queryClient, listen, 0)
    }
    // Set only once registration exists, never before listen has run.
    transactionSource.setResult(registration)

    // Suspends until the first source is completed, not for the listener's lifetime.
    return completionSource.task.await()
}
