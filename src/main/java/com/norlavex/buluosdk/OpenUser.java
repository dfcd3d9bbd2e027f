/*
 * Plain holder whose two ids start null until they are set.
 */
package com.norlavex.buluosdk;

/** The user the community is opened for: user id and the community (network) id. */
public class OpenUser {
    private String id;
    /**
     * May stay null: openCommunity then sends an empty networkId, while a missing id stops the
     * open.
     */
    private String networkId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}
