package com.ixvevo.app.callback;

import com.ixvevo.app.listener.NailShowListener;

/**
 * The sold-out callback of the favourite DIY list; the same contract as NailShowListener.
 */
public interface ItemCallback<T> extends NailShowListener<T> {
}
