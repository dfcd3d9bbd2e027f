/*
 * Stand-in for the Huawei push agent's event receiver (com.huawei.android.pushagent.api
 * .PushEventReceiver), a push service that can't be had: the app's push receiver extends it and
 * gets the agent's broadcasts as onToken / onPushMsg / onEvent (see PushReceiver).
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
