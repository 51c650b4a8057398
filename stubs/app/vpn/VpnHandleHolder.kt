// Stand-in for a camera2-pipe-integration holder of the current capture session (renamed; the
// package name is the shrinker's).
package app.vpn

class VpnHandleHolder(@JvmField var session: session.CameraSession?)
