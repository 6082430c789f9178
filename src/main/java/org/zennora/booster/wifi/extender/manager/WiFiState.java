/*
 * Lists Wi-Fi and connectivity states, each paired with a lowercase event name that toString
 * returns instead of the constant name; for example, IP_ERROR prints as "ip_error".
 */
package org.zennora.booster.wifi.extender.manager;

public enum WiFiState {

    UNKNOW("unknow"),
    WIFI_DISABLED("wifi_disabled"),
    WIFI_SCANNING("wifi_scanning"),
    WIFI_ENABLING("wifi_enabling"),
    WIFI_ENABLED("wifi_enabled"),
    CONNECTIVITY_CONNECTING("connectivity_connecting"),
    /**
     * Several event names differ from their constants: this one is
     * "connectivity_connected_checking_network", and AUTHENTICATION and OBTAIN_IPADDR map to
     * "connecting" forms.
     */
    CONNECTIVITY_CONNECTED_NETWORK_CHECKING("connectivity_connected_checking_network"),
    CONNECTIVITY_DISCONNECTED("connectivity_disconnected"),
    CONNECTIVITY_AUTHENTICATION("connectivity_connecting_authentication"),
    CONNECTIVITY_OBTAIN_IPADDR("connectivity_connecting_checking_ip"),
    CONNECTIVITY_CONNECTED_OFFLINE("connectivity_connected_offline"),

    AUTHENTICATION_ERROR("authentication_error"),
    IP_ERROR("ip_error"),
    SIGNAL_WEAK_IP("signal_weak_ip"),
    SIGNAL_WEAK_AUTHENTICATION("signal_weak_authentication"),
    CONNECTIVITY_CONNECTED_ONLINE("connectivity_connected_online");


    private final String mEventName;

    private WiFiState(final String eventName)
    {
        this.mEventName = eventName;
    }

    @Override
    public final String toString()
    {
        return this.mEventName;
    }
}
