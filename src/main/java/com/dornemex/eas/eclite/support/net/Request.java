/*
 * Describes one server call. Construction runs the subclass's genMetaData, which sets the type and
 * action path (and the mode for a JSON body). HttpRemoter then reads type, action path, mode and
 * params to build the POST.
 */
package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A message to the server. A subclass names its server type and action in genMetaData (called on
 * construction) and its parameters in getParams; with mode 2 the body is getPureJSON as JSON,
 * otherwise the parameters go as a form.
 */
public abstract class Request {

    /** Type 1: the XT message server; type 2: the EMP server. */
    public static final int TYPE_XT = 1;
    public static final int TYPE_EMP = 2;
    /** Form-encoded parameters. */
    public static final int MODE_FORM = 1;
    /** A JSON body (getPureJSON). */
    public static final int MODE_JSON = 2;

    private int type;
    private String actionPath;
    private int mode = MODE_FORM;

    public Request() {
        // genMetaData runs from the base constructor, before the subclass's own field
        // initialisers. It can therefore rely on constants, not on subclass fields.
        genMetaData();
    }

    public abstract Pair[] getParams();

    public abstract void genMetaData();

    /** The JSON body in mode 2; by default the parameters as one object. */
    public JSONObject getPureJSON() throws Exception {
        JSONObject o = new JSONObject();
        Pair[] params = getParams();
        if (params != null) {
            for (Pair p : params) {
                // Values stay strings, and JSONObject.put with a null value leaves that key out.
                // For example, params a=1 and b=null give {"a":"1"}.
                o.put(p.name, p.value);
            }
        }
        return o;
    }

    public void setTypeAndAction(int type, String actionPath) {
        this.type = type;
        this.actionPath = actionPath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public String getActionPath() {
        return actionPath;
    }

    /**
     * When true, the caller hears of the call even if no server address is set for its type (the
     * response then says so); when false such a call is only logged.
     */
    public boolean isServerEndPointMandatory() {
        return true;
    }
}
