// Stand-in for the network library's security type of an access point.
package com.GarleVan.networklib.util;

public enum ApSecurityType {
    NONE, WEP, PSK, EAP
}
