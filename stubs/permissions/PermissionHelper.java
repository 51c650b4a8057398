/*
 * Stand-in for the renamed androidx.core ContextCompat.checkSelfPermission: asks the context
 * whether this process holds the permission.
 */
package permissions;

import android.content.Context;
import android.os.Process;

public final class PermissionHelper
{
    private PermissionHelper() {}

    public static int checkSelfPermission(Context context, String permission)
    {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
