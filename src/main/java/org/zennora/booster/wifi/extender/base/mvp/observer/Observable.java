/*
 * Base for observable data objects. addObserver and removeObserver edit a list under the instance
 * lock, and notifyObservers delivers data only when a subclass has set changed to true. Delivery
 * happens on the UI thread through ToastUtils.runOnUiThread, outside the lock.
 */
package org.zennora.booster.wifi.extender.base.mvp.observer;

import java.util.ArrayList;
import java.util.List;

import org.zennora.booster.wifi.extender.utils.ToastUtils;

/**
 * 类似java.util.Observable，该类在多线程下使用被观察对象可修改；对象的状态由子类负责维护
 *
 * @see org.zennora.booster.wifi.extender.base.mvp.observer.Observer
 */
public abstract class Observable {

    private List<Observer> observers;

    public boolean changed;

    public Observable() {
        this.observers= new ArrayList<Observer>();
        this.changed = false;
    }

    /**
     * 注册一个Observer
     */
    public final void addObserver(final Observer o) {
        if (o == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // Adding the same observer twice keeps one entry.
            if (!observers.contains(o)) {
                observers.add(o);
            }
        }
    }

    /**
     * 删除特定的Observer
     */
    public final synchronized void removeObserver(final Observer o) {
        observers.remove(o);
    }

    /**
     * 如果状态有发生变化，则会通过调用Observer.update来发送变更
     */
    public final void notifyObservers(final Object data) {
        Observer[] dupes = null;
        synchronized (this) {
            // changed is reset and the list copied inside the lock. A call with changed false does
            // nothing, and observers added or removed after this point don't affect the pending
            // delivery.
            if (changed) {
                changed = false;
                dupes = new Observer[observers.size()];
                observers.toArray(dupes);
            }
        }
        if (dupes != null) {
            final Observer[] copy = dupes;
            ToastUtils.runOnUiThread(new Runnable() {
                public final void run() {
                    for (Observer observer : copy) {
                        observer.update(Observable.this, data);
                    }
                }
            });
        }
    }

    public abstract String getName();
}
