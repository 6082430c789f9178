package org.zennora.booster.wifi.extender.mvp.presenter;

import java.util.Comparator;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

/**
 * Puts CONNECTED entries first. Entries of equal status go strongest signal first, equal levels
 * and other status pairs by compareLevel, so all but CONNECTED sort by dBm alone.
 */
final class AccessPointComparator implements Comparator<AccessPoint> {
    @Override
    public final int compare(AccessPoint lhs, AccessPoint rhs) {
        int result = -1;

        if (AccessPoint.AP_STATUS.CONNECTED.equals(lhs.status) &&
                !AccessPoint.AP_STATUS.CONNECTED.equals(rhs.status)) {
            result = -1;
        } else if (AccessPoint.AP_STATUS.CONNECTED.equals(rhs.status) &&
                !AccessPoint.AP_STATUS.CONNECTED.equals(lhs.status)) {
            result = 1;
        } else if (lhs.status.equals(rhs.status)) {
            if (lhs.getSignalPercent() > rhs.getSignalPercent()) {
                result = -1;
            } else if (lhs.getSignalPercent() == rhs.getSignalPercent()) {
                result = lhs.compareLevel(rhs);
            } else if (lhs.getSignalPercent() < rhs.getSignalPercent()) {
                result = 1;
            } else {
                result = lhs.compareLevel(rhs);
            }
        } else {
            result = lhs.compareLevel(rhs);
        }
        return result;
    }
}
