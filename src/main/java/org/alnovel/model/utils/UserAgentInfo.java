/*
 * Holds four descriptive strings about a client (agent, device, device type and operating system)
 * with plain getters and setters, and publishes one typed Property constant per field so other
 * code can name a field through a constant rather than a bare string.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * What a user agent string tells about the client.
 */
public class UserAgentInfo extends Bean {

    /**
     * Serialization version identifier for this bean class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name string in each constant is spelled exactly like the field and getter it stands for,
     * so renaming a field means renaming the string in its constant too.
     */
    public static final Property<String, UserAgentInfo> AGENT = new Property<>(UserAgentInfo.class, "agent", String.class);
    public static final Property<String, UserAgentInfo> DEVICE = new Property<>(UserAgentInfo.class, "device", String.class);
    public static final Property<String, UserAgentInfo> DEVICE_TYPE = new Property<>(UserAgentInfo.class, "deviceType", String.class);
    public static final Property<String, UserAgentInfo> OPERATING_SYSTEM = new Property<>(UserAgentInfo.class, "operatingSystem", String.class);

    /**
     * No setter checks its argument, so each of these fields may be null, and all four are null
     * right after construction.
     */
    private String agent;
    private String device;
    private String deviceType;
    private String operatingSystem;

    public String getAgent() {
        return agent;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setAgent(final String agent) {
        this.agent = agent;
    }

    public void setDevice(final String device) {
        this.device = device;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOperatingSystem(final String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }
}
