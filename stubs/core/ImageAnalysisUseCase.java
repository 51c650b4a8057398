// Stand-in for androidx.camera.core.ImageAnalysis (renamed).
package core;

import config.SessionConfig;

public class ImageAnalysisUseCase extends UseCase {
    public ImageAnalysisUseCase(SessionConfig sessionConfig) {
        super("IMAGE_ANALYSIS", sessionConfig);
    }
}
