/*
 * Posts a JSON body that holds only fileId to the stow-file action; as with the other mode-2
 * requests, getParams returns null and getPureJSON supplies the body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Keeps a file (an image of a message) in the user's favourites. */
public class StowFileRequest extends Request {

    public String fileId;

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject o = new JSONObject();
        // A null fileId leaves the body as an empty object.
        o.put("fileId", fileId);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "docrest/file/stowfile");
    }
}
