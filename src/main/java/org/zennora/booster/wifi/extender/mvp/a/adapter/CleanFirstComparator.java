package org.zennora.booster.wifi.extender.mvp.a.adapter;

import java.util.Comparator;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;

/**
 * Sorts AppInfo entries so marked (mClean) apps come before unmarked ones and null entries go
 * last.
 */
final class CleanFirstComparator implements Comparator {
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        int result;

        AppInfo l = (AppInfo)lhs;
        AppInfo r = (AppInfo)rhs;

        if(l == null) {
            result = 1;
        } else if( r == null) {
            result = -1;
        } else if(l.mClean && !r.mClean) {
            result = -1;
        } else if(!l.mClean && r.mClean) {
            result = 1;
        } else {
            result = l.hashCode() - r.hashCode();
        }

        return result;
    }
}
