// Stand-ins for camera2-pipe graph pieces (renamed): a pair of stages started in order.
package b0

class m_2(@JvmField val a: Stage?, @JvmField val b: Stage?)

// A stage that is started once asked to.
class Stage {
    @JvmField var started = false

    fun g() {
        started = true
    }
}
