// Stand-in for the shrinker's state-check throw helper (renamed): fails with the joined message.
package util

object Failures {
    @JvmStatic
    fun fail(prefix: String, value: Any?, suffix: String): Nothing = throw IllegalStateException(prefix + value + suffix)
}
