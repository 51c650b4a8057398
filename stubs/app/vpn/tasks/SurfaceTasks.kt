// Stand-ins for camera2-pipe-integration's surface setup callbacks (renamed): the error report of a
// failed surface acquire (kind 7) and the release of the surfaces once setup ends (kind 10).
package app.vpn.tasks

import app.camera.session.SurfaceException
import app.vpn.SessionHolder
import camera.surfaces.SurfaceUsage
import camera.surfaces.UsedSurface
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SurfaceErrorTask(
    private val state: SessionHolder,
    private val error: SurfaceException,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.surfaceError = error
    }
}

class SurfaceCompletionHandler(private val surfaces: List<UsedSurface>, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        SurfaceUsage.release(surfaces)
    }
}
