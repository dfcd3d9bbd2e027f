/*
 * Static factory methods that build request packets for the network layer. Each method creates a
 * packet of one type, sets its interface path and request parameters, and returns it to the
 * caller, which must execute it. Nothing in these methods sends a request. The packet fields are
 * written directly, so each method fully prepares the object before handing it out.
 */
package com.melvenix.android.packet;

import com.melvenix.android.domain.Paging;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpClientKDDowmLoadPacket;
import com.melvenix.android.network.HttpClientKDOutSideDowmLoadPacket;

import oauth.signpost.http.HttpParameters;

public class BusinessPacket {
    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static methods.
     */
    private BusinessPacket() {
    }

    /** 获取最新微博数据 */
    public static HttpClientKDCommonGetPacket friendsTimeline(String interfaceUrl, Paging paging) {

        HttpClientKDCommonGetPacket packet = new HttpClientKDCommonGetPacket();
        packet.mInterfaceUrl = interfaceUrl;
        // When paging is null, the packet carries only the interface URL and no query parameters.
        if (paging != null) {

            // An id is added only when it is neither null nor the empty string. A blank max_id or
            // since_id is simply left out of the query.
            if (paging.getMaxId() != null && !"".equals(paging.getMaxId())) {
                packet.mHttpParameters.put("max_id", String.valueOf(paging.getMaxId()));
            }

            if (paging.getSinceId() != null && !"".equals(paging.getSinceId())) {
                packet.mHttpParameters.put("since_id", String.valueOf(paging.getSinceId()));
            }

            // -1 marks page or count as unset. For example, page 2 with count -1 sends page=2 and
            // no count parameter.
            if (-1 != paging.getPage()) {
                packet.mHttpParameters.put("page", String.valueOf(paging.getPage()));
            }

            if (-1 != paging.getCount()) {
                packet.mHttpParameters.put("count", String.valueOf(paging.getCount()));
            }
        }

        return packet;
    }

    /** 邮件找回密码 */
    public static HttpClientKDCommonPostPacket emailFindPwd(String email) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        packet.mHttpParameters.put("email", email);
        packet.mInterfaceUrl = "/public/email-find-passwd.json";

        return packet;
    }

    /** 上传动态 */
    public static HttpClientKDCommonPostPacket statusesUploadInterface(String status, double lat, double lng, String address, HttpParameters.FileParameter fileParameter) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(false, true);
        packet.mHttpParameters.put("status", status);

        // Coordinates are sent only when both are non-zero. With lat 0.0 and lng 120.5, neither
        // value is sent. Longitude goes out under the key "long".
        if (lat != 0.0 && lng != 0.0) {
            packet.mHttpParameters.put("lat", String.valueOf(lat));
            packet.mHttpParameters.put("long", String.valueOf(lng));
        }

        if (address != null) {
            packet.mHttpParameters.put("address", address);
        }

        // The file part is registered under the key carried by the FileParameter itself.
        if (fileParameter != null) {
            packet.mHttpParameters.putFile(fileParameter.key, fileParameter);
        }

        packet.mInterfaceUrl = "/statuses/upload.json";

        return packet;
    }

    /** 从KDWeibo的服务器下载文件 */
    public static HttpClientKDDowmLoadPacket downLoadKingDeeFile(String resUrl, String targetFilePath) {
        HttpClientKDDowmLoadPacket packet = new HttpClientKDDowmLoadPacket(resUrl, targetFilePath);
        return packet;
    }

    /** 从站外的服务器下载文件 */
    public static HttpClientKDOutSideDowmLoadPacket downLoadOutSideFile(String resUrl, String targetFilePath) {
        HttpClientKDOutSideDowmLoadPacket packet = new HttpClientKDOutSideDowmLoadPacket(resUrl, targetFilePath);
        return packet;
    }

    /** 根据给的文件名称，保存下载文件 */
    public static HttpClientKDOutSideDowmLoadPacket downLoadOutSideFile(String resUrl, String targetFilePath, String filename) {
        // This overload passes an explicit file name to the packet, where the two-argument form
        // does not.
        HttpClientKDOutSideDowmLoadPacket packet = new HttpClientKDOutSideDowmLoadPacket(resUrl, targetFilePath, filename);
        return packet;
    }
}
