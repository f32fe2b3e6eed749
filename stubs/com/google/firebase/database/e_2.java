// Stand-in for a Firebase Realtime Database reference into the in-memory tree of h_2.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    private final h_2 database;
    private final String path;

    e_2(h_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    public e_2 z(String child) {
        return new e_2(database, path + "/" + child);
    }

    /** Writes the value (null removes it); p.a is written as the current time in ms. */
    @SuppressWarnings("unchecked")
    public void F(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            node.remove(key);
        } else {
            // Uses this device's clock at the moment of the write, whereas Firebase fills in the
            // server's clock when the write reaches the server.
            node.put(key, value == p.a ? (Object) System.currentTimeMillis() : value);
        }
    }

    /** Reads the value once and delivers it on the main thread after this call has returned. */
    public void c(final s listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new b_2(database.root).b(path));
            }
        });
    }

    public OnDisconnect C() {
        return new OnDisconnect(this);
    }

    /** Stand-in for the on-disconnect handle: d() registers the removal of the value. */
    public static class OnDisconnect {

        private final e_2 reference;

        OnDisconnect(e_2 reference) {
            this.reference = reference;
        }

        public void d() {
            reference.database.removeOnDisconnect.add(reference);
        }
    }
}
