/*
 * Serializable holder for a raw value that may be a Failure; its text reads Failure(...) for those
 * and Success(value) otherwise.
 */
package app.lazyinit

import java.io.Serializable

class Result(
    val value: Any?
) : Serializable {
    override fun equals(other: Any?): Boolean = other is Result && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = when (value) {
        is Failure -> value.toString()
        else -> "Success($value)"
    }

    companion object {
        /**
         * Gives the wrapped exception only when the value is a Failure, and null for anything
         * else.
         */
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? =
            if (value is Failure) value.exception else null
    }
}
