// Stand-in for androidx.camera.core.Preview (renamed).
package core;

import config.SessionConfig;

public class PreviewUseCase extends UseCase {
    public PreviewUseCase(SessionConfig sessionConfig) {
        super("PREVIEW", sessionConfig);
    }
}
