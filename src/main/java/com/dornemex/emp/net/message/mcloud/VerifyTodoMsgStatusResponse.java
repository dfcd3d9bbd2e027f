package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

/** The answer to VerifyTodoMsgStatusRequest; its caller only sends it. */
public class VerifyTodoMsgStatusResponse extends Response {
}
