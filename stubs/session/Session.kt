// Stand-ins for camera2-pipe / CameraX session pieces (renamed library classes).
package session

import availability.CameraMetadata

// Stand-in for a camera id lookup of camera2-pipe (renamed): resolves an id to its camera.
class CameraIdResolver(@JvmField val cameras: Map<String, Any?>) {
    fun resolve(id: String): Any? = cameras[id]
}

// Stand-in for camera2-pipe's capture session (renamed): closing marks it closed.
class CameraSession {
    @JvmField var closed = false

    fun close() {
        closed = true
    }
}

// Stand-in for camera2-pipe's camera metadata provider state (renamed): its error reporter and the
// camera metadata, read lazily.
class CameraSessionState(@JvmField val errorReporter: ErrorReporter, @JvmField val metadata: Lazy<Any?>)

// Stand-in for camera2-pipe's CameraErrorListener (renamed): keeps the errors reported.
class ErrorReporter {
    @JvmField val reports = ArrayList<Triple<Int, String, Boolean>>()

    fun report(code: Int, cameraId: String, willAttemptRetry: Boolean) {
        reports.add(Triple(code, cameraId, willAttemptRetry))
    }
}

// Stand-in for the close signal of a camera2-pipe session (renamed): completed with its value once.
class CloseSignal {
    @JvmField var completed = false
    @JvmField var value: Any? = null

    fun complete(value: Any?) {
        if (!completed) {
            completed = true
            this.value = value
        }
    }
}

// Stand-in for a camera state listener of CameraX (renamed).
fun interface Listener {
    fun onStateChanged(state: Any?)
}

// Stand-in for CameraX's listener registry of a camera state (renamed): the listeners.
class ListenerRegistry {
    @JvmField val listeners = ArrayList<Listener>()
}

// Stand-in for CameraX's SurfaceProcessor node (renamed): the camera state it last handled.
class SurfaceProcessor {
    @JvmField var state: Any? = null

    fun handleState(state: Any?) {
        this.state = state
    }
}
