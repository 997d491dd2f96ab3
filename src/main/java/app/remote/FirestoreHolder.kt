package app.remote

import app.sync2.getDocument
import app.sync2.getQuery
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

/** Reads Firestore documents as plain maps for the sync. */
class FirestoreHolder(val firestore: FirebaseFirestore) {
    fun db(): FirebaseFirestore = firestore

    /** Fields of the document at [path], or null when it does not exist. */
    suspend fun readDoc(path: String): Map<String, Any?>? = (getDocument(this, path) as DocumentSnapshot).data

    /** Documents of the collection at [path] by id; with [startAt], only ids from that one on. */
    suspend fun readCollection(path: String, startAt: String?): Map<String, Map<String, Any?>> {
        var query: Query = firestore.collection(path)
        if (startAt != null) query = query.orderBy(FieldPath.documentId()).startAt(startAt)
        return (getQuery(query) as QuerySnapshot).documents.associate { it.id to (it.data ?: emptyMap()) }
    }
}
