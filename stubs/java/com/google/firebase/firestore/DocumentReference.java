// Stand-in for the Firebase SDK (firebase-firestore): a document path in the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Completes at once from a local JSON file, unlike Firestore's get(), which fetches from the
     * server or cache asynchronously.
     */
    public Task<DocumentSnapshot> get() {
        try {
            synchronized (LocalDocuments.LOCK) {
                return Tasks.forResult(new DocumentSnapshot(getId(), LocalDocuments.read(path)));
            }
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e.getMessage(), e));
        }
    }
}
