/**
 * Stands in for the app's renamed copy of emoji2's EmojiTextViewHelper.HelperInternal: the base
 * whose default leaves filters, transformation and enabled state alone.
 */
package core;

import android.text.InputFilter;

public abstract class EmojiHelperBase {

    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }
}
