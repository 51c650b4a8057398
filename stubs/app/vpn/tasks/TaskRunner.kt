// Stand-in for a library task runner (renamed): the scope and context its blocks run in.
package app.vpn.tasks

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class TaskRunner(@JvmField val scope: CoroutineScope, @JvmField val context: CoroutineContext)
