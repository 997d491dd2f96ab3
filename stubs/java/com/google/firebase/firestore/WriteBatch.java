// Stand-in for the Firebase SDK (firebase-firestore): writes applied to the local store together on commit().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Object[] {documentRef.getPath(), LocalDocuments.normalize(data), false});
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(new Object[] {documentRef.getPath(), LocalDocuments.normalize(data), true});
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.add(new Object[] {documentRef.getPath(), null, false});
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> commit() {
        try {
            synchronized (LocalDocuments.LOCK) {
                // Writes are applied one at a time, each file replaced on its own, so a failure
                // partway keeps the earlier ones, while a Firestore batch commits all or none.
                for (Object[] w : writes) {
                    String path = (String) w[0];
                    Map<String, Object> data = (Map<String, Object>) w[1];
                    if (data == null) {
                        LocalDocuments.delete(path);
                    } else if ((Boolean) w[2]) {
                        Map<String, Object> old = LocalDocuments.read(path);
                        LocalDocuments.write(path, LocalDocuments.merge(old == null ? new LinkedHashMap<>() : old, data));
                    } else {
                        LocalDocuments.write(path, data);
                    }
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e.getMessage(), e));
        }
    }
}
