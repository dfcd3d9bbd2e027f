package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.async.AsynCallback;

/**
 * The callback of an asynchronous chain: called with each link's response in turn.
 */
public abstract class ChainAsynCallbak<T> extends AsynCallback<T> {
}
