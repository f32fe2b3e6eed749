// Stand-in for Firebase Authentication's signed-in user; d() is its uid.
package com.google.firebase.auth;

public class p {

    private final String uid;

    p(String uid) {
        this.uid = uid;
    }

    public String d() {
        return uid;
    }
}
