package app.camera2;

import androidx.annotation.NonNull;

import core.ImageAnalysisUseCase;
import core.ImageCaptureUseCase;
import core.PreviewUseCase;
import core.UseCase;

import handler.MainHandler;

import sharing.StreamSharing;

/**
 * Maps a use case to its {@link UseCaseType}.
 */
public final class UseCaseTypeMapper {

    /**
     * Resolves the {@link UseCaseType} of the given use case, or {@link UseCaseType#UNDEFINED}
     * if it is none of the known kinds.
     */
    public static UseCaseType resolveType(@NonNull UseCase useCase) {
        // Checks run in order and the first match wins, so a use case fitting several kinds gets
        // the earliest listed type.
        if (useCase instanceof PreviewUseCase) {
            return UseCaseType.PREVIEW;
        } else if (useCase instanceof ImageCaptureUseCase) {
            return UseCaseType.IMAGE_CAPTURE;
        } else if (useCase instanceof ImageAnalysisUseCase) {
            return UseCaseType.IMAGE_ANALYSIS;
        } else if (MainHandler.isVideoCapture(useCase)) {
            return UseCaseType.VIDEO_CAPTURE;
        } else if (useCase instanceof StreamSharing) {
            return UseCaseType.STREAM_SHARING;
        }
        return UseCaseType.UNDEFINED;
    }
}
