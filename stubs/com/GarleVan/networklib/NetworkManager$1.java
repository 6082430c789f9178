// Stand-in for the network library's handler (named as its anonymous class): registers NetworkManager's receivers and runs its online checks.
package com.GarleVan.networklib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NetworkManager$1 extends Handler {

    /** NetworkManager.appContext must be set before; the broadcasts then arrive on this handler. */
    public NetworkManager$1(Looper looper) {
        super(looper);
        NetworkManager.getInstance().register(this);
    }

    @Override
    public void handleMessage(Message message) {
        NetworkManager.getInstance().checkOnline();
    }
}
