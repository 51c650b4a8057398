// Stand-in for CameraX's DeferrableSurfaces use counting (renamed): a surface in use, and taking all
// surfaces of a session into use, none if one is closed.
package camera.surfaces

import app.camera.session.SurfaceException

class UsedSurface {
    @JvmField var closed = false
    @JvmField var useCount = 0
}

object SurfaceUsage {
    @JvmStatic
    fun acquire(surfaces: List<UsedSurface>) {
        synchronized(this) {
            if (surfaces.any { it.closed }) throw SurfaceException("Surface closed")
            for (surface in surfaces) surface.useCount++
        }
    }

    @JvmStatic
    fun release(surfaces: List<UsedSurface>) {
        synchronized(this) {
            // Counts can go below zero here, whereas CameraX's DeferrableSurface throws
            // IllegalStateException when a zero use count is decremented.
            for (surface in surfaces) surface.useCount--
        }
    }
}
