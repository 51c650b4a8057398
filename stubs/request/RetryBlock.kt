// Stand-in for camera2-pipe-integration's capture retry block (the suspend lambda of
// StillCaptureRequestControl that re-submits a capture request once the camera is back).
package request

import kotlinx.coroutines.CoroutineScope

class RetryBlock(
    private val controller: CaptureController,
    private val updater: CaptureRequestUpdater,
    private val request: Any?,
    private val extra: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updater.submit(request)
    }
}
