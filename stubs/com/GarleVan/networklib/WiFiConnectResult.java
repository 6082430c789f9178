// Stand-in for the network library's result of a connect request.
package com.GarleVan.networklib;

public final class WiFiConnectResult {
    public Result result;
    public Reason reason;

    public enum Result {
        SUCCESS, ERROR, FAILED
    }

    public enum Reason {
        AUTHENTICATE_ERROR
    }

    public WiFiConnectResult(Result result, Reason reason) {
        this.result = result;
        this.reason = reason;
    }
}
