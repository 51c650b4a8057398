/*
 * Immutable, serializable holder of two values with covariant types, compared and hashed by both
 * values together.
 */
package app.lazyinit

import java.io.Serializable

class Pair<out A, out B>(
    @JvmField public val first: A,
    @JvmField public val second: B
) : Serializable {

    /**
    Returns string representation of the [Pair] including its [first] and [second] values.
     */
    public override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair<*, *>) return false
        val pair = other as Pair<A, B>?
        if (first != pair!!.first) return false
        if (second != pair.second) return false
        return true
    }

    override fun hashCode(): Int {
        val hashCode = if (first == null) 0 else first.hashCode()
        // A null value hashes as 0, so a first value hashing to 2 with a null second gives 31 * 2
        // + 0 = 62.
        return 31 * hashCode + if (second == null) 0 else second.hashCode()
    }

}
