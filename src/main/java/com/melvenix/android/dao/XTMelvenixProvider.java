/*
 * Maps content URIs under the com.crland.melvenix.provider.xt authority to table names and MIME
 * types, on top of XTBaseProvider. The static block registers six path names with integer codes at
 * class load, and matchTable and getType look a URI's code up in sUriMatcher and switch on it.
 * Table names come from getStoreName on the DUMY instance of a cache item class, so those classes
 * own the names. Unknown codes make both methods throw IllegalArgumentException.
 */
package com.melvenix.android.dao;

import android.net.Uri;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;

public class XTMelvenixProvider extends XTBaseProvider {
	private static final String TAG = "MelvenixProvider";

	public static final String PATH_XT_TODO_NOTICE = "/xt_todo_notice";
	public static final String PATH_XT_MESSAGE = "/xt_message";
	public static final String PATH_XT_TAG = "/xt_tag";
	public static final String PATH_XT_MSG_CACHE = "/xt_msg_cache";
	public static final String PATH_XT_PARTICIPANT = "/xt_participant";
	public static final String PATH_XT_PERSON = "/xt_person";
	public static final String PATH_XT_PUBLIC_GROUP = "/xt_public_group";

	/**
	 * Codes are not declared in numeric order; what matters is that each value stays distinct,
	 * since both switches use them as case labels.
	 */
	private static final int XT_MESSAGE = 13;
	private static final int XT_TODO_NOTICE = 18;
	private static final int XT_TAG = 19;
	private static final int XT_MSG_CACHE = 14;
	private static final int XT_PARTICIPANT = 15;
	private static final int XT_PERSON = 16;
	private static final int XT_PUBLIC_GROUP = 17;

	public static final String XT_MESSAGE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_message";
	public static final String XT_MSG_CACHE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_msg_cache";
	public static final String XT_TAG_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_tag";
	public static final String XT_PARTICIPANT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_participant";
	public static final String XT_PERSON_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_person";
	public static final String XT_PUBLIC_GROUP_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_public_group";

	/**
	 * Every URI here uses the "com.crland.melvenix.provider.xt" authority; the path segment must
	 * equal the string registered in the static block.
	 */
	public static final Uri XT_TODO_NOTICE_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_TODO_NOTICE);
	public static final Uri XT_MESSAGE_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_MESSAGE);
	public static final Uri XT_TAG_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_TAG);
	public static final Uri XT_MSG_CACHE_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_MSG_CACHE);
	public static final Uri XT_PARTICIPANT_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_PARTICIPANT);
	public static final Uri XT_PERSON_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_PERSON);
	public static final Uri XT_PUBLIC_GROUP_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider.xt" + PATH_XT_PUBLIC_GROUP);

	static {
		// Registers six paths once when the class loads; only a path registered here can reach a
		// case in matchTable or getType. For example, "xt_tag" gets code 19.
		addURI("xt_message", XT_MESSAGE);
		addURI("xt_msg_cache", XT_MSG_CACHE);
		addURI("xt_participant", XT_PARTICIPANT);
		addURI("xt_person", XT_PERSON);
		addURI("xt_public_group", XT_PUBLIC_GROUP);
		addURI("xt_tag", XT_TAG);
	}

	/**
	 * Resolves the table by asking a cache item class for its store name. For example,
	 * XT_TAG_CONTENT_URI matches code 19 and returns TagCacheItem.DUMY.getStoreName(), while
	 * XT_MESSAGE maps to the store of GroupCacheItem.
	 */
	@Override
	protected String matchTable(Uri uri) {
		String table = null;
		switch (sUriMatcher.match(uri)) {
		case XT_MESSAGE:
			table = GroupCacheItem.DUMY.getStoreName();
			break;

		case XT_TAG:
			table = TagCacheItem.DUMY.getStoreName();
			break;

		case XT_MSG_CACHE:
			table = MsgCacheItem.DUMY.getStoreName();
			break;

		case XT_PARTICIPANT:
			table = ParticipantCacheItem.DUMY.getStoreName();
			break;

		case XT_PERSON:
			table = PersonCacheItem.DUMY.getStoreName();
			break;

		case XT_PUBLIC_GROUP:
			table = PublicGroupCacheItem.DUMY.getStoreName();
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return table;
	}

	/**
	 * Returns the MIME type for one of the six registered codes, with a case for each. For
	 * XT_PERSON_CONTENT_URI the result is XT_PERSON_CONTENT_TYPE.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (sUriMatcher.match(uri)) {

		case XT_MESSAGE: {
			type = XT_MESSAGE_CONTENT_TYPE;
			break;
		}

		case XT_TAG: {
			type = XT_TAG_CONTENT_TYPE;
			break;
		}

		case XT_MSG_CACHE: {
			type = XT_MSG_CACHE_CONTENT_TYPE;
			break;
		}

		case XT_PERSON: {
			type = XT_PERSON_CONTENT_TYPE;
			break;
		}

		case XT_PUBLIC_GROUP: {
			type = XT_PUBLIC_GROUP_CONTENT_TYPE;
			break;
		}

		case XT_PARTICIPANT: {
			type = XT_PARTICIPANT_CONTENT_TYPE;
			break;
		}

		// Unmatched URIs end here and throw IllegalArgumentException instead of returning null.
		default: {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		}
		return type;
	}
}
