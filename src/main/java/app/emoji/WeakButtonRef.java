package app.emoji;

import androidx.appcompat.widget.AppCompatButton;

import java.lang.ref.WeakReference;

/**
 * Holds weak references to a button and its emoji input filter, so that neither is kept alive
 * by a pending initialization callback.
 */
public final class WeakButtonRef {
        /**
         * Raw weak references: get() returns null once the referent is collected, and readers cast
         * what it returns.
         */
        public final WeakReference buttonRef;
        public final WeakReference callbackRef;

        public WeakButtonRef(AppCompatButton button, EmojiInputFilter emojiInputFilter) {
            this.buttonRef = new WeakReference(button);
            this.callbackRef = new WeakReference(emojiInputFilter);
        }
}
