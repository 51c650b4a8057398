// Stand-in for camera2-pipe-integration's surface setup block (renamed; the package name is the
// shrinker's): hands the graph the outputs of the session's surfaces and answers true.
package app.vpn

import camera.surfaces.UsedSurface
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SurfaceSetupTask(
    private val state: SessionHolder,
    private val manager: SurfaceManager,
    private val surfaces: List<UsedSurface>,
    private val outputMap: Map<Any?, Any?>,
    private val graph: CameraGraph,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        synchronized(manager.lock) {
            manager.configured = outputMap
        }
        return true
    }
}
