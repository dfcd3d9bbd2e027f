/*
 * Public fields pairing a hit's kind with its received message.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.RecMessageItem;

/** One search hit; type 3 is a file message. */
public class SearchInfo {
    public int searchType;
    public RecMessageItem message;
}
