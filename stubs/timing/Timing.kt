// Stand-ins for a time range of a library (renamed library classes).
package timing

// A time range from its start.
open class TimeRange(@JvmField val start: Long)

// A time range that is only a start.
class TimeRangeStart(start: Long) : TimeRange(start)
