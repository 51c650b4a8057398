/*
 * Context element that carries a coroutine's name, equal to and hashed by that name alone.
 */
package coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineName(
    val name: String
) : AbstractCoroutineContextElement(Key) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineName) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = "CoroutineName($name)"
    /**
     * The Key companion lets callers look the element up as context[CoroutineName].
     */
    companion object Key : CoroutineContext.Key<CoroutineName>
}
