// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): names a generic type to read a value as,
// through the type argument of the anonymous subclass.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
    Type type() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
