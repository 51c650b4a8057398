// Stand-in for camera2-pipe's Log level check (renamed): whether a level is logged under a tag.
package n0

import android.util.Log

object f_2 {
    @JvmStatic
    fun x(level: Int, tag: String): Boolean = Log.isLoggable(tag, level)
}
