/*
 * Keeps a button's input filters and transformation method in step with one enabled flag. When
 * enabled, getFilters appends this helper's single EmojiInputFilter once and updateTransformation
 * wraps the current transformation in an EmojiTransformationMethod. When disabled, every
 * EmojiInputFilter is dropped and the wrapper is unwrapped back to its delegate. setEnabled stores
 * the flag first and then applies both steps to the button, since each reads the flag.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatButton;

import core.EmojiHelperBase;

/**
 * Applies the emoji input filter and the EmojiTransformationMethod to a button,
 * leaving password transformations untouched.
 */
public final class EmojiButtonHelper extends EmojiHelperBase {

    public final AppCompatButton button;
    public final EmojiInputFilter inputFilter;
    /**
     * Starts true; EmojiAppCompatHelper may write it directly, in which case the button is not
     * updated until a later call.
     */
    public boolean enabled;

    public EmojiButtonHelper(final AppCompatButton button) {
        this.button = button;
        this.enabled = true;
        inputFilter = new EmojiInputFilter(button);
    }

    @Override
    public final void setAllCaps(final boolean allCaps) {
        // Only turning all-caps on reapplies the transformation; turning it off leaves the current
        // one as it is.
        if (allCaps) {
            updateTransformation();
        }
    }

    @Override
    public final InputFilter[] getFilters(final InputFilter[] filters) {
        if (!enabled) {
            // remove every emoji input filter, keeping the other filters in order
            final SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    // Keys are the positions to drop, e.g. filters [A, E, B] with E an
                    // EmojiInputFilter give key 1 and a result [A, B] of length 2.
                    emojiFilters.put(i, filter);
                }
            }
            // With nothing to remove the caller's own array is returned, not a copy.
            if (emojiFilters.size() == 0) {
                return filters;
            }
            final InputFilter[] newArray = new InputFilter[filters.length - emojiFilters.size()];
            int next = 0;
            for (int i = 0; i < filters.length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    newArray[next] = filters[i];
                    next++;
                }
            }
            return newArray;
        }
        // Compared by identity with this helper's filter only, so a different EmojiInputFilter
        // instance in the array still gets this one appended after it.
        final int index = indexOfEmojiInputFilter(filters);
        if (index != -1) {
            return filters;
        }
        final InputFilter[] newArray = new InputFilter[filters.length + 1];
        // copy all filters to the new array
        System.arraycopy(filters, 0, newArray, 0, filters.length);
        // add the filter to the last element of the list
        newArray[filters.length] = inputFilter;
        return newArray;
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        updateTransformation();
        // Rereads the button's current filters and sets the adjusted array back so the change
        // reaches the button.
        this.button.setFilters(getFilters(this.button.getFilters()));
    }

    private int indexOfEmojiInputFilter(final InputFilter[] filters) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] == inputFilter) {
                return i;
            }
        }
        return -1;
    }

    public final void updateTransformation() {
        TransformationMethod transformationMethod = button.getTransformationMethod();
        if (enabled) {
            // if an EmojiTransformationMethod or a PasswordTransformationMethod is already applied, do
            // not double apply the emoji transformation.
            if (!(transformationMethod instanceof EmojiTransformationMethod)
                    && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).delegate;
        }
        button.setTransformationMethod(transformationMethod);
    }
}
