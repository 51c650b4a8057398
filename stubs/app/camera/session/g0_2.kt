// Stand-in for a camera entry of library code (renamed): the holder of its running job and the
// holder of the scope it runs in.
package app.camera.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class g0_2(@JvmField val b: JobHolder, @JvmField val a_3: ScopeHolder)

class JobHolder(@JvmField var e: Job?)

class ScopeHolder(@JvmField val a: CoroutineScope)
