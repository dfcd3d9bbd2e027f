package com.melvenix.android.event;

/** Posted when the app-store parameters changed on the server: the apps tab reloads its apps. */
public class MCloudParamLastUpdateTimeChangeEvent {
}
