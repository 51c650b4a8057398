// Stand-ins for camera2-pipe-integration's 3A request control (renamed library classes).
package control

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

// Stand-in for State3AControl (renamed): the 3A settings under a lock, the request updater of the
// active camera, pending update callbacks and the failure they got.
class CameraControl(@JvmField val camera: CameraAdapter) {
    @JvmField val lock = Any()
    @JvmField var requestUpdater: RequestUpdater? = null
    @JvmField var templateType = 1
    @JvmField var updateGeneration = 0L
    @JvmField var flashMode = 2
    @JvmField var torchEnabled = false
    @JvmField var aeModeOverride: Int? = null
    @JvmField var afModeOverride: Int? = null
    @JvmField val pendingCallbacks = ArrayList<CompletableDeferred<Unit>>()
    @JvmField var updateRequests = 0
    @JvmField var failure: Exception? = null

    fun requestUpdate() {
        synchronized(lock) { updateRequests++ }
    }

    fun fail(e: Exception) {
        val callbacks = synchronized(lock) {
            failure = e
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        for (callback in callbacks) callback.completeExceptionally(e)
    }

    // Flash mode 0 is auto, 1 on, 2 off (CameraX ImageCapture flash modes); the result is a
    // CaptureRequest CONTROL_AE_MODE value.
    fun computeAeMode(flashMode: Int, torchEnabled: Boolean, aeModeOverride: Int?): Int {
        // The result is never checked against the camera's available AE modes here, whereas
        // State3AControl falls back to a mode the camera supports.
        if (aeModeOverride != null) return aeModeOverride
        if (torchEnabled) return 1
        return when (flashMode) {
            0 -> 2
            1 -> 3
            else -> 1
        }
    }
}

// Stand-in for the camera of a use-case group (renamed): its properties.
class CameraAdapter(@JvmField val info: CameraInfo)

// Stand-in for camera2 CameraMetadata lookups of a camera (renamed): the available 3A modes.
class CameraInfo(@JvmField val aeModes: List<Int>, @JvmField val afModes: List<Int>, @JvmField val awbModes: List<Int>)

// Stand-in for UseCaseCameraRequestControl (renamed): sends parameters with a request and answers
// when they are applied.
class RequestUpdater {
    @JvmField val sent = ArrayList<Map<*, *>>()

    fun update(parameters: Map<*, *>, mode: CaptureMode, tags: RequestTags): Job {
        synchronized(sent) { sent.add(parameters) }
        // The job is already complete and mode and tags are ignored, whereas the
        // camera2-pipe-integration request control completes only once the request carrying the
        // parameters is applied.
        return CompletableDeferred(Unit)
    }
}

// Stand-in for camera2-pipe-integration's request-control type (renamed).
enum class CaptureMode { DEFAULT }

// Stand-in for camera-core's TagBundle (renamed): the tags of a request.
class RequestTags(@JvmField val tags: Map<String, Any?>) {
    companion object {
        @JvmField val EMPTY = RequestTags(emptyMap())
    }
}

// Stand-in for CameraX's use-case group (renamed); callers use the type.
class UseCaseGroup
