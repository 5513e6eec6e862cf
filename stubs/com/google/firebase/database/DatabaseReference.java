// Stand-in for the Firebase Realtime Database (no server here): a path in the in-memory JSON tree,
// whose objects Gson maps; writing null removes the value.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * Writes at once and returns nothing, unlike Firebase, whose setValue is asynchronous and
     * returns a Task.
     */
    public void setValue(Object value) {
        synchronized (database) {
            String[] keys = keys();
            JsonObject parent = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (value == null) {
                parent.remove(keys[keys.length - 1]);
            } else {
                parent.add(keys[keys.length - 1], new Gson().toJsonTree(value));
            }
        }
    }

    /**
     * Calls back before returning, unlike Firebase, which delivers the value asynchronously.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value = database.root;
        synchronized (database) {
            for (String key : keys()) {
                value = value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
                if (value == null) {
                    break;
                }
            }
            value = value == null ? null : value.deepCopy();
        }
        listener.onDataChange(new DataSnapshot(value));
    }

    private String[] keys() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
