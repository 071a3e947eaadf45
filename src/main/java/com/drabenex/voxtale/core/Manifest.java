/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.drabenex.voxtale.core;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.drabenex.voxtale.permission.C2D_MESSAGE";
    }
}
