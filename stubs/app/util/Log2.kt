// Stand-in for a renamed library log helper: logs a warning under camera-pipe's tag.
package app.util

import android.util.Log

object Log2 {
    @JvmStatic
    fun w(message: String) {
        Log.w("CXCP", message)
    }
}
