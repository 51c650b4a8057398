// Stand-in for shrinker-merged camera-state predicates (renamed): kind 1 waits for a closing
// camera, kind 3 for any settled state.
package w8

import app.camera.session.d2_2
import app.camera.session.u1_2
import app.camera.session.v1_2
import app.camera.session.w1_2
import kotlin.coroutines.Continuation

class t0_2(arity: Int, completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?): Boolean = if (kind == 1) {
        state is d2_2
    } else {
        state is w1_2 || state is v1_2 || state is u1_2 || state is d2_2
    }
}
