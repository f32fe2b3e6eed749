// Stand-in for the Firebase Realtime Database: one in-memory tree for the process. goOffline()
// plays a lost connection: the removals registered through on-disconnect handles are carried out.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h_2 {

    private static final h_2 instance = new h_2();

    final Map<String, Object> root = new HashMap<>();
    final List<e_2> removeOnDisconnect = new ArrayList<>();

    public static h_2 c() {
        return instance;
    }

    public e_2 f(String path) {
        return new e_2(this, path);
    }

    public void goOffline() {
        for (e_2 reference : removeOnDisconnect) {
            // Firebase runs these removals server-side after the client drops; here they run
            // locally at once.
            reference.F(null);
        }
        removeOnDisconnect.clear();
    }
}
