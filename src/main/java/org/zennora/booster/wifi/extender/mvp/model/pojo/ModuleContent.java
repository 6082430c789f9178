/*
 * Serializable module record: name, description, drawable and entrance as ints, plus a type
 * string, a finish flag and the last test time.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import java.io.Serializable;

public class ModuleContent implements Serializable {

    private int moduleName;
    private String type;
    private boolean isTestFinish;
    private int description;
    private int drawable;
    private int entrance;
    private long lastTestTime;

}
