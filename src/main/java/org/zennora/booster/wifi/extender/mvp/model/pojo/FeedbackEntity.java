/*
 * Serializable feedback record holding a udid, a numeric type and the message text.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

import java.io.Serializable;

public class FeedbackEntity implements Serializable {

    public String udid;
    public int type;
    public String message;

}
