/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package lorderen.quick.mpfourteen;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE = "lorderen.quick.mpfourteen.permission.C2D_MESSAGE";
    }
}
