/*
 * Serves one capture's metadata through OptionsContainer by searching several key-value maps in a
 * fixed order, and exposes the underlying request and session objects by class. getValue checks
 * defaults, then the parent's results, then physical results, then results; getOrDefault builds on
 * it. getPhysicalResults and isReprocess return constructor values unchanged.
 */
package app.camera.session

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraExtensionSession
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.ArrayMap
import app.camera.core.MetadataKey
import app.camera.core.OptionsContainer
import app.camera.core.ParentResult
import app.options.OptionsData
import app.util.Log2
import kotlin.reflect.KClass

internal class CameraCaptureResult(
    private val session: CaptureSessionHandle,
    private val request: CaptureRequest,
    private val results: Map<MetadataKey<*>, Any?>,
    private val physicalResults: Map<MetadataKey<*>, Any?>,
    private val defaults: Map<MetadataKey<*>, Any?>,
    private val physicalMetadata: ArrayMap<MetadataKey<*>, Any?>,
    private val reprocess: Boolean,
    override val parent: ParentResult,
    override val timestamp: Long
) : OptionsContainer {

    override fun getOrDefault(key: MetadataKey<*>, default: OptionsData): Any {
        // The fallback applies both when no map holds the key and when the winning map stores null
        // for it.
        return getValue(key) ?: default
    }

    override fun getValue(key: MetadataKey<*>): Any? {
        val parentResults = parent.results
        // containsKey, not the value, decides precedence: with defaults {K: null} and results {K:
        // 5}, getValue(K) returns null.
        if (defaults.containsKey(key)) {
            return defaults[key]
        }
        if (parentResults.containsKey(key)) {
            return parentResults[key]
        }
        if (physicalResults.containsKey(key)) {
            return physicalResults[key]
        }
        return results[key]
    }

    override fun unwrap(klass: KClass<*>): Any? {
        if (klass == CaptureRequest::class) {
            return request
        }
        if (klass == CameraCaptureSession::class) {
            return session.unwrap(CameraCaptureSession::class)
        }
        return if (klass == CameraExtensionSession::class) {
            // CameraExtensionSession exists only from API 31; on older devices a warning is logged
            // and null returned.
            if (Build.VERSION.SDK_INT >= 31) {
                session.unwrap(CameraExtensionSession::class)
            } else {
                Log2.w("Check failed.")
                null
            }
        } else {
            null
        }
    }

    /**
     * This is physicalMetadata, not the physicalResults map that getValue consults.
     */
    override fun getPhysicalResults(): Map<MetadataKey<*>, Any?> {
        return physicalMetadata
    }

    override val isReprocess: Boolean
        get() = reprocess
}
