package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to VerifyTodoMsgStatusRequest: only its status.
 */
public class VerifyTodoMsgStatusResponse extends Response {
}
