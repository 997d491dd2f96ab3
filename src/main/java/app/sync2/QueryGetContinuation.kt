package app.sync2

import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.tasks.await

/** Reads the query's results through a snapshot listener and waits for them. */
suspend fun getQuery(receiver: u4.u_2): Any? {
    val query = receiver.a
    // limitToLast() without orderBy() is rejected before any listener or source is built.
    if (Q1.i_2.a(query.g, 2) && query.a.isEmpty()) {
        throw IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause")
    }
    // Same two-source setup as getDocument.
    val completionSource = TaskCompletionSource<Any?>()
    val transactionSource = TaskCompletionSource<Any?>()
    val listenOptions = w4.g_2().apply {
        a = true
        b = true
        c = true
    }
    val executor = D4.l_2.b
    // Passes 1 where getDocument passes 0 to the same constructors.
    val listener = u4.d_2(
        completionSource,
        transactionSource,
        1,
    )
    val listenedQuery = receiver.a
    // Repeats the same check on receiver.a.
    if (Q1.i_2.a(listenedQuery.g, 2) && listenedQuery.a.isEmpty()) {
        throw IllegalStateException("limitToLast() queries require specifying at least one orderBy() clause")
    }
    val listener2 = u4.e_2(
        receiver,
        listener,
        1,
    )
    val queryListener = w4.b_2(executor, listener2)
    val clientProvider = receiver.b.i
    val registration = synchronized(clientProvider) {
        clientProvider.g()
        val queryClient = clientProvider.b as w4.n_2
        val listen = queryClient.b(receiver.a, listenOptions, queryListener)
        u4.f_2(queryListener, queryClient, listen, 1)
    }
    // Set only after the registration exists.
    transactionSource.setResult(registration)

    // Suspends until completionSource is completed.
    return completionSource.task.await()
}
