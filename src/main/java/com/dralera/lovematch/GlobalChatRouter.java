/*
 * Joins the signed-in user to a chat room in the Realtime Database at the path
 * rooms/<room>/participant/<uid>. One static instance is created eagerly when the class loads, and
 * getInstance returns it.
 */
package com.dralera.lovematch;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;
import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;

/**
 * Puts the signed-in user into a chat room: the uid under rooms/<room>/participant, removed
 * again when the connection is lost. Nothing happens when nobody is signed in.
 */
public class GlobalChatRouter {

    private static final GlobalChatRouter instance = new GlobalChatRouter();

    public static GlobalChatRouter getInstance() {
        return instance;
    }

    public void load(Context context, String room) {
        p user = FirebaseAuth.getInstance().e();
        if (user != null) {
            // Because the uid is the last key, joining the same room twice lands on one node
            // rather than adding a second entry.
            e_2 participant = h_2.c().f("rooms").z(room).z("participant").z(user.d());
            participant.F(user.d());
            participant.C().d();
        }
    }
}
