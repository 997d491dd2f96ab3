// Stand-in for the Firebase SDK (firebase-firestore): a collection path in the local store.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }
}
