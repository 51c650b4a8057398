// Stand-in for camera2-pipe's RequestMetadata interface (renamed): metadata of a submitted request.
package app.camera.core

import app.options.OptionsData
import kotlin.reflect.KClass

interface OptionsContainer {
    val parent: ParentResult
    val timestamp: Long
    val isReprocess: Boolean

    fun getOrDefault(key: MetadataKey<*>, default: OptionsData): Any

    fun getValue(key: MetadataKey<*>): Any?

    fun unwrap(klass: KClass<*>): Any?

    fun getPhysicalResults(): Map<MetadataKey<*>, Any?>
}
