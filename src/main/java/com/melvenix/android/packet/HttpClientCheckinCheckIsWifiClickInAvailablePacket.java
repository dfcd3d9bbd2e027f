package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDCommonGetPacket;

/**
 * 问服务器当前用户所在组织是否设置了签到点; 答复 data.type 为 0 表示没有。
 */
public class HttpClientCheckinCheckIsWifiClickInAvailablePacket extends HttpClientKDCommonGetPacket {
    public HttpClientCheckinCheckIsWifiClickInAvailablePacket() {
        mInterfaceUrl = "/attendance/checkpoint/has-set.json";
    }
}
