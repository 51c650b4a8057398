/*
 * Bridges the Flutter handlers and the native backend. The companion forwards each backend call
 * straight to NativeBackend. It also queues the library's asynchronous callbacks onto one
 * coroutine that runs them in arrival order. An instance, obtained through get, owns the network
 * monitor and the service lifecycle. startService hands over the notification and starts
 * VpnService, startTunnel waits for that service before turning the tunnel on, and stopService
 * turns the tunnel off, stops the service and installs a new future for the next start.
 */
package com.journey.vpn.backend

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.vpn.NetworkStateMonitor
import app.vpn.PauseResumeAction
import app.vpn.RefreshConnectionAction
import app.vpn.SignInResult
import app.vpn.TunnelState
import app.vpn.VpnServiceLocator
import app.vpn.connectionCoroutine
import app.vpn.tasks.CoroutineTask
import app.vpn.tasks.SuspendAction
import app.vpn.tasks.TimedActionJob
import app.vpn.tasks.VpnConnectJob
import app.vpn.tunnelStartCoroutine
import app.vpn.updateConnectionStats
import app.vpn.vpnStateCoroutine
import app.vpn2.PrefKeys
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.random.Random

/**
 * The JVM side of the app's backend: the companion holds the backend calls that the
 * method-channel handlers make, each forwarding to the native library ([NativeBackend]);
 * an instance joins the tunnel calls to the app's coroutines and the VPN service.
 */
