/*
 * Serializable pair of a measured double value and its date kept as a string.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import java.io.Serializable;

public class SpeedTestEntity implements Serializable {

    private double mValue;
    private String mDate;
}
