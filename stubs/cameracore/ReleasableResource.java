// Stand-in for CameraX's SafeCloseImageReaderProxy (renamed): a resource that is released once.
package cameracore;

public class ReleasableResource {
    public boolean released;

    public void release() {
        released = true;
    }
}
