// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): the value at a path inside a transaction.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class MutableData {
    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(GenericTypeIndicator<T> type) {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, type.type());
    }

    public void setValue(Object value) {
        this.value = value == null ? null : DatabaseReference.GSON.toJsonTree(value);
    }
}
