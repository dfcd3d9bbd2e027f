package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

/** The answer to an app order change: only success or the error. */
public class AppOrderResponse extends Response {
}
