package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/** The answer to ChangeGroupManagerRequest: its status and error text. */
public class ChangeGroupManagerResponse extends Response {
}
