// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): the NotNull annotation.
package com.google.firebase.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NotNull {
}
