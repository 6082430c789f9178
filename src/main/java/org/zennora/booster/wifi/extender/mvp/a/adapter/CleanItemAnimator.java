package org.zennora.booster.wifi.extender.mvp.a.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the boost list. BoostPresenter waits on its isRunning listener between two
 * removals.
 */
public final class CleanItemAnimator extends DefaultItemAnimator {
}
