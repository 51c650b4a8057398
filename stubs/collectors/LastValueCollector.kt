// Stand-in for a shrinker-merged flow collector of camera code (renamed): kind 1 keeps each value in
// its holder.
package collectors

import app.camera.session.StateFlowHolder
import kotlinx.coroutines.flow.FlowCollector

class LastValueCollector(private val holder: StateFlowHolder, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        holder.last = value
    }
}
