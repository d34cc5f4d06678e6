// Stand-in for firebase-auth (com.google.firebase:firebase-auth, not served here): Firebase sign-in without the service.
// Anonymous sign-in always succeeds with a new user; e-mail accounts live in this process, and creating one fails as
// the service does for an address already in use or a password under six characters. The signed-in user stays the
// current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** e-mail -> uid of the accounts created. */
    private final Map<String, String> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        return signedIn(UUID.randomUUID().toString().replace("-", ""));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email.toLowerCase())) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        accounts.put(email.toLowerCase(), uid);
        return signedIn(uid);
    }

    private Task<AuthResult> signedIn(String uid) {
        FirebaseUser user = new FirebaseUser() {
            @Override
            public String getUid() {
                return uid;
            }
        };
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
