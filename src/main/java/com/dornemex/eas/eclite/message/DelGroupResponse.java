package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to DelGroupRequest: only its status.
 */
public class DelGroupResponse extends Response {
}
