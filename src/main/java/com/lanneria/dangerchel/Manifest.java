/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.lanneria.dangerchel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanneria.dangerchel.permission.C2D_MESSAGE";
    }
}
