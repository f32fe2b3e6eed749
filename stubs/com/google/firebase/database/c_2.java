// Stand-in for a Firebase Realtime Database error.
package com.google.firebase.database;

/**
 * Empty, while the SDK's DatabaseError carries a code and a message.
 */
public class c_2 {
}
