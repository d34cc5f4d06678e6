// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): the value listener.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
