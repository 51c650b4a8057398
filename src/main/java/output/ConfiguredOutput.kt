package output

import b0.b_2
import camerabase.DeferrableSurface
import x.m1_2

/**
 * Data class, so equality and hashCode compare all three fields.
 */
data class ConfiguredOutput(
    val streamId: m1_2,
    val deferrableSurface: DeferrableSurface,
    val graph: b_2
)
