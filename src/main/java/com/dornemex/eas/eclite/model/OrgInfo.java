/*
 * A serializable department record whose public fields OrgTreeInfoResponse fills directly from the
 * server's child entries; the few accessors only read or set them.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A department of the org tree.
 */
public class OrgInfo implements Serializable {

    public String id;
    public String name;
    public String parentId;
    public String weight;
    public boolean isLeaf;
    /**
     * personCount and weight stay as the text received; nothing here turns them into numbers.
     */
    public String personCount;
    /** 1: a department of outside contacts. */
    public int partnerType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonCount() {
        return personCount;
    }
}
