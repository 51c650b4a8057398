/*
 * Forwards a button's emoji filter, all-caps and enable calls to an EmojiButtonHelper only while
 * EmojiEngine.instance is set; otherwise filters pass through unchanged and all-caps is ignored.
 */
package app.emoji;

import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatButton;

import core.EmojiHelperBase;

import emojisupport.EmojiEngine;

public final class EmojiAppCompatHelper extends EmojiHelperBase {

    public final EmojiButtonHelper helper;

    public EmojiAppCompatHelper(final AppCompatButton button) {
        this.helper = new EmojiButtonHelper(button);
    }

    @Override
    public final InputFilter[] getFilters(final InputFilter[] filters) {
        return (EmojiEngine.instance != null) ? this.helper.getFilters(filters) : filters;
    }

    @Override
    public final void setAllCaps(final boolean allCaps) {
        if (EmojiEngine.instance != null) {
            this.helper.setAllCaps(allCaps);
        }
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        if (EmojiEngine.instance != null) {
            this.helper.setEnabled(enabled);
        } else {
            // With no engine instance the flag is still recorded on the helper, without touching
            // the button's filters or transformation.
            this.helper.enabled = enabled;
        }
    }
}
