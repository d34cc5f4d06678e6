// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): a path in the in-memory tree. Values are stored
// as Gson JSON trees; listeners are called on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    static final Gson GSON = new Gson();
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    public Task<Void> setValue(Object value) {
        synchronized (db) {
            String[] keys = path.split("/");
            JsonObject node = db.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) node.add(keys[i], next = new JsonObject());
                node = next.getAsJsonObject();
            }
            if (value == null) node.remove(keys[keys.length - 1]);
            else node.add(keys[keys.length - 1], GSON.toJsonTree(value));
            for (Object[] l : db.listeners) {
                String p = (String) l[0];
                if (p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/") || p.isEmpty()) {
                    new DatabaseReference(db, p).deliver((ValueEventListener) l[1]);
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Runs the handler on the value at this path and writes what it returns, with the tree locked; onComplete follows on the main thread. */
    public void runTransaction(Transaction.Handler handler) {
        DataSnapshot result;
        synchronized (db) {
            MutableData data = new MutableData(snapshot().value);
            Transaction.Result done = handler.doTransaction(data);
            setValue(done.data.value);
            result = snapshot();
        }
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, true, result));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (db) {
            db.listeners.add(new Object[]{path, listener});
        }
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            db.listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
        }
    }

    private void deliver(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private DataSnapshot snapshot() {
        synchronized (db) {
            JsonElement node = db.root;
            for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            return new DataSnapshot(node == null ? null : node.deepCopy());
        }
    }
}
