/*
 * Holds one permission name string scoped to this app's package.
 */
package com.brimeren.radio.hindi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.brimeren.radio.hindi.permission.C2D_MESSAGE";
    }
}
