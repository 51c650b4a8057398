/*
 * Checks small camera value types: CameraKey's equality, hash and text, and how
 * CameraCaptureResult resolves metadata and unwraps platform objects. It also covers how use cases
 * map to UseCaseType and how StateCollector kinds copy flow values into their owner.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraExtensionSession
import android.hardware.camera2.CaptureRequest
import android.util.ArrayMap
import android.util.Size
import app.camera.core.MetadataKey
import app.camera.core.ParentResult
import app.camera.session.*
import app.camera2.SurfaceSizeConfig
import app.camera2.UseCaseType
import app.camera2.UseCaseTypeMapper
import app.options.OptionsData
import cameracore.SessionConfigBuilder
import core.*
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import sharing.StreamSharing
import surfaceconfig.SurfaceConfigs
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class CameraPartsTest {
    @Test fun cameraKeyEqualityHashAndText() {
        val id = SessionConfigBuilder(listOf("0"), null)
        val key = CameraKey(5, id)
        assertEquals(key, CameraKey(5, SessionConfigBuilder(listOf("0"), null)))
        assertNotEquals(key, CameraKey(6, id)); assertNotEquals(key, CameraKey(5, SessionConfigBuilder(listOf("1"), null)))
        // The hash starts at 1000003 and xors in the owner hash, then multiplies by 1000003 before
        // xoring in the identifier hash. Here 1000003 xor 5 is 1000006, which is then multiplied
        // by 1000003 with Int overflow.
        assertEquals(((1000003 xor 5) * 1000003) xor id.hashCode(), key.hashCode())
        assertEquals("Key{lifecycleOwnerHash=5, cameraIdentifier=$id}", key.toString())
        // A null identifier is refused at construction with exactly this message.
        assertEquals("Null cameraIdentifier", assertThrows(NullPointerException::class.java) { CameraKey(5, null) }.message)
    }

    @Test fun captureResultLookupOrderAndUnwrap() {
        val (a, b, c, d) = List(4) { MetadataKey<Any?>("k$it") }
        val physical = ArrayMap<MetadataKey<*>, Any?>().also { it[a] = "stream" }
        val request = ReflectionHelpers.callConstructor(CaptureRequest::class.java)
        val platform = Any()
        val handle = object : CaptureSessionHandle {
            override fun unwrap(klass: KClass<*>): Any? = if (klass == CameraCaptureSession::class || klass == CameraExtensionSession::class) platform else null
        }
        // The arguments, in order: the result map, a second map, a map holding an explicit null
        // for a, the physical-results map, the reprocess flag, the parent result and a number.
        val result = CameraCaptureResult(handle, request, mapOf(a to "result", b to "result", c to "result", d to "result"),
            mapOf(a to "physical", b to "physical", c to "physical"), mapOf(a to null), physical, true,
            ParentResult(mapOf(a to "parent", b to "parent")), 42L)
        // Lookup takes the first map holding the key: the explicit-null map, then the parent, then
        // the second map, then the result map. So for a, the stored null wins.
        assertEquals(listOf(null, "parent", "physical", "result"), listOf(a, b, c, d).map { result.getValue(it) })
        val fallback = OptionsData(0)
        // A stored null makes getOrDefault return the fallback, while b still finds its parent
        // value.
        assertSame(fallback, result.getOrDefault(a, fallback)); assertEquals("parent", result.getOrDefault(b, fallback))
        assertSame(request, result.unwrap(CaptureRequest::class))
        // The handle answers for both session classes; any other class gives null.
        assertSame(platform, result.unwrap(CameraCaptureSession::class)); assertSame(platform, result.unwrap(CameraExtensionSession::class))
        assertNull(result.unwrap(String::class))
        assertSame(physical, result.getPhysicalResults()); assertTrue(result.isReprocess)
    }

    @Test fun useCaseTypesAndSurfaceConfig() {
        val types = listOf(PreviewUseCase(null), ImageCaptureUseCase(null), ImageAnalysisUseCase(null), UseCase("VIDEO_CAPTURE", null),
            StreamSharing(null), UseCase(null, null)).map { UseCaseTypeMapper.resolveType(it) }
        // The six use cases map to UseCaseType's values in declaration order. A plain UseCase is
        // mapped by its name, and one with no name takes the last value.
        assertEquals(UseCaseType.values().toList(), types)
        val surface = SurfaceSizeConfig(35, Size(640, 480))
        assertSame(SurfaceConfigs.DEFAULT, surface.surfaceConfig); assertEquals(35, surface.format)
    }

    @Test fun stateCollectorsFeedTheController() = runBlocking {
        val owner = CameraOwner(StatusMonitor(FlowHolder(flowOf("unavailable", "available")), FlowHolder(flowOf("priorities"))))
        // Each collector keeps only the last value its flow emits, so availability ends as
        // "available".
        StateCollector(owner, 0).invoke(this); StateCollector(owner, 1).invoke(this)
        assertEquals(listOf("available", "priorities"), listOf(owner.lastAvailability, owner.lastPriorities))
        val captureSession = SessionState()
        owner.sessionState = captureSession
        StateCollector(owner, 2).invoke(this)                     // no camera yet: nothing collected
        owner.currentSession = CameraSession(flowOf("opening", "open"))
        // Kind 2 collects from whichever session is current when it runs and writes the camera
        // state into the owner's session state.
        StateCollector(owner, 2).invoke(this)
        assertEquals("open", captureSession.cameraState)
    }
}
