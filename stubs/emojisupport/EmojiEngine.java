/**
 * Stands in for the app's renamed copy of androidx.emoji2's EmojiCompat, whose load state, init
 * lock, waiting callbacks and main handler the emoji filter reads directly. Loading and text
 * processing are done by the real EmojiCompat it is built on; its load result is mirrored here
 * (0 loading, 1 loaded, 2 failed, 3 not started) and handed to the waiting callbacks.
 */
package emojisupport;

import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEngine {
    public static volatile EmojiEngine instance;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Set<Object> initCallbacks = new LinkedHashSet<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int loadState;
    private final EmojiCompat compat;

    private EmojiEngine(EmojiCompat compat) {
        this.compat = compat;
        this.loadState = compat.getLoadState();
    }

    /** Makes the engine for a configured EmojiCompat the process-wide instance. */
    public static EmojiEngine init(EmojiCompat compat) {
        final EmojiEngine engine = new EmojiEngine(compat);
        instance = engine;
        // Load results reach the engine only through this callback, which EmojiCompat runs on the
        // main thread, so loadState lags behind compat's own state; EmojiCompat itself sets its
        // state under the write lock as soon as loading ends.
        compat.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                engine.onLoadResult(1, null);
            }

            @Override
            public void onFailed(Throwable throwable) {
                engine.onLoadResult(2, throwable);
            }
        });
        return engine;
    }

    public static EmojiEngine get() {
        final EmojiEngine engine = instance;
        if (engine == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return engine;
    }

    public int getLoadState() {
        lock.readLock().lock();
        try {
            return loadState;
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Processes text from 0 to end, replacing emoji with spans. */
    public CharSequence process(CharSequence text, int end) {
        return compat.process(text, 0, end);
    }

    private void onLoadResult(int state, Throwable throwable) {
        final ArrayList<Object> callbacks;
        lock.writeLock().lock();
        try {
            loadState = state;
            callbacks = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        mainHandler.post(new CallbackDispatcher(callbacks, state, throwable));
    }
}
