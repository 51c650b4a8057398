// Stand-in for a shrinker-merged library callback (renamed): an action without arguments.
package p

fun interface l0_2 {
    fun invoke()
}
