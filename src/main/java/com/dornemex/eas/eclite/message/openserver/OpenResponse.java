package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * An answer with no body to read beyond its status (app added, removed).
 */
public class OpenResponse extends Response {
}
