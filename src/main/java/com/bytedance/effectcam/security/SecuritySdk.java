/*
 * Contract for passing the device and install ids and the session id to a security client.
 */
package com.bytedance.effectcam.security;

public interface SecuritySdk {
    void notifyConfigChange(String deviceId, String installId);

    void notifySessionChange(String sessionId);
}
