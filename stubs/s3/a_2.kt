// Stand-in for a shrinker-merged flow collector of camera code (renamed): kind 1 keeps each value in
// its holder.
package s3

import app.camera.session.u0_2
import kotlinx.coroutines.flow.FlowCollector

class a_2(private val holder: u0_2, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        holder.last = value
    }
}
