package app.emoji;

import android.text.SpannableStringBuilder;

import androidx.appcompat.widget.AppCompatButton;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Holds weak references to a button and its emoji input filter, so that neither is kept alive
 * by a pending initialization callback.
 */
public final class WeakButtonRef extends EmojiCompat.InitCallback {
        /**
         * Raw weak references: get() returns null once the referent is collected, and readers cast
         * what it returns.
         */
        public final WeakReference buttonRef;
        public final WeakReference filterRef;

        public WeakButtonRef(AppCompatButton button, EmojiInputFilter emojiInputFilter) {
            this.buttonRef = new WeakReference(button);
            this.filterRef = new WeakReference(emojiInputFilter);
        }

        /**
         * Emoji loaded: the text set while they loaded goes through the filter again, if the button
         * is still alive and the filter still set on it. A copy is set, since the filter leaves the
         * button's own text as it is.
         */
        @Override
        public void onInitialized() {
            final AppCompatButton button = (AppCompatButton) buttonRef.get();
            final EmojiInputFilter filter = (EmojiInputFilter) filterRef.get();
            if (button != null && filter != null && Arrays.asList(button.getFilters()).contains(filter)) {
                button.setText(new SpannableStringBuilder(button.getText()));
            }
        }
}
