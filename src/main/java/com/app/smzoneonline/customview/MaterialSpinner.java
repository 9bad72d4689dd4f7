/*
 * A plain Spinner subclass with no behaviour of its own; each constructor hands its arguments to
 * the matching Spinner constructor, so layouts can inflate it.
 */
package com.app.smzoneonline.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
