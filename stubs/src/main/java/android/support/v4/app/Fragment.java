package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (com.android.support:support-fragment 27.1.1, not served).
 * AndPermission 2.0.0-rc12 names it in overloads of AndPermission.with/hasPermissions; the app calls only the
 * Context forms, and javac needs the class to tell the overloads apart.
 */
public class Fragment {
}
