package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to GroupMarkAllAsReadRequest: only its status.
 */
public class GroupMarkAllAsReadResponse extends Response {
}
