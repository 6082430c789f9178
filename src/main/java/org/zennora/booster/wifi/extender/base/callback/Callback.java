/*
 * Single-method consumer that receives one element of type T.
 */
package org.zennora.booster.wifi.extender.base.callback;

public interface Callback<T> {
    void accept(T element);
}
