// Stand-in for CameraX's CameraControl.OperationCanceledException (renamed).
package core

class CameraException(message: String) : Exception(message)
