// Stand-in for firebase-auth (com.google.firebase:firebase-auth, not served here): Firebase sign-in is not rebuilt,
// so every sign-in task fails with a "not available" exception and no user is signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInAnonymously() {
        return unavailable();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return unavailable();
    }

    private static Task<AuthResult> unavailable() {
        return Tasks.forException(new Exception("Firebase sign-in is not available"));
    }
}
