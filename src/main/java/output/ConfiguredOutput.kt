package output

import b0.CameraGraph
import camerabase.DeferrableSurface
import x.StreamId

/**
 * Data class, so equality and hashCode compare all three fields.
 */
data class ConfiguredOutput(
    val streamId: StreamId,
    val deferrableSurface: DeferrableSurface,
    val graph: CameraGraph
)
