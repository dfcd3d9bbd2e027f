/*
 * Reuses all of OrgTreeInfoResponse's parsing and only narrows which people are kept, through the
 * keep() hook that readPeople calls for each person entry.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONObject;

/**
 * The answer to NetworkOrgTreeInfoRequest. For check-in, people without a phone or wbUserId, and
 * outside contacts, are left out.
 */
public class NetworkOrgTreeInfoResponse extends OrgTreeInfoResponse {

    private boolean isFromCheckIn;

    public void setFromCheckIn(boolean isFromCheckIn) {
        this.isFromCheckIn = isFromCheckIn;
    }

    @Override
    protected boolean keep(JSONObject p) {
        // With isFromCheckIn false, its default, every person is kept, so the plain org-tree
        // result is unchanged.
        return !isFromCheckIn || !(p.isNull("defaultPhone") || StringUtils.isBlank(p.optString("defaultPhone"))
                || StringUtils.isBlank(p.optString("wbUserId")) || p.optInt("partnerType") == 1);
    }
}
