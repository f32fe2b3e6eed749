// Stand-in for Firebase Authentication, a sign-in service: signed out until a test's own call
// signs a user in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private p currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public p e() {
        return currentUser;
    }

    /** Signs the user with this uid in, or signs out with null. */
    public void signIn(String uid) {
        // The SDK has no such call; sign-in there goes through its providers.
        currentUser = uid == null ? null : new p(uid);
    }
}
