// Stand-in for a CameraX config builder (renamed library class); callers only use the type.
package cameracore;

public class ConfigBuilder {
}
