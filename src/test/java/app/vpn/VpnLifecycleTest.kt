/*
 * Drives the VPN lifecycle through DartSide: a test calls a method as Dart would, then polls with
 * await until the service state, the status notification or the calls pushed back to Dart show the
 * result. Much of the state these tests touch outlives the test instance. That includes the
 * service reached through WireguardWrapper, the notice flags on VpnNotifier and the
 * FlutterSharedPreferences file. So setUp resets the flags and seeds preferences, and tearDown
 * turns the tunnel off and drains callbacks. connectUp, saveKeys and awaitBackgroundStart give
 * tests either a connected service or a saved-settings starting point.
 */
package app.vpn

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.text.format.DateUtils
import app.vpn2.VpnNotifier
import com.journey.vpn.DartSide
import com.journey.vpn.DartSide.Error
import com.journey.vpn.DartSide.Success
import com.journey.vpn.R
import com.journey.vpn.backend.NativeBackend
import com.journey.vpn.backend.VpnService
import com.journey.vpn.backend.WireguardWrapper
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The VPN lifecycle's jobs, each from a Dart call (or the native library's callback) to what it changes. */
@RunWith(RobolectricTestRunner::class)
class VpnLifecycleTest {
    private lateinit var dart: DartSide
    private lateinit var app: Context
    /** The VPN service the host runs, while it runs. */
    private val service get() = WireguardWrapper.getVpnService()!!
    /**
     * The application's notification manager; its shadow is read for notifications posted by id.
     */
    private val nm get() = app.getSystemService(NotificationManager::class.java)!!
    /**
     * The same preferences file that setUp, saveKeys and the tests write; every key read or
     * written here carries the "flutter." prefix.
     */
    private val prefs get() = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        dart = DartSide()
        app = RuntimeEnvironment.getApplication()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        // A sticky battery broadcast with EXTRA_PLUGGED set to 1, so any later receiver of
        // ACTION_BATTERY_CHANGED sees the device plugged in.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1))
        // Both notice flags are static on VpnNotifier, so they keep their values between tests;
        // they are reset so each test starts with neither notice marked as posted.
        VpnNotifier.expiredNotified = false
        VpnNotifier.aboutToExpireNotified = false
        // Germany is the region name that the status text and getConnectedPeer are later checked
        // against.
        prefs.edit().putString("flutter.FIREBASE_ID", "fb").putString("flutter.fb_SELECTED_DESTINATION_NAME", "Germany").commit()
    }

    @After
    fun tearDown() {
        // Runs even when the test never connected; the wait below only runs if some state was
        // pushed at all.
        WireguardWrapper.wgTurnOff()
        // The callback queue is in order: once the "down" push arrived, nothing of this test is left in it.
        if (pushedStates().isNotEmpty()) await("down pushed") { pushedStates().last() == 0 }
        // The callbacks still queued reach this test's Dart side before the next test starts.
        var seen = -1
        // Idles in 200 ms slices until a slice brings no new Dart call; seen starts at -1, so at
        // least one slice always runs.
        while (seen != dart.dartCalls.size) {
            seen = dart.dartCalls.size
            dart.idle(200)
        }
    }

    /**
     * Polls condition and idles DartSide 10 ms between checks so queued callbacks get delivered;
     * it fails with the given label once 5 seconds have passed.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            dart.idle(10)
        }
    }

    /**
     * States pushed to Dart, in order; these tests expect 1 while connecting, 2 when up, 3 when
     * paused and 0 after going down.
     */
    private fun pushedStates() = dart.dartCalls.filter { it.method == "update_vpn_state" }.map { it.argument<Int>("vpnState") }

    /**
     * Notification by id; 9876 is the status notification and 9877 is where the tests look for the
     * expiry notices.
     */
    private fun status(id: Int = 9876): Notification? = shadowOf(nm).getNotification(id)

    /** The VPN state as a later initClientBackend answers it. */
    private fun peerState() = ((dart.call("initClientBackend", mapOf("deviceId" to "d")) as Success).value as Map<*, *>)["peerState"]

    /**
     * Null-safe all the way, so a notification that is not posted yet compares as null instead of
     * throwing inside await.
     */
    private fun title(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /**
     * Connects to region 2 with a fixed address, then waits for both the service's VPN_UP state
     * and the Connected title, since either may land first.
     */
    private fun connectUp(): VpnService {
        assertEquals(Success("Success"), dart.call("connect", mapOf("regionId" to 2, "ipAddress" to "10.1.2.3")))
        await("connected state") { service.vpnState == VpnState.VPN_UP && title(status()) == app.getString(R.string.vpn_connected) }
        return service
    }

    @Test
    fun connectStartsForegroundServiceAndTunnel() {
        val service = connectUp()
        assertTrue(service.serviceStarted)
        // A peerState of 2 matches the "up" state that is pushed to Dart.
        assertEquals(2, peerState())
        await("address and state pushes") { 2 in pushedStates() }
        // single also proves that the address was saved exactly once.
        val ip = dart.dartCalls.single { it.method == "save_ip_address" }
        assertEquals("10.1.2.3", ip.argument<String>("ipAddress"))
        val text = status()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertEquals(app.getString(R.string.selected_region, "Germany"), text)
        // The backend's region list and the device state (charging, from setUp) reach their ends.
        await("region list and device status") {
            dart.dartCalls.any { it.method == "save_region_list" } && (NativeBackend.deviceStatus and 0x80L) != 0L
        }

        // A connect without regionId answers "2" and one with unknown region 99 answers "4"; after
        // these refusals the service is found stopped by itself.
        assertEquals("2", (dart.call("connect", mapOf("ipAddress" to "10.1.2.3")) as Error).code)
        assertEquals("4", (dart.call("connect", mapOf("regionId" to 99)) as Error).code)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun pauseAndResumeFollowedByNotification() {
        connectUp()
        // Pause and resume each answer true at once; the state change is only awaited afterwards.
        assertEquals(Success(true), dart.call("pauseConnection"))
        await("paused") { service.vpnState == VpnState.VPN_PAUSED && title(status()) == app.getString(R.string.vpn_paused) }
        assertEquals(Success(true), dart.call("resumeConnection"))
        await("resumed") { service.vpnState == VpnState.VPN_UP && title(status()) == app.getString(R.string.vpn_connected) }
        // The whole push history: connecting, up, paused, up again.
        assertEquals(listOf(1, 2, 3, 2), pushedStates())
    }

    @Test
    fun cancelWhileConnectingStopsService() {
        // With the default network marked inactive, the connect is expected to stay in the
        // connecting state long enough for the cancel to run.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        var cancelReply: DartSide.Reply? = null
        lateinit var service: VpnService
        // As used here, the block handed to call runs while connect is still waiting; the service
        // is captured there so it can be checked after the cancel.
        val reply = dart.call("connect", mapOf("regionId" to 1)) {
            await("connecting") { pushedStates() == listOf(1) }
            service = this.service
            cancelReply = dart.call("cancelConnection")
        }
        // The cancelled connect answers error "3", while the cancel itself answers true.
        assertEquals("3", (reply as Error).code)
        assertEquals(Success(true), cancelReply)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(service.userRequestedConnection)
    }

    @Test
    fun disconnectStopsTunnelAndService() {
        val service = connectUp()
        // disconnect has stopped the foreground, stopped the service and removed the status
        // notification by the time it answers; only the "down" push is awaited.
        assertEquals(Success(true), dart.call("disconnect"))
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(status())
        await("down state") { pushedStates().last() == 0 }
    }

    @Test
    fun refreshNeedsActiveStatusNotification() {
        val service = connectUp()
        // Refreshing to region 3 keeps the tunnel UP and makes Japan the connected peer.
        assertEquals(Success("Success"), dart.call("refreshConnection", mapOf("regionId" to 3)))
        assertEquals(TunnelState.UP, service.tunnelState)
        assertEquals("Japan", JSONObject((dart.call("getConnectedPeer") as Success).value as String).getString("name"))
        // An unknown region fails: error "2" and the service stops, taking the notification away.
        assertEquals("2", (dart.call("refreshConnection", mapOf("regionId" to 42)) as Error).code)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Without the notification the call is answered with error "1".
        assertEquals("1", (dart.call("refreshConnection", mapOf("regionId" to 1)) as Error).code)
    }

    @Test
    fun settingsReachBackendAndAnswer() {
        // The settings calls answer with a JSON string, which this parses.
        fun json(method: String, args: Map<String, Any?>) = JSONObject((dart.call(method, args) as Success).value as String)
        // A local socket on a free port gives testProxy a reachable address; use closes the socket
        // after the two calls.
        ServerSocket(0).use { proxy ->
            val address = "127.0.0.1:${proxy.localPort}"
            assertTrue(json("setProxy", mapOf("enabled" to true, "proxy" to address)).getBoolean("proxyEnabled"))
            assertTrue(json("testProxy", mapOf("proxy" to address)).getBoolean("reachable"))
        }
        // Bad input is reported as an error key inside the JSON, not as an Error reply.
        assertTrue(json("setProxy", mapOf("enabled" to true, "proxy" to "nohost")).has("error"))
        assertEquals("tcp", json("setProtocol", mapOf("protocol" to "tcp")).getString("protocol"))
        assertTrue(json("setProtocol", mapOf("protocol" to "ftp")).has("error"))
        assertEquals(2, json("setTransportObfuscationType", mapOf("obfuscationType" to 2)).getInt("obfuscationType"))
        assertEquals(Success(true), dart.call("nativeLibsLoaded"))
        assertEquals(Success(""), dart.call("getConnectedPeer"))

        connectUp()
        assertEquals("Germany", JSONObject((dart.call("getConnectedPeer") as Success).value as String).getString("name"))
        // The 600 s extension is seen once any stats push carries a limit of at least 600.
        assertEquals(Success(true), dart.call("extendConnectionTime", mapOf("seconds" to 600)))
        await("stats with the new limit") {
            dart.dartCalls.any { it.method == "update_connection_stats" && it.argument<Long>("connectionTimeLimitS")!! >= 600 }
        }
    }

    private fun saveKeys() {
        val keys = mapOf("REFRESH_TOKEN" to "r", "DEVICE_ID" to "d", "REGION_LIST" to "[]", "IP_ADDRESS" to "10.9.9.9")
        val edit = prefs.edit().putLong("flutter.fb_SELECTED_DESTINATION_ID", 2).putLong("flutter.CONNECTION_TIME_LIMIT_S", 1200)
        keys.forEach { (k, v) -> edit.putString("flutter.$k", v) }
        edit.commit()
    }

    /** The tunnel came up from the saved settings, and the service saw it come up. */
    private fun awaitBackgroundStart() {
        // Each clause checks that one saved value reached its end: the login flag written, the
        // saved address and limit pushed to Dart, and the service up.
        await("login flag, address, stats and the service's state") {
            prefs.getBoolean("flutter.USER_LOGGED_IN", false) &&
                dart.dartCalls.any { it.method == "save_ip_address" && it.argument<String>("ipAddress") == "10.9.9.9" } &&
                dart.dartCalls.any { it.method == "update_connection_stats" && it.argument<Long>("connectionTimeLimitS") == 1200L } &&
                WireguardWrapper.getVpnService()?.vpnState == VpnState.VPN_UP
        }
        assertEquals(2, peerState())
    }

    @Test
    fun backgroundStartFromSavedPreferences() {
        saveKeys()
        // A connect straight from the wrapper starts no service, as the next line checks.
        runBlocking { WireguardWrapper.get(app).connect(app) }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)

        // The app starts with connect-on-start chosen (CoroutineTask 7).
        prefs.edit().putString("flutter.AUTH_TOKEN", "t").putBoolean("flutter.fb_CONNECT_ON_START", true).commit()
        (app as com.journey.vpn.Application).onCreate()
        awaitBackgroundStart()
    }

    @Test
    fun systemStartRunsTunnelFromSavedPreferences() {
        saveKeys()
        prefs.edit().putString("flutter.AUTH_TOKEN", "t").commit()
        // The service is started with the SERVICE_INTERFACE action, the way the system starts a
        // VPN service, and it brings the tunnel up from the preferences alone.
        app.startService(Intent(android.net.VpnService.SERVICE_INTERFACE).setClass(app, VpnService::class.java))
        awaitBackgroundStart()
        // A start coming from the system still counts as a user-requested connection.
        assertTrue(service.userRequestedConnection)
        // The start handed the service its notification builder: the status goes on to "Connected".
        await("connected notification") {
            title(status()) == app.getString(R.string.vpn_connected) &&
                status()!!.extras.getCharSequence(Notification.EXTRA_TEXT)!!.startsWith(app.getString(R.string.selected_region, "Germany"))
        }
    }

    @Test
    fun statsReachDartAndExpiryNoticesPostOnce() {
        // Starts the service without connecting, so a status notification exists for the stats to
        // update; idle(0) lets the start run.
        app.startService(Intent(app, VpnService::class.java))
        dart.idle(0)
        fun stats(timeS: Long) {
            val before = dart.dartCalls.size
            // The arguments are the limit of 600 s, the elapsed timeS, then tx and rx as strings,
            // as the pushed map below confirms.
            WireguardWrapper.onConnectionStats(600, timeS, "5", "7")
            // The remaining time that the status text must end with, clamped at 0, so at 650 s it
            // reads 00:00.
            val left = DateUtils.formatElapsedTime(maxOf(0L, 600 - timeS))
            await("stats at $timeS") {
                dart.dartCalls.drop(before).any { it.method == "update_connection_stats" } &&
                    status()?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.endsWith(left) == true
            }
        }
        stats(100)
        val pushed = dart.dartCalls.last { it.method == "update_connection_stats" }
        assertEquals(mapOf("connectionTimeLimitS" to 600L, "connectionTimeS" to 100L, "txBytes" to "5", "rxBytes" to "7"), pushed.arguments)
        // 100 s of 600 leaves 500 s, formatted as 08:20.
        assertTrue(status()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("08:20"))
        assertNull(status(9877))
        // At 350 s (250 s left) the about-to-expire notice appears; once cancelled, it does not
        // come back at 400 s.
        stats(350)
        assertEquals(app.getString(R.string.about_to_expire), title(status(9877)))
        nm.cancel(9877)
        stats(400)
        assertNull(status(9877))
        // At the limit the expired notice appears, and after it is cancelled 650 s does not repost
        // it.
        stats(600)
        assertEquals(app.getString(R.string.expired), title(status(9877)))
        nm.cancel(9877)
        stats(650)
        assertNull(status(9877))

        // A new auth token from the backend is saved on the Dart side.
        WireguardWrapper.onAuthToken("t2", 5, "free")
        await("auth token") {
            dart.dartCalls.any { it.method == "save_auth_token" } && dart.dartCalls.any { it.method == "save_user_type" }
        }
    }

    @Test
    fun networkChangeWhileConnectedReachesBackend() {
        connectUp()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // single: while connected, the service has exactly one network callback registered.
        val monitor = shadowOf(cm).networkCallbacks.single()
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        monitor.onCapabilitiesChanged(ShadowNetwork.newInstance(7), caps)
        // After the Wi-Fi change on network 7, the reconnect shows as a push of 4 followed by 2.
        await("reconnect after the change") { pushedStates().takeLast(2) == listOf(4, 2) }
    }
}
