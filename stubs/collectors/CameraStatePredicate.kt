// Stand-in for shrinker-merged camera-state predicates (renamed): kind 1 waits for a closing
// camera, kind 3 for any settled state.
package collectors

import app.camera.session.CameraStateClosed
import app.camera.session.CameraStateClosing
import app.camera.session.CameraStateError
import app.camera.session.CameraStateOpen
import kotlin.coroutines.Continuation

class CameraStatePredicate(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?): Boolean = if (kind == 1) {
        state is CameraStateClosing
    } else {
        state is CameraStateOpen || state is CameraStateClosed || state is CameraStateError || state is CameraStateClosing
    }
}
