// Stand-in for the Firebase SDK (firebase-firestore): a query over one collection of the local store, ordered by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    final String startAtId;

    Query(FirebaseFirestore firestore, String path, String startAtId) {
        this.firestore = firestore;
        this.path = path;
        this.startAtId = startAtId;
    }

    public Query orderBy(FieldPath fieldPath) {
        if (fieldPath != FieldPath.documentId()) throw new IllegalArgumentException("Only documentId() ordering is kept here");
        return new Query(firestore, path, startAtId);
    }

    /** Starts at the first document whose id is at or after the given id. */
    public Query startAt(Object... fieldValues) {
        return new Query(firestore, path, (String) fieldValues[0]);
    }

    public Task<QuerySnapshot> get() {
        try {
            List<DocumentSnapshot> docs = new ArrayList<>();
            synchronized (LocalDocuments.LOCK) {
                for (String id : LocalDocuments.list(path)) {
                    if (startAtId != null && id.compareTo(startAtId) < 0) continue;
                    Map<String, Object> data = LocalDocuments.read(path + "/" + id);
                    if (data != null) docs.add(new DocumentSnapshot(id, data));
                }
            }
            return Tasks.forResult(new QuerySnapshot(docs));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e.getMessage(), e));
        }
    }
}
