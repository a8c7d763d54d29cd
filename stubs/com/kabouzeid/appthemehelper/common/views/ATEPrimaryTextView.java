// Stand-in for appthemehelper's ATEPrimaryTextView (com.kabouzeid.appthemehelper.common.views), a
// theming library that is not served here: a plain TextView (the app colours it itself).
package com.kabouzeid.appthemehelper.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ATEPrimaryTextView extends AppCompatTextView {

    public ATEPrimaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
