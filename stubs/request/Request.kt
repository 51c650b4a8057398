// Stand-in for camera2-pipe's Request (renamed); callers use the type.
package request

class Request
