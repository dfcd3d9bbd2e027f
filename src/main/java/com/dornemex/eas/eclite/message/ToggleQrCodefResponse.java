package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The answer to ToggleQrCodefRequest: only its status (the caller flips the QR bit itself).
 */
public class ToggleQrCodefResponse extends Response {
}
