// Stand-in for camera2-pipe's Metadata.Key<T> (renamed): a named metadata key.
package app.camera.core

class MetadataKey<T>(val name: String) {
    override fun toString(): String = "Metadata.Key($name)"
}
