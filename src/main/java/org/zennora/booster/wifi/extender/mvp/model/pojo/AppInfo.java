/*
 * Serializable record of one app or process: name, ids, memory size, system and filter flags,
 * percent and speed values, and icon bytes; mClean starts true.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String Name;
    public int MemorySize;
    public boolean isSystemProcess;
    public int Id;
    public String PackageName;
    public float mPercent;
    public float mSpeed;
    public boolean mClean = true;
    public byte[] byteDraw;
    public boolean isFilterProcess;

}
