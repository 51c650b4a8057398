/*
 * Starts the VPN tunnel from values kept in the Flutter shared preferences. It builds the
 * connecting notification and reads credentials, region data and device details, returning quietly
 * if a required value is missing. These values configure the client backend. The wrapper's
 * transport, protocol and proxy are then set and its service is started with the notification
 * before the tunnel is tried. After a successful start it applies any connection time limit and
 * marks the user as logged in.
 */
package app.vpn

import android.content.Context
import android.content.SharedPreferences

import com.journey.vpn.backend.WireguardWrapper

import app.vpn2.PrefKeys
import app.vpn2.VpnNotifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.tunnelStartCoroutine(
    context: Context,
    wireguardWrapper: WireguardWrapper
)
{
    // With no notification nothing is started. The pair holds the builder, later attached to the
    // service, and the built notification passed to startService.
    val connectingNotificationData = VpnNotifier.buildConnectingNotification(context) ?: return

    val notificationBuilder = connectingNotificationData.first
    val builtNotification = connectingNotificationData.second

    val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "FlutterSharedPreferences", Context.MODE_PRIVATE
    )
    val signerPublicKey = PrefKeys.signerKey.read(sharedPreferences) as String
    val hybridKey = PrefKeys.hybridKey.read(sharedPreferences) as String
    // An empty stored string for this or the following required values ends the function before
    // the backend or service is touched.
    val firebaseId = (PrefKeys.firebaseId.read(sharedPreferences) as String).takeIf { it.isNotEmpty() }
        ?: return
    val refreshToken = (PrefKeys.refreshToken.read(sharedPreferences) as String).takeIf { it.isNotEmpty() }
        ?: return
    val deviceId = (PrefKeys.deviceId.read(sharedPreferences) as String).takeIf { it.isNotEmpty() }
        ?: return
    val authToken = (PrefKeys.authToken.read(sharedPreferences) as String).takeIf { it.isNotEmpty() }
        ?: return
    val authTokenExpirationTime = PrefKeys.authTokenExpiration.read(sharedPreferences) as Long
    val regionList = (PrefKeys.regionList.read(sharedPreferences) as String).takeIf { it.isNotEmpty() }
        ?: return
    val regionListExpirationTime = PrefKeys.regionListExpiration.read(sharedPreferences) as Long
    val userType = PrefKeys.userType.read(sharedPreferences) as String
    val destinationId =
        (PrefKeys.selectedDestinationId.forLong(context)
            .read(sharedPreferences) as Long)
            .toInt()

    val devicePlatform = PrefKeys.devicePlatform.read(sharedPreferences) as String
    val deviceMake: String = PrefKeys.deviceMake.read(sharedPreferences) as String
    val deviceModel = PrefKeys.deviceModel.read(sharedPreferences) as String
    val isRealDevice = PrefKeys.isPhysicalDevice.read(sharedPreferences) as Boolean
    // The backend takes an integer flag: a physical device gives 0, anything else 1.
    val isEmulator = if(isRealDevice) 0 else 1
    var ipAddress = PrefKeys.ipAddress.read(sharedPreferences) as String

    // Without a stored address a random one is generated
    if(ipAddress.isEmpty()) {
        // If no address can be generated, the start is abandoned.
        val randomIp: String = wireguardWrapper.generateRandomIp() ?: return
        ipAddress = randomIp
    }

    val applicationVersion = "2.2.0"
    val versionCode = 51

    WireguardWrapper.initClientBackend(
        hybridKey,
        signerPublicKey,
        versionCode.toString(),
        applicationVersion,
        firebaseId,
        refreshToken,
        deviceId,
        authToken,
        authTokenExpirationTime,
        regionList,
        regionListExpirationTime,
        userType,
        devicePlatform,
        deviceMake,
        deviceModel,
        isEmulator,
        0
    )

    wireguardWrapper.setTransportObfuscationType(context)
    wireguardWrapper.setProtocol(context)
    wireguardWrapper.setProxy(context)
    wireguardWrapper.startService(builtNotification)
    // Both assignments are skipped silently if the wrapper has no service after startService.
    wireguardWrapper.service?.userRequestedConnection = true
    wireguardWrapper.service?.notificationBuilder = notificationBuilder


    // The list is stored as one pipe-separated string, so "a|b" becomes ["a", "b"] and an empty
    // value gives a single empty entry.
    val splitTunnelAppList = (PrefKeys.splitTunnelApps
        .forString(context)
        .read(sharedPreferences) as String)
        .split("|")
        .toList()

    val maxAttempts = 5
    var attempt = 0

    // There are up to five attempts with a 5000 ms pause after each failure, the last one
    // included. Five failures therefore wait 25 seconds in total, and the function then returns
    // without marking a login.
    while (attempt < maxAttempts) {
        val errorCode = wireguardWrapper.startTunnel(ipAddress, destinationId, "", splitTunnelAppList, false)

        if (errorCode == SignInResult.SUCCESS) {
            val timeLimit = PrefKeys.connectionTimeLimit.read(sharedPreferences) as Long
            // A limit of zero or less leaves the connection time unchanged.
            if (timeLimit > 0) {
                WireguardWrapper.extendConnectionTime(timeLimit.toLong())
            }

            val loggedInKey = PrefKeys.userLoggedIn
            val loggedInPreferences =
                context.getSharedPreferences(
                    "FlutterSharedPreferences",
                    Context.MODE_PRIVATE
                )
            val editor = loggedInPreferences.edit()
            val defaultValue = loggedInKey.defaultValue
            val keyName = loggedInKey.name
            // The flag is written under the "flutter."-prefixed name, using the put call that
            // matches the type of the key's default value. Any other default type throws.
            if (defaultValue is Boolean) {
                editor.putBoolean("flutter.$keyName", true)
            } else if (defaultValue is String) {
                editor.putString("flutter.$keyName", true as String)
            } else if (defaultValue is Int) {
                editor.putInt("flutter.$keyName", true as Int)
            } else if (defaultValue is Long) {
                editor.putLong("flutter.$keyName", true as Long)
            } else throw Exception()

            editor.apply()

            break
        } else {
            delay(5000) // Adding a delay before retrying
        }
        attempt++
    }
}
