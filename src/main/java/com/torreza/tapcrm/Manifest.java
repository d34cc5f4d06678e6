/*
 * Holds the app's custom messaging permission name as a constant.
 */
package com.torreza.tapcrm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lubi.lubicrm.permission.C2D_MESSAGE";
    }
}
