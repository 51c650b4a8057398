/*
 * Checks lazy holders and small value classes. Each lazy runs its initializer once and reports
 * that it is initialised, and Pair and Result format and compare as Kotlin's do. VersionInfo packs
 * its parts into its hash, and SurfaceTransform defines its own equality.
 */
package app.lazyinit

import android.util.Size
import org.junit.Assert.*
import org.junit.Test

class LazyValuesTest {
    @Test fun lazyValuesAndKotlinCopies() {
        var runs = 0
        val sync = SynchronizedLazy { ++runs; "v" }
        assertFalse(sync.isInitialized())
        assertEquals("Lazy value not initialized yet.", sync.toString())
        assertEquals("v", sync.value)
        assertEquals("v", sync.value)
        assertTrue(sync.isInitialized())
        assertEquals(1, runs)

        val safe = SafeLazy().apply { initializer = { ++runs; "s" } }
        val unsafe = UnsafeLazy().apply { initializer = { ++runs; "u" } }
        assertEquals("s" to "u", safe.value to (unsafe as Lazy<*>).value)
        assertEquals("s" to "u", safe.toString() to unsafe.toString())
        // After the first read, both holders drop their initializer.
        assertTrue(safe.isInitialized() && unsafe.isInitialized() && safe.initializer == null && unsafe.initializer == null)
        assertEquals(3, runs)

        val pair = Pair("a", null)
        assertEquals("(a, null)", pair.toString())
        assertEquals(pair, Pair("a", null))
        // The null second element adds 0 to 31 times the first element's hash.
        assertEquals(31 * "a".hashCode(), pair.hashCode())
        assertNotEquals(pair, Pair("a", 1))

        val boom = IllegalStateException("boom")
        assertEquals("Success(1)", Result(1).toString())
        assertEquals("Failure($boom)", Result(Failure(boom)).toString())
        assertSame(boom, Result.exceptionOrNull(Failure(boom)))
        assertNull(Result.exceptionOrNull(1))
        assertEquals(Failure(boom), Failure(boom))

        assertEquals(0, VersionInfo.CURRENT.compareTo(VersionInfo()))
        assertEquals("2.3.20", VersionInfo.CURRENT.toString())
        // 2 shifted left by 16 is 131072, 3 shifted left by 8 is 768, and adding 20 gives 131860.
        assertEquals(131860, VersionInfo.CURRENT.hashCode())

        val matrix = FloatArray(9)
        val size = Size(4, 3)
        assertEquals(SurfaceTransform(null, size, matrix), SurfaceTransform(null, Size(4, 3), matrix))
        // Two zero arrays with equal content still compare unequal, so the matrix is compared by
        // reference.
        assertNotEquals(SurfaceTransform(null, size, matrix), SurfaceTransform(null, size, FloatArray(9)))
    }
}
