// Stand-ins for camera2-pipe's camera states (renamed): open, closed with a cause, error with its
// code, closing; and the result type of waiting for one.
package app.camera.session

open class CameraDeviceState

// The camera is open.
class CameraStateOpen : CameraDeviceState()

// The camera is closed; cause is the close cause.
class CameraStateClosed(@JvmField val cause: Any?) : CameraDeviceState()

// The camera had an error; error is the error.
class CameraStateError(@JvmField val error: Any?) : CameraDeviceState()

// The camera is closing.
class CameraStateClosing : CameraDeviceState()

// The outcome of opening: the open camera, or the failure, with its mode.
class OpenResult(@JvmField val camera: Any?, @JvmField val error: Any?, @JvmField val mode: Int)
