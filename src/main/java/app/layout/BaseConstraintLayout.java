/*
 * Abstract ConstraintLayout base constructed with a null Context and a zero constant.
 */
package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout {

    public static final int DEFAULT_VALUE = 0;

    protected BaseConstraintLayout() {
        super(null);
    }
}
