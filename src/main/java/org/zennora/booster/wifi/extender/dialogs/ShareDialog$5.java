package org.zennora.booster.wifi.extender.dialogs;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Every callback is empty, so success, cancel and error are all ignored.
 */
final class ShareDialog$5 implements FacebookCallback<Sharer.Result> {

    ShareDialog$5() {
    }

    @Override
    public final void onSuccess(Sharer.Result result) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException exception) {
    }
}
