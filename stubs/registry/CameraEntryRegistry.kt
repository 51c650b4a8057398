// Stand-in for a camera registry of library code (renamed): its entries.
package registry

class CameraEntryRegistry(@JvmField val entries: Map<Any?, Any?>)
