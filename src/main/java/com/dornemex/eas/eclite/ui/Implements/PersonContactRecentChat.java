/*
 * Loads up to 100 recent chat groups through a message data helper and turns each one into a
 * PersonDetail row for a contact list. getPersonContactPersonList must run before groupToPerson,
 * because it creates the helper that groupToPerson needs to look up single-chat participants.
 */
package com.dornemex.eas.eclite.ui.Implements;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近沟通单聊群聊
 *
 */
public class PersonContactRecentChat implements IGetPersonContactList{
	/**
	 * Null until getPersonContactPersonList runs, and replaced with a new helper on every call.
	 */
	private XTMessageDataHelper xtMessageDataHelper;
	
    @Override
    public List<Group> getPersonContactPersonList(String openId){
    	xtMessageDataHelper = new XTMessageDataHelper(MelvenixApplication.getContext(), 6, null);
    	return xtMessageDataHelper.getRecentChatGroups(100);
    }
    
    public List<PersonDetail> groupToPerson(List<Group> grouplist) {
    	List<PersonDetail> personlist = new ArrayList<PersonDetail>();
    	if (grouplist != null) {
    		PersonDetail p = null;
    		Group g = null;
    		String pid;//为单聊的群组ID时，保存当前联系人的id
    		for (int i = 0; i < grouplist.size(); i++) {
    			g = grouplist.get(i);
    			p =  new PersonDetail();
    			// If the helper has not been created yet, even a single chat falls through to the
    			// group branch and is marked fake.
    			if (g.groupType ==1 && xtMessageDataHelper != null){//是单聊
    				List<PersonDetail> ps = xtMessageDataHelper.loadPaticipant(g.groupId);
    				if (ps!=null && ps.size()>0){
    					pid = "";
    					//取出第一个联系人
    					for (int j=0; j < ps.size(); j++){
    						p.hasOpened = ps.get(j).hasOpened;
    						pid = ps.get(j).id;
    						break;
    					}
    					p.id = pid;
    					// A participant with a blank id falls back to the group id, but the row
    					// still counts as a real contact (isFake false).
    					if (StringUtils.isBlank(pid)){
    						p.id = g.groupId;
    					}
    					p.isFake = false;
    				}else{//找不到联系人时，使用组id作为id,不可发起单聊
    					p.id = g.groupId;
    					p.isFake = true;
    					//单聊也不能拨打电话
    					p.hasOpened = 3;
    				}
    			}else{//是群聊
    				p.id = g.groupId;//为群组时取组id
    				p.isFake = true;
    				p.hasOpened = 3;
    			}
    			p.isNotShowJob = true;
    			p.photoUrl = g.headerUrl;
    			p.status = g.status;
    			p.name = g.groupName;
    			// Every row gets the same sort letter, whether it comes from a single chat or a
    			// group chat.
    			p.sortLetter = "最近聊天";
    			personlist.add(p);
    		}
    	}
    	return personlist;
    }
}
