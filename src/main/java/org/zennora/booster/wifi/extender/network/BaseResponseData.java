package org.zennora.booster.wifi.extender.network;

/**
 * The server's answer: errorCode "200" means accepted.
 */
public class BaseResponseData {
    public String errorCode;
}
