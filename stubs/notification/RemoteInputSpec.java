/**
 * Stands in for the app's renamed copy of androidx.core's RemoteInput (its fields are read
 * directly): a reply field of a notification action.
 */
package notification;

import android.os.Bundle;

import java.util.Set;

public final class RemoteInputSpec {
    public final String resultKey;
    public final CharSequence label;
    public final CharSequence[] choices;
    public final boolean freeFormInput;
    public final Bundle extras;
    public final Set<String> dataTypes;

    public RemoteInputSpec(String resultKey, CharSequence label, CharSequence[] choices,
            boolean freeFormInput, Bundle extras, Set<String> dataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.freeFormInput = freeFormInput;
        this.extras = extras;
        this.dataTypes = dataTypes;
    }
}
