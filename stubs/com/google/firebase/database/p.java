// Stand-in for the Firebase Realtime Database's server values: a is the server-time marker.
package com.google.firebase.database;

public class p {

    /**
     * A bare marker object, whereas Firebase's timestamp value is a map.
     */
    public static final Object a = new Object();
}
