package app.vpn.tasks

import android.os.Trace
import com.journey.vpn.backend.WireguardInstance
import app.camera.CameraOwner
import app.camera.session.CameraSession
import app.camera.session.CameraState
import app.camera.session.SessionError
import app.camera.session.SurfaceException
import app.vpn.SetupCompletionHandler
import app.vpn.SurfaceSetupTask
import app.vpn.VpnHandle
import app.vpn.VpnHandleHolder
import camera.output.ResultState
import camera.surfaces.SurfaceUsage
import com.journey.vpn.backend.WireguardWrapper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import output.Logger
import util.Failures
import vpn.bridge.MethodChannelInvoker
import java.util.Collections

/**
 * One task type whose work is chosen by type; each branch casts target to what it expects, so a
 * mismatched pair throws ClassCastException.
 */
class VpnConnectJob(private val type: Int, private val target: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            0 -> {
                // clears the captured reference
                @Suppress("UNCHECKED_CAST")
                val conn = target as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // Only the reference's element is cleared; the holder object itself stays usable.
                conn.element = null
            }
            1 -> {
                // runs the stored callback
                val action = target as Action
                action.callback.invoke()
            }
            2 -> {
                // reports that the session's surfaces need a reset
                val session = target as CameraSession?
                session?.errorListener?.onError(session, SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET)
            }
            3 -> {
                // sends the IP address to the Flutter side
                val ip = target as String
                val channel = MethodChannelInvoker.methodChannel
                // With no channel registered, the address is dropped silently.
                channel?.invokeMethod("save_ip_address", Collections.singletonMap("ipAddress", ip))
            }
            4 -> {
                // clears the service flag, then stops the service
                val wrapper = target as WireguardWrapper
                // The flag is cleared first, so it already reads false while stopService runs.
                wrapper.service?.userRequestedConnection = false
                wrapper.stopService(false)
            }
            5 -> {
                // closes the session if one is open
                val holder = target as VpnHandleHolder
                holder.session?.close()
            }
            6 -> {
                // starts the camera graph, then sets up the session surfaces
                val handle = target as VpnHandle
                // A stopped handle returns before the graph or tracker is touched.
                if (handle.stopped.isSet()) {
                    Logger.isLoggable(3, "CXCP")
                    return
                }

                val graph = handle.graphHolder.graph()
                val holder = handle.graphHolder
                holder.graphRef.graph = holder.graph()
                val tracker = holder.stateTracker
                val nextGraph = holder.graph()
                // A tracker not yet CLOSED is walked through CLOSING then CLOSED, so listeners see
                // both steps; then it gets the new graph and is forced to CLOSED.
                synchronized(tracker.lock) {
                    Logger.isLoggable(3, "CXCP")
                    val current = tracker.state
                    if (current != CameraState.CLOSED) {
                        tracker.updateState(CameraState.CLOSING, null)
                        tracker.updateState(CameraState.CLOSED, null)
                    }
                    tracker.graph = nextGraph
                    tracker.state = CameraState.CLOSED
                }
                // A graph cannot be restarted once closed.
                if (graph.closed.isSet()) {
                    Failures.fail("Cannot start ", graph, " after calling close()")
                    return
                }

                Trace.beginSection("$graph#start")

                val notifier = graph.notifier
                notifier.toString()
                // Listeners and every transition are reset to NONE before the controller starts.
                notifier.stateListener.onState(ResultState.NONE)
                for (transition in notifier.transitions) {
                    transition.listener.onState(transition.target(), ResultState.NONE)
                }

                val controller = graph.controller
                synchronized(controller.lock) {
                    controller.start()
                }
                Trace.endSection()

                val outputMap = handle.graphHolder.outputMap.value
                val sessionState = handle.sessionState.value
                val session = if (sessionState.state.value.isReady()) sessionState.session.value else null
                if (session != null) {
                    // first surface that is not in the session's surface set
                    val excluded = Collections.unmodifiableList(session.surfaceSet.surfaces)
                    val surface = session.allSurfaces().firstOrNull { !excluded.contains(it) }
                    if (surface != null) {
                        val output = handle.graphHolder.outputsFor(listOf(surface)).firstOrNull()
                    }
                }
                Logger.isLoggable(3, "CXCP")

                // Surfaces are set up only for a ready session; otherwise this logs and does
                // nothing.
                if (handle.sessionState.value.state.value.isReady()) {
                    val manager = handle.surfaceManager.value
                    val state = handle.sessionState.value
                    val job: Job = synchronized(manager.lock) {
                        // These checks run under the same lock that stores setupJob, so a second
                        // setup or one after stop throws IllegalStateException.
                        check(manager.setupJob == null) { "Surfaces should only be set up once!" }
                        check(manager.stopSignal == null) { "Surfaces being setup after stopped!" }
                        check(manager.pendingSetup == null) { "Check failed." }

                        val surfaces = state.surfaces.value
                        try {
                            SurfaceUsage.acquire(surfaces)
                        } catch (e: SurfaceException) {
                            Logger.isLoggable(5, "CXCP")
                            manager.threads.scope.launch(block = SurfaceErrorTask(state, e, null, 7))
                            // A failed acquire still yields a completed deferred (false), so the
                            // handler below runs on both paths.
                            return@synchronized CompletableDeferred(false)
                        }
                        val setup = manager.threads.scope.async(
                            block = SurfaceSetupTask(state, manager, surfaces, outputMap, graph, null)
                        )
                        setup.invokeOnCompletion(SurfaceCompletionHandler(surfaces, 10))
                        // Stored inside the lock, so the next check sees it.
                        manager.setupJob = setup
                        setup
                    }
                    job.invokeOnCompletion(SetupCompletionHandler.INSTANCE)
                } else {
                    Logger.isLoggable(6, "CXCP")
                }
            }
            else -> {
                // Any type other than 0 to 6 lands here.
                val owner = target as CameraOwner
                owner.setEnabled(true)
            }
        }
    }
}
