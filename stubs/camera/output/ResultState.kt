// Stand-in for camera2-pipe's graph state listener values (renamed).
package camera.output

enum class ResultState {
    NONE, STARTED
}
