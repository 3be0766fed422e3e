/*
 * Holds one permission name string as a compile-time constant.
 */
package net.cynedor.chesscoach10nd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.cynedor.chesscoach10nd.permission.C2D_MESSAGE";

    }
}
