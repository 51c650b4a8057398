// Stand-in for a shrinker-merged flow collector of camera2-pipe (renamed): kind 4 binds each camera
// state to the capture session held in the reference.
package collectors

import app.camera.session.CameraOwner
import app.camera.session.SessionState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class SessionStateCollector(
    private val kind: Int,
    private val session: Ref.ObjectRef<SessionState?>,
    private val owner: CameraOwner
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        synchronized(owner.lock) {
            session.element?.cameraState = value
        }
    }
}
