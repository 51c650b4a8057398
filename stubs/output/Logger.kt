// Stand-in for camera2-pipe's Log level check (renamed): whether a level is logged under a tag.
package output

import android.util.Log

object Logger {
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean = Log.isLoggable(tag, level)
}
