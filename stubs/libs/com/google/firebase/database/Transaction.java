// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): a read-modify-write of one path, run
// while the in-memory tree is locked, so no other write comes between the read and the write.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData data) {
        return new Result(data);
    }
}
