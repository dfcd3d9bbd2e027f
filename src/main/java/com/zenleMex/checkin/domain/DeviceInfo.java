/*
 * Serializable holder of a device's name and root flag, with a fixed serialVersionUID so the
 * serialized form does not rely on a computed id.
 */
package com.zenleMex.checkin.domain;

import java.io.Serializable;

/** 设备信息: 名称和是否已 root */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceName;
    private boolean root;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }
}
