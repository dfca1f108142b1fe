/*
 * Holds the name of the app-specific permission for receiving cloud-to-device messages.
 */
package us.com.zalrotro.hmn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "us.com.zalrotro.hmn.permission.C2D_MESSAGE";
    }
}
