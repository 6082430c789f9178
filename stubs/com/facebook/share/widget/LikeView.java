// Stand-in for the Facebook SDK's like widget: a row holding a LikeButton, as the SDK builds it; likes nothing.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.share.internal.LikeButton;

public final class LikeView extends FrameLayout {

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout container = new LinearLayout(context);
        container.addView(new LikeButton(context));
        addView(container);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    public enum ObjectType {
        PAGE
    }
}
