package app.sync2

import app.remote.FirestoreHolder
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/** Reads the document at [path] and waits for the result. */
suspend fun getDocument(receiver: FirestoreHolder, path: String): Any? {
    val docRef = (receiver.firestore as FirebaseFirestore).document(path)
    return docRef.get().await()
}
