/*
 * Declares one lookup that returns the groups behind an openId, for the contacts list.
 */
package com.dornemex.eas.eclite.ui.Implements;

import com.dornemex.eas.eclite.model.Group;

import java.util.List;

/** A source of the groups whose people the contacts screen lists. */
public interface IGetPersonContactList {
    List<Group> getPersonContactPersonList(String openId);
}
