// Stand-in for the Facebook SDK's Messenger send button: a plain button that sends nothing.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

public final class SendButton extends Button {
    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContent(ShareLinkContent shareContent) {
    }

    public int getRequestCode() {
        // The SDK's default request code for Messenger sends (callback offset 0xface + 2).
        return 0xface + 2;
    }
}
