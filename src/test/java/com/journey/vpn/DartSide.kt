/*
 * Starts MainActivity under Robolectric and acts as both the Dart end of its method channel and
 * the Android host around it. Declaration order matters here. The first init block resets the
 * WireguardWrapper future and sends the battery broadcast before the activity property is built.
 * The second init block installs the Dart-side handler only once the engine exists. Every entry
 * point goes through host(), which pumps the main looper, reaps and starts services and answers
 * result requests; call() and idle() wrap it in polling loops.
 */
package com.journey.vpn

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.BatteryManager
import android.os.Looper
import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import vpn.bridge.MethodChannelInvoker

/**
 * Plays the Dart side of the app in a Robolectric test. The constructor starts [MainActivity]
 * through its real lifecycle (`Robolectric.buildActivity(MainActivity::class.java).setup()`), after
 * clearing [WireguardWrapper.vpnService] as a new process would have it.
 *
 * - [call] sends a Dart call through the channel MainActivity registered and returns its one reply:
 *   [Success] (value), [Error] (code, message) or [NotImplemented]. It idles the main looper while
 *   waiting (handlers run on Dispatchers.IO and may hop to Main) and fails on no reply or a second one.
 * - Host-to-Dart calls are recorded in [dartCalls] (in order), passed to [onDartCall] as they arrive,
 *   then answered with success([answers]`[method]`), or notImplemented when [answers] lacks the method.
 * - It plays the host's part, as Android would, before and during every call ([host]): the sticky
 *   battery broadcast exists from the start; a service the app starts is created and started at once
 *   (onCreate, then onStartCommand with the app's intent), and destroyed once it stopped itself; the
 *   VPN consent dialog and permission requests are answered as [grantsDialogs] says.
 */
class DartSide {
    sealed class Reply
    data class Success(val value: Any?) : Reply()
    /**
     * errorDetails is dropped, so two errors are equal by code and message alone, which is how
     * tests compare a reply with an expected Error.
     */
    data class Error(val code: String, val message: String?) : Reply()
    data object NotImplemented : Reply()

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs before the
     * activity is set up, and MainActivity sees an uncompleted future and an unplugged battery
     * (EXTRA_PLUGGED 0).
     */
    init {
        WireguardWrapper.vpnService = CompletableFuture()
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val dartCalls: MutableList<MethodCall> = CopyOnWriteArrayList()
    val answers: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())
    @Volatile var onDartCall: (MethodCall) -> Unit = {}
    /**
     * The !! calls make construction fail with a NullPointerException if MainActivity's setup left
     * the channel or the engine unset.
     */
    private val channel = MethodChannelInvoker.methodChannel!!.name
    private val executor = activity.flutterEngine!!.dartExecutor
    /** The running services, by class name. */
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * Incremented before each startCommand, so the first start gets id 1 and ids never repeat
     * within one DartSide.
     */
    private var startId = 0
    /** How the host answers the VPN consent dialog and permission requests: granted, unless set false. */
    @Volatile var grantsDialogs = true

    init {
        // onDartCall runs before the lookup, so a callback may put the answer for the very call it
        // is handed.
        executor.setDartMethodCallHandler(channel) { call, result ->
            dartCalls.add(call)
            onDartCall(call)
            synchronized(answers) {
                // containsKey rather than a null check: a method mapped to null still answers
                // success(null), while an absent one gets notImplemented.
                if (answers.containsKey(call.method)) result.success(answers[call.method]) else result.notImplemented()
            }
        }
    }

    /** [meanwhile] runs once the call is sent, before waiting (e.g. to deliver an activity result). */
    fun call(method: String, arguments: Map<String, Any?>? = null, meanwhile: () -> Unit = {}): Reply {
        host()
        // Replies go into a list rather than one slot, so a second reply is counted instead of
        // overwriting the first.
        val replies = CopyOnWriteArrayList<Reply>()
        executor.callHost(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(Success(result)) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                replies.add(Error(errorCode, errorMessage))
            }
            override fun notImplemented() { replies.add(NotImplemented) }
        })
        meanwhile()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 5 ms for up to 10 s; each idle() also pumps the main looper, which a handler
        // that hops to Main needs before it can reply.
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) idle(5)
        // Both checks throw IllegalStateException, which DartCallsExample catches to report the
        // line and go on.
        check(replies.isNotEmpty()) { "no reply to $method" }
        // A further 50 ms of idling gives a duplicate reply time to land before the count is
        // checked.
        idle(50)
        check(replies.size == 1) { "$method replied ${replies.size} times: $replies" }
        return replies[0]
    }

    /** Runs what is due on the main looper, then lets other threads work for [millis]. */
    fun idle(millis: Long) {
        host()
        Thread.sleep(millis)
        host()
    }

    /** Runs what is due on the main looper and does what Android does for the app's requests. */
    fun host() {
        // Pumps first, so work already posted can start services or activities before they are
        // scanned below.
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(activity.application)
        // A service that called stopSelf is destroyed and dropped, so a later start of the same
        // class builds a fresh instance that goes through onCreate again.
        services.values.removeIf { controller -> shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() } }
        while (true) {
            // nextStartedService pops the queue, so this loop also picks up services started by an
            // onStartCommand run inside it.
            val intent = app.nextStartedService ?: break
            val type = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
            // A running service only gets another onStartCommand with the new intent, so two
            // starts of one class give one onCreate and start ids n and n+1.
            services.getOrPut(type.name) { Robolectric.buildService(type, intent).create() }
                .withIntent(intent).startCommand(0, ++startId)
        }
        // The permission requests and the VPN consent dialog, answered as [grantsDialogs] says.
        val shadow = shadowOf(activity)
        while (true) {
            // peek leaves the request queued, so one this loop does not answer stays for the test
            // to inspect.
            val asked = shadow.peekNextStartedActivityForResult()?.intent ?: break
            val permissions = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
            // Stops at the first request that is neither a permission request nor the consent
            // intent; once prepare() returns null, no intent matches it.
            if (permissions == null && !asked.filterEquals(VpnService.prepare(activity))) break
            shadow.nextStartedActivityForResult
            if (permissions != null) {
                // Granting in the shadow app makes later permission checks pass; the results array
                // holds one value per name, so two denied names give [-1, -1].
                if (grantsDialogs) app.grantPermissions(*permissions)
                val answer = if (grantsDialogs) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                shadow.receiveResult(asked, Activity.RESULT_OK, Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { answer }))
            } else {
                // Clearing the prepare result makes later VpnService.prepare calls return null,
                // the already-consented state; a refusal leaves it unchanged and answers
                // RESULT_CANCELED with no data.
                if (grantsDialogs) ShadowVpnService.setPrepareResult(null)
                shadow.receiveResult(asked, if (grantsDialogs) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
            }
        }
        // Pumps again so whatever delivering these results posted runs before host() returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
