package app.camera2;

import androidx.annotation.NonNull;

import camerabase.CaptureResult;

import pools.ObjectPool;

/**
 * Decides whether a capture result is acceptable.
 */
public interface CaptureValidator {

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * pool.
     */
    ObjectPool POOL = new ObjectPool(8);

    boolean accepts(@NonNull CaptureResult cameraCaptureResult);
}
