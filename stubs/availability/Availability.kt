// Stand-ins for camera2-pipe's camera metadata pieces (renamed library classes).
package availability

// Stand-in for camera2-pipe's CameraMetadata (renamed): the logical camera's and the extension's
// metadata, when present.
class CameraMetadata(@JvmField val primary: MetadataSource?, @JvmField val secondary: MetadataSource?)

// Stand-in for a camera2 characteristics source (renamed): its probe, null when unsupported.
class MetadataSource(@JvmField val probe: Any?)

// Stand-in for one camera's metadata entry (renamed): an unsupported probe is rejected.
class Entry(probe: Any?, @JvmField val cameraId: String) {
    @JvmField val probe: Any = probe ?: throw UnsupportedOperationException("Unsupported metadata for $cameraId")
}

// Stand-in for the result of reading a camera's metadata (renamed): its entries.
class ProbeResult(@JvmField val entries: List<Entry>)
