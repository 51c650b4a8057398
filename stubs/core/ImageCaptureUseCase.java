// Stand-in for androidx.camera.core.ImageCapture (renamed).
package core;

import config.SessionConfig;

public class ImageCaptureUseCase extends UseCase {
    public ImageCaptureUseCase(SessionConfig sessionConfig) {
        super("IMAGE_CAPTURE", sessionConfig);
    }
}
