// Stand-in for the network library's handler: registers NetworkManager's receivers and runs its online checks.
package com.GarleVan.networklib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NetworkHandler extends Handler {

    /** NetworkManager.appContext must be set before; the broadcasts then arrive on this handler. */
    public NetworkHandler(Looper looper) {
        super(looper);
        NetworkManager.getInstance().register(this);
    }

    @Override
    public void handleMessage(Message message) {
        NetworkManager.getInstance().checkOnline();
    }
}
