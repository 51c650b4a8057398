// Stand-in for camera2-pipe's Camera2CameraController (renamed): the camera status monitor it
// listens to, its lock, the current capture session and the current camera, and the last camera
// availability and priorities it was told of.
package app.camera.session

import kotlinx.coroutines.flow.Flow

class CameraOwner(@JvmField val controller: StatusMonitor) {
    @JvmField val lock = Any()
    @JvmField var sessionState: SessionState? = null
    @JvmField var currentSession: Any? = null
    @JvmField var lastAvailability: Any? = null
    @JvmField var lastPriorities: Any? = null
}

// Stand-in for camera2-pipe's CameraStatusMonitor (renamed): the availability and priority flows.
class StatusMonitor(@JvmField val states: FlowHolder, @JvmField val events: FlowHolder)

// Stand-in for a read-only shared flow wrapper of camera2-pipe (renamed): the wrapped flow.
class FlowHolder(@JvmField val flow: Flow<Any?>)
