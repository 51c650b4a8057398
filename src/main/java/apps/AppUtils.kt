/*
 * Lists installed package names; flag 0 asks for no extra package details.
 */
package apps

import android.content.Context

object AppUtils {
    /** Package names of the apps installed on the device. */
    @JvmStatic
    fun getInstalledApps(context: Context): List<String> =
        context.packageManager.getInstalledPackages(0).map { it.packageName }
}
