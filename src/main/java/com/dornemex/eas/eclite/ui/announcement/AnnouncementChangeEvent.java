package com.dornemex.eas.eclite.ui.announcement;

/** Posted on the bus when a group announcement has been deleted, so lists showing it reload. */
public class AnnouncementChangeEvent {
}
