package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to DelAnnouncementRequest: its status and error text.
 */
public class DelAnnouncementResponse extends Response {
}
