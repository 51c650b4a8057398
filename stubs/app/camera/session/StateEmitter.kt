// Stand-in for the two status collectors of camera2-pipe's Camera2CameraController (renamed):
// kind 0 takes camera availability, kind 1 camera priorities, into the controller.
package app.camera.session

import kotlinx.coroutines.flow.FlowCollector

class StateEmitter(private val owner: CameraOwner, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        synchronized(owner.lock) {
            if (kind == 0) owner.lastAvailability = value else owner.lastPriorities = value
        }
    }
}
