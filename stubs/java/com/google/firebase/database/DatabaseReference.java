// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database), used
// because firebase-database is not served here. Each addValueEventListener reads the tree on a
// background thread and delivers that node once on the main looper, or the read's failure to
// onCancelled; removeEventListener drops deliveries not yet made.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    // Listeners registered at a path, for every reference to it, as in Firebase.
    private static final Set<Registration> registrations = Collections.synchronizedSet(new HashSet<>());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(childPath.toString());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        Thread reader = new Thread(() -> {
            JsonElement node = null;
            DatabaseError error = null;
            try {
                node = FirebaseDatabase.readTree();
                for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
                    node = childOf(node, key);
                }
            } catch (Throwable e) {
                error = DatabaseError.fromException(e);
            }
            JsonElement snapshotNode = node;
            DatabaseError readError = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!registrations.contains(registration)) {
                    return;
                }
                if (readError != null) {
                    listener.onCancelled(readError);
                } else {
                    listener.onDataChange(new DataSnapshot(snapshotNode));
                }
            });
        }, "database-read");
        reader.setDaemon(true);
        reader.start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (registrations) {
            registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
        }
    }

    // The child at key, or null when there is none.
    private static JsonElement childOf(JsonElement node, String key) {
        if (node != null && node.isJsonObject()) {
            return node.getAsJsonObject().get(key);
        }
        if (node != null && node.isJsonArray() && key.matches("\\d{1,9}")) {
            JsonArray array = node.getAsJsonArray();
            int index = Integer.parseInt(key);
            return index < array.size() ? array.get(index) : null;
        }
        return null;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
