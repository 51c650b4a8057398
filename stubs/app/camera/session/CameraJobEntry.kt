// Stand-in for a camera entry of library code (renamed): the holder of its running job and the
// holder of the scope it runs in.
package app.camera.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CameraJobEntry(@JvmField val jobHolder: JobHolder, @JvmField val scopeHolder: ScopeHolder)

class JobHolder(@JvmField var job: Job?)

class ScopeHolder(@JvmField val scope: CoroutineScope)
