// Stand-in for the Firebase SDK (firebase-auth): anonymous sign-in only; the user's random uid is kept in the app's prefs.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        this.prefs = context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    /**
     * Makes the uid locally and completes at once with no server call, unlike Firebase, which
     * signs in against its Auth backend asynchronously.
     */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            prefs.edit().putString("uid", uid).commit();
            user = new FirebaseUser(uid);
        }
        return Tasks.forResult(new AuthResult(user));
    }
}
