/*
 * Groups the Header type, a serializable marker for things shown with a header in a list. It has
 * no fields or methods of its own.
 */
package com.dornemex.eas.eclite.controller;

import java.io.Serializable;

/** Headers (avatars and titles) of list rows. */
public class HeaderController {

    /** Something shown with a header in a list: a group, a person. */
    public static class Header implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
