package com.journey.vpn

import android.os.Looper
import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
 */
class DartSide {
    sealed class Reply
    data class Success(val value: Any?) : Reply()
    data class Error(val code: String, val message: String?) : Reply()
    data object NotImplemented : Reply()

    init {
        WireguardWrapper.vpnService = CompletableFuture()
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val dartCalls: MutableList<MethodCall> = CopyOnWriteArrayList()
    val answers: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())
    @Volatile var onDartCall: (MethodCall) -> Unit = {}
    private val channel = MethodChannelInvoker.methodChannel!!.name
    private val executor = activity.flutterEngine!!.dartExecutor

    init {
        executor.setDartMethodCallHandler(channel) { call, result ->
            dartCalls.add(call)
            onDartCall(call)
            synchronized(answers) {
                if (answers.containsKey(call.method)) result.success(answers[call.method]) else result.notImplemented()
            }
        }
    }

    /** [meanwhile] runs once the call is sent, before waiting (e.g. to deliver an activity result). */
    fun call(method: String, arguments: Map<String, Any?>? = null, meanwhile: () -> Unit = {}): Reply {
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
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) idle(5)
        check(replies.isNotEmpty()) { "no reply to $method" }
        idle(50)
        check(replies.size == 1) { "$method replied ${replies.size} times: $replies" }
        return replies[0]
    }

    /** Runs what is due on the main looper, then lets other threads work for [millis]. */
    fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
