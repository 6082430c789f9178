// Stand-in for the Facebook SDK's initializer (FacebookSdk): nothing is initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
