/*
 * Sorts AppInfo so that nulls go last and entries with mClean set come before unset ones.
 */
package org.zennora.booster.wifi.extender.mvp.a.adapter;

import java.util.Comparator;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;

final class CleanFirstComparator implements Comparator<AppInfo> {
    @Override
    public final int compare(final AppInfo lhs, final AppInfo rhs) {
        int result;

        if(lhs == null) {
            result = 1;
        } else if( rhs == null) {
            result = -1;
        } else if(lhs.mClean && !rhs.mClean) {
            result = -1;
        } else if(!lhs.mClean && rhs.mClean) {
            result = 1;
        } else {
            // When two entries tie on mClean, they are ordered by the difference of their hash
            // codes. For example, hashes 10 and 7 give 3, so rhs sorts first.
            result = lhs.hashCode() - rhs.hashCode();
        }

        return result;
    }
}