class WireguardWrapper(val context: Context) {
    /**
     * Everything here is process-wide. The init block below starts the callback consumer as soon
     * as the class is first used.
     */
    companion object {
        // ---- process-wide instance and shared state (vpn lifecycle) ----
        const val TAG = "WireguardWrapper"

        /** Completed by [VpnService] when the system creates it. */
        @JvmField
        var vpnService = CompletableFuture<VpnService>()

        /** The notification that [startService] hands to [VpnService] for startForeground. */
        @Volatile
        @JvmField
        var startNotification: Notification? = null

        /**
         * Volatile, so the unlocked fast path in get sees a fully published instance.
         */
        @Volatile private var instance: WireguardWrapper? = null

        /**
         * The process-wide instance, created on first use with the application context (a new
         * application object gets a new one).
         */
        @JvmStatic
        fun get(context: Context): WireguardWrapper {
            // Keyed by the application context, so an activity or service context yields the same
            // wrapper and no activity is held.
            val app = context.applicationContext
            // Double-checked: the first read takes no lock, and the repeat inside synchronized
            // keeps two racing threads from building two wrappers. A stored wrapper with a
            // different context is replaced.
            return instance?.takeIf { it.context === app }
                ?: synchronized(this) { instance?.takeIf { it.context === app } ?: WireguardWrapper(app).also { instance = it } }
        }

        /** The running VPN service, or null until the system created it ([VpnServiceLocator]). */
        @JvmStatic
        fun getVpnService(): VpnService? = VpnServiceLocator.getVpnService()

        /** Whether the native library loaded; isInitialized answers it. */
        @JvmField
        val nativeLibsLoaded: Boolean = try {
            // Reading a NativeBackend member is the probe: a LinkageError it throws
            // (UnsatisfiedLinkError is one) marks the library as not loaded.
            NativeBackend.tunnelState
            true
        } catch (e: LinkageError) {
            // Only LinkageError is caught here; any other throwable propagates out of the
            // companion's initialisation.
            false
        }

        /** Set while a hard refresh restarts the tunnel, so its drop to down is not reported. */
        @Volatile
        @JvmField
        var inHardRefresh = false

        // ---- account, room, file, invite, region and subscription calls ----
        // Every call answers JSON text from the backend: an object or array on success,
        // {"error": "..."} on failure ("" for getRegionList, getAvailableSubscriptions and
        // getTorrentAppList, which their handlers answer with error "400").

        /**
         * Initialises the backend's client with what the app stored (keys, account, tokens,
         * region list, device). An empty [hybridKey] or [signerKey] is generated here.
         * @return JSON text `{"signerKey": String, "hybridKey": String}`: the keys in effect, which
         * the caller stores back with `storeKeys` (StoreKeysCoroutine.kt) when it had none;
         * `{"error": ...}` when the client can't be initialised (no device id).
         */
        @JvmStatic
        fun initClientBackend(
            hybridKey: String, signerKey: String, versionCode: String, appVersion: String,
            firebaseId: String, refreshToken: String, deviceId: String, authToken: String,
            authTokenExpiration: Long, regionList: String, regionListExpiration: Long,
            userType: String, devicePlatform: String, deviceMake: String, deviceModel: String,
            isEmulator: Int, reserved: Int,
        ): String = NativeBackend.initClientBackend(
            hybridKey, signerKey, versionCode, appVersion, firebaseId, refreshToken, deviceId,
            authToken, authTokenExpiration, regionList, regionListExpiration, userType,
            devicePlatform, deviceMake, deviceModel, isEmulator, reserved,
        )

        @JvmStatic fun registerWithEmailAndPassword(email: String, password: String): String =
            NativeBackend.registerWithEmailAndPassword(email, password)
        @JvmStatic fun registerAnonymous(): String = NativeBackend.registerAnonymous()
        @JvmStatic fun loginWithEmailAndPassword(email: String, password: String): String =
            NativeBackend.loginWithEmailAndPassword(email, password)
        @JvmStatic fun loginWithToken(refreshToken: String): String = NativeBackend.loginWithToken(refreshToken)
        @JvmStatic fun autoLoginWithEmail(email: String): String = NativeBackend.autoLoginWithEmail(email)
        @JvmStatic fun microsoftSso(firebaseId: String, tenantId: String): String =
            NativeBackend.microsoftSso(firebaseId, tenantId)
        @JvmStatic fun sendVerifyEmailEmail(): String = NativeBackend.sendVerifyEmailEmail()
        @JvmStatic fun verifyEmailVerificationCode(oobCode: String): String =
            NativeBackend.verifyEmailVerificationCode(oobCode)
        @JvmStatic fun sendResetPasswordEmail(email: String): String = NativeBackend.sendResetPasswordEmail(email)
        @JvmStatic fun verifyResetPasswordCode(oobCode: String): String = NativeBackend.verifyResetPasswordCode(oobCode)
        /**
         * The password comes first and the oobCode second, the same order as the native call.
         */
        @JvmStatic fun resetPassword(password: String, oobCode: String): String =
            NativeBackend.resetPassword(password, oobCode)
        @JvmStatic fun renameDevice(newName: String): String = NativeBackend.renameDevice(newName)
        @JvmStatic fun deleteAccount(email: String): String = NativeBackend.deleteAccount(email)
        @JvmStatic fun clearUserData(): String = NativeBackend.clearUserData()
        @JvmStatic fun requestNewAuthToken(): String = NativeBackend.requestNewAuthToken()
        @JvmStatic fun upgradeClientBackendToPaid(): String = NativeBackend.upgradeClientBackendToPaid()
        @JvmStatic fun downgradeClientBackendToFree(): String = NativeBackend.downgradeClientBackendToFree()

        /**
         * Room calls name the room by its shareCode. The host and route calls further down add the
         * Int id of the entry they act on.
         */
        @JvmStatic fun createRoom(name: String): String = NativeBackend.createRoom(name)
        @JvmStatic fun getRoomList(): String = NativeBackend.getRoomList()
        @JvmStatic fun renameRoom(shareCode: String, newName: String): String = NativeBackend.renameRoom(shareCode, newName)
        @JvmStatic fun deleteRoom(shareCode: String): String = NativeBackend.deleteRoom(shareCode)
        @JvmStatic fun joinRoom(shareCode: String): String = NativeBackend.joinRoom(shareCode)
        @JvmStatic fun leaveRoom(shareCode: String): String = NativeBackend.leaveRoom(shareCode)
        @JvmStatic fun connectToRoom(roomShareCode: String): String = NativeBackend.connectToRoom(roomShareCode)
        @JvmStatic fun getRoomMembers(shareCode: String): String = NativeBackend.getRoomMembers(shareCode)
        @JvmStatic fun getRoomConnectionStatus(shareCode: String): String = NativeBackend.getRoomConnectionStatus(shareCode)
        @JvmStatic fun setSelfEgressEligible(shareCode: String, eligible: Boolean): String =
            NativeBackend.setSelfEgressEligible(shareCode, eligible)
        @JvmStatic fun setRoomActiveEgress(shareCode: String, deviceId: String): String =
            NativeBackend.setRoomActiveEgress(shareCode, deviceId)
        @JvmStatic fun listPendingMembers(shareCode: String): String = NativeBackend.listPendingMembers(shareCode)
        @JvmStatic fun approvePendingMember(shareCode: String, accountId: String, deviceId: String): String =
            NativeBackend.approvePendingMember(shareCode, accountId, deviceId)
        @JvmStatic fun denyPendingMember(shareCode: String, accountId: String, deviceId: String): String =
            NativeBackend.denyPendingMember(shareCode, accountId, deviceId)
        @JvmStatic fun removeMember(shareCode: String, accountId: String, deviceId: String): String =
            NativeBackend.removeMember(shareCode, accountId, deviceId)
        @JvmStatic fun blockMember(shareCode: String, accountId: String): String = NativeBackend.blockMember(shareCode, accountId)
        @JvmStatic fun unblockAccount(shareCode: String, accountId: String): String =
            NativeBackend.unblockAccount(shareCode, accountId)
        @JvmStatic fun listBlockedAccounts(shareCode: String): String = NativeBackend.listBlockedAccounts(shareCode)

        @JvmStatic fun advertiseHost(shareCode: String, name: String, hostIp: String): String =
            NativeBackend.advertiseHost(shareCode, name, hostIp)
        @JvmStatic fun listRoomHosts(shareCode: String): String = NativeBackend.listRoomHosts(shareCode)
        @JvmStatic fun approveHost(shareCode: String, hostId: Int): String = NativeBackend.approveHost(shareCode, hostId)
        @JvmStatic fun denyHost(shareCode: String, hostId: Int): String = NativeBackend.denyHost(shareCode, hostId)
        @JvmStatic fun revokeHost(shareCode: String, hostId: Int): String = NativeBackend.revokeHost(shareCode, hostId)
        @JvmStatic fun setHostEnabled(shareCode: String, hostId: Int, enabled: Boolean): String =
            NativeBackend.setHostEnabled(shareCode, hostId, enabled)
        @JvmStatic fun advertiseRoute(shareCode: String, cidr: String): String = NativeBackend.advertiseRoute(shareCode, cidr)
        @JvmStatic fun listRoomRoutes(shareCode: String): String = NativeBackend.listRoomRoutes(shareCode)
        @JvmStatic fun approveRoute(shareCode: String, routeId: Int): String = NativeBackend.approveRoute(shareCode, routeId)
        @JvmStatic fun denyRoute(shareCode: String, routeId: Int): String = NativeBackend.denyRoute(shareCode, routeId)
        @JvmStatic fun revokeRoute(shareCode: String, routeId: Int): String = NativeBackend.revokeRoute(shareCode, routeId)

        /**
         * Only paths cross here; the file contents never pass through these methods.
         */
        @JvmStatic fun uploadRoomFileFromPath(shareCode: String, srcPath: String, contentType: String): String =
            NativeBackend.uploadRoomFileFromPath(shareCode, srcPath, contentType)
        @JvmStatic fun listRoomFiles(shareCode: String): String = NativeBackend.listRoomFiles(shareCode)
        @JvmStatic fun downloadRoomFileToPath(shareCode: String, fileId: String, destPath: String): String =
            NativeBackend.downloadRoomFileToPath(shareCode, fileId, destPath)
        @JvmStatic fun deleteRoomFile(shareCode: String, fileId: String): String = NativeBackend.deleteRoomFile(shareCode, fileId)
        @JvmStatic fun setRoomFileTtl(shareCode: String, days: Int): String = NativeBackend.setRoomFileTtl(shareCode, days)

        @JvmStatic fun createRoomInvite(shareCode: String, expiresInMinutes: Int, singleUse: Int, requiresApproval: Int): String =
            NativeBackend.createRoomInvite(shareCode, expiresInMinutes, singleUse, requiresApproval)
        @JvmStatic fun listRoomInvites(shareCode: String): String = NativeBackend.listRoomInvites(shareCode)
        /**
         * An invite is revoked by its own code, not by the room's shareCode.
         */
        @JvmStatic fun revokeRoomInvite(code: String): String = NativeBackend.revokeRoomInvite(code)

        @JvmStatic fun getRegionList(): String = NativeBackend.getRegionList()
        @JvmStatic fun getTorrentAppList(): String = NativeBackend.getTorrentAppList()
        @JvmStatic fun getAvailableSubscriptions(): String = NativeBackend.getAvailableSubscriptions()
        @JvmStatic fun processPurchase(purchaseSource: String, productId: String, purchaseToken: String): String =
            NativeBackend.processPurchase(purchaseSource, productId, purchaseToken)

        /** Hands the device status ([app.vpn2.DeviceStatus]'s packed value) to the backend's tunnel side. */
        @JvmStatic fun sendDeviceStatusUpdate(deviceStatus: Long) = NativeBackend.sendDeviceStatusUpdate(deviceStatus)

        // ---- tunnel calls ----
        /** Brings the tunnel up; 0 success, 1 fail, 2 cancelled, other values an error. */
        @JvmStatic
        fun wgTurnOn(ipAddress: String, regionId: Int, roomToken: String, excludedApps: List<String>, networkAvailable: Boolean): Int {
            // The network flag is handed over before startTunnel, so the start already knows
            // whether a network exists.
            NativeBackend.networkAvailable = networkAvailable
            // The native result code is returned unchanged; the instance's startTunnel maps it to
            // a SignInResult.
            return NativeBackend.startTunnel(ipAddress, regionId, roomToken, excludedApps)
        }

        /**
         * Leaves the service alone; stopService calls this first and then stops the service.
         */
        @JvmStatic fun wgTurnOff() = NativeBackend.stopTunnel()
        @JvmStatic fun wgPause() = NativeBackend.pause()
        @JvmStatic fun wgResume() = NativeBackend.resume()
        /**
         * cancelConnection reaches this through SuspendAction kind 3, whose SuspendStep then stops
         * the service.
         */
        @JvmStatic fun wgCancel() = NativeBackend.cancel()

        /** The device's network changed (NetworkStateMonitor): the backend learns whether one is active. */
        @JvmStatic
        fun wgNetworkChanged() = NativeBackend.networkChanged(instance?.hasNetwork() ?: true)

        /** Moves the tunnel to [regionId]; 0 success, 1 fail, 2 cancelled, other values an error. */
        @JvmStatic
        fun refreshConnection(regionId: Int, roomToken: String): Int = NativeBackend.refreshConnection(regionId, roomToken)

        @JvmStatic fun extendConnectionTime(seconds: Long) = NativeBackend.extendConnectionTime(seconds)
        /**
         * Stored on the service by startTunnel right after a successful start.
         */
        @JvmStatic fun getConnectedPeer(): String = NativeBackend.getConnectedPeer()
        /**
         * The setters return the backend's reply text. The instance overloads below read their
         * values from preferences or from the call and forward here.
         */
        @JvmStatic fun setProxy(enabled: Boolean, proxy: String): String = NativeBackend.setProxy(enabled, proxy)
        @JvmStatic fun testProxy(proxy: String): String = NativeBackend.testProxy(proxy)
        @JvmStatic fun setProtocol(protocol: String): String = NativeBackend.setProtocol(protocol)
        @JvmStatic fun setTransportObfuscationType(type: Long): String = NativeBackend.setTransportObfuscationType(type)

        // The native library's callbacks, called on its own threads. Each runs the app's coroutine
        // for it; they run one after another, in the order they came.
        private val callbacks = Channel<suspend CoroutineScope.() -> Unit>(Channel.UNLIMITED)

        /**
         * A single long-lived consumer drains the unlimited channel. Each callback is awaited
         * before the next is taken, so a state change never runs alongside, or ahead of, an
         * earlier stats report.
         */
        init {
            // This scope is never cancelled, so the consumer lives as long as the process; IO lets
            // a callback block.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                for (callback in callbacks) {
                    try {
                        // coroutineScope also waits for every child the callback launches, so the
                        // next callback starts only once all of this one's work has ended.
                        coroutineScope(callback)
                    } catch (e: Exception) {
                        // Exception includes CancellationException, so a callback that fails or is
                        // cancelled is logged and the loop moves on.
                        Log.e(TAG, "Callback failed", e)
                    }
                }
            }
        }

        /** The tunnel's state changed (codes as [vpnStateCoroutine] maps them). */
        @JvmStatic
        fun onVpnState(code: Int, reason: String) {
            // On an unlimited channel, trySend fails only after the channel is closed. Nothing
            // here closes it, so native threads neither block nor drop a callback.
            callbacks.trySend { vpnStateCoroutine(code, reason) }
        }

        @JvmStatic
        fun onConnectionStats(connectionTimeLimitS: Long, connectionTimeS: Long, txBytes: String, rxBytes: String) {
            // The order maps connectionTimeLimitS to sessionUp and connectionTimeS to sessionDown
            // on the service.
            callbacks.trySend { updateConnectionStats(connectionTimeLimitS, connectionTimeS, txBytes, rxBytes) }
        }

        /** The backend downloaded the region list. */
        @JvmStatic
        fun onRegionList(regionList: String, expiration: Long) {
            // The list and its expiry go to connectionCoroutine unchanged.
            callbacks.trySend { connectionCoroutine(regionList, expiration) }
        }

        /** The backend got a new auth token. */
        @JvmStatic
        fun onAuthToken(token: String, expiration: Long, userType: String) {
            // TimedActionJob kind 1 takes the expiry before the token, unlike the order of this
            // callback's parameters.
            callbacks.trySend { TimedActionJob(1, expiration, token, userType).invoke(this) }
        }

        /** The tunnel got its address. */
        @JvmStatic
        fun onIpAddress(ipAddress: String) {
            // The address goes to CoroutineTask kind 9, and the task itself is queued as the block
            // rather than being wrapped in a lambda.
            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
            callbacks.trySend(CoroutineTask(ipAddress, null, 9) as suspend CoroutineScope.() -> Unit)
        }
    }

    // ---- instance glue ----
    /** The running VPN service, or null until the system created it. */
    val service: VpnService?
        get() = VpnServiceLocator.getVpnService()

    /**
     * Looked up on every read rather than cached; !! throws if getSystemService returns null.
     */
    val notificationManager: NotificationManager
        get() = context.getSystemService(NotificationManager::class.java)!!

    private val connectivityManager: ConnectivityManager
        get() = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Assigned only by the first startTunnel, so the default-network callback is registered at
     * most once per wrapper.
     */
    private var networkMonitor: NetworkStateMonitor? = null

    /**
     * True whenever the system reports any active network, validated or not.
     */
    private fun hasNetwork() = connectivityManager.activeNetwork != null

    /** Answers the connect call (StartTunnelContinuation.kt). */
    suspend fun connect(call: MethodCall, result: MethodChannel.Result) = app.vpn.startTunnel(this, call, result)

    /** Connects from the saved preferences, without a call to answer. */
    suspend fun connect(context: Context) = coroutineScope { tunnelStartCoroutine(context, this@WireguardWrapper) }

    /**
     * Pause and resume both use PauseResumeAction kind 2 and differ only in the last argument: 0
     * pauses, 1 resumes.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    suspend fun pauseConnection() {
        coroutineScope(PauseResumeAction(2, null, 0) as suspend CoroutineScope.() -> Any?)
    }

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    suspend fun resumeConnection() {
        coroutineScope(PauseResumeAction(2, null, 1) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * SuspendAction kind 3 gets this wrapper, which its SuspendStep later uses to stop the
     * service.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun cancelConnection() {
        coroutineScope(SuspendAction(this@WireguardWrapper, null, 3) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * RefreshConnectionAction gets the call and the result and answers Dart itself.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    suspend fun refreshConnection(call: MethodCall, result: MethodChannel.Result) {
        coroutineScope(RefreshConnectionAction(this@WireguardWrapper, call, result, null) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * VpnConnectJob kind 4 runs inside a scope that returns only after all of its work has
     * finished.
     */
    suspend fun disconnect() = coroutineScope { VpnConnectJob(4, this@WireguardWrapper).invoke(this) }

    /**
     * Brings the tunnel up. The network monitor is registered with the first start, so later
     * network changes reach the backend. The native tunnel is carried by the VPN service's
     * interface, so it is turned on only once the service runs: the start waits at most 2 s for
     * [vpnService] and fails without one.
     */
    suspend fun startTunnel(
        ipAddress: String?,
        regionId: Int,
        roomToken: String,
        splitTunnelApps: List<String>,
        hardRefresh: Boolean,
    ): SignInResult {
        // Runs on the first start only; after that networkMonitor is non-null and later starts
        // skip the registration.
        if (networkMonitor == null) {
            networkMonitor = NetworkStateMonitor(this, connectivityManager).also {
                connectivityManager.registerDefaultNetworkCallback(it)
            }
        }
        // The blocking wait runs on IO so the caller's thread, which may be the main thread, is
        // not held for up to 2 s.
        val code = withContext(Dispatchers.IO) {
            try {
                // Only the wait matters here; the tunnel call below doesn't take the service.
                vpnService.get(2L, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                Log.e(TAG, "No VPN service to carry the tunnel", e)
                // A timeout yields code 1, which maps to FAIL below, so a missing service looks
                // like a failed start. Other exceptions from get, such as an interruption,
                // propagate.
                return@withContext 1
            }
            // A null address is sent as "", and network presence is sampled at this moment.
            wgTurnOn(ipAddress.orEmpty(), regionId, roomToken, splitTunnelApps, hasNetwork())
        }
        // Only a 0 result touches the service; any other code leaves tunnelState and connectedPeer
        // as they were.
        if (code == 0) {
            service?.tunnelState = TunnelState.UP
            service?.connectedPeer = getConnectedPeer()
        }
        // Example: code 2 gives CANCEL; any code outside 0 to 2, such as -1 or 5, gives ERROR.
        return when (code) {
            0 -> SignInResult.SUCCESS
            1 -> SignInResult.FAIL
            2 -> SignInResult.CANCEL
            else -> SignInResult.ERROR
        }
    }

    /** Hands the notification to the service and starts it; the service goes foreground with it. */
    fun startService(notification: Notification) {
        // Stored before the start because VpnService.onStartCommand reads it to go foreground;
        // without it, the service skips startForeground.
        startNotification = notification
        // startForegroundService requires the service to call startForeground soon after, which
        // onStartCommand does with the notification above.
        context.startForegroundService(Intent(context, VpnService::class.java))
    }

    /**
     * Takes the tunnel down and stops the service. [keepNotification] (a hard refresh, which
     * starts it again at once) leaves the status notification posted; otherwise it is removed.
     * The next service the system creates completes a fresh [vpnService].
     */
    fun stopService(keepNotification: Boolean) {
        // The native tunnel is turned off even when no service exists to stop.
        wgTurnOff()
        // Without a running service the rest is skipped, including the future reset, so the
        // current future stays in place.
        val service = service ?: return
        service.tunnelState = TunnelState.DOWN
        service.connectedPeer = null
        // Example: SuspendStep calls stopService(false), which removes the notification together
        // with the foreground.
        service.stopForeground(if (keepNotification) Service.STOP_FOREGROUND_DETACH else Service.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
        // Replaced after the stop, so the next startTunnel waits for a new service's onCreate
        // instead of seeing this stopped one.
        vpnService = CompletableFuture()
    }

    /** A random address in 10.0.0.0/8 for the tunnel, for when Dart has none. */
    fun generateRandomIp(): String? =
        "10.${Random.nextInt(256)}.${Random.nextInt(256)}.${Random.nextInt(1, 255)}"

    /** The transports of [capabilities] for the log, e.g. "wifi+vpn validated". */
    fun describeTransport(capabilities: NetworkCapabilities?): String {
        // No capabilities reads as "none".
        if (capabilities == null) return "none"
        // Names follow this fixed list order whatever order the system holds them in. Example: a
        // network with both wifi and vpn transports gives "wifi+vpn".
        val names = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "cellular",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
            NetworkCapabilities.TRANSPORT_VPN to "vpn",
            NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth",
        ).filter { capabilities.hasTransport(it.first) }.joinToString("+") { it.second }
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // A network with only unlisted transports reads "other". Example: validated cellular gives
        // "cellular validated".
        return names.ifEmpty { "other" } + if (validated) " validated" else ""
    }

    /** Whether the native library loaded. */
    fun isInitialized(): Boolean = nativeLibsLoaded

    /**
     * The preference-reading overloads use Flutter's preferences file. Their casts to non-null
     * types throw if a read yields null.
     */
    fun setProxy(context: Context) {
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        setProxy(
            PrefKeys.proxyEnabled.forBoolean(context).read(prefs) as Boolean,
            PrefKeys.selectedProxy.forString(context).read(prefs) as String,
        )
    }

    fun setProtocol(context: Context) {
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        setProtocol(PrefKeys.protocol.forString(context).read(prefs) as String)
    }

    /**
     * Read with forLong to match the Long the backend setter takes.
     */
    fun setTransportObfuscationType(context: Context) {
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        setTransportObfuscationType(PrefKeys.obfuscationType.forLong(context).read(prefs) as Long)
    }

    /** Arguments "enabled" (Boolean) and "proxy" ("host:port"); answers the backend's reply. */
    fun setProxy(call: MethodCall, result: MethodChannel.Result) {
        // A missing "enabled" counts as false and a missing "proxy" as "", so the backend always
        // gets both values.
        result.success(setProxy(call.argument<Boolean>("enabled") ?: false, call.argument<String>("proxy").orEmpty()))
    }

    /** Argument "protocol" ("udp" or "tcp"); answers the backend's reply. */
    fun setProtocol(call: MethodCall, result: MethodChannel.Result) {
        result.success(setProtocol(call.argument<String>("protocol").orEmpty()))
    }

    /** Argument "obfuscationType" (a number); answers the backend's reply. */
    fun setTransportObfuscationType(call: MethodCall, result: MethodChannel.Result) {
        // Read as Number because the standard channel codec sends small integers as Int; for
        // example, 2 arrives as Int and becomes 2L. A missing value sends 0.
        result.success(setTransportObfuscationType(call.argument<Number>("obfuscationType")?.toLong() ?: 0L))
    }

    /** Argument "proxy" ("host:port"); answers whether it could be reached. */
    fun testProxy(call: MethodCall, result: MethodChannel.Result) {
        result.success(testProxy(call.argument<String>("proxy").orEmpty()))
    }

    /** Answers the peer the tunnel is connected to (JSON text), "" when none. */
    fun getConnectedPeer(call: MethodCall, result: MethodChannel.Result) {
        result.success(getConnectedPeer())
    }

    /** Argument "seconds"; the caller (ExtendConnectionTime.kt) answers. */
    fun extendConnectionTime(call: MethodCall, result: MethodChannel.Result) {
        // Nothing is sent on result, and the backend's return value is discarded.
        extendConnectionTime(call.argument<Number>("seconds")?.toLong() ?: 0L)
    }
}
