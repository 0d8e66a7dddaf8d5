// Replacement for Firebase Realtime Database, a server that can't be had here: one in-memory JSON
// tree for this process, shared by every reference, with '/'-separated paths. Writes replace a
// node with the value's fields (Gson); single-value reads deliver a copy on the main thread.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, path);
    }
}
