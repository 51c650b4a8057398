// Stand-in for the app's renamed copy of kotlinx.coroutines' CompletedExceptionally: the final
// state of a coroutine that ended with an exception.
package coroutines

open class CompletedExceptionally(
    @JvmField val handled: Boolean,
    @JvmField val cause: Throwable
) {
    override fun toString(): String = "${javaClass.simpleName}[$cause]"
}

/** Stands in for kotlinx's marker returned while a completing job still waits for its children. */
@JvmField
val COMPLETING_WAITING_CHILDREN: Any = Any()
