// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): a cancelled read; the in-memory tree never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
