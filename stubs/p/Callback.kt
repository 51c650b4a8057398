// Stand-in for a shrinker-merged library callback (renamed): an action without arguments.
package p

fun interface Callback {
    fun invoke()
}
