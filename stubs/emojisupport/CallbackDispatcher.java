/**
 * Stands in for the app's renamed copy of EmojiCompat's ListenerDispatcher: tells each waiting
 * init callback the load result on the handler's thread.
 */
package emojisupport;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CallbackDispatcher implements Runnable {
    private final List<Object> callbacks;
    private final int loadState;
    private final Throwable throwable;

    public CallbackDispatcher(Collection<?> callbacks, int loadState, Throwable throwable) {
        this.callbacks = new ArrayList<>(callbacks);
        this.loadState = loadState;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        for (Object callback : callbacks) {
            if (!(callback instanceof EmojiCompat.InitCallback)) {
                continue;
            }
            if (loadState == 1) {
                ((EmojiCompat.InitCallback) callback).onInitialized();
            } else {
                ((EmojiCompat.InitCallback) callback).onFailed(throwable);
            }
        }
    }
}
