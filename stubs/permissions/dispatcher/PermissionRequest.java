// Stand-in for PermissionsDispatcher 2.x/3.x (not served on Maven Central): a pending permission request shown with a rationale, to go on with or drop.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
