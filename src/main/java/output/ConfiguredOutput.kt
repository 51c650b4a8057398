/*
 * Bundles a stream id, deferrable surface and camera graph into one immutable value.
 */
package output

import pipe.CameraGraph
import camerabase.DeferrableSurface
import pipe.StreamId

data class ConfiguredOutput(
    val streamId: StreamId,
    val deferrableSurface: DeferrableSurface,
    val graph: CameraGraph
)
