// Stand-in for a shrinker-merged library timeout owner (renamed): its monitor, busy count, fired flag,
// the action run on timeout and the pending timeout.
package app.vpn.tasks

class TimeoutOwner(@JvmField val onTimeout: function.Callback) {
    @JvmField val monitor = Any()
    @JvmField var busyCount = 0
    @JvmField var fired = false
    @JvmField var pendingTimeout: Any? = null
}
