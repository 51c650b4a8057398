// Stand-in for a shrinker-merged library callback (renamed): an action without arguments.
package function

fun interface Callback {
    fun invoke()
}
