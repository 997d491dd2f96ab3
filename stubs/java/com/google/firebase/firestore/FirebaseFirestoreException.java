// Stand-in for the Firebase SDK (firebase-firestore): the error a failed read or write completes with.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
