// Stand-in for a CameraX consumer of camera outputs (renamed library interface).
package function;

import cameracore.CameraOutput;

public interface OutputConsumer {
    void accept(CameraOutput output);
}
