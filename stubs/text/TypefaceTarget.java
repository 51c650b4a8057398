// Stand-in for androidx.core's ResourcesCompat.FontCallback (renamed): receives a retrieved typeface.
package text;

import android.graphics.Typeface;

public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
