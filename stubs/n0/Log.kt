// Stand-in for camera2-pipe's Log level check (renamed): whether a level is logged under a tag.
package n0

object Log {
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean = android.util.Log.isLoggable(tag, level)
}
