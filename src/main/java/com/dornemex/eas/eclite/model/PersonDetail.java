/*
 * Holds one person as public fields that parsers and the cache fill directly, plus a few checks
 * derived from hasOpened and share. Identity is by id: equals and hashCode both use it, so a
 * person can be found in lists and hash sets by id alone. getTarget gives the name to
 * BaseIndexPinyinBean for grouping on the index bar.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.ui.view.initbar.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A person (colleague, contact or public account) as the server and the PersonCacheItem table hold it. */
public class PersonDetail extends BaseIndexPinyinBean implements Serializable {
    public String id;
    public String wbUserId;
    public String oid;
    public String eid;
    public String orgId;
    public String clientId;
    public String name;
    public String pinyin;
    public String firstPinyin;
    public String defaultPhone;
    public String defaultEmail;
    public String department;
    public String jobTitle;
    public String photoId;
    public String photoUrl;
    /** -1 cancelled, 0 not activated; above 0 activated (PersonContactRecentChat gives a group row 3). */
    public int hasOpened;
    public int status;
    public int partnerType;
    public int sychFlag;
    /**
     * Starts at 1, while the other int fields start at 0.
     */
    public int subscribe = 1;
    /** Public accounts: bit 0 may be shared inside the company, bit 1 outside. */
    public int share;
    public int extstatus;
    public int fold;
    public int manager;
    public int reply;
    public int hisNews;
    public int canUnsubscribe;
    public int greeted;
    public int gender;
    public int state;
    public String note;
    public String menuStr;
    /**
     * Starts as an empty list, so it is never null on a newly made object.
     */
    public List<XtMenu> menu = new ArrayList<XtMenu>();
    public String activeTime;
    public String friendRemarks;
    public String remindRegisterTime;
    public String remark_name;
    public String remark_companyname;
    public String remark;
    public String company;
    public String company_name;
    public String lastUseTime;
    public String workStatus;

    // Set on the device while building lists.
    public String sortLetter;
    public String stort;
    public boolean isFirstAlphabet;
    public String identity_postion;
    public boolean isDeptLeader;
    public boolean isPartTimeJob;
    public boolean isFake;
    public boolean isNotShowJob;
    /** A phone-book entry's number and whether it is picked. */
    public String Phone;
    public boolean localPhone;

    public boolean hasOpened() {
        // Example: hasOpened 3 (a group row) counts as opened; 0 and -1 do not.
        return hasOpened > 0;
    }

    public boolean isCanShareInside() {
        // Example: share 3 allows both, 1 allows inside only, 2 allows outside only.
        return (share & 1) != 0;
    }

    public boolean isCanShareOutside() {
        return (share & 2) != 0;
    }

    public boolean isCanShare() {
        // Any nonzero share counts, including bits above bit 1 that neither of the two checks
        // above reads.
        return share != 0;
    }

    /** The index bar files a person under the pinyin of the name. */
    @Override
    public String getTarget() {
        return name;
    }

    /** The pickers match people across lists (selection, pre-chosen, meeting) by id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two objects with null ids are equal only when they are the same object; a non-null id
        // must match exactly.
        return o instanceof PersonDetail && id != null && id.equals(((PersonDetail) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: with an id, equal people share the id's hash, and without one, identity
        // hashing matches identity equality. Changing id after the object is put in a HashSet or
        // HashMap leaves it unreachable there.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
