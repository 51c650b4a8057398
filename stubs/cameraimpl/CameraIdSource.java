// Stand-in for CameraX's CameraInternal (renamed) where it is used as its own state source.
package cameraimpl;

import cameracore.CameraInfoSource;

public class CameraIdSource extends CameraInfoSource {
}
