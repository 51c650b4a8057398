// Stand-in for a shrinker-merged library timeout owner (renamed): its lock, busy count, fired flag,
// the action run on timeout and the pending timeout.
package app.vpn.tasks

class c0_2(@JvmField val e: Any?) {
    @JvmField val a = Any()
    @JvmField var b = 0
    @JvmField var c = false
    @JvmField var f: Any? = null
}
