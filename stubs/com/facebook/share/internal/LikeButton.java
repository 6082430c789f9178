// Stand-in for the Facebook SDK's inner like button: a plain button; a click likes nothing.
package com.facebook.share.internal;

import android.content.Context;
import android.widget.Button;

public final class LikeButton extends Button {

    public LikeButton(Context context) {
        super(context);
    }
}
