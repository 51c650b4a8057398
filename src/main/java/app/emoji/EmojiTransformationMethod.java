package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;

import emojisupport.EmojiEngine;

/**
 * A text transformation method which works with the emoji spans.
 */
public final class EmojiTransformationMethod implements TransformationMethod {

    public final TransformationMethod delegate;

    public EmojiTransformationMethod(@Nullable final TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(final CharSequence source, final View view) {
        // In the layout editor even the delegate is skipped and the raw source is returned.
        if (view.isInEditMode()) {
            return source;
        }
        CharSequence charSequence = source;
        // The delegate runs first, so emoji processing works on its output.
        if (this.delegate != null) {
            charSequence = this.delegate.getTransformation(source, view);
        }
        if (charSequence != null) {
            final EmojiEngine emojiCompat = EmojiEngine.get();
            // Any state other than 1 returns the delegate's result unprocessed.
            if (emojiCompat.getLoadState() == 1) {
                return emojiCompat.process(charSequence, charSequence.length());
            }
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(final View view, final CharSequence charSequence, final boolean b,
                               final int i, final Rect rect) {
        // With no delegate, focus changes are ignored.
        if (this.delegate != null) {
            this.delegate.onFocusChanged(view, charSequence, b, i, rect);
        }
    }
}
