// Stand-in for camera2-pipe's Request (renamed): the extra metadata it was submitted with.
package app.camera.core

class ParentResult(val results: Map<MetadataKey<*>, Any?>)
