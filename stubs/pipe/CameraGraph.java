package pipe;

/** Stands in for camera-pipe's CameraGraph as renamed in the app; only its identity is used here. */
public class CameraGraph {
}
