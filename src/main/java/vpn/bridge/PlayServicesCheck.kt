/*
 * Replies true only when Google Play services report SUCCESS for the activity held by googleAuth;
 * any other status yields false.
 */
package vpn.bridge

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodChannel

fun PlayServicesCheck(
    activity: MainActivity,
    result: MethodChannel.Result,
) {
    val availability = GoogleApiAvailability.getInstance()
    val isAvailable = availability.isGooglePlayServicesAvailable(activity.googleAuth.activity) == ConnectionResult.SUCCESS
    result.success(isAvailable)
}
