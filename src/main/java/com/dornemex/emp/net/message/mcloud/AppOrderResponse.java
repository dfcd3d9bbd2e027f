package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to AppOrderRequest/HomeAppOrderRequest: only its status and error text.
 */
public class AppOrderResponse extends Response {
}
