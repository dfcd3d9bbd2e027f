/*
 * Parses the data object of an org-tree answer into the department's own fields, a list of OrgInfo
 * sub-departments and three lists of PersonDetail. decodeBody, called by the base Response with
 * the body, reads the children itself and hands each person array to readPeople. readPeople
 * filters entries through the keep hook that subclasses override, turns them into PersonDetail
 * with parsePerson, and writes the list to the person cache. The lists start empty and are only
 * appended to, and the raw data object stays reachable through getJson.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to OrgTreeInfoRequest: the department, its parent, its sub-departments, its people
 * (heads apart), and the people of no department (at the top).
 */
public class OrgTreeInfoResponse extends Response {

    private String id;
    private String name;
    private String parentId;
    private String parentName;
    private JSONObject json;
    private final List<OrgInfo> children = new ArrayList<OrgInfo>();
    private final ArrayList<PersonDetail> person = new ArrayList<PersonDetail>();
    private final ArrayList<PersonDetail> headPerson = new ArrayList<PersonDetail>();
    private final List<String> personIds = new ArrayList<String>();
    private final ArrayList<PersonDetail> unallotPersons = new ArrayList<PersonDetail>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject and getJSONArray throw when a key is missing, so an answer without data,
        // children, person, headPerson or unallotPersons fails the whole decode, while the single
        // fields go through the base getString.
        json = bodyJSON.getJSONObject("data");
        id = getString(json, "id");
        name = getString(json, "name");
        parentId = getString(json, "parentId");
        parentName = getString(json, "parentName");
        // The server names a child's fields orgName and weights; these map onto OrgInfo.name and
        // OrgInfo.weight.
        JSONArray list = json.getJSONArray("children");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            OrgInfo info = new OrgInfo();
            info.id = getString(o, "id");
            info.name = getString(o, "orgName");
            info.parentId = getString(o, "parentId");
            info.weight = getString(o, "weights");
            info.isLeaf = getBoolean(o, "isLeaf");
            info.personCount = getString(o, "personCount");
            info.partnerType = getInt(o, "partnerType");
            children.add(info);
        }
        // Each call caches its list after filtering, so the cache only receives the people keep()
        // lets through, and the three arrays are cached in this order.
        readPeople(json.getJSONArray("person"), person);
        readPeople(json.getJSONArray("headPerson"), headPerson);
        readPeople(json.getJSONArray("unallotPersons"), unallotPersons);
        // personIds is built from the kept unallotPersons only, in the same order, so it has no
        // ids from person or headPerson.
        for (PersonDetail p : unallotPersons) {
            personIds.add(p.id);
        }
    }

    /** Adds the people of the array that keep() lets through, and keeps them in the person cache. */
    private void readPeople(JSONArray array, List<PersonDetail> into) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (keep(o)) {
                into.add(parsePerson(o));
            }
        }
        // Runs once per array, after the loop, with the whole target list; since each list is
        // filled by a single call, it holds just that array's kept people, and an empty array
        // still makes the call with an empty list.
        PersonCacheItem.insertOrUpdate_(into);
    }

    /**
     * Hook for subclasses to drop a person entry before it is parsed or cached; the base class
     * keeps every one.
     */
    protected boolean keep(JSONObject person) {
        return true;
    }

    /** A person as the server sends one. */
    public static PersonDetail parsePerson(JSONObject o) {
        // optString and optInt never throw: a missing key gives an empty string or 0, so a person
        // without an id comes back with an empty id, not null. The server's fullPinyin goes to
        // pinyin and isAdmin to manager, which Me.isAdmin reads as 1.
        PersonDetail p = new PersonDetail();
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.pinyin = o.optString("fullPinyin");
        p.firstPinyin = o.optString("firstPinyin");
        p.wbUserId = o.optString("wbUserId");
        p.oid = o.optString("oid");
        p.department = o.optString("department");
        p.jobTitle = o.optString("jobTitle");
        p.defaultPhone = o.optString("defaultPhone");
        p.defaultEmail = o.optString("defaultEmail");
        p.photoUrl = o.optString("photoUrl");
        p.status = o.optInt("status");
        p.partnerType = o.optInt("partnerType");
        p.manager = o.optInt("isAdmin");
        p.hasOpened = o.optInt("hasOpened");
        p.share = o.optInt("share");
        return p;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public JSONObject getJson() {
        return json;
    }

    public List<OrgInfo> getChildren() {
        return children;
    }

    /**
     * Returns the list held by this response, not a copy, so changes made by the caller show up
     * here as well.
     */
    public ArrayList<PersonDetail> getPerson() {
        return person;
    }

    public ArrayList<PersonDetail> getheadPerson() {
        return headPerson;
    }

    public List<String> getPersonIds() {
        return personIds;
    }

    public ArrayList<PersonDetail> getUnallotPersons() {
        return unallotPersons;
    }
}
