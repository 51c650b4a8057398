// Stand-in for CameraX's UseCaseUtil (renamed): whether a use case captures video.
package handler;

import core.UseCase;

public final class MainHandler {
    private MainHandler() {
    }

    public static boolean isVideoCapture(UseCase useCase) {
        return "VIDEO_CAPTURE".equals(useCase.captureType);
    }
}
