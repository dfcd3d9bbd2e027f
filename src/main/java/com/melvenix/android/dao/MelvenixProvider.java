/*
 * Maps content URIs under the com.crland.melvenix.provider authority to database table names and
 * to MIME types, on top of BaseProvider. A static block registers each path name with an integer
 * code through addURI when the class loads. matchTable and getType then look up a URI's code
 * through the shared sUriMatcher and switch on it. The public PATH, CONTENT_TYPE and CONTENT_URI
 * constants let callers build URIs that reach those registered paths. Any URI whose code has no
 * case in a switch makes that method throw IllegalArgumentException.
 */
package com.melvenix.android.dao;

import android.net.Uri;

public class MelvenixProvider extends BaseProvider {
    private static final String TAG = "MelvenixProvider";

    /**
     * Path constants carry a leading slash so they can be appended directly to the authority
     * string; the static block registers the same names without the slash.
     */
    public static final String PATH_STATUS = "/status";
    public static final String PATH_GROUPSTATUS = "/groupstatus";
    public static final String PATH_MYCOMPANY = "/mycompany";
    public static final String PATH_GROUPS = "/groups";
    public static final String PATH_USER = "/user";
    public static final String PATH_INBOX = "/inbox";
    public static final String PATH_TODO = "/todo";
    public static final String PATH_DRAFT = "/draft";
    public static final String PATH_TOPIC = "/topic";
    public static final String PATH_NETWORK = "/network";
    public static final String PATH_DMTHREAD = "/dmthread";
    public static final String PATH_DM = "/dm";
    public static final String PATH_SIGN = "/sign";
    public static final String PATH_DIRECTMESSAGELION = "/directmessagelion";
    public static final String PATH_EMOTION = "/Emotion";

    /**
     * Match codes for each registered path, which both switches branch on. Java rejects duplicate
     * case labels, so every code listed in a switch must stay distinct.
     */
    private static final int STATUS = 0;
    private static final int GROUPSTATUS = 1;
    private static final int GROUPS = 2;
    private static final int USER = 3;
    private static final int INBOX = 4;
    private static final int TODO = 5;
    private static final int DRAFT = 6;
    private static final int TOPIC = 7;
    private static final int NETWORK = 8;
    private static final int DMTHREAD = 9;
    private static final int DM = 10;
    private static final int SIGN = 11;
    private static final int DIRECTMESSAGELION = 12;
    private static final int EMOTION = 13;

    /**
     * MIME types returned by getType. The vnd.android.cursor.dir prefix is Android's form for a
     * set of rows rather than a single item.
     */
    public static final String STATUS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.status";
    public static final String GROUPSTATUS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.groupstatus";
    public static final String GROUPS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.groups";
    public static final String USER_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.user";
    public static final String INBOX_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.inbox";
    public static final String TODO_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.todo";
    public static final String DRAFT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.draft";
    public static final String TOPIC_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.topic";
    public static final String NETWORK_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.network";
    public static final String DMTHREAD_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.dmthread";
    public static final String DM_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.dm";
    public static final String SIGN_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.sign";
    public static final String DIRECTMESSAGELION_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.DirectMessageLion";
    public static final String EMOTION_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.Emotion";

