package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.RecMessageItem;

/** One search hit; searchType 3 is a file found in a message. */
public class SearchInfo {
    public int searchType;
    public RecMessageItem message;
}
