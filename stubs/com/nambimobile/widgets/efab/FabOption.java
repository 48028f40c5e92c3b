// Stand-in for the expandable-fab library's FabOption (com.nambimobile expandable-fab is not
// served): a plain button that shows its label (android:text in the layout).
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FabOption extends Button {
    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
