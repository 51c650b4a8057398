/*
 * Serializable bundle of an optional Surface, an optional Size and a float matrix, compared field
 * by field and printed as a tuple.
 */
package app.lazyinit

import android.util.Size
import android.view.Surface
import java.io.Serializable

class SurfaceTransform(
    val surface: Surface?,
    val size: Size?,
    val matrix: FloatArray
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is SurfaceTransform
                && surface == other.surface
                && size == other.size
                && matrix == other.matrix)
    }

    override fun hashCode(): Int {
        // In Kotlin, hashCode on a null value returns 0, so the nullable surface and size hash
        // without an explicit check.
        var result = surface.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + matrix.hashCode()
        return result
    }

    override fun toString(): String = "($surface, $size, $matrix)"

}
