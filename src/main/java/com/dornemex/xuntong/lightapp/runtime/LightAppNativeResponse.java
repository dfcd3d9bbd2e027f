/*
 * Collects the outcome of one bridge call and turns it into the JSON the page receives; it starts
 * as a success with no data, so a handler only has to touch it to fail or to add data.
 */
package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONObject;

/**
 * The app's answer to a bridge call: {"success":..,"error":..,"data":{..}}. An answer marked
 * pending is given later (after a screen the call opened comes back) and not when the call returns.
 */
public class LightAppNativeResponse {
    private boolean success = true;
    private String error;
    private JSONObject data;
    /**
     * Only a flag here; holding the answer back is up to whoever checks isPending.
     */
    private boolean pending;

    /**
     * Sets both fields together, whereas setError alone leaves success as true.
     */
    public void fail(String error) {
        this.success = false;
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success);
            // A null error becomes an empty string and null data an empty object, so the page
            // always receives all three keys.
            o.put("error", error == null ? "" : error);
            o.put("data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            // keys and values are always valid here
        }
        return o;
    }
}
