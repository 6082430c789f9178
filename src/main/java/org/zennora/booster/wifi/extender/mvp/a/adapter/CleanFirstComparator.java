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
        int thisChoice;

        AppInfo l = (AppInfo)lhs;
        AppInfo r = (AppInfo)rhs;

        if(l == null) {
            thisChoice = 1;
        } else if( r == null) {
            thisChoice = -1;
        } else if(l.mClean && !r.mClean) {
            thisChoice = -1;
        } else if(!l.mClean && r.mClean) {
            thisChoice = 1;
        } else {
            thisChoice = l.hashCode() - r.hashCode();
        }

        return thisChoice;
    }
}
