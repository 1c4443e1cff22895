/*
 * Stand-in for the Firebase Realtime Database (not served here): a small working replacement that
 * reads the whole database from the local JSON file named by the system property
 * "firebase.database.file".
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Delivers the node once, on the main thread, as the real database does after a read, unless
     * the listener is removed first.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Object node;
                try {
                    String file = System.getProperty("firebase.database.file");
                    if (file == null) {
                        throw new IllegalStateException("firebase.database.file is not set");
                    }
                    node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()),
                            StandardCharsets.UTF_8));
                    for (String key : path.split("/")) {
                        if (!key.isEmpty()) {
                            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                        }
                    }
                } catch (Exception e) {
                    Log.w("FirebaseDatabase", "Cannot read " + path, e);
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
