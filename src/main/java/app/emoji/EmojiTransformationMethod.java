/*
 * Wraps an optional delegate TransformationMethod: the delegate transforms first, then, only when
 * the emoji engine reports load state 1, the result is passed through EmojiEngine.process over its
 * full length. Focus changes go to the delegate alone.
 */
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

    /**
     * May be null; EmojiButtonHelper reads it back when it unwraps this method.
     */
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(@Nullable final TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence getTransformation(final CharSequence source, final View view) {
        if (view.isInEditMode()) {
            return source;
        }
        CharSequence transformed = source;
        if (this.delegate != null) {
            transformed = this.delegate.getTransformation(source, view);
        }
        // A null result from the delegate is returned as it is, without reaching the engine.
        if (transformed != null) {
            final EmojiEngine engine = EmojiEngine.get();
            if (engine.getLoadState() == 1) {
                return engine.process(transformed, transformed.length());
            }
        }
        return transformed;
    }

    @Override
    public final void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused,
                               final int direction, final Rect previouslyFocusedRect) {
        if (this.delegate != null) {
            this.delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
