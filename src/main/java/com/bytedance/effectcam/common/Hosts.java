/*
 * Holds the map key and the fallback value HostManager uses for its et host.
 */
package com.bytedance.effectcam.common;

public final class Hosts {

    public static final String KEY_ET_HOST = "etHost";

    public static final String DEFAULT_ET_HOST = "data.example/et_api/logview/verify";

    public static final Hosts INSTANCE = new Hosts();

    private Hosts()
    {}
}
