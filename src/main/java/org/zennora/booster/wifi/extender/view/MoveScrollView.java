package org.zennora.booster.wifi.extender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the speed page and the boost list.
 */
public class MoveScrollView extends ScrollView {

    public MoveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
