// Stand-in for the Firebase Realtime Database's value listener.
package com.google.firebase.database;

public interface s {

    void onDataChange(b_2 snapshot);

    void onCancelled(c_2 error);
}
