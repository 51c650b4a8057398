// Stand-ins for camera2-pipe-integration's UseCaseCamera start path (renamed library classes; the
// package name is the shrinker's): the camera handle with its graph, session state and surface
// manager, and the camera graph pieces it starts.
package app.vpn

import app.camera.session.CameraState
import camera.output.ResultState
import camera.surfaces.UsedSurface
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import request.CaptureThreads

class VpnHandle(
    @JvmField val graphHolder: GraphHolder,
    @JvmField val sessionState: Lazy<SessionHolder>,
    @JvmField val surfaceManager: Lazy<SurfaceManager>
) {
    @JvmField val stopped = Flag()
}

// A flag set once.
class Flag {
    @Volatile @JvmField var value = false

    fun isSet(): Boolean = value
}

// The camera graph of a camera, the streams' outputs by surface and the graph's state tracker.
class GraphHolder(private val cameraGraph: CameraGraph, @JvmField val outputMap: Lazy<Map<Any?, Any?>>) {
    @JvmField val graphRef = GraphRef()
    @JvmField val stateTracker = StateTracker()

    fun graph(): CameraGraph = cameraGraph

    fun outputsFor(surfaces: Collection<*>): List<Any?> = surfaces.mapNotNull { outputMap.value[it] }
}

class GraphRef {
    @JvmField var graph: CameraGraph? = null
}

// The graph state as listeners see it, with every state it went through.
class StateTracker {
    @JvmField val lock = Any()
    @JvmField var state = CameraState.STARTED
    @JvmField var graph: CameraGraph? = null
    @JvmField val history = ArrayList<CameraState>()

    fun updateState(state: CameraState, cause: Any?) {
        this.state = state
        history.add(state)
    }
}

class CameraGraph(@JvmField val name: String, @JvmField val notifier: GraphNotifier, @JvmField val controller: GraphController) {
    @JvmField val closed = Flag()

    override fun toString(): String = name
}

class GraphNotifier(@JvmField val stateListener: GraphStateListener, @JvmField val transitions: List<Transition>)

fun interface GraphStateListener {
    fun onState(state: ResultState)
}

class Transition(private val target: Any?, @JvmField val listener: TransitionListener) {
    fun target(): Any? = target
}

fun interface TransitionListener {
    fun onState(target: Any?, state: ResultState)
}

// Starts the camera controller.
class GraphController {
    @JvmField val lock = Any()
    @JvmField var started = false

    fun start() {
        started = true
    }
}

// The capture session state: whether it is ready, the session, its surfaces and a surface error.
class SessionHolder(
    @JvmField val state: MutableStateFlow<SessionStatus>,
    @JvmField val session: MutableStateFlow<CaptureSession?>,
    @JvmField val surfaces: MutableStateFlow<List<UsedSurface>>
) {
    @JvmField var surfaceError: Throwable? = null
}

enum class SessionStatus {
    PENDING, READY;

    fun isReady(): Boolean = this == READY
}

// A capture session's configured surfaces and every surface of its streams.
class CaptureSession(@JvmField val surfaceSet: SurfaceSet, private val all: List<Any?>) {
    fun allSurfaces(): List<Any?> = all
}

class SurfaceSet(@JvmField val surfaces: List<Any?>)

// Sets up the session surfaces once, unless stopped.
class SurfaceManager(@JvmField val threads: CaptureThreads) {
    @JvmField val lock = Any()
    @JvmField var setupJob: Job? = null
    @JvmField var stopSignal: Any? = null
    @JvmField var pendingSetup: Any? = null
    @JvmField var configured: Map<Any?, Any?>? = null
}