    public static final Uri STATUS_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_STATUS);
    public static final Uri GROUPSTATUS_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_GROUPSTATUS);
    public static final Uri MYCOMPANY_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_MYCOMPANY);
    public static final Uri GROUPS_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_GROUPS);
    public static final Uri USER_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_USER);
    public static final Uri INBOX_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_INBOX);
    public static final Uri TODO_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_TODO);
    public static final Uri DRAFT_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_DRAFT);
    public static final Uri TOPIC_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_TOPIC);
    public static final Uri NETWORK_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_NETWORK);
    public static final Uri DMTHREAD_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_DMTHREAD);
    public static final Uri DM_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_DM);
    public static final Uri SIGN_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_SIGN);
    public static final Uri DIRECTMESSAGELION_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_DIRECTMESSAGELION);
    public static final Uri EMOTION_CONTENT_URI = Uri.parse("content://com.crland.melvenix.provider" + PATH_EMOTION);

    static {
        // Runs once at class load, before any matchTable or getType call, so each path below is
        // known to sUriMatcher by the time a URI is looked up; a path left out here never reaches
        // its case.
        addURI("status", STATUS);
        addURI("groupstatus", GROUPSTATUS);
        addURI("groups", GROUPS);
        addURI("user", USER);
        addURI("inbox", INBOX);
        addURI("todo", TODO);
        addURI("draft", DRAFT);
        addURI("topic", TOPIC);
        addURI("network", NETWORK);
        addURI("dmthread", DMTHREAD);
        addURI("dm", DM);
        addURI("sign", SIGN);
        addURI("directmessagelion", DIRECTMESSAGELION);
        // Path segments are compared as spelled, so the capital E must agree with PATH_EMOTION and
        // with any URI callers build.
        addURI("Emotion", EMOTION);
    }

    /**
     * Turns a URI into the table name for that data set: for STATUS_CONTENT_URI the match yields
     * 0, which picks "status_timeline". Several table names differ from their path, such as "user"
     * to "users" and "network" to "networks".
     */
    @Override
    protected String matchTable(Uri uri) {
        String table = null;
        switch (sUriMatcher.match(uri)) {
            case STATUS:
                table = "status_timeline";
                break;
            case GROUPSTATUS:
                table = "group_status_timeline";
                break;
            case GROUPS:
                table = "groups";
                break;
            case USER:
                table = "users";
                break;
            case INBOX:
                table = "inbox";
                break;
            case DM:
                table = "";
                break;
            case TODO:
                table = "todo";
                break;
            case DRAFT:
                table = "";
                break;
            case TOPIC:
                table = "";
                break;
            case NETWORK:
                table = "networks";
                break;
            case DMTHREAD:
                table = "";
                break;
            case DIRECTMESSAGELION:
                table = "dm_directmessagelion";
                break;
            case EMOTION:
                table = "Emotion";
                break;
            case SIGN:
                table = "";
                break;
            // Covers whatever code sUriMatcher returns for a URI that matched no registered path,
            // so an unregistered URI fails here instead of returning null.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return table;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (sUriMatcher.match(uri)) {
            case STATUS: {
                type = STATUS_CONTENT_TYPE;
                break;
            }
            case GROUPSTATUS: {
                type = GROUPSTATUS_CONTENT_TYPE;
                break;
            }
            case GROUPS: {
                type = GROUPS_CONTENT_TYPE;
                break;
            }
            case USER: {
                type = USER_CONTENT_TYPE;
                break;
            }
            case INBOX: {
                type = INBOX_CONTENT_TYPE;
                break;
            }
            case TODO: {
                type = TODO_CONTENT_TYPE;
                break;
            }
            case DRAFT: {
                type = DRAFT_CONTENT_TYPE;
                break;
            }
            case TOPIC: {
                type = TOPIC_CONTENT_TYPE;
                break;
            }
            case NETWORK: {
                type = NETWORK_CONTENT_TYPE;
                break;
            }
            case DMTHREAD: {
                type = DMTHREAD_CONTENT_TYPE;
                break;
            }
            case DM: {
                type = DM_CONTENT_TYPE;
                break;
            }
            case SIGN: {
                type = SIGN_CONTENT_TYPE;
                break;
            }
            case DIRECTMESSAGELION: {
                type = DIRECTMESSAGELION_CONTENT_TYPE;
                break;
            }
            case EMOTION: {
                type = EMOTION_CONTENT_TYPE;
                break;
            }
            // A URI with no registered code is rejected with IllegalArgumentException rather than
            // given a null type.
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return type;
    }
}
