/*
 * Two overloads: one runs SaveRegionListCoroutine with a region list and its expiration on the
 * main dispatcher, the other waits the given delay and then shuts down a camera session
 * controller.
 */
package app.vpn

import app.camera.session.SessionController
import app.camera.state.SessionState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun connectionCoroutine(regionList: String,
                                expiration: Long) {
    withContext(Dispatchers.Main) {
        (SaveRegionListCoroutine(
            regionList,
            expiration, null
        ) as suspend CoroutineScope.() -> Unit)(this)
    }
}

suspend fun connectionCoroutine(
    cameraOwner: SessionController,
    delayMs: Long) {
    delay(delayMs)

    // Check and teardown run under the controller's lock, so a controller that is stopped,
    // releasing or released is left alone.
    synchronized(cameraOwner.lock) {
        if (!cameraOwner.isStopped() && cameraOwner.state != SessionState.RELEASED && cameraOwner.state != SessionState.RELEASING) {
            cameraOwner.session.close()
            SessionController.release(cameraOwner)
            cameraOwner.onStopped()
        }
    }
}
