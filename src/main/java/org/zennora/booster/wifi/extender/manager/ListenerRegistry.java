/*
 * Keeps a process-wide collection of Listener objects that receive Intents through
 * onIntentReceived. Each is held through a WeakReference inside a ListenerEntry, so registration
 * alone does not keep a listener alive. Entries sit in a PriorityBlockingQueue ordered by
 * priority. register skips a listener already present by equals, and unregister removes entries by
 * reference identity.
 */
package org.zennora.booster.wifi.extender.manager;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public final class ListenerRegistry {
    private static ListenerRegistry instance;

    public PriorityBlockingQueue<ListenerEntry> listeners;

    private ListenerRegistry() {
        listeners = new PriorityBlockingQueue<ListenerEntry>();
    }

    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public final void register(final Listener listener) {
        if (listener == null) {
            return;
        }
        // The duplicate scan is linear over the queue. An entry whose listener has been collected
        // yields null and does not match.
        Iterator<ListenerEntry> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            // compare against the referenced listener, not the WeakReference itself
            if (listener.equals(iterator.next().listener.get())) {
                return;
            }
        }
        listeners.add(new ListenerEntry(listener));
    }

    public final void unregister(final Listener listener) {
        Iterator<ListenerEntry> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().listener.get() == listener) {
                iterator.remove();
            }
        }
    }

    public interface Listener {
        void onIntentReceived(Intent intent);
    }

    public final class ListenerEntry implements Comparable<ListenerEntry> {
        public WeakReference<Listener> listener;
        private int priority;

        public ListenerEntry(Listener listener) {
            this.listener = new WeakReference<Listener>(listener);
            this.priority = 100;
        }

        @Override
        public final int compareTo(ListenerEntry other) {
            // priority is private and only ever set to 100 in the constructor, so compareTo
            // returns 0 for every pair.
            return priority - other.priority;
        }

        @Override
        public final boolean equals(Object o) {
            boolean result = false;
            // Two entries are equal only when both referents are still alive and equal. Once a
            // listener is collected, its entry equals nothing, not even itself.
            if (o != null && o instanceof ListenerEntry) {
                ListenerEntry other = (ListenerEntry) o;
                if (other.listener != null && listener != null) {
                    Listener otherListener = other.listener.get();
                    Listener thisListener = listener.get();
                    result = otherListener != null && thisListener != null && otherListener.equals(thisListener);
                }
            }
            return result;
        }
    }
}
