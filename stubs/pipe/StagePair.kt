// Stand-ins for camera2-pipe graph pieces (renamed): a pair of stages started in order.
package pipe

class StagePair(@JvmField val first: Stage?, @JvmField val second: Stage?)

// A stage that is started once asked to.
class Stage {
    @JvmField var started = false

    fun start() {
        started = true
    }
}
