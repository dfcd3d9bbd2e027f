package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to AddGroupUserRequest: only its status.
 */
public class AddGroupUserResponse extends Response {
}
