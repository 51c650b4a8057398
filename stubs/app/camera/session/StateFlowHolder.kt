// Stand-in for a camera-pipe holder of a state flow (renamed): the flow and the last value collected from it.
package app.camera.session

import kotlinx.coroutines.flow.Flow

class StateFlowHolder(@JvmField val flow: Flow<Any?>) {
    @JvmField var last: Any? = null
}
