// Stand-ins for camera2-pipe's camera states (renamed): open, closed with a cause, error with its
// code, closing; and the result type of waiting for one.
package app.camera.session

open class t1_2

// The camera is open.
class w1_2 : t1_2()

// The camera is closed; a is the close cause.
class v1_2(@JvmField val a: Any?) : t1_2()

// The camera had an error; i is the error.
class u1_2(@JvmField val i: Any?) : t1_2()

// The camera is closing.
class d2_2 : t1_2()

// The outcome of opening: the open camera, or the failure, with its mode.
class u2_2(@JvmField val camera: Any?, @JvmField val error: Any?, @JvmField val mode: Int)
