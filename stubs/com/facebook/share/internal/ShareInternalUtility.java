// Stand-in for the Facebook SDK's share helper: registering a share result callback does nothing, as no share is made.
package com.facebook.share.internal;

import com.facebook.CallbackManager;

public final class ShareInternalUtility {

    public static void registerShareCallback(int requestCode, CallbackManager callbackManager) {
    }
}
