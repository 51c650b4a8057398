// Stand-in for camera2-pipe-integration's CameraProperties 3A-mode helpers (renamed): the modes a camera supports.
package app.vpn.tasks

import control.CameraInfo

object CaptureModes {
    // The mode if the camera has it, else CONTROL_AE_MODE_ON (1), else OFF (0).
    fun supportedAeMode(info: CameraInfo, mode: Int): Int = when {
        info.aeModes.contains(mode) -> mode
        info.aeModes.contains(1) -> 1
        else -> 0
    }

    fun afModes(info: CameraInfo): List<Int> = info.afModes

    fun awbModes(info: CameraInfo): List<Int> = info.awbModes
}
