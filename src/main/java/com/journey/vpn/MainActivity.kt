/*
 * Hosts Flutter, wires the method channel and the activity result launchers, and prepares Google
 * sign-in. Channel calls and both permission results go to VpnChannelHandler instances: kind 1 for
 * calls and VPN consent, kind 0 for the notification permission. initClient gathers stored
 * credentials and call arguments and calls the backend once. It records the outcome in initState
 * and writes back any keys the backend had to generate.
 */
package com.journey.vpn

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.vpn.GoogleSignInHelper
import app.vpn2.VpnNotifier
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.journey.vpn.backend.WireguardWrapper
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import vpn.bridge.MethodChannelInvoker
import vpn.bridge.VpnChannelHandler
import vpn.bridge.getAuthToken
import vpn.bridge.getAuthTokenExpiration
import vpn.bridge.getHybridKey
import vpn.bridge.getRegionList
import vpn.bridge.getRegionListExpiration
import vpn.bridge.getSignerKey
import vpn.bridge.storeKeys

/**
 * The app's only activity: hosts the Flutter UI and joins the method channel to the bridge
 * ([VpnChannelHandler]), the permission launchers and Google sign-in.
 */
class MainActivity : FlutterFragmentActivity() {
    /**
     * lateinit: it is assigned only in onCreate, so reading it earlier throws.
     */
    lateinit var googleAuth: GoogleSignInHelper

    /** Answers the pending checkVpnPermission call; set before [vpnPermissionLauncher] is launched. */
    var vpnPermissionCallback: ((Boolean) -> Unit)? = null

    /** Answers the pending checkNotificationPermission call; set before [permissionLauncher] is launched. */
    var notificationPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED; the same holds for permissionLauncher.
     */
    @Suppress("UNCHECKED_CAST")
    val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        VpnChannelHandler(this, 1) as ActivityResultCallback<ActivityResult>
    )

    @Suppress("UNCHECKED_CAST")
    val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        VpnChannelHandler(this, 0) as ActivityResultCallback<Boolean>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After super.onCreate (the sign-in client needs the attached fragment host), before start
        // (it registers an activity result launcher).
        googleAuth = GoogleSignInHelper(this)
        // Both requests are built once here and kept on the helper, differing only in account
        // filtering and auto-select.
        googleAuth.signInRequest = signInRequest(true)
        googleAuth.signUpRequest = signInRequest(false)
        // Runs on every onCreate; re-creating channels with the same ids does not duplicate them.
        VpnNotifier.createChannels(getSystemService(NotificationManager::class.java))
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // A method channel only connects when both sides use the same name, so this string must
        // stay in step with the Dart side.
        val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.journey.vpn/channel")
        // Published statically so background code such as updateConnectionStats can reach Dart.
        // Before this line runs, those callers find null and skip Dart.
        MethodChannelInvoker.methodChannel = channel
        // Incoming calls go to a VpnChannelHandler built with kind 1, the same kind as the VPN
        // consent callback.
        channel.setMethodCallHandler(VpnChannelHandler(this, 1))
    }

    /** One Tap request: sign-in offers only accounts that used the app before, sign-up any account. */
    private fun signInRequest(filterByAuthorizedAccounts: Boolean): BeginSignInRequest =
        BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getString(R.string.server_client_id))
                    .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                    .build()
            )
            .setAutoSelectEnabled(filterByAuthorizedAccounts)
            .build()

    companion object {
        /** 1 once [initClient] initialised the client backend, 0 before or when it failed. */
        @JvmField
        var initState: Int = 0

        /**
         * Initialises the client backend for the initClientBackend call: the account and device
         * come from the call's arguments, the keys, auth token and region list from Dart's storage.
         * Keys the backend generated are stored back in Dart. Does not answer [result]: the caller
         * (GetStatus) does.
         */
        @Suppress("UNUSED_PARAMETER")
        suspend fun initClient(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
            // Each stored value is read first, each through a suspend call. Missing keys become
            // "", which the backend treats as a request to generate them.
            val authToken = getAuthToken()
            val authTokenExpiration = getAuthTokenExpiration()
            val hybridKey = getHybridKey() ?: ""
            val signerKey = getSignerKey() ?: ""
            val regionList = getRegionList()
            val regionListExpiration = getRegionListExpiration()
            // The reply is parsed as JSON, and malformed text makes JSONObject throw before
            // initState changes. In the arguments, isPhysicalDevice false sends 1 as isEmulator,
            // while true or absent sends 0.
            val reply = JSONObject(
                WireguardWrapper.initClientBackend(
                    hybridKey,
                    signerKey,
                    "51",
                    "2.2.0",
                    call.argument<String>("firebaseId") ?: "",
                    call.argument<String>("refreshToken") ?: "",
                    call.argument<String>("deviceId") ?: "",
                    authToken,
                    authTokenExpiration,
                    regionList,
                    regionListExpiration,
                    call.argument<String>("userType") ?: "",
                    call.argument<String>("devicePlatform") ?: "",
                    call.argument<String>("deviceMake") ?: "",
                    call.argument<String>("deviceModel") ?: "",
                    if (call.argument<Boolean>("isPhysicalDevice") == false) 1 else 0,
                    0
                )
            )
            // An error reply resets initState to 0, so a failed re-init undoes an earlier success,
            // and no keys are stored.
            if (reply.has("error")) {
                initState = 0
                return
            }
            initState = 1
            // Only keys the backend had to generate are sent back.
            if (hybridKey.isEmpty() || signerKey.isEmpty()) {
                // storeKeys takes Ref.ObjectRef holders rather than plain Strings, so each key is
                // wrapped first.
                val signerKeyRef = Ref.ObjectRef<String>()
                signerKeyRef.element = reply.getString("signerKey")
                val hybridKeyRef = Ref.ObjectRef<String>()
                hybridKeyRef.element = reply.getString("hybridKey")
                storeKeys(signerKeyRef, hybridKeyRef)
            }
        }
    }
}
