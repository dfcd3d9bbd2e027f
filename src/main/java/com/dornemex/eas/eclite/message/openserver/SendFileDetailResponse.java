package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to SendFileDetailRequest: only its status.
 */
public class SendFileDetailResponse extends Response {
}
