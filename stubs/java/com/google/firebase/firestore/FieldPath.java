// Stand-in for the Firebase SDK (firebase-firestore): field paths; only the document id is used.
package com.google.firebase.firestore;

public final class FieldPath {
    private static final FieldPath DOCUMENT_ID = new FieldPath();

    private FieldPath() {
    }

    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }
}
