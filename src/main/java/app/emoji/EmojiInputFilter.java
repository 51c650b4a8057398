/*
 * Input filter that runs newly typed or set text through EmojiEngine.process once the engine
 * reports load state 1. While the engine reports state 0 or 3, it registers a WeakButtonRef
 * callback with the engine under the engine's write lock and passes text through unchanged, so the
 * button's text can be filtered again when loading ends. Any other state, and edit-mode previews,
 * pass text through.
 */
package app.emoji;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import emojisupport.CallbackDispatcher;
import emojisupport.EmojiEngine;

import java.util.Arrays;
import java.util.List;

import androidx.core.util.Preconditions;

/**
 * An InputFilter that processes CharSequences for emoji and
 * replaces any emoji found with appropriate span.
 */
public final class EmojiInputFilter implements InputFilter {

    public final AppCompatButton button;
    /**
     * Created on the first call in state 0 or 3 and reused afterwards, so the same callback object
     * is handed to the engine each time.
     */
    public WeakButtonRef initCallback;

    public EmojiInputFilter(final AppCompatButton button) {
        this.button = button;
    }

    @Nullable
    @Override
    public final CharSequence filter(@Nullable final CharSequence source, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
        if (button.isInEditMode()) {
            return source;
        }

        final int state = EmojiEngine.get().getLoadState();
        switch (state) {
            case 0:
                // fall through
            case 3: {
                final EmojiEngine engine = EmojiEngine.get();
                if (this.initCallback == null) {
                    this.initCallback = new WeakButtonRef(button, this);
                }
                final WeakButtonRef callback = this.initCallback;
                Preconditions.checkNotNull(callback, "initCallback cannot be null");
                engine.lock.writeLock().lock();
                try {
                    // not loaded yet: wait for the result, otherwise report the known state at once
                    if (engine.loadState != 1 && engine.loadState != 2) {
                        engine.initCallbacks.add(callback);
                    } else {
                        final Handler handler = engine.mainHandler;
                        final int loadState = engine.loadState;
                        final List callbacks = Arrays.asList(new WeakButtonRef[]{callback});
                        handler.post(new CallbackDispatcher(callbacks, loadState, null));
                    }
                } finally {
                    engine.lock.writeLock().unlock();
                }
                return source;
            }
            // State 1: text is processed except when the button sets its own whole text into an
            // empty buffer, or when source is null.
            case 1: {
                // if set text is called, dstart = dend = 0
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == button.getText()) {
                    return source;
                }

                // if text is being deleted, source is null
                if (source == null) {
                    return source;
                }

                // length is the count of new characters, e.g. start 2 and end 5 pass a 3-character
                // subsequence with length 3; a source spanning 0 to its full length is passed
                // without taking a subsequence.
                final int length = end - start;
                final EmojiEngine engine = EmojiEngine.get();
                return engine.process((start == 0 && end == source.length()) ? source : source.subSequence(start, end), length);
            }
            default: {
                return source;
            }
        }
    }
}
