package org.zennora.booster.wifi.extender.base.mvp.observer;

/**
 * 类似java.util.Observer，该类用于被观察对象与观察对象分离。
 *
 * @see org.zennora.booster.wifi.extender.base.mvp.observer.Observable
 */
public interface Observer {
    /**
     * Receives the Observable that changed and the data passed to notifyObservers, from inside the
     * Runnable handed to ToastUtils.runOnUiThread.
     */
    void update(Observable observable, Object data);
}
