/*
 * The user's networks live in one static list, and every access synchronizes on that list.
 * setUserNetwork rebuilds it from a User, and getNetwroks copies matching entries into a new list.
 * Callers never hold the shared list, so they can iterate without the lock.
 */
package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

/** A network (company or community space) the signed-in user belongs to. */
public class Network {
    public static final String TYPE_COMPANY = "COMPANY";

    /**
     * Holds at most one entry, because setUserNetwork clears it before adding.
     */
    private static final List<Network> NETWORKS = new ArrayList<Network>();

    private String sub_domain_name;
    private String name;
    private String type;

    public Network(String sub_domain_name, String name, String type) {
        this.sub_domain_name = sub_domain_name;
        this.name = name;
        this.type = type;
    }

    public String getSub_domain_name() {
        return sub_domain_name;
    }

    /** The user's networks of a type; "ALL" gives every one. */
    public static List<Network> getNetwroks(String type) {
        List<Network> list = new ArrayList<Network>();
        synchronized (NETWORKS) {
            for (Network n : NETWORKS) {
                // A null type other than "ALL" throws NullPointerException. n.type is never null,
                // since setUserNetwork fills in a default.
                if ("ALL".equals(type) || type.equals(n.type)) {
                    list.add(n);
                }
            }
        }
        return list;
    }

    /** Replaces the user's networks with the one of their sign-in (none without a domain). */
    public static void setUserNetwork(User user) {
        synchronized (NETWORKS) {
            // Cleared first, so signing in again or with a user lacking a domain leaves no stale
            // entry.
            NETWORKS.clear();
            if (user != null && user.userDomain != null && user.userDomain.length() > 0) {
                // Example: defaultNetworkType null stores TYPE_COMPANY, so getNetwroks("COMPANY")
                // finds the network.
                NETWORKS.add(new Network(user.userDomain, user.companyName,
                        user.defaultNetworkType == null ? TYPE_COMPANY : user.defaultNetworkType));
            }
        }
    }
}
