// Stand-in for camera2-pipe's camera id parsing (renamed): a camera id that is not a number is rejected.
package lookup

import core.CameraEntry

object CameraEntries {
    @JvmStatic
    fun fromId(cameraId: String, physicalId: Any?, metadata: Any?): CameraEntry? {
        // NumberFormatException is an IllegalArgumentException.
        return CameraEntry(cameraId, Integer.parseInt(cameraId))
    }
}
