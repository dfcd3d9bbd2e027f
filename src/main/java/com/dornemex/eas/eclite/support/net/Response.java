/*
 * Collects a call's outcome in one object that HttpRemoter fills. decode parses the answer text
 * into success, errorCode and error, then hands successful answers to the subclass. fail
 * overwrites the status on any error. The static get helpers read body fields without throwing.
 */
package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * The server's answer: {"success":..,"errorCode":..,"error":..,"data":..}. A subclass reads its
 * fields in decodeBody, which gets the whole answer when success is true.
 */
public abstract class Response {

    /** No answer came (network failure or unreadable answer). */
    public static final int ERROR_NETWORK = -1;
    /** The error text of a call that reached no server (callers compare against it). */
    public static final String NETWORK_ERROR_TEXT = "网络请求失败，请检查你的网络";

    private int type;
    private boolean success;
    private int errorCode;
    /**
     * Starts empty, and both decode and fail keep it non-null, so getError never returns null.
     */
    private String error = "";
    private boolean serverEndPointMissing;

    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

    /** Reads an answer's text: its status fields, then (on success) the body. */
    public void decode(String text) {
        try {
            JSONObject o = new JSONObject(text);
            // Missing fields read as false and 0, so an answer without "success" counts as failed.
            success = o.optBoolean("success");
            errorCode = o.optInt("errorCode");
            // A JSON null error becomes "" rather than the text "null".
            error = o.isNull("error") ? "" : o.optString("error");
            if (success) {
                // decodeBody gets the whole object, not just "data". An exception in it turns the
                // response into a parse failure even though the server reported success.
                decodeBody(o);
            }
        } catch (Exception e) {
            // Covers text that is not JSON as well as errors thrown by decodeBody, with the same
            // ERROR_NETWORK code as a transport failure.
            fail(ERROR_NETWORK, "数据解析错误");
        }
    }

    /** Marks the call failed with a code and a message. */
    public void fail(int errorCode, String error) {
        this.success = false;
        this.errorCode = errorCode;
        this.error = error == null ? "" : error;
    }

    public boolean isOk() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** An answer of the EMP server (type 2). */
    public boolean isEMPServerMessage() {
        return type == Request.TYPE_EMP;
    }

    /** A message never sent (type -1, held back by the interceptor). */
    public boolean isFakeMessage() {
        return type == -1;
    }

    public boolean isServerEndPointMissing() {
        return serverEndPointMissing;
    }

    public void setServerEndPointMissing(boolean serverEndPointMissing) {
        this.serverEndPointMissing = serverEndPointMissing;
    }

    /** The string at key, or null when absent or JSON null. */
    public static String getString(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    public static int getInt(JSONObject o, String key) {
        return o.optInt(key);
    }

    public static long getLong(JSONObject o, String key) {
        return o.optLong(key);
    }

    public static boolean getBoolean(JSONObject o, String key) {
        return o.optBoolean(key);
    }
}
